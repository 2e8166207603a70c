/*
 * Checks the profile screen and the screens it leads to: past konkurs, a konkur's result, and
 * payments. Test data is set up by recording answers through the app's own service before the
 * screens are opened. The past-konkur and payment screens use the mobile stored at sign-in unless
 * they are given a "mobile" extra, and the tests check both cases.
 */
package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Activity.OldKonkurActivity;
import com.zendenex.konkoor.Activity.PaymentActivity;
import com.zendenex.konkoor.Activity.ProfileActivity;
import com.zendenex.konkoor.Activity.ResultKonkoorActivity;
import com.zendenex.konkoor.Service.KonkoorProvider;

import org.junit.Test;

public class ProfileTest extends ServerTestBase {

    private static final String STUDENT = "09121111111";

    /** Records answers as MatchActivity does: question id, then option. */
    private static void answer(String mobile, String matchId, String... answers) throws Exception {
        // Answers come in pairs (question id, then option), so the loop steps by two and expects
        // an even count.
        for (int i = 0; i < answers.length; i += 2) {
            // Each answer is sent as a blocking call, and the reply must report success before the
            // screen under test is opened.
            assertTrue(new KonkoorProvider().getKonkoorService()
                    .addAns(mobile, answers[i], answers[i + 1], matchId).execute().body().isOk());
        }
    }

    @Test
    public void profileShowsTheAvatarAndOpensKonkursAndPayments() throws Exception {
        signIn(STUDENT, "1");
        ProfileActivity profile = open(ProfileActivity.class);
        // The avatar loads in the background, so the check waits for a drawable.
        eventually(() -> assertNotNull(((ImageView) profile.findViewById(R.id.img_profile)).getDrawable()));

        click(profile, R.id.my_konkur);
        Intent konkurs = started(profile);
        assertEquals(OldKonkurActivity.class.getName(), konkurs.getComponent().getClassName());
        // Neither screen receives a mobile extra, so both fall back to the stored sign-in.
        assertFalse(konkurs.hasExtra("mobile"));
        click(profile, R.id.txt_payment);
        Intent payments = started(profile);
        assertEquals(PaymentActivity.class.getName(), payments.getComponent().getClassName());
        assertFalse(payments.hasExtra("mobile"));
        click(profile, R.id.img_back);
        assertTrue(profile.isFinishing());
    }

    @Test
    public void pastKonkursListTheAnsweredOnesOfTheStoredOrGivenMobile() throws Exception {
        signIn(STUDENT, "1");
        // Option 2 for question 1 of match 1 makes match 1 the student's only answered konkur,
        // hence the single row.
        answer(STUDENT, "1", "1", "2");
        OldKonkurActivity old = open(OldKonkurActivity.class);
        View row = row(old, R.id.rec_old_konkur, 0);
        assertEquals("کنکور آزمایشی ریاضی", text(row, R.id.txt_konkurname));
        assertEquals(1, rows(old, R.id.rec_old_konkur));
        row.findViewById(R.id.lin_konkur).performClick();
        Intent result = started(old);
        assertEquals(ResultKonkoorActivity.class.getName(), result.getComponent().getClassName());
        // The row opens the result with the konkur id under the key "kid".
        assertEquals("1", result.getStringExtra("kid"));

        register("09127777777", "1", "نرگس");
        answer("09127777777", "2", "5", "2");
        // With a mobile extra, the list shows that user's answered konkur (match 2) rather than
        // the signed-in student's.
        OldKonkurActivity given = open(OldKonkurActivity.class, intent(OldKonkurActivity.class, "mobile", "09127777777"));
        assertEquals("کنکور آزمایشی تجربی", text(row(given, R.id.rec_old_konkur, 0), R.id.txt_konkurname));
        assertEquals(1, rows(given, R.id.rec_old_konkur));
    }

    @Test
    public void resultShowsScoreRankAndCategoryPercentagesOfTheRecordedAnswers() throws Exception {
        register("09127777777", "1", "نرگس");
        // A second participant answers match 1 before the student, so the result has two
        // participants to rank.
        answer("09127777777", "1", "1", "2", "2", "3", "3", "1", "4", "3");
        signIn(STUDENT, "1");
        answer(STUDENT, "1", "1", "2", "2", "1", "4", "3");
        ResultKonkoorActivity result = open(ResultKonkoorActivity.class, intent(ResultKonkoorActivity.class, "kid", "1"));
        eventually(() -> assertEquals("50", text(result, R.id.txt_rotbe)));
        assertEquals("2", text(result, R.id.txt_rotbe_konkur));
        // Category results are laid out in a two-column grid.
        assertEquals(2, ((GridLayoutManager) ((RecyclerView) result.findViewById(R.id.rec_result_konkur)).getLayoutManager()).getSpanCount());
        View math = row(result, R.id.rec_result_konkur, 0);
        assertEquals("ریاضی", text(math, R.id.txt_name));
        assertEquals("33", text(math, R.id.txt_percent));
        View physics = row(result, R.id.rec_result_konkur, 1);
        assertEquals("فیزیک", text(physics, R.id.txt_name));
        assertEquals("100", text(physics, R.id.txt_percent));

        open(ResultKonkoorActivity.class, intent(ResultKonkoorActivity.class, "kid", "2"));
        // The student has no answers for konkur 2, so the result screen shows a toast instead.
        await(() -> "شما در این کنکور شرکت نکرده اید".equals(toast()));
    }

    @Test
    public void paymentsListThoseOfTheStoredOrGivenMobileOrSayThereAreNone() throws Exception {
        signIn(STUDENT, "1");
        PaymentActivity payments = open(PaymentActivity.class);
        View first = row(payments, R.id.rec_payment, 0);
        // Each row shows a dated description and the amount; the student has two payments.
        assertEquals("پرداخت تاریخ: 1403/05/12", text(first, R.id.txt_dec_payment));
        assertEquals("150000", text(first, R.id.txt_money));
        assertEquals(2, rows(payments, R.id.rec_payment));

        // Role "2" is signed in, so the stored mobile is no longer the student's; the mobile extra
        // still shows the student's payments.
        signIn("09120000002", "2");
        PaymentActivity given = open(PaymentActivity.class, intent(PaymentActivity.class, "mobile", STUDENT));
        assertEquals("90000", text(row(given, R.id.rec_payment, 1), R.id.txt_money));

        open(PaymentActivity.class);
        // Without an extra, the counsellor's own mobile is used, which has no payments, so the
        // screen says there is nothing to show.
        await(() -> "مقداری برای نمایش وجود ندارد".equals(toast()));
    }
}
