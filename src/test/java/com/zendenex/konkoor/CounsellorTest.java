/*
 * Tests the counsellor's screens against the test server. The home's three tiles open the student
 * list in modes "0", "1" and "2". The tests follow mode "0" to a student's profile, with its
 * konkur and payment tiles, and mode "2" to the warning dialog. Students are set up through
 * register and the counsellor through signIn before each screen opens, and the server is asked
 * what warnings it recorded.
 */
package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Activity.MoshaverListStudentActivity;
import com.zendenex.konkoor.Activity.MoshaverMainActivity;
import com.zendenex.konkoor.Activity.MoshaverProfileStudentActivity;
import com.zendenex.konkoor.Activity.OldKonkurActivity;
import com.zendenex.konkoor.Activity.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

public class CounsellorTest extends ServerTestBase {

    private static final String STUDENT = "09121111111";
    private static final String COUNSELLOR = "09120000002";

    /**
     * Registers two students, signs the counsellor in and opens the list. Row 0 is STUDENT and row
     * 1 the second number, as the tests below expect.
     */
    private static MoshaverListStudentActivity students(String mode) throws Exception {
        register(STUDENT, "1", "علی رضایی");
        register("09127777777", "1", "سارا احمدی");
        signIn(COUNSELLOR, "2");
        return open(MoshaverListStudentActivity.class, intent(MoshaverListStudentActivity.class, "mode", mode));
    }

    @Test
    public void counsellorHomeTilesOpenTheStudentsInTheirModes() throws Exception {
        signIn(COUNSELLOR, "2");
        MoshaverMainActivity home = open(MoshaverMainActivity.class);
        int[] tiles = {R.id.lin_your_student, R.id.lin_msg_studnet, R.id.lin_wrning};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            Intent intent = started(home);
            assertEquals(MoshaverListStudentActivity.class.getName(), intent.getComponent().getClassName());
            // Tile i sends mode String.valueOf(i): 0 for the students grid, 1 for messages, which
            // opens chats, and 2 for warnings.
            assertEquals(String.valueOf(i), intent.getStringExtra("mode"));
        }
        click(home, R.id.img_menu);
        assertTrue(HomeTest.drawerOpens(home));
    }

    @Test
    public void studentsGridShowsEachStudentAndOpensTheirProfile() throws Exception {
        MoshaverListStudentActivity list = students("0");
        // The grid shows 3 students per row.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) list.findViewById(R.id.rec_student_list)).getLayoutManager()).getSpanCount());
        View second = row(list, R.id.rec_student_list, 1);
        assertEquals("سارا احمدی", text(second, R.id.txt_name_student));
        assertEquals("علی رضایی", text(row(list, R.id.rec_student_list, 0), R.id.txt_name_student));
        // Each avatar loads from its address after the row is drawn, so the check is repeated
        // until it appears.
        eventually(() -> assertNotNull(((ImageView) second.findViewById(R.id.img_student)).getDrawable()));

        second.findViewById(R.id.lin_student).performClick();
        Intent profile = started(list);
        assertEquals(MoshaverProfileStudentActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping a student in mode "0" opens that student's profile, identified by mobile.
        assertEquals("09127777777", profile.getStringExtra("mobile"));
    }

    @Test
    public void studentProfileShowsTheAvatarAndThatStudentsKonkursAndPayments() throws Exception {
        register(STUDENT, "1", "علی رضایی");
        signIn(COUNSELLOR, "2");
        MoshaverProfileStudentActivity profile = open(MoshaverProfileStudentActivity.class, intent(MoshaverProfileStudentActivity.class, "mobile", STUDENT));
        // The profile fetches the student's avatar by the mobile extra and shows it once loaded.
        eventually(() -> assertNotNull(((ImageView) profile.findViewById(R.id.img_profile_studet_moshaver)).getDrawable()));

        click(profile, R.id.lin_student_konkur_moshaver);
        Intent konkurs = started(profile);
        assertEquals(OldKonkurActivity.class.getName(), konkurs.getComponent().getClassName());
        // The konkur tile passes the same student's mobile on to the list of past konkurs.
        assertEquals(STUDENT, konkurs.getStringExtra("mobile"));
        click(profile, R.id.lin_payment_tudent_moshaver);
        PaymentActivity payments = follow(profile, PaymentActivity.class);
        // The payments screen lists this student's payments, with the price shown as stored.
        assertEquals("150000", text(row(payments, R.id.rec_payment, 0), R.id.txt_money));

        click(profile, R.id.txt_back);
        // The back text closes the profile.
        assertTrue(profile.isFinishing());

        // A number nobody has registered has no profile: the screen opens without an avatar.
        MoshaverProfileStudentActivity unknown = open(MoshaverProfileStudentActivity.class, intent(MoshaverProfileStudentActivity.class, "mobile", "09125555555"));
        settle();
        assertNull(((ImageView) unknown.findViewById(R.id.img_profile_studet_moshaver)).getDrawable());
    }

    /**
     * In mode "2" a tap asks for confirmation before a warning is sent. Cancel closes the dialog
     * with nothing stored, and OK stores the counsellor's mobile as a warning for that student.
     * Once the server is stopped, OK gives the network-failure toast instead.
     */
    @Test
    public void warningAStudentSendsItOnYesNothingOnCancelAndReportsANetworkFailure() throws Exception {
        MoshaverListStudentActivity list = students("2");
        row(list, R.id.rec_student_list, 0).findViewById(R.id.lin_student).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title names the student and ends with a space.
        assertEquals("آیا می خواهید به علی رضایی اخطار ارسال کنید؟ ", text(dialog.getWindow().getDecorView(), R.id.txt_title));
        dialog.findViewById(R.id.btn_cancle).performClick();
        assertFalse(dialog.isShowing());
        // After cancel the server holds no warnings for the student.
        assertEquals(Collections.emptyList(), server.warnings(STUDENT));

        row(list, R.id.rec_student_list, 0).findViewById(R.id.lin_student).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.btn_ok).performClick();
        assertFalse(again.isShowing());
        await(() -> "اخطار برای علی رضایی ارسال شد".equals(toast()));
        // The recorded warning holds the sending counsellor's mobile.
        assertEquals(List.of(COUNSELLOR), server.warnings(STUDENT));

        // Stopping the server makes the next OK fail to connect.
        server.stop();
        row(list, R.id.rec_student_list, 0).findViewById(R.id.lin_student).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> "خطای اتصال به شبکه".equals(toast()));
    }
}
