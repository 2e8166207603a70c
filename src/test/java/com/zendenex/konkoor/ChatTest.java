/*
 * Tests the chat screen from both sides against the test server. A student opens it in mode "1"
 * and a counsellor in mode "0", or through the student list opened in mode "1". Each case checks
 * the rendered rows, the side and colour of each message and what the server stored. Messages are
 * seeded through the app's own KonkoorService calls, and picture sending is played through
 * Robolectric shadows. These shadows cover the permission request with code 112, the gallery pick
 * with code 200 and the cropper with code 203, whose results are fed back into the chat by hand.
 */
package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zendenex.konkoor.Activity.ChatActivity;
import com.zendenex.konkoor.Activity.MoshaverListStudentActivity;
import com.zendenex.konkoor.Activity.ShowImageActivity;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import quizserver.QuizServer;

/** Native graphics: ImageView decodes a picked image through ImageDecoder, which legacy graphics lacks. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest extends ServerTestBase {

    /**
     * The student's mobile, used by sendChat and by the student's own chat.
     */
    private static final String STUDENT = "09121111111";
    /**
     * Must be the id the server holds for STUDENT, since a counsellor's send and chat name the
     * student by this id.
     */
    private static final String STUDENT_ID = "2";
    /**
     * The counsellor whose mobile goes with the counsellor's messages and is saved when a
     * counsellor view is opened.
     */
    private static final String COUNSELLOR = "09120000001";

    /**
     * The chat takes the user's mobile from the "mobile" preference, so it is saved before the
     * screen opens in the student's mode "1".
     */
    private static ChatActivity studentChat() {
        Assest.saveSharePref(RuntimeEnvironment.getApplication(), "mobile", STUDENT);
        return open(ChatActivity.class, intent(ChatActivity.class, "mode", "1"));
    }

    /**
     * Only the horizontal bits of the row's gravity are compared, so any vertical gravity does not
     * affect the check. The background colour must match the given resource exactly.
     */
    private static void assertSide(View row, int gravity, int colour) {
        assertEquals(gravity, ((LinearLayout) row.findViewById(R.id.lin_student)).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(RuntimeEnvironment.getApplication().getColor(colour),
                ((ColorDrawable) row.findViewById(R.id.txt_student_chat).getBackground()).getColor());
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        click(chat, R.id.img_send_chat);
    }

    /**
     * The 11 student messages and 1 counsellor message make 12 rows, indexed 0 to 11. The first
     * check shows the list is scrolled down to row 11.
     */
    @Test
    public void studentSeesTheConversationAndSendsAMessage() throws Exception {
        signIn(STUDENT, "1");
        KonkoorService service = new KonkoorProvider().getKonkoorService();
        for (int i = 1; i <= 11; i++) {
            service.sendChat(STUDENT, "پیام " + i, null).execute();
        }
        service.sendChatFromMoshaver(STUDENT_ID, "برنامه هفته را بفرست", null, COUNSELLOR).execute();
        ChatActivity chat = studentChat();
        RecyclerView list = chat.findViewById(R.id.rec_chat);
        eventually(() -> assertEquals(11, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition()));
        View counsellors = row(chat, R.id.rec_chat, 11);
        assertEquals("برنامه هفته را بفرست", text(counsellors, R.id.txt_student_chat));
        // The counsellor's message sits on the left in gray, while the student's own, such as row
        // 10, sits on the right in tectviewgreen.
        assertSide(counsellors, Gravity.LEFT, R.color.gray);
        assertEquals("پیام 11", text(row(chat, R.id.rec_chat, 10), R.id.txt_student_chat));
        assertSide(row(chat, R.id.rec_chat, 10), Gravity.RIGHT, R.color.tectviewgreen);

        // The surrounding spaces are trimmed before sending, so the new row 12 and the stored
        // message both read without them, and the input is cleared.
        send(chat, "  برنامه را فرستادم ");
        eventually(() -> assertEquals(13, rows(chat, R.id.rec_chat)));
        assertEquals("برنامه را فرستادم", text(row(chat, R.id.rec_chat, 12), R.id.txt_student_chat));
        assertEquals("", text(chat, R.id.et_chat));
        List<Map<String, String>> stored = server.messages(STUDENT);
        assertEquals("برنامه را فرستادم", stored.get(12).get("msg"));
        // A message sent from the student's chat is stored with role "1".
        assertEquals("1", stored.get(12).get("role"));

        send(chat, "   ");
        // Lets pending work run once so that a wrongly sent blank message would have shown up in
        // the counts below.
        await(() -> true);
        // A text of spaces only sends nothing: the server and the list both stay at 13.
        assertEquals(13, server.messages(STUDENT).size());
        assertEquals(13, rows(chat, R.id.rec_chat));
    }

    /**
     * From the counsellor side: the student list in mode "1" opens the chat in mode "0", showing
     * the student's message. The counsellor's reply is confirmed by a toast, stored with role "2"
     * and then seen from the student's side.
     */
    @Test
    public void counsellorAnswersAStudentWhoThenSeesIt() throws Exception {
        signIn(STUDENT, "1");
        new KonkoorProvider().getKonkoorService().sendChat(STUDENT, "سوال دارم", null).execute();
        Assest.saveSharePref(RuntimeEnvironment.getApplication(), "mobile", COUNSELLOR);
        MoshaverListStudentActivity students = open(MoshaverListStudentActivity.class, intent(MoshaverListStudentActivity.class, "mode", "1"));
        row(students, R.id.rec_student_list, 0).findViewById(R.id.lin_student).performClick();
        ChatActivity chat = follow(students, ChatActivity.class);
        assertEquals("0", chat.getIntent().getStringExtra("mode"));
        assertEquals("سوال دارم", text(row(chat, R.id.rec_chat, 0), R.id.txt_student_chat));

        send(chat, "بپرس");
        eventually(() -> assertEquals(2, rows(chat, R.id.rec_chat)));
        assertEquals("پیام ارسال شد", toast());
        // The counsellor's own reply also sits on the left in gray, as it does in the student's
        // view.
        assertSide(row(chat, R.id.rec_chat, 1), Gravity.LEFT, R.color.gray);
        assertEquals("2", server.messages(STUDENT).get(1).get("role"));

        // Opening the student's chat afterwards shows the reply as row 1, loaded from the server.
        ChatActivity own = studentChat();
        assertEquals("بپرس", text(row(own, R.id.rec_chat, 1), R.id.txt_student_chat));
    }

    /** Picks an image file as the gallery app would, and lets the cropper return it. */
    private static void pickImage(ChatActivity chat) throws Exception {
        // The bundled avatar is copied into the cache so that the pick hands back a real file
        // address.
        File picked = new File(chat.getCacheDir(), "picked.png");
        try (InputStream image = QuizServer.class.getResourceAsStream("images/avatar.png")) {
            Files.copy(image, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        pickImage(chat, Uri.fromFile(picked));
    }

    /** Has the gallery app hand back this image, and lets the cropper return it. */
    private static void pickImage(ChatActivity chat, Uri picked) {
        // The gallery request must come first, with code 200, asking for any image type.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(200, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Feeding back the chosen address makes the chat start the cropper next, with code 203.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The real cropper is built from the chat's intent so that its own result code and data
        // are what the chat receives.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(chat).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void imagesFromEitherSideAreShownSentStoredAndOpened() throws Exception {
        signIn(STUDENT, "1");
        ChatActivity chat = studentChat();
        // Without the storage permission the first click asks for it, and Robolectric records that
        // request with code 112 as a started activity.
        click(chat, R.id.img_get_image);
        assertEquals(112, shadowOf(chat).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not deliver permission answers itself, so the grant is passed to the
        // chat by hand.
        chat.onRequestPermissionsResult(112, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        pickImage(chat);
        // The picture shows as a row at once, before the server has stored it, hence the await
        // that follows.
        assertEquals(1, rows(chat, R.id.rec_chat));
        assertNotNull(((ImageView) row(chat, R.id.rec_chat, 0).findViewById(R.id.img_chat)).getDrawable());
        await(() -> server.messages(STUDENT).size() == 1);
        String file = server.messages(STUDENT).get(0).get("file");
        assertTrue(file.contains("samplehost.example/uploads/"));

        Assest.saveSharePref(RuntimeEnvironment.getApplication(), "mobile", COUNSELLOR);
        // The counsellor's chat needs the student's id and mobile as extras. Since the permission
        // was granted earlier, its click goes straight to the gallery, which pickImage checks.
        ChatActivity counsellor = open(ChatActivity.class, intent(ChatActivity.class, "mode", "0", "userid", STUDENT_ID, "mobile", STUDENT));
        click(counsellor, R.id.img_get_image);
        pickImage(counsellor);
        await(() -> server.messages(STUDENT).size() == 2);
        assertEquals("2", server.messages(STUDENT).get(1).get("role"));

        // Reopening the student's chat loads both pictures from their stored addresses, which can
        // take a while, hence eventually.
        ChatActivity reopened = studentChat();
        ImageView image = row(reopened, R.id.rec_chat, 0).findViewById(R.id.img_chat);
        eventually(() -> assertNotNull(image.getDrawable()));
        eventually(() -> assertNotNull(((ImageView) row(reopened, R.id.rec_chat, 1).findViewById(R.id.img_chat)).getDrawable()));
        image.performClick();
        ShowImageActivity shown = follow(reopened, ShowImageActivity.class);
        // Tapping a picture opens the full view with the very address the server stored.
        assertEquals(file, shown.getIntent().getStringExtra("imgurl"));
        eventually(() -> assertNotNull(((ImageView) shown.findViewById(R.id.img_show_img_chat)).getDrawable()));
    }

    @Test
    public void anImageThatCannotBeCompressedIsShownButNotSent() throws Exception {
        signIn(STUDENT, "1");
        // Granting first makes the click go straight to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ChatActivity chat = studentChat();
        click(chat, R.id.img_get_image);
        // The gallery hands back a content address, which is no file that the compressor can read.
        Uri gallery = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // The content resolver must be able to open this address for the cropper and the row to
        // read the picture.
        shadowOf(chat.getContentResolver()).registerInputStream(gallery, QuizServer.class.getResourceAsStream("images/avatar.png"));
        pickImage(chat, gallery);
        settle();
        assertTrue(toast().endsWith("عک انتخاب نشد"));
        // The picture is still shown in a row, but the toast reports the failure and the server
        // receives nothing.
        assertEquals(1, rows(chat, R.id.rec_chat));
        assertEquals(Collections.emptyList(), server.messages(STUDENT));
    }

    @Test
    public void aRefusedPermissionPicksNothing() throws Exception {
        signIn(STUDENT, "1");
        ChatActivity chat = studentChat();
        click(chat, R.id.img_get_image);
        assertEquals(112, shadowOf(chat).getNextStartedActivityForResult().requestCode);
        chat.onRequestPermissionsResult(112, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied answer shows this toast and starts no gallery pick.
        assertEquals("دسترسی داده نشده است!", toast());
        assertNull(shadowOf(chat).getNextStartedActivityForResult());
    }
}
