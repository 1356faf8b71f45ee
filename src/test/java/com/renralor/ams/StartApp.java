/*
 * Holds one test, which waits for LoginActivity either to start the next screen or to show a
 * toast. With no screen started, it fails with the toast's text. Otherwise it builds MainActivity
 * from the started intent and prints its action-bar title and the text of each child of its
 * content layout.
 */
package com.renralor.ams;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renralor.ams.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in server with the account that the system
 * property ams.account gives ("email:password:name"), runs LoginActivity under Robolectric, signs
 * in with that account and prints the dashboard it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void signInAndShowTheDashboard() throws Exception {
        String account = System.getProperty("ams.account");
        assertNotNull("give the account as -Dams.account=email:password:name", account);
        // The limit of 3 lets the name contain colons; the email and password cannot.
        String[] login = account.split(":", 3);
        System.setProperty("ams.base_url", new StubServer(account).start());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.etxt_email)).setText(login[0]);
        ((TextView) screen.findViewById(R.id.etxt_password)).setText(login[1]);
        screen.findViewById(R.id.txt_login).performClick();
        Intent next = null;
        // Stops once a screen has started, once any toast has appeared (such as a sign-in
        // failure), or after 500 rounds of 10 ms.
        for (int i = 0; i < 500 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        // A timeout shows null as the toast text.
        assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), next);

        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Signed in as " + login[0] + ". " + dashboard.getSupportActionBar().getTitle() + ":");
        // The content view's first child is taken as the dashboard layout; each of its children
        // must be a TextView, or the cast fails.
        ViewGroup entries = (ViewGroup) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < entries.getChildCount(); i++) {
            System.out.println("  [" + ((TextView) entries.getChildAt(i)).getText() + "]");
        }
    }
}
