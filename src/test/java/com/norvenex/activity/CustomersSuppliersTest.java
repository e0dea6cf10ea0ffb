/*
 * Robolectric tests that walk the customer and supplier screens as a user would: list, add through
 * an id dialog, view, edit, delete, and print the lists on a paired P25 printer. Before each test
 * an install is activated and its DataBase kept in db, so tests can add rows behind the screens.
 * After each test the printer is unplugged. Screen changes are followed with Screens.next, given
 * the current screen and the class expected next. The helpers at the end answer the latest
 * AlertDialog and read rows through the list's own adapter, as the screen would draw them.
 */
package com.norvenex.activity;

import static com.norvenex.Screens.idle;
import static com.norvenex.Screens.next;
import static com.norvenex.Screens.open;
import static com.norvenex.Screens.text;
import static com.norvenex.Screens.texts;
import static com.norvenex.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bluebamboo.p25library.P25Session;
import com.norvenex.Installs;
import com.norvenex.Printers;
import com.norvenex.R;
import com.norvenex.Screens;
import com.norvenex.util.DataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomersSuppliersTest {

    /**
     * The activated install's DataBase, set anew before each test; rows added through it show when
     * a list screen is next opened.
     */
    private DataBase db;

    @Before
    public void activated() {
        db = Installs.activated("PREMIUM");
    }

    @After
    public void unplug() {
        // Printer pairing and connection live in shared objects (Printers, P25Session), so they
        // are undone after each test to keep them out of the next one.
        Printers.unplug();
    }

    @Test
    public void customersAreListedAddedViewedEditedAndDeleted() {
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        main.findViewById(R.id.btnCustomers).performClick();
        Activity list = next(main, CustomerListViewActivity.class);
        // A fresh install lists one default customer that reads "Common" in all three columns.
        assertEquals(Arrays.asList("Common|Common|Common"), rows(list, R.id.tvCusName, R.id.tvCusCompanyName, R.id.tvCusCity));
        db.addCustomerData("BETA02", "Bea", "", "", "", "Beta Ltd", "2 Hill Rd", "Galle", "", "", "", "");

        list.findViewById(R.id.buttonADDNew).performClick();
        answerIdDialog("ACME01");
        // A code the dialog accepts finishes the list and opens the add screen with that code in
        // tvCid.
        assertTrue(list.isFinishing());
        Activity add = next(list, CustomerAddActivity.class);
        assertEquals("ACME01", text(add, R.id.tvCid));
        type(add, R.id.etCName, "Ann");
        add.findViewById(R.id.buttonADDCustomerdata).performClick();
        // A name alone is refused; the save only works once company, address, city and phone are
        // typed as well.
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.etCCname, "Acme Ltd");
        type(add, R.id.etCaddress, "1 Main St");
        type(add, R.id.etCcity, "Colombo");
        type(add, R.id.etCphone, "0711111111");
        add.findViewById(R.id.buttonADDCustomerdata).performClick();
        assertEquals("Information saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        main.findViewById(R.id.btnCustomers).performClick();
        list = next(main, CustomerListViewActivity.class);
        // Rows come in insertion order: the default, the row added through db, then the one saved
        // on screen; position 2 below is therefore Ann.
        assertEquals(Arrays.asList("Common|Common|Common", "Bea|Beta Ltd|Galle", "Ann|Acme Ltd|Colombo"),
                rows(list, R.id.tvCusName, R.id.tvCusCompanyName, R.id.tvCusCity));
        tapRow(list, 2);
        Activity view = next(list, CustomerViewActivity.class);
        assertEquals("ACME01|Ann|Acme Ltd|1 Main St|Colombo|0711111111", texts(view, R.id.eCusID, R.id.eCusName,
                R.id.eCucCName, R.id.eCusAddress, R.id.eCusCity, R.id.eCusPhone));

        view.findViewById(R.id.buttonEditCustomer).performClick();
        Activity edit = next(view, CustomerEditActivity.class);
        assertEquals("Colombo", text(edit, R.id.etCcity));
        type(edit, R.id.etCcity, "Kandy");
        edit.findViewById(R.id.buttonADDCustomerdata).performClick();
        assertEquals("Information saved successfully", ShadowToast.getTextOfLatestToast());
        // Saving an edit opens the view screen again with the new values.
        view = next(edit, CustomerViewActivity.class);
        assertEquals("ACME01|Ann|Kandy", texts(view, R.id.eCusID, R.id.eCusName, R.id.eCusCity));

        view.findViewById(R.id.buttonDeleteCustomer).performClick();
        confirm("Delete Customer");
        assertEquals("Record Deleted", ShadowToast.getTextOfLatestToast());
        list = next(view, CustomerListViewActivity.class);
        // After the delete the list reopens without Ann.
        assertEquals(Arrays.asList("Common", "Bea"), rows(list, R.id.tvCusName));
    }

    @Test
    public void suppliersAreListedAddedViewedEditedAndDeleted() {
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        main.findViewById(R.id.btnSupplier).performClick();
        Activity list = next(main, SupplierListActivity.class);
        // Default supplier texts, trailing spaces included, must match exactly.
        assertEquals(Arrays.asList("Common Supplier |xx \u2013 xxx xxxxx|Common Address "),
                rows(list, R.id.tvSupName, R.id.tvSupPhone, R.id.tvSupAddress));
        db.addSupplierData("BETA02", "Beta Traders", "0722222222", "", "2 Hill Rd", "");

        list.findViewById(R.id.buttonADDNew).performClick();
        answerIdDialog("SAMSUNGLTD");
        assertTrue(list.isFinishing());
        Activity add = next(list, SupplierAddActivity.class);
        assertEquals("SAMSUNGLTD", text(add, R.id.tvSid));
        type(add, R.id.etSphone, "0733333333");
        add.findViewById(R.id.buttonADDSupplierdata).performClick();
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.etSName, "Beta Traders"); // supplier names are unique
        add.findViewById(R.id.buttonADDSupplierdata).performClick();
        assertEquals("Name already existing", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.etSName, "Samsung");
        type(add, R.id.etSAddress, "3 Port Rd");
        add.findViewById(R.id.buttonADDSupplierdata).performClick();
        // The add screen's success toast ends in a space while the edit screen's does not, and the
        // asserts keep that difference.
        assertEquals("Information saved successfully ", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        main.findViewById(R.id.btnSupplier).performClick();
        list = next(main, SupplierListActivity.class);
        assertEquals(Arrays.asList("Common Supplier ", "Beta Traders", "Samsung"), rows(list, R.id.tvSupName));
        tapRow(list, 2);
        Activity view = next(list, SupplierActivity.class);
        assertEquals("SAMSUNGLTD|Samsung|3 Port Rd|0733333333",
                texts(view, R.id.eSupID, R.id.eSupName, R.id.eSupAddress, R.id.eSupPhone));

        view.findViewById(R.id.buttonEditSupplier).performClick();
        Activity edit = next(view, SupplierEditActivity.class);
        assertEquals("0733333333", text(edit, R.id.etSphone));
        // Editing also refuses a name that belongs to another supplier.
        type(edit, R.id.etSName, "Beta Traders");
        edit.findViewById(R.id.buttonADDSupplierdata).performClick();
        assertEquals("Name already existing", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.etSName, "Samsung");
        type(edit, R.id.etSphone, "0744444444");
        edit.findViewById(R.id.buttonADDSupplierdata).performClick();
        assertEquals("Information saved successfully", ShadowToast.getTextOfLatestToast());
        view = next(edit, SupplierActivity.class);
        assertEquals("SAMSUNGLTD|Samsung|0744444444", texts(view, R.id.eSupID, R.id.eSupName, R.id.eSupPhone));

        view.findViewById(R.id.buttonDeleteSupplier).performClick();
        confirm("Delete Supplier");
        assertEquals("Record Deleted", ShadowToast.getTextOfLatestToast());
        list = next(view, SupplierListActivity.class);
        assertEquals(Arrays.asList("Common Supplier ", "Beta Traders"), rows(list, R.id.tvSupName));
    }

    @Test
    public void customerListPrintsEveryRowAfterTheFirstWithTheFooters() {
        Robolectric.buildActivity(CustomerListViewActivity.class).setup().get().finish(); // makes COM1
        db.addCustomerData("ACME01", "Ann", "", "0711111111", "ann@acme.example", "Acme Ltd", "1 Main St", "Colombo", "", "", "", "");
        db.addCustomerData("BETA02", "Bea", "", "0722222222", "bea@beta.example", "Beta Ltd", "2 Hill Rd", "Galle", "", "", "", "");
        // Two customers follow the default COM1 row, so the print must list exactly these two,
        // numbered from 1.
        Activity list = connectPrinter(CustomerListViewActivity.class, "Customer Records Print");

        // Printers.printed runs the answer and returns the text sent to the printer; footers and
        // phone come from the MSG table.
        String paper = Printers.printed(() -> answerLatest(DialogInterface.BUTTON_POSITIVE));
        assertEquals("\n Customer Records List \n Printed Date :" + today() + " \n--------------------------------"
                + "1.Name :Ann\n  Company ID :ACME01\n  Company Name :Acme Ltd\n  Phone :0711111111 \n"
                + " Email :ann@acme.example \n Address :1 Main St \n \n "
                + "2.Name :Bea\n  Company ID :BETA02\n  Company Name :Beta Ltd\n  Phone :0722222222 \n"
                + " Email :bea@beta.example \n Address :2 Hill Rd \n \n "
                + " ----------Thank You!---------\n Footer 1 \n Footer 2 \n 0770000001\n \n \n \n\n", paper);
        // After printing, the printer is disconnected and the list closes.
        assertFalse(P25Session.getInstance().isConnected());
        assertTrue(list.isFinishing());
    }

    @Test
    public void supplierListPrintsTheFootersFromTheMsgTable() {
        Robolectric.buildActivity(SupplierListActivity.class).setup().get().finish(); // makes COM1
        db.addSupplierData("SAMSUNGLTD", "Samsung", "0733333333", "info@samsung.example", "3 Port Rd", "");
        connectPrinter(SupplierListActivity.class, "Supplier Records Print");

        String paper = Printers.printed(() -> answerLatest(DialogInterface.BUTTON_POSITIVE));
        // The supplier label reads " 1 ID :" as it stands.
        assertEquals("\n Supplier Records List \n Printed Date :" + today() + " \n--------------------------------"
                + "1.Name :Samsung\n 1 ID :SAMSUNGLTD\n  Address :3 Port Rd\n  Email :info@samsung.example\n "
                + " Phone :0733333333 \n \n"
                + " ----------Thank You!---------\n Footer 1 \n Footer 2 \n 0770000001\n \n \n \n\n", paper);
    }

    @Test
    public void printNoOnlyDisconnectsAndYesWithOnlyTheDefaultRowFindsNoRecords() {
        Activity list = connectPrinter(CustomerListViewActivity.class, "Customer Records Print");
        // Answering No only disconnects; the list stays open.
        answerLatest(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(P25Session.getInstance().isConnected());
        assertFalse(list.isFinishing());

        list.findViewById(R.id.connect_btn).performClick();
        // No second pair() is needed, since the pairing from connectPrinter still holds.
        Printers.pick(list);
        assertEquals("Customer Records Print", title(ShadowAlertDialog.getLatestAlertDialog()));
        String paper = Printers.printed(() -> answerLatest(DialogInterface.BUTTON_POSITIVE));
        // With only the default row, nothing is printed, "No records found" is toasted, the
        // printer disconnects and the list closes.
        assertEquals("", paper);
        assertTrue(ShadowToast.showedToast("No records found"));
        assertFalse(P25Session.getInstance().isConnected());
        assertTrue(list.isFinishing());
    }

    @Test
    public void idDialogsRefuseEmptySpacedAndExistingCodes() {
        // Each case pairs the toast with the code typed: spaces only, a space inside, and COM1,
        // the default row's existing id.
        String[][] cases = {{"Provide customer code", "  "}, {"No Spaces Allowed", "AB C"}, {"Code already existing", "COM1"}};
        for (Class<? extends Activity> screen : Arrays.asList(CustomerListViewActivity.class, SupplierListActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            for (String[] c : cases) {
                list.findViewById(R.id.buttonADDNew).performClick();
                answerIdDialog(c[1]);
                // Only the first message contains "customer", so on the supplier screen the other
                // two stay the same.
                String expected = screen == SupplierListActivity.class ? c[0].replace("customer", "supplier") : c[0];
                assertEquals(expected, ShadowToast.getTextOfLatestToast());
                assertFalse(list.isFinishing());
                assertNull(shadowOf(list).getNextStartedActivity());
            }
        }
    }

    @Test
    public void deleteIsRefusedWhileAnInvoiceUsesTheCustomerOrStockTheSupplier() {
        db.addCustomerData("ACME01", "Ann", "", "", "", "Acme Ltd", "1 Main St", "Colombo", "", "", "", "");
        // An invoice that names ACME01 blocks that customer's deletion.
        db.addInvoice(1, "P1", 1.0, "10", "8", "10", "0", "2024-01-01", "10:00", "ACME01", "SUP1", "Cash", "0", "0",
                "0", "0", "1", 0.0, 1);
        Activity view = open(CustomerViewActivity.class, new Intent().putExtra("CustomerCode", "ACME01"));
        view.findViewById(R.id.buttonDeleteCustomer).performClick();
        confirm("Delete Customer");
        assertEquals("This Customer is already using with Invoices", ShadowToast.getTextOfLatestToast());
        // The refused delete leaves the customer row in place.
        assertEquals("Ann", db.getCustomerDetails("ACME01").get("customer_name"));

        db.addSupplierData("SAMSUNGLTD", "Samsung", "", "", "", "");
        // A stock-in row that names SAMSUNGLTD blocks that supplier's deletion.
        db.addStockINData("P1", 5.0, "8", "SAMSUNGLTD", "2024-01-01 10:00:00");
        view = open(SupplierActivity.class, new Intent().putExtra("SupplierCode", "SAMSUNGLTD"));
        view.findViewById(R.id.buttonDeleteSupplier).performClick();
        confirm("Delete Supplier");
        assertEquals("This Supplier is already with Stock", ShadowToast.getTextOfLatestToast());
        android.database.Cursor kept = db.getReadableDatabase().rawQuery("SELECT * FROM Supplier WHERE Supplier_id='SAMSUNGLTD'", null);
        assertEquals(1, kept.getCount());
        kept.close();
        // A refused delete starts no screen.
        assertNull(shadowOf(view).getNextStartedActivity());
    }

    // ---- what a person does ----

    /** Opens the list, pairs and picks the P25 printer through the printer icon, and lands on the print question. */
    private Activity connectPrinter(Class<? extends Activity> screen, String question) {
        Activity list = Robolectric.buildActivity(screen).setup().get();
        // Pairing comes first, so the printer is there to pick after the icon is tapped.
        Printers.pair();
        list.findViewById(R.id.connect_btn).performClick();
        Printers.pick(list);
        assertEquals("Connect success", ShadowToast.getTextOfLatestToast());
        assertTrue(P25Session.getInstance().isConnected());
        assertEquals(question, title(ShadowAlertDialog.getLatestAlertDialog()));
        return list;
    }

    private static void answerIdDialog(String code) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void confirm(String title) {
        assertEquals(title, title(ShadowAlertDialog.getLatestAlertDialog()));
        answerLatest(DialogInterface.BUTTON_POSITIVE);
    }

    private static void answerLatest(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String title(AlertDialog dialog) {
        // String.valueOf makes a missing title read as "null" instead of throwing.
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** The texts each row of the screen's list shows, as the list's own adapter draws them. */
    private static List<String> rows(Activity screen, int... ids) {
        return Screens.rows((ListView) screen.findViewById(R.id.commonListView), ids);
    }

    private static void tapRow(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.commonListView);
        // A row view is built straight from the adapter, so the tap does not depend on the
        // ListView having laid out children; the position serves as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String today() {
        // Same yyyy-MM-dd form as the "Printed Date" header on the printout.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
