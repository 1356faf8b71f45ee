/*
 * Checks the activity log: a guard added by the signed-in account appears as a log row naming that
 * account and the guard. A search that matches nothing on the log screen shows not_found and hides
 * the rows.
 */
package com.renralor.ams;

import android.view.View;

import com.renralor.ams.guards.AddGuardActivity;
import com.renralor.ams.log.LogActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogTest extends ScreenHelper {

    @Test
    public void aGuardAddedBySignedInAccountIsLoggedWithItsName() {
        AddGuardActivity add = start(AddGuardActivity.class);
        type(add, R.id.etxt_guard_name, "Karim");
        type(add, R.id.etxt_guard_phone, "0171");
        type(add, R.id.etxt_guard_nid, "N-1");
        click(add, R.id.txt_add_guard);
        next(add);

        LogActivity log = start(LogActivity.class);
        View row = row(log, 0);
        // The row names the account that made the change, not the guard.
        assertEquals("Owner Ahmed", text(row, R.id.txt_us_name));
        assertTrue(text(row, R.id.txt_user_des).contains("Karim"));
        // The log screen offers no add, so its fab is hidden.
        assertEquals(View.GONE, log.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void aSearchThatMatchesNothingShowsNotFound() {
        call(api.addGuard(OWNER, "Karim", "0171", "N-1", "Gate 2"));
        LogActivity log = start(LogActivity.class);
        row(log, 0);

        type(log, R.id.etxt_search, "nothing like it");
        // An empty result shows the not_found image and hides the list.
        await(() -> log.findViewById(R.id.image_no_product).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, log.findViewById(R.id.product_recyclerview).getVisibility());
    }
}
