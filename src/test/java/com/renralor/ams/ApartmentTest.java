/*
 * Checks the apartment screens end to end against the test server: adding through the form,
 * editing and deleting from a list row, a refused delete, and a refused empty apartment number.
 * Except in the add flow, each test seeds its apartment straight through api as OWNER, so the
 * screen under test sends only the change being checked. Results are read back from the server
 * with call(api.getApartment()) instead of being trusted from the screen. Clearing the preferences
 * signs the account out, since sign-in stores the email there, and that is how a delete is made to
 * fail.
 */
package com.renralor.ams;

import android.view.View;

import com.renralor.ams.apartments.AddApartmentActivity;
import com.renralor.ams.apartments.ApartmentActivity;
import com.renralor.ams.apartments.EditApartmentActivity;
import com.renralor.ams.model.Apartment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApartmentTest extends ScreenHelper {

    @Test
    public void anApartmentAddedShowsInTheListWithItsRent() {
        AddApartmentActivity add = start(AddApartmentActivity.class);
        assertEquals("Add Apartment", add.getSupportActionBar().getTitle().toString());
        type(add, R.id.etxt_apartment_no, "A-1");
        type(add, R.id.etxt_apartment_description, "Two rooms");
        type(add, R.id.etxt_apartment_rent, "1200");
        click(add, R.id.txt_add_apartment);

        ApartmentActivity list = next(add);
        View row = row(list, 0);
        assertEquals("A-1", text(row, R.id.txt_apartment_no));
        // The expected label has a space before the colon and none after. Any change to the row's
        // rent format breaks this assertion.
        assertEquals("Rent :1200", text(row, R.id.txt_apartment_rent));
    }

    @Test
    public void editingFromTheRowChangesTheApartmentOnTheServer() {
        call(api.addApartment(OWNER, "A-1", "Two rooms", "1200"));
        ApartmentActivity list = start(ApartmentActivity.class);
        row(list, 0).performClick();
        EditApartmentActivity edit = next(list);
        assertEquals("Two rooms", text(edit.getWindow().getDecorView(), R.id.etxt_apartment_description));
        type(edit, R.id.etxt_apartment_rent, "1500");
        click(edit, R.id.txt_update_apartment);
        // The update asks for confirmation first, and confirm() accepts it. Only after that does
        // the edit screen move back to the list.
        confirm();

        assertTrue(next(edit) instanceof ApartmentActivity);
        Apartment apartment = call(api.getApartment()).get(0);
        assertEquals("1500", apartment.getApartmentRent());
        assertEquals("A-1", apartment.getApartmentNo());
    }

    @Test
    public void deletingFromTheRowRemovesTheApartmentOnTheServer() {
        call(api.addApartment(OWNER, "A-1", "Two rooms", "1200"));
        ApartmentActivity list = start(ApartmentActivity.class);
        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirm();

        // The delete completes asynchronously, so the test waits for its toast before asking the
        // server.
        await(() -> "Apartment Deleted".equals(toast()));
        assertTrue(call(api.getApartment()).isEmpty());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRow() {
        call(api.addApartment(OWNER, "A-1", "Two rooms", "1200"));
        prefs().edit().clear().commit();
        refusedDeleteKeepsTheRow(start(ApartmentActivity.class));
    }

    @Test
    public void anEmptyApartmentNoIsRefusedWithNothingSent() {
        AddApartmentActivity add = start(AddApartmentActivity.class);
        type(add, R.id.etxt_apartment_rent, "1200");
        click(add, R.id.txt_add_apartment);

        assertEquals(add.getString(R.string.apartment_no_cannot_be_empty), error(add, R.id.etxt_apartment_no));
        // The field error is set on the form itself, and the server has recorded no request of any
        // kind.
        assertTrue(SERVER.requests().isEmpty());
    }
}
