/*
 * Tests sign-up, sign-in and code confirmation by driving the real screens against the test server
 * from ServerTestBase, then asking that server what it stored. Each case sets fields and spinners
 * directly and clicks. It then checks the toast, the intent started next, the server's state or
 * the "total" preferences. Refusals the screen decides itself are read right after the click,
 * while refusals that need a server reply are waited for with await.
 */
package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zendenex.konkoor.Activity.ConfirmCodeActivity;
import com.zendenex.konkoor.Activity.LoginActivity;
import com.zendenex.konkoor.Activity.MainActivity;
import com.zendenex.konkoor.Activity.MoshaverMainActivity;
import com.zendenex.konkoor.Activity.RegisterActivity;
import com.zendenex.konkoor.Service.KonkoorProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends ServerTestBase {

    /**
     * The register screen's refusal text; the login screen refuses with a different text, "همه
     * مقادیر پرکن", checked below.
     */
    private static final String FILL_ALL = "همه مقادیر را پر کنید";

    /**
     * Sets the text directly, so no typing or key events take place.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Position 0 is each spinner's prompt row, such as "شهر" in the city list, and the screens
     * treat it as no choice.
     */
    private static void choose(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
    }

    /**
     * Runs the login call synchronously on the test thread and reads ok from the reply body, so it
     * shows whether the server accepts that mobile with that role.
     */
    private static boolean canSignIn(String mobile, String role) throws Exception {
        return new KonkoorProvider().getKonkoorService().login(mobile, role).execute().body().isOk();
    }

    /**
     * Fills every field with valid values and picks row 3 in each spinner; callers then spoil one
     * field at a time.
     */
    private static RegisterActivity filledRegisterForm(String mobile) {
        RegisterActivity register = open(RegisterActivity.class);
        // Waits until the grade spinner holds its 4 rows, so that position 3 exists before it is
        // chosen.
        await(() -> ((Spinner) register.findViewById(R.id.sp_maghta)).getCount() == 4);
        type(register, R.id.et_name, "علی رضایی");
        type(register, R.id.et_fathername, "حسن");
        type(register, R.id.et_codemeli, "0012345678");
        type(register, R.id.et_mobile, mobile);
        choose(register, R.id.sp_city, 3);
        choose(register, R.id.sp_reshte, 3);
        choose(register, R.id.sp_maghta, 3);
        return register;
    }

    @Test
    public void registerSendsTheFormAndOpensLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_register);
        follow(login, RegisterActivity.class);
        RegisterActivity register = filledRegisterForm("09123333333");
        assertEquals("شهر", ((Spinner) register.findViewById(R.id.sp_city)).getItemAtPosition(0));
        assertEquals("شیراز", ((Spinner) register.findViewById(R.id.sp_city)).getItemAtPosition(3));
        ((RadioButton) register.findViewById(R.id.rb_moshaver)).setChecked(true);
        click(register, R.id.btn_register);

        // On success the register screen opens login and finishes itself, as the next assertions
        // check.
        assertEquals(LoginActivity.class.getName(), started(register).getComponent().getClassName());
        assertEquals("ثبت نام با موفقیت انجام شد", toast());
        assertTrue(register.isFinishing());
        assertTrue(canSignIn("09123333333", "2"));
    }

    @Test
    public void registerRefusesAnIncompleteFormOrATakenMobile() throws Exception {
        RegisterActivity register = filledRegisterForm("09123333333");
        // A single space counts as empty, so a whitespace-only father name is refused like a blank
        // one.
        type(register, R.id.et_fathername, " ");
        click(register, R.id.btn_register);
        assertEquals(FILL_ALL, toast());

        type(register, R.id.et_fathername, "حسن");
        // With the field-of-study spinner back on its prompt row, the form is refused again.
        choose(register, R.id.sp_reshte, 0);
        click(register, R.id.btn_register);
        assertEquals(FILL_ALL, toast());
        // After both refusals the server still has no student with this mobile, so neither click
        // sent the form.
        assertFalse(canSignIn("09123333333", "1"));

        // The number is registered through the server so that the next, otherwise valid form
        // reaches the server and meets its taken-mobile refusal.
        register("09123333333", "1", "مهسا");
        choose(register, R.id.sp_reshte, 1);
        click(register, R.id.btn_register);
        // This refusal comes from a server reply, so it is awaited rather than read straight after
        // the click.
        await(() -> "این شماره موبایل قبلا ثبت نام کرده است".equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void signInSendsMobileAndRoleAndOpensTheCodeScreen() throws Exception {
        register("09124444444", "1", "سارا");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, "09124444444");
        // Row 1 of the type spinner sends role "1", as the intent's role extra shows below.
        choose(login, R.id.sp_type, 1);
        click(login, R.id.btn_login);

        Intent intent = started(login);
        assertEquals(ConfirmCodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("09124444444", intent.getStringExtra("mobile"));
        assertEquals("1", intent.getStringExtra("role"));
        // The server now keeps a 5-digit code for this mobile, which the code screen must be
        // given.
        assertEquals(5, server.code("09124444444").length());
    }

    @Test
    public void signInRefusesAnEmptyMobileThePromptRowOrAnUnknownMobile() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        choose(login, R.id.sp_type, 1);
        click(login, R.id.btn_login);
        // An empty mobile is refused on the screen, before any request, so the toast can be read
        // at once.
        assertEquals("همه مقادیر پرکن", toast());

        register("09124444444", "1", "سارا");
        type(login, R.id.et_mobile, "09124444444");
        choose(login, R.id.sp_type, 0);
        click(login, R.id.btn_login);
        assertEquals("همه مقادیر پرکن", toast());
        // With the prompt row chosen nothing reached the server, so no code was made for this
        // registered mobile.
        assertNull(server.code("09124444444"));

        type(login, R.id.et_mobile, "09125555555");
        choose(login, R.id.sp_type, 1);
        click(login, R.id.btn_login);
        await(() -> "کاربری با این شماره یافت نشد".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The spinner position matches the role here: 1 signs in a student, 2 a counsellor.
     */
    private ConfirmCodeActivity codeScreen(String mobile, int role) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        choose(login, R.id.sp_type, role);
        click(login, R.id.btn_login);
        return follow(login, ConfirmCodeActivity.class);
    }

    @Test
    public void thePrintedCodeSignsTheUserIntoTheHomeOfTheirRole() throws Exception {
        register("09124444444", "1", "سارا");
        ConfirmCodeActivity confirm = codeScreen("09124444444", 1);
        type(confirm, R.id.et_code, server.code("09124444444"));
        click(confirm, R.id.btn_confirmcode);

        assertEquals(MainActivity.class.getName(), started(confirm).getComponent().getClassName());
        // A correct code stores login "1", the mobile and the role as type in the "total"
        // preferences.
        assertEquals("1", Assest.loadPref(RuntimeEnvironment.getApplication(), "login"));
        assertEquals("09124444444", Assest.loadPref(RuntimeEnvironment.getApplication(), "mobile"));
        assertEquals("1", Assest.loadPref(RuntimeEnvironment.getApplication(), "type"));

        register("09126666666", "2", "رضا");
        confirm = codeScreen("09126666666", 2);
        type(confirm, R.id.et_code, server.code("09126666666"));
        click(confirm, R.id.btn_confirmcode);
        // A counsellor's code opens the counsellor home instead, and type becomes "2".
        assertEquals(MoshaverMainActivity.class.getName(), started(confirm).getComponent().getClassName());
        assertEquals("2", Assest.loadPref(RuntimeEnvironment.getApplication(), "type"));
    }

    @Test
    public void aWrongCodeShowsTheRefusalAndStoresNothing() throws Exception {
        register("09124444444", "1", "سارا");
        ConfirmCodeActivity confirm = codeScreen("09124444444", 1);
        // Prefixing "0" turns the 5-digit code into a 6-digit string that cannot match it.
        type(confirm, R.id.et_code, "0" + server.code("09124444444"));
        click(confirm, R.id.btn_confirmcode);

        await(() -> "کد تایید نادرست است".equals(toast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // "login" reads "" because nothing was saved, which is what loadPref returns for a key
        // never stored.
        assertEquals("", Assest.loadPref(RuntimeEnvironment.getApplication(), "login"));
    }
}
