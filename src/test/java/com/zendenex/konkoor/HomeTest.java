/*
 * Checks the student home (MainActivity) and the counsellor home (MoshaverMainActivity) against
 * the quiz server that ServerTestBase starts: the slider and its dots, the countdown, the tiles
 * that open other screens, the two-press back exit, the drawer links shown in WebViewActivty, and
 * signing out. Each test first stores a sign-in in the preferences, then opens a home with
 * Robolectric. It runs the main looper until the server's replies have reached the views, and only
 * then asserts on them.
 */
package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.zendenex.konkoor.Activity.ChatActivity;
import com.zendenex.konkoor.Activity.KonKoorListActivity;
import com.zendenex.konkoor.Activity.LoginActivity;
import com.zendenex.konkoor.Activity.MainActivity;
import com.zendenex.konkoor.Activity.MoshaverMainActivity;
import com.zendenex.konkoor.Activity.OldKonkurActivity;
import com.zendenex.konkoor.Activity.ProfileActivity;
import com.zendenex.konkoor.Activity.SplachActivity;
import com.zendenex.konkoor.Activity.WebViewActivty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeTest extends ServerTestBase {

    /**
     * Signs in with role "1", then waits until the slider ViewPager has an adapter, so later
     * assertions see the loaded slider rather than a home still waiting for the server.
     */
    private static MainActivity studentHome() throws Exception {
        signIn("09121111111", "1");
        MainActivity home = open(MainActivity.class);
        await(() -> ((ViewPager) home.findViewById(R.id.viewpager_store)).getAdapter() != null);
        return home;
    }

    @Test
    public void studentHomeShowsTheSliderAndCountdownAndOpensItsScreens() throws Exception {
        MainActivity home = studentHome();
        // The server returns two slider pages, and the home adds one dot per page.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager_store)).getAdapter().getCount());
        LinearLayout dots = home.findViewById(R.id.lin_sliderDots_store);
        assertEquals(2, dots.getChildCount());
        // The first dot starts active; after the page changes to 1, the active drawable moves to
        // the second dot and the first goes back to the plain one.
        assertEquals(R.drawable.slider_dot_active, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        ((ViewPager) home.findViewById(R.id.viewpager_store)).setCurrentItem(1);
        assertEquals(R.drawable.slider_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.slider_dot_active, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // The countdown to the next konkur is split into days, hours and minutes, which here come
        // to 2, 3 and 4.
        assertEquals("2", text(home, R.id.txt_day));
        assertEquals("3", text(home, R.id.txt_hourse));
        assertEquals("4", text(home, R.id.txt_min));

        // started() takes the next started intent, so each click must be checked before the next
        // click or its intent would be read by the wrong check.
        click(home, R.id.lin_gotokonkur);
        assertEquals(KonKoorListActivity.class.getName(), started(home).getComponent().getClassName());
        click(home, R.id.lin_go_profile);
        assertEquals(ProfileActivity.class.getName(), started(home).getComponent().getClassName());
        click(home, R.id.lin_moshaver);
        Intent chat = started(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The counsellor tile opens the chat with mode "1".
        assertEquals("1", chat.getStringExtra("mode"));
        click(home, R.id.lin_old_konkur);
        assertEquals(OldKonkurActivity.class.getName(), started(home).getComponent().getClassName());

        // The quiz tile opens no screen and shows a dialog instead, so the message is read from
        // the latest dialog.
        click(home, R.id.lin_quiz);
        assertEquals("این بخش در آپدیت های بعدی برنامه اضافه می شود",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        click(home, R.id.img_menu);
        // The drawer only counts as open once its slide has run, which drawerOpens drives frame by
        // frame.
        assertTrue(drawerOpens(home));
    }

    /** Runs the frames of the drawer's slide, which drawing runs on a device. */
    static boolean drawerOpens(Activity home) {
        // Allows up to 20 frames of 50 ms, about one second of looper time. It calls computeScroll
        // each frame because nothing draws under Robolectric, and it stops early once the start
        // drawer is open.
        DrawerLayout drawer = home.findViewById(R.id.draw_main);
        for (int frame = 0; frame < 20 && !drawer.isDrawerOpen(Gravity.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Test
    public void backLeavesTheStudentHomeOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity home = studentHome();
        // The first press only shows the toast and leaves the activity running.
        home.onBackPressed();
        assertEquals("لطفا برای خروج از اپ دوباره فشار دهید", toast());
        assertFalse(home.isFinishing());
        // Moving the clock 2.1 s, past the two-second window, makes the next press count as a
        // first press again, so it does not finish. The immediate third press falls inside the
        // window and does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    private static void drawerOpensPages(Activity home) {
        // Page links share the API's base with "api/" replaced by "pages/", so a base ending in
        // ".../api/" gives ".../pages/law".
        String base = System.getProperty("konkoor.base_url").replace("api/", "pages/");
        int[] items = {R.id.nav_law, R.id.about, R.id.help, R.id.contactus};
        // This array runs parallel to items: "about" opens the contact page, and "contactus" opens
        // an outside link rather than a page of the server.
        String[] urls = {base + "law", base + "contact", base + "help", "http://contact.example/"};
        NavigationView navigation = home.findViewById(R.id.navigationview);
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            // Each drawer item must start WebViewActivty; once it is opened, its WebView's last
            // loaded URL is checked.
            WebViewActivty page = follow(home, WebViewActivty.class);
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void drawerItemsShowTheGivenLinksInBothHomes() throws Exception {
        drawerOpensPages(studentHome());
        MoshaverMainActivity counsellorHome = open(MoshaverMainActivity.class);
        // The whole walk is retried until every link matches, since the counsellor home is opened
        // without waiting for any reply.
        eventually(() -> drawerOpensPages(counsellorHome));
    }

    /**
     * Signing out finishes the home and resets the three sign-in preferences: login to "0", and
     * mobile and type to empty.
     */
    private static void assertSignedOut(Activity home) {
        assertTrue(home.isFinishing());
        assertEquals("0", Assest.loadPref(RuntimeEnvironment.getApplication(), "login"));
        assertEquals("", Assest.loadPref(RuntimeEnvironment.getApplication(), "mobile"));
        assertEquals("", Assest.loadPref(RuntimeEnvironment.getApplication(), "type"));
    }

    private static void answerExitDialog(Activity home, int tile, int button) {
        click(home, tile);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the looper so the work that the button's click posts has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogSignsOutOnYesAndKeepsEverythingOnNo() throws Exception {
        MainActivity home = studentHome();
        // Answering no keeps the home open and leaves login at "1".
        answerExitDialog(home, R.id.img_exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        assertEquals("1", Assest.loadPref(RuntimeEnvironment.getApplication(), "login"));
        answerExitDialog(home, R.id.img_exit, DialogInterface.BUTTON_POSITIVE);
        assertSignedOut(home);
        // After signing out, the splash screen reads the cleared preferences and sends the user to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(open(SplachActivity.class)).getComponent().getClassName());

        // Role "2" opens the counsellor home, whose exit tile is lin_exit rather than img_exit.
        signIn("09120000002", "2");
        MoshaverMainActivity counsellorHome = open(MoshaverMainActivity.class);
        answerExitDialog(counsellorHome, R.id.lin_exit, DialogInterface.BUTTON_POSITIVE);
        assertSignedOut(counsellorHome);
    }

    @Test
    public void drawerExitSignsOutOfBothHomes() throws Exception {
        MainActivity home = studentHome();
        ((NavigationView) home.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertSignedOut(home);

        signIn("09120000002", "2");
        MoshaverMainActivity counsellorHome = open(MoshaverMainActivity.class);
        ((NavigationView) counsellorHome.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertSignedOut(counsellorHome);
    }
}
