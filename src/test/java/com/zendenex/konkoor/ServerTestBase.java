package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.zendenex.konkoor.Service.KonkoorProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import quizserver.QuizServer;

/**
 * Runs each test against a fresh stand-in quiz server, with the app's base-URL setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected QuizServer server;

    @Before
    public void startServer() throws Exception {
        server = new QuizServer();
        System.setProperty("konkoor.base_url", server.apiUrl());
        // The system creates the manifest's providers when the app starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where the app's replies arrive, until the condition holds; its clock
     * moves on as the test waits, so the app's delayed steps run too.
     */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Repeats the assertions, running the main looper, until they hold. */
    protected static void eventually(Runnable assertions) {
        await(() -> {
            try {
                assertions.run();
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    /** Runs the main looper for half a second, long enough for a reply the app awaits to arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** An intent for the activity, with extras given as name, value pairs. */
    protected static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, intent(type));
    }

    /** Waits for the activity to start another and returns its intent. */
    protected static Intent started(Activity activity) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Asserts that the activity started the given one, and opens it as the app would. */
    protected static <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent intent = started(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The row shown at this position of the list, once frames have laid it out. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        View[] row = new View[1];
        await(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    /** How many rows the list's adapter holds. */
    protected static int rows(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a user through the app's own service call. */
    protected static void register(String mobile, String role, String name) throws Exception {
        assertEquals(true, new KonkoorProvider().getKonkoorService()
                .userRegister(mobile, role, name, "0012345678", "پدر", "1", "", "1", "1")
                .execute().body().isOk());
    }

    /** Registers a user and stores the sign-in as ConfirmCodeActivity does. */
    protected static void signIn(String mobile, String role) throws Exception {
        register(mobile, role, "کاربر " + mobile);
        Assest.saveSharePref(RuntimeEnvironment.getApplication(), "login", "1");
        Assest.saveSharePref(RuntimeEnvironment.getApplication(), "mobile", mobile);
        Assest.saveSharePref(RuntimeEnvironment.getApplication(), "type", role);
    }
}
