/*
 * Checks which activity SplachActivity starts: LoginActivity when no one has signed in,
 * MainActivity after signing in with "1", and MoshaverMainActivity after signing in with "2".
 */
package com.zendenex.konkoor;

import static org.junit.Assert.assertEquals;

import com.zendenex.konkoor.Activity.LoginActivity;
import com.zendenex.konkoor.Activity.MainActivity;
import com.zendenex.konkoor.Activity.MoshaverMainActivity;
import com.zendenex.konkoor.Activity.SplachActivity;

import org.junit.Test;

public class StartTest extends ServerTestBase {

    private static String startsFromSplash() {
        return started(open(SplachActivity.class)).getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(LoginActivity.class.getName(), startsFromSplash());
    }

    @Test
    public void signedInUserOpensTheHomeOfTheirRole() throws Exception {
        signIn("09121111111", "1");
        assertEquals(MainActivity.class.getName(), startsFromSplash());
        // The second sign-in in the same test has to change the destination, so the splash screen
        // must decide by the latest sign-in.
        signIn("09122222222", "2");
        assertEquals(MoshaverMainActivity.class.getName(), startsFromSplash());
    }
}
