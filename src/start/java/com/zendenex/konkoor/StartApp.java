/*
 * A single JUnit method plays one full app start. It hands the server's address to the app as the
 * konkoor.base_url property, builds the splash screen and idles the main looper until the splash
 * has started another screen. It then builds that screen from the same intent and waits a second.
 * Last, print walks its visible views depth first, writing out each text or spinner selection.
 */
package com.zendenex.konkoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.zendenex.konkoor.Activity.SplachActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import quizserver.QuizServer;

/**
 * Starts the app under Robolectric, its host here, against the stand-in quiz server: opens
 * SplachActivity, follows it to the screen it reaches and prints that screen with its texts.
 * Run it with the start command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        QuizServer server = new QuizServer();
        // Set before the splash is built, so the address is in place when the app starts.
        System.setProperty("konkoor.base_url", server.apiUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity splash = Robolectric.buildActivity(SplachActivity.class).setup().get();
        Intent next = null;
        // Replies arrive on other threads, so each pass sleeps, runs queued main-looper work and
        // then asks whether a screen was started.
        while (next == null) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Passing the started intent on gives the new screen the extras the splash put in it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text prints its hint marked "(hint)"; with no hint set, this prints "null
            // (hint)".
            String text = textView.getText().length() > 0 ? textView.getText().toString() : textView.getHint() + " (hint)";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
        } else if (view instanceof Spinner) {
            System.out.println("  Spinner: " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
