/*
 * Checks sign-in and the dashboard. Each test starts signed out because the preferences are
 * cleared first. A correct password moves to MainActivity, closes the login screen and stores the
 * email under Constant.SP_EMAIL. A wrong password shows a toast and stores nothing. An empty
 * password is refused on the form before any request. Each dashboard entry opens its list screen.
 */
package com.renralor.ams;

import android.app.Activity;

import com.renralor.ams.apartments.ApartmentActivity;
import com.renralor.ams.guards.GuardActivity;
import com.renralor.ams.invoice.InvoiceActivity;
import com.renralor.ams.log.LogActivity;
import com.renralor.ams.management.ManagementActivity;
import com.renralor.ams.renters.RentersActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ScreenHelper {

    @Before
    public void signOut() {
        prefs().edit().clear().commit();
    }

    @Test
    public void signingInReachesTheDashboardAndStoresTheEmail() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etxt_email, OWNER);
        type(login, R.id.etxt_password, "secret");
        click(login, R.id.txt_login);

        assertTrue(next(login) instanceof MainActivity);
        // The login screen finishes itself, so going back does not return to it.
        assertTrue(login.isFinishing());
        assertEquals(OWNER, prefs().getString(Constant.SP_EMAIL, null));
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreenWithNothingStored() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etxt_email, OWNER);
        type(login, R.id.etxt_password, "guess");
        click(login, R.id.txt_login);

        await(() -> toast() != null);
        assertEquals("Wrong email or password", toast());
        // A null next activity means the failed sign-in started no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(prefs().getString(Constant.SP_EMAIL, null));
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etxt_email, OWNER);
        click(login, R.id.txt_login);

        assertEquals(login.getString(R.string.password_cannot_be_empty), error(login, R.id.etxt_password));
        // Besides the error, focus moves to the password field.
        assertTrue(login.findViewById(R.id.etxt_password).hasFocus());
        assertTrue(SERVER.requests().isEmpty());
    }

    @Test
    public void eachDashboardEntryOpensItsListScreen() {
        MainActivity main = start(MainActivity.class);
        // The two arrays are paired by index, so entries[i] must open screens[i]. For example,
        // txt_invoices at index 4 opens InvoiceActivity.
        int[] entries = {R.id.txt_renters, R.id.txt_apartments, R.id.txt_guards, R.id.txt_rent_management,
                R.id.txt_invoices, R.id.txt_activity_log};
        Class<?>[] screens = {RentersActivity.class, ApartmentActivity.class, GuardActivity.class,
                ManagementActivity.class, InvoiceActivity.class, LogActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            Activity screen = next(main);
            assertEquals(screens[i], screen.getClass());
        }
    }
}
