/*
 * Checks the invoice screens against the test server. An invoice is added through the list's fab
 * after picking a renter, and a renter's earlier invoice prefills a new one. A second invoice for
 * an existing month is refused. Invoices are edited and deleted from a row, and a delete is
 * refused when signed out. Each test first creates a renter with addRenter and, where needed,
 * seeds an invoice with rent 1200, advance 2400, deduction 100 for January. openAddScreen waits
 * until the add screen's renter-invoice request reaches the server, so its prefill cannot
 * overwrite fields a test types afterwards.
 */
package com.renralor.ams;

import android.view.View;

import com.renralor.ams.invoice.AddInvoiceDetailsActivity;
import com.renralor.ams.invoice.EditInvoiceActivity;
import com.renralor.ams.invoice.InvoiceActivity;
import com.renralor.ams.model.Invoice;
import com.renralor.ams.model.Renter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InvoiceTest extends ScreenHelper {

    /** Opens the add screen from the invoice list's fab, picking the first renter. */
    private AddInvoiceDetailsActivity openAddScreen() {
        InvoiceActivity list = start(InvoiceActivity.class);
        // The fab first asks for a renter, and pickItem(0) takes the first one, the only renter
        // these tests create.
        click(list, R.id.fab_add);
        pickItem(0);
        AddInvoiceDetailsActivity add = next(list);
        // Once this request is seen, the add screen has asked for the renter's earlier invoice.
        await(() -> SERVER.requests().contains("get_renter_invoice.php"));
        return add;
    }

    /**
     * Index 0 is January and 1 is February, as the assertions in the tests below expect.
     */
    private void pickMonth(AddInvoiceDetailsActivity add, int month) {
        click(add, R.id.etxt_rent_month);
        pickItem(month);
    }

    @Test
    public void theFirstInvoiceForARenterIsAddedAndListed() {
        Renter renter = addRenter("Rahim");
        AddInvoiceDetailsActivity add = openAddScreen();
        // The chosen renter's id reaches the add screen as the "ID" extra.
        assertEquals(renter.getRenterId(), add.getIntent().getStringExtra("ID"));
        // With no earlier invoice, nothing is prefilled.
        assertEquals("", text(add.getWindow().getDecorView(), R.id.etxt_rent_price));
        type(add, R.id.etxt_apartment_no, "A-1");
        type(add, R.id.etxt_rent_price, "1200");
        pickMonth(add, 0);
        click(add, R.id.txt_add_invoice);

        InvoiceActivity list = next(add);
        View row = row(list, 0);
        assertEquals("January", text(row, R.id.txt_rent_month));
        assertEquals("Rent: 1200", text(row, R.id.txt_rent));
        // The invoice was sent with the renter's id, but the server returns it with the renter's
        // name.
        assertEquals("Rahim", call(api.getInvoice("")).get(0).getRenterName());
    }

    @Test
    public void aSecondInvoiceOpensPrefilledFromTheFirst() {
        Renter renter = addRenter("Rahim");
        call(api.addInvoice(OWNER, "INV1", renter.getRenterId(), "A-1", "1200", "2400", "100", "January"));
        AddInvoiceDetailsActivity add = openAddScreen();

        View form = add.getWindow().getDecorView();
        // The prefill arrives after its request returns, so the test waits on the rent field
        // before reading the others.
        await(() -> text(form, R.id.etxt_rent_price).equals("1200"));
        assertEquals("A-1", text(form, R.id.etxt_apartment_no));
        assertEquals("2400", text(form, R.id.etxt_advanced_amount));
        assertEquals("100", text(form, R.id.etxt_deduction_amount));
    }

    @Test
    public void aMonthTheRenterAlreadyHasIsRefused() {
        Renter renter = addRenter("Rahim");
        call(api.addInvoice(OWNER, "INV1", renter.getRenterId(), "A-1", "1200", "2400", "100", "January"));
        AddInvoiceDetailsActivity add = openAddScreen();
        // January again, the month the seeded invoice already has.
        pickMonth(add, 0);
        click(add, R.id.txt_add_invoice);

        await(() -> "This month already exists!".equals(toast()));
        // The refusal leaves exactly the one seeded invoice on the server.
        assertEquals(1, call(api.getInvoice("")).size());
    }

    @Test
    public void editingFromTheRowChangesTheInvoiceOnTheServer() {
        Renter renter = addRenter("Rahim");
        call(api.addInvoice(OWNER, "INV1", renter.getRenterId(), "A-1", "1200", "2400", "100", "January"));
        InvoiceActivity list = start(InvoiceActivity.class);
        row(list, 0).performClick();
        EditInvoiceActivity edit = next(list);
        assertEquals("Rahim", text(edit.getWindow().getDecorView(), R.id.etxt_renter_name));
        type(edit, R.id.etxt_deduction_amount, "300");
        click(edit, R.id.etxt_rent_month);
        // Index 1 moves the invoice from January to February.
        pickItem(1);
        click(edit, R.id.txt_update_invoice);
        confirm();

        assertTrue(next(edit) instanceof InvoiceActivity);
        Invoice invoice = call(api.getInvoice("")).get(0);
        assertEquals("300", invoice.getInvoiceDeduction());
        assertEquals("February", invoice.getInvoiceMonth());
        // The renter link stays the same through the edit.
        assertEquals(renter.getRenterId(), invoice.getInvoiceRenter());
    }

    @Test
    public void deletingFromTheRowRemovesTheInvoiceOnTheServer() {
        Renter renter = addRenter("Rahim");
        call(api.addInvoice(OWNER, "INV1", renter.getRenterId(), "A-1", "1200", "2400", "100", "January"));
        InvoiceActivity list = start(InvoiceActivity.class);
        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirm();

        await(() -> "Invoice Deleted".equals(toast()));
        assertTrue(call(api.getInvoice("")).isEmpty());
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRow() {
        Renter renter = addRenter("Rahim");
        call(api.addInvoice(OWNER, "INV1", renter.getRenterId(), "A-1", "1200", "2400", "100", "January"));
        prefs().edit().clear().commit();
        refusedDeleteKeepsTheRow(start(InvoiceActivity.class));
    }
}
