/*
 * Checks the rent-agreement screens against the test server. An agreement is added by picking a
 * renter and an apartment, then edited and deleted from a row. Other tests cover a refused delete,
 * an unreachable server, a missing apartment and search. addAgreement seeds a renter, an apartment
 * with rent 1200 and an agreement joining them by the ids the server assigned. It finds them again
 * by search text, so each seed needs its own renter name and apartment number. One test points
 * ApiClient at a closed port and restores the usual server in a finally block, so later tests are
 * unaffected.
 */
package com.renralor.ams;

import android.view.View;

import com.renralor.ams.management.AddRmsActivity;
import com.renralor.ams.management.EditManagementActivity;
import com.renralor.ams.management.ManagementActivity;
import com.renralor.ams.model.Apartment;
import com.renralor.ams.model.Management;
import com.renralor.ams.model.Renter;
import com.renralor.ams.networking.ApiClient;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ManagementTest extends ScreenHelper {

    private Management addAgreement(String renterName, String apartmentNo) {
        Renter renter = addRenter(renterName);
        call(api.addApartment(OWNER, apartmentNo, "", "1200"));
        // Found by its number as the search text, so the new apartment's server id can be used in
        // the agreement.
        Apartment apartment = call(api.getApartment(apartmentNo)).get(0);
        // Seeds rent 1200, duration "12 months" and advance 2400, the values the edit test checks
        // against.
        call(api.addRms(OWNER, renter.getRenterId(), apartment.getApartmentId(), "1200", "12 months", "2026-01-01", "2400", "0"));
        return call(api.getRms(renterName)).get(0);
    }

    @Test
    public void anAgreementAddedByPickingShowsWithTheRentersNameAndRent() {
        addRenter("Rahim");
        call(api.addApartment(OWNER, "A-1", "", "1200"));
        AddRmsActivity add = start(AddRmsActivity.class);
        click(add, R.id.etxt_renter_name);
        pickItem(0);
        click(add, R.id.etxt_apartment_no);
        pickItem(0);
        // Picking the apartment fills the rent from that apartment's rent, 1200.
        assertEquals("1200", text(add.getWindow().getDecorView(), R.id.etxt_rent_price));
        type(add, R.id.etxt_rent_duration, "12 months");
        type(add, R.id.etxt_advanced_amount, "2400");
        click(add, R.id.txt_add_rms);

        ManagementActivity list = next(add);
        View row = row(list, 0);
        assertEquals("Rahim", text(row, R.id.txt_search_name));
        assertEquals("Rent: 1200", text(row, R.id.txt_rent_amount));
        assertEquals("A-1", call(api.getRms("")).get(0).getApartmentNo());
    }

    @Test
    public void editingFromTheRowChangesRentAndDurationOnTheServer() {
        addAgreement("Rahim", "A-1");
        ManagementActivity list = start(ManagementActivity.class);
        row(list, 0).performClick();
        EditManagementActivity edit = next(list);
        assertEquals("A-1", text(edit.getWindow().getDecorView(), R.id.etxt_apartment_no));
        // The apartment cannot be changed on an existing agreement, so its field is disabled.
        assertFalse(edit.findViewById(R.id.etxt_apartment_no).isEnabled());
        type(edit, R.id.etxt_rent_price, "1300");
        type(edit, R.id.etxt_rent_duration, "24 months");
        click(edit, R.id.txt_update_rms);
        confirm();

        assertTrue(next(edit) instanceof ManagementActivity);
        Management agreement = call(api.getRms("")).get(0);
        assertEquals("1300", agreement.getRentAmount());
        assertEquals("24 months", agreement.getRentDuration());
        // The advance was not typed, so it keeps the seeded 2400.
        assertEquals("2400", agreement.getAdvancedRent());
    }

    @Test
    public void deletingFromTheRowRemovesTheAgreementOnTheServer() {
        addAgreement("Rahim", "A-1");
        ManagementActivity list = start(ManagementActivity.class);
        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirm();

        await(() -> "Deleted Rent Management".equals(toast()));
        assertTrue(call(api.getRms("")).isEmpty());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRow() {
        addAgreement("Rahim", "A-1");
        prefs().edit().clear().commit();
        refusedDeleteKeepsTheRow(start(ManagementActivity.class));
    }

    @Test
    public void anUnreachableServerEndsTheLoadingPlaceholder() throws Exception {
        int port;
        // Port 0 takes a free loopback port, and the try-with-resources closes the socket at once.
        // The port is known, but nothing listens on it, so connections are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        useServer("http://127.0.0.1:" + port + "/ams/api/");
        try {
            ManagementActivity list = start(ManagementActivity.class);
            await(() -> list.getString(R.string.something_went_wrong).equals(toast()));
            // A failed request is expected to give the something_went_wrong toast and a hidden
            // shimmer, the same two effects BaseListActivity.onFailure produces.
            assertEquals(View.GONE, list.findViewById(R.id.shimmer_view_container).getVisibility());
        } finally {
            // Restored even if an assertion fails, so the next tests reach the usual server.
            useServer(SERVER_URL);
        }
    }

    /** Makes ApiClient build its Retrofit again, for the server at url. */
    private static void useServer(String url) throws ReflectiveOperationException {
        System.setProperty("ams.base_url", url);
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        // retrofit is static, so null is set with no instance.
        retrofit.set(null, null);
    }

    @Test
    public void addingWithNoApartmentChosenIsRefusedWithNothingSent() {
        addRenter("Rahim");
        AddRmsActivity add = start(AddRmsActivity.class);
        click(add, R.id.etxt_renter_name);
        pickItem(0);
        click(add, R.id.txt_add_rms);

        // Only add_rms.php is checked for absence, because loading the renter picker has already
        // reached the server.
        assertNotNull(error(add, R.id.etxt_apartment_no));
        assertFalse(SERVER.requests().contains("add_rms.php"));
    }

    @Test
    public void searchFiltersByRenterName() {
        addAgreement("Rahim", "A-1");
        addAgreement("Karim", "B-2");
        ManagementActivity list = start(ManagementActivity.class);
        // Reaching the second row first means both agreements are listed before the search runs.
        row(list, 1);

        // Three characters are sent as the search text, and only Karim's agreement matches.
        type(list, R.id.etxt_search, "Kar");
        await(() -> rowCount(list) == 1);
        assertEquals("Karim", text(row(list, 0), R.id.txt_search_name));
    }
}
