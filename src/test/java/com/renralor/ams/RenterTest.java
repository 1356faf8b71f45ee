/*
 * Checks the renter screens, including the image upload. A renter added with a picked image is
 * stored with those exact bytes and listed. Editing shows the stored renter and can update with or
 * without a new image. Adding with no image is refused before any request. SERVER.image reads back
 * the bytes stored under an image name, which lets the tests compare uploads byte for byte and see
 * an old image removed.
 */
package com.renralor.ams;

import com.renralor.ams.model.Renter;
import com.renralor.ams.renters.AddRenterActivity;
import com.renralor.ams.renters.EditRenterActivity;
import com.renralor.ams.renters.RentersActivity;

import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RenterTest extends ScreenHelper {

    @Test
    public void aRenterAddedWithAPickedImageIsStoredWithTheImageAndListed() throws IOException {
        AddRenterActivity add = start(AddRenterActivity.class);
        type(add, R.id.etxt_renter_name, "Rahim");
        type(add, R.id.etxt_renter_email, "rahim@example.com");
        type(add, R.id.etxt_father_name, "Father");
        type(add, R.id.etxt_mother_name, "Mother");
        type(add, R.id.etxt_renter_phone, "0171");
        // Three known bytes are used, so the stored file can be compared exactly.
        pickImage(add, new byte[] {7, 8, 9});
        click(add, R.id.txt_add_renter);

        RentersActivity list = next(add);
        assertEquals("Rahim", text(row(list, 0), R.id.txt_renter_name));
        assertEquals("rahim@example.com", text(row(list, 0), R.id.txt_renter_email));
        Renter renter = call(api.getRenter("")).get(0);
        assertEquals("0171", renter.getRenterPhone());
        // The renter's image name, as the server lists it, leads to the uploaded bytes.
        assertArrayEquals(new byte[] {7, 8, 9}, SERVER.image(renter.getRenterImage()));
    }

    @Test
    public void editingShowsTheRenterAndUpdatesWithAndWithoutANewImage() throws IOException {
        // The name of the image stored by addRenter is kept, to compare after each update.
        String oldImage = addRenter("Rahim").getRenterImage();
        RentersActivity list = start(RentersActivity.class);
        row(list, 0).performClick();
        EditRenterActivity edit = next(list);
        // The edit form fills after its load returns, so the test waits for the name before
        // reading the email.
        await(() -> text(edit.getWindow().getDecorView(), R.id.etxt_renter_name).equals("Rahim"));
        assertEquals("rahim@example.com", text(edit.getWindow().getDecorView(), R.id.etxt_renter_email));

        type(edit, R.id.etxt_renter_phone, "0199");
        click(edit, R.id.txt_update_renter);
        confirm();
        assertTrue(next(edit) instanceof RentersActivity);
        Renter renter = call(api.getRenter("")).get(0);
        assertEquals("0199", renter.getRenterPhone());
        // An update with no new image keeps the old image name.
        assertEquals(oldImage, renter.getRenterImage());

        // The same intent reopens the edit screen for the same renter, this time to pick a new
        // image.
        EditRenterActivity again = start(EditRenterActivity.class, edit.getIntent());
        pickImage(again, new byte[] {4, 5});
        click(again, R.id.txt_update_renter);
        confirm();
        assertTrue(next(again) instanceof RentersActivity);
        renter = call(api.getRenter("")).get(0);
        assertNotEquals(oldImage, renter.getRenterImage());
        assertArrayEquals(new byte[] {4, 5}, SERVER.image(renter.getRenterImage()));
        // After the new upload the server gives it a new name, and the old image no longer exists.
        assertNull(SERVER.image(oldImage));
        assertEquals("0199", renter.getRenterPhone());
    }

    @Test
    public void addingWithoutAnImageWarnsAndSendsNothing() {
        AddRenterActivity add = start(AddRenterActivity.class);
        type(add, R.id.etxt_renter_name, "Rahim");
        type(add, R.id.etxt_renter_email, "rahim@example.com");
        type(add, R.id.etxt_father_name, "Father");
        type(add, R.id.etxt_mother_name, "Mother");
        click(add, R.id.txt_add_renter);

        // The missing image is reported with the choose_image toast, and no request is sent.
        assertEquals(add.getString(R.string.choose_image), toast());
        assertTrue(SERVER.requests().isEmpty());
    }
}
