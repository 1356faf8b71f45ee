/*
 * Checks the guard screens end to end against the test server: add, edit and delete from a row, a
 * refused delete, form validation, search, and a change made while signed out. Guards are seeded
 * through api.addGuard as OWNER and read back with getGuard(""), where the empty text asks for
 * every guard, as the list screens do on their first load. Two tests clear the preferences first,
 * leaving no signed-in account. The server then refuses the change, and the tests check both the
 * screen's reaction and that nothing was stored.
 */
package com.renralor.ams;

import android.view.View;

import com.renralor.ams.guards.AddGuardActivity;
import com.renralor.ams.guards.EditGuardActivity;
import com.renralor.ams.guards.GuardActivity;
import com.renralor.ams.model.Guard;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuardTest extends ScreenHelper {

    @Test
    public void aGuardAddedShowsInTheList() {
        AddGuardActivity add = start(AddGuardActivity.class);
        assertEquals("Add Guard", add.getSupportActionBar().getTitle().toString());
        type(add, R.id.etxt_guard_name, "Karim");
        type(add, R.id.etxt_guard_phone, "0171");
        type(add, R.id.etxt_guard_nid, "N-1");
        type(add, R.id.etxt_guard_address, "Gate 2");
        click(add, R.id.txt_add_guard);

        GuardActivity list = next(add);
        View row = row(list, 0);
        assertEquals("Karim", text(row, R.id.txt_guard_name));
        // The row shows the phone with a "Phone: " prefix, including the space.
        assertEquals("Phone: 0171", text(row, R.id.txt_guard_phone));
    }

    @Test
    public void editingFromTheRowChangesTheGuardOnTheServer() {
        call(api.addGuard(OWNER, "Karim", "0171", "N-1", "Gate 2"));
        GuardActivity list = start(GuardActivity.class);
        row(list, 0).performClick();
        EditGuardActivity edit = next(list);
        assertEquals("Karim", text(edit.getWindow().getDecorView(), R.id.etxt_guard_name));
        type(edit, R.id.etxt_guard_phone, "0199");
        click(edit, R.id.txt_update_guard);
        confirm();

        assertTrue(next(edit) instanceof GuardActivity);
        // An empty search text returns all guards, and only one exists here, so index 0 is the
        // edited guard.
        Guard guard = call(api.getGuard("")).get(0);
        assertEquals("0199", guard.getGuardPhone());
        assertEquals("Karim", guard.getGuardName());
    }

    @Test
    public void deletingFromTheRowRemovesTheGuardOnTheServer() {
        call(api.addGuard(OWNER, "Karim", "0171", "N-1", "Gate 2"));
        GuardActivity list = start(GuardActivity.class);
        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirm();

        // Unlike the apartment test's literal, the expected toast comes from the guard_deleted
        // string resource.
        await(() -> list.getString(R.string.guard_deleted).equals(toast()));
        assertTrue(call(api.getGuard("")).isEmpty());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRow() {
        call(api.addGuard(OWNER, "Karim", "0171", "N-1", "Gate 2"));
        prefs().edit().clear().commit();
        refusedDeleteKeepsTheRow(start(GuardActivity.class));
    }

    @Test
    public void anEmptyNameIsRefusedWithNothingSent() {
        AddGuardActivity add = start(AddGuardActivity.class);
        type(add, R.id.etxt_guard_phone, "0171");
        type(add, R.id.etxt_guard_nid, "N-1");
        click(add, R.id.txt_add_guard);

        // Phone and NID are filled, so the name is the only empty required field, and its error is
        // the one expected.
        assertEquals("Name Can't be Empty!", error(add, R.id.etxt_guard_name));
        assertTrue(SERVER.requests().isEmpty());
    }

    @Test
    public void searchFiltersFromTheSecondCharacterAndOneCharacterShowsAll() {
        call(api.addGuard(OWNER, "Karim", "0171", "N-1", "Gate 2"));
        call(api.addGuard(OWNER, "Rahim", "0181", "N-2", "Gate 3"));
        GuardActivity list = start(GuardActivity.class);
        // Reaching the second row first means both guards have loaded, so the counts below come
        // from the search.
        row(list, 1);

        // Two characters are sent as the search text. Only Karim matches "ka", even with the
        // capital K.
        type(list, R.id.etxt_search, "ka");
        await(() -> rowCount(list) == 1);
        assertEquals("Karim", text(row(list, 0), R.id.txt_guard_name));
        // With one character left in the box, the search sent is empty, so both guards return.
        type(list, R.id.etxt_search, "k");
        await(() -> rowCount(list) == 2);
    }

    @Test
    public void aChangeFromNoSignedInAccountIsRefusedAndTheFormCloses() {
        prefs().edit().clear().commit();
        AddGuardActivity add = start(AddGuardActivity.class);
        type(add, R.id.etxt_guard_name, "Karim");
        type(add, R.id.etxt_guard_phone, "0171");
        type(add, R.id.etxt_guard_nid, "N-1");
        click(add, R.id.txt_add_guard);

        // The form closes even though the change is refused, with the failed toast, and the server
        // keeps no guard.
        await(add::isFinishing);
        assertEquals(add.getString(R.string.failed), toast());
        List<Guard> guards = call(api.getGuard(""));
        assertTrue(guards.isEmpty());
    }
}
