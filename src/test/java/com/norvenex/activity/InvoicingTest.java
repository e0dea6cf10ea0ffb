/*
 * Drives the invoicing screens under Robolectric from start to finish. Each test seeds an
 * activated install through shop(), then moves through the dashboard, customer picker, goods list,
 * barcode scan, payment dialog and printer by clicks and touch events, and checks screen text,
 * toasts and SQL rows. The helpers chain together: sale() opens the draft invoice, add() runs
 * goods() and choose() to put a stock batch on it and returns the invoice screen, and exits()
 * wraps the steps that end the process. State is shared through the db field, which shop() must
 * set first, and through the default shared preferences.
 */
package com.norvenex.activity;

import static com.norvenex.Screens.idle;
import static com.norvenex.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bluebamboo.p25library.P25Session;
import com.norvenex.Installs;
import com.norvenex.Printers;
import com.norvenex.R;
import com.norvenex.util.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The fixed 411x891 dp screen gives the lists room to lay out their rows, so that getChildAt finds
 * the rows the tests tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class InvoicingTest {

    /**
     * Formatted like the date part of the seeded stock timestamps and invoice lines, so those rows
     * count as today's.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * Set by shop() at the start of each test; sold(), stock() and one() read it, so they only
     * work after shop().
     */
    private DataBase db;

    // ---- jobs ----

    @Test
    public void dashboardPicksTheCustomerOrAddsANewOne() {
        // The picker lists a single customer, Common, whose code COM1 the later steps rely on.
        shop("PREMIUM");
        MainInterfaceActivity dashboard = dashboard();
        dashboard.findViewById(R.id.btnInvoice).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(" Select a customer ", text(picker.findViewById(R.id.textTitle)));
        ListView customers = picker.findViewById(R.id.commonListView);
        idle();
        assertEquals(1, customers.getCount());
        assertEquals("Common", text(customers.getChildAt(0).findViewById(R.id.tvCusName)));

        picker.findViewById(R.id.buttonADDNew).performClick();
        // COM1 already belongs to the seeded customer, so the code is refused with a toast and no
        // screen starts.
        newCustomerCode("COM1");
        assertEquals("Code already in..", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.buttonADDNew).performClick();
        // A free code hands over to CustomerAddActivity with the code as the CustomerCode extra,
        // and the picker closes.
        newCustomerCode("NEWCO");
        Intent add = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CustomerAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("NEWCO", add.getStringExtra("CustomerCode"));
        assertFalse(picker.isShowing());

        dashboard.findViewById(R.id.btnInvoice).performClick();
        customers = ShadowDialog.getLatestDialog().findViewById(R.id.commonListView);
        idle();
        // Tapping the customer stores its code in the default preferences as CusID and opens the
        // draft; no invoice is saved yet, so its number is 1.
        tap(customers.getChildAt(0));
        InvoiceActivity invoice = next(dashboard, InvoiceActivity.class);
        assertEquals("COM1", prefs().getString("CusID", null));
        assertEquals("COM1", text(invoice.findViewById(R.id.tvCusID)));
        assertEquals("Common", text(invoice.findViewById(R.id.tvCusName)));
        assertEquals("Receipt No: 1", text(invoice.findViewById(R.id.tvInvoiceNo)));
    }

    @Test
    public void limitedLicenceStopsTheSaleOnceTheDailyQuotaIsReached() {
        shop("LIMITED");
        // The daily quota is set straight in the login table.
        db.getWritableDatabase().execSQL("UPDATE login SET licence_qty = ?", new Object[]{2});
        offline();
        // Two lines under invoice number 1 still leave the sale open.
        sold(1);
        sold(1);
        MainInterfaceActivity dashboard = dashboard();
        dashboard.findViewById(R.id.btnInvoice).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.commonListView));

        // A third line, under invoice 2, reaches the limit, and the dashboard shows the limit
        // dialog in place of the customer list.
        sold(2);
        dashboard = dashboard();
        dashboard.findViewById(R.id.btnInvoice).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("Limited msg", text(limit.findViewById(R.id.tvInfoMSG)));
        assertEquals("sales@shop.example", text(limit.findViewById(R.id.tvInfoEmail)));
        assertNull(limit.findViewById(R.id.commonListView));
        limit.findViewById(R.id.btnCancel).performClick();
        assertFalse(limit.isShowing());

        // The success screen's next-invoice button applies the same limit, and neither screen
        // starts an activity.
        InvoiceSuccessActivity success = Robolectric.buildActivity(InvoiceSuccessActivity.class).setup().get();
        success.findViewById(R.id.btnCreateInvoice).performClick();
        assertEquals("Limited msg", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvInfoMSG)));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertNull(shadowOf(success).getNextStartedActivity());
    }

    @Test
    public void goodsAreAddedByCategoryWithinTheStockInHand() {
        shop("PREMIUM");
        InvoiceActivity invoice = sale();
        SelectGoodsActivty goods = goods(invoice);
        ExpandableListView list = goods.findViewById(R.id.lvExp);
        // There is one group per seeded category, Drinks then Kitchen; group 0 child 0 is the
        // first TEA01 batch, 5 units from Acme.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Empty, too high and malformed quantities are each refused with a toast, and the goods
        // screen stays open; 5.5 exceeds the batch's 5 units.
        choose(goods, 0, 0, "");
        assertEquals("Enter quantity", ShadowToast.getTextOfLatestToast());
        choose(goods, 0, 0, "5.5");
        assertEquals("Quantity is higher than the stock", ShadowToast.getTextOfLatestToast());
        choose(goods, 0, 0, "1.2.3");
        assertEquals("Enter quantity", ShadowToast.getTextOfLatestToast());
        // Two units go on the draft, and the invoice screen comes back.
        choose(goods, 0, 0, "2");
        invoice = next(goods, InvoiceActivity.class);

        goods = goods(invoice);
        // The batch now shows 3.0, its 5 units less the 2 already on the draft, so 4 is refused
        // next.
        assertEquals("3.0", text(child(goods, 0, 0).findViewById(R.id.lblListItem5)));
        assertEquals("Acme", text(child(goods, 0, 0).findViewById(R.id.lblListItem3)));
        choose(goods, 0, 0, "4");
        assertEquals("Quantity is higher than the stock", ShadowToast.getTextOfLatestToast());
        // Group 1 is Kitchen, whose only batch is the MUG01 one.
        choose(goods, 1, 0, "1");
        invoice = next(goods, InvoiceActivity.class);

        assertEquals(2, lines(invoice).getCount());
        View tea = line(invoice, 0);
        assertEquals("TEA01", text(tea.findViewById(R.id.productName)));
        assertEquals("2.0", text(tea.findViewById(R.id.etQTY)));
        // The line total is price times quantity before tax: 50 x 2 = 100.
        assertEquals("100", text(tea.findViewById(R.id.etTotal)));
        assertEquals("Tax :15.0%", text(tea.findViewById(R.id.productTax)));
        assertEquals("MUG01", text(line(invoice, 1).findViewById(R.id.productName)));
        // 135.00 = 100 for the tea + 15 tax (15% of 100) + 20 for the untaxed mug.
        assertEquals("135.00", total(invoice));
    }

    @Test
    public void goodsAreAddedByBarcode() throws Exception {
        shop("PREMIUM");
        // Registers a zxing capture activity that answers the SCAN action, so the Scan button's
        // intent resolves and is started for a result.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(scanner);
        IntentFilter scan = new IntentFilter("com.google.zxing.client.android.SCAN");
        scan.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(scanner, scan);

        InvoiceActivity invoice = sale();
        // A cancelled scan passes no data and only shows a toast.
        scan(invoice, Activity.RESULT_CANCELED, null);
        assertEquals("No scan data received!", ShadowToast.getTextOfLatestToast());
        // The trailing space still finds TEA01 by its barcode and opens its batch list.
        scan(invoice, Activity.RESULT_OK, "4800001 ");
        InvoiceBarcodeActivity stock = next(invoice, InvoiceBarcodeActivity.class);
        ListView batches = stock.findViewById(R.id.access_list);
        idle();
        // Both TEA01 batches are listed; row 1 is the second batch, from Bolt, at 50.0 with 2.0
        // units.
        assertEquals(2, batches.getCount());
        View bolt = batches.getChildAt(1);
        assertEquals("TEA01", text(bolt.findViewById(R.id.lblListItem1)));
        assertEquals("Bolt", text(bolt.findViewById(R.id.lblListItem3)));
        assertEquals("50.0", text(bolt.findViewById(R.id.lblListItem4)));
        assertEquals("2.0", text(bolt.findViewById(R.id.lblListItem5)));
        tap(bolt);
        // A lone dot is not a quantity, so it is refused like an empty field.
        enter(".");
        assertEquals("Enter quantity", ShadowToast.getTextOfLatestToast());
        tap(bolt);
        enter("2");
        invoice = next(stock, InvoiceActivity.class);

        scan(invoice, Activity.RESULT_OK, "4800002");
        stock = next(invoice, InvoiceBarcodeActivity.class);
        batches = stock.findViewById(R.id.access_list);
        idle();
        tap(batches.getChildAt(0));
        enter("1");
        invoice = next(stock, InvoiceActivity.class);
        assertEquals(2, lines(invoice).getCount());
        assertEquals("TEA01", text(line(invoice, 0).findViewById(R.id.productName)));
        assertEquals("MUG01", text(line(invoice, 1).findViewById(R.id.productName)));
        assertEquals("135.00", total(invoice));
        // The line keeps the id of the batch it took from: 3 is the Bolt batch, the third stock
        // row shop() inserts.
        assertEquals("3", one("SELECT stockID FROM InvoiceTemp WHERE itemcode = 'TEA01'"));
    }

    @Test
    public void lineDiscountAndTaxChangeTheTotalsAndLinesCanBeRemovedOrDropped() {
        shop("PREMIUM");
        // 2 teas and 1 mug give 135.00, as in the category test.
        InvoiceActivity invoice = add(add(sale(), 0, 0, "2"), 1, 0, "1");
        assertEquals("135.00", total(invoice));
        EditText discount = line(invoice, 0).findViewById(R.id.etDvalue);
        // With the install's profile the discount is a percentage.
        assertEquals("%", text(line(invoice, 0).findViewById(R.id.discountMark)));
        discount.setText(".");
        // A discount that cannot be parsed leaves the total as it was.
        assertEquals("135.00", total(invoice));
        discount.setText("10");
        // 10% off the 100 tea line gives 90 + 13.50 tax + 20 = 123.50, so the discount is taken
        // before tax.
        assertEquals("123.50", total(invoice));
        discount.setText("150");
        // Over 100% is flagged on the field, and the last valid total stays.
        assertEquals("Check your Percentage", String.valueOf(discount.getError()));
        assertEquals("123.50", total(invoice));

        // Removing the mug line takes its 20 off: 123.50 - 20 = 103.50, with the tea discount
        // still applied.
        line(invoice, 1).findViewById(R.id.itemClose).performClick();
        idle();
        assertEquals(1, lines(invoice).getCount());
        assertEquals("103.50", total(invoice));

        // Return drops the draft: the temp lines are deleted and CusID is removed from the
        // preferences.
        invoice.findViewById(R.id.buttonReturn).performClick();
        assertTrue(invoice.isFinishing());
        assertEquals("0", one("SELECT COUNT(*) FROM InvoiceTemp"));
        assertNull(prefs().getString("CusID", null));
    }

    @Test
    public void payWritesTheInvoiceAndTakesTheGoodsOffTheStock() {
        shop("PREMIUM");
        InvoiceActivity invoice = add(add(sale(), 0, 0, "5"), 1, 0, "1");
        invoice.findViewById(R.id.buttonPayment).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // 5 teas at 50 = 250, + 37.50 tax at 15%, + 20 for the mug = 307.5.
        assertEquals("307.5", text(pay.findViewById(R.id.tvPaymentTotal)));
        assertEquals("Total Price ($)", text(pay.findViewById(R.id.textView3)));
        Spinner method = pay.findViewById(R.id.spPaymentType);
        // Switching the payment method swaps which detail wrapper is visible; the cheque one holds
        // the number saved below.
        select(method, "Credit Card");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wrapper6).getVisibility());
        select(method, "Credit");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wrapper7).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.wrapper6).getVisibility());
        select(method, "Cheque");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.wrapper5).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.wrapper7).getVisibility());
        ((EditText) pay.findViewById(R.id.etChequeNo)).setText("123456");

        // OK saves the invoice, starts the success screen and then ends the process, which exits()
        // intercepts.
        exits(() -> pay.findViewById(R.id.btnPaymentOk).performClick());
        assertEquals(InvoiceSuccessActivity.class.getName(),
                shadowOf(invoice).getNextStartedActivity().getComponent().getClassName());
        // The invoice number is today's yyMMdd followed by the day's count, here 1.
        String number = new SimpleDateFormat("yyMMdd").format(new Date()) + "1";
        // There is one Invoice row per line, with quantities x1000, and each row carries the
        // method, cheque number, whole invoice total and invoice number.
        assertEquals("TEA01 5000 Cheque 123456 307.5 " + number + ",MUG01 1000 Cheque 123456 307.5 " + number,
                one("SELECT GROUP_CONCAT(itemcode || ' ' || qty || ' ' || PayMethod || ' ' || ChequeNo || ' ' || InvoiceTotal"
                        + " || ' ' || MainInvoiceNumber) FROM (SELECT * FROM Invoice ORDER BY id)"));
        // The first TEA01 batch goes from 5000 to 0, with 5000 sold, and is marked finished; the
        // mug batch drops from 3000 to 2000; the Bolt batch is untouched.
        assertEquals("0 5000 1,2000 1000 0,2000 0 0", stock());
        assertEquals("0", one("SELECT COUNT(*) FROM InvoiceTemp"));
    }

    @Test
    public void payAndPrintPrintsTheReceiptAndItsDuplicate() {
        shop("PREMIUM");
        InvoiceActivity invoice = add(add(sale(), 0, 0, "2"), 1, 0, "1");
        invoice.findViewById(R.id.buttonPayment).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // With no printer, print shows an error alert, and the payment dialog stays open until it
        // is cancelled.
        pay.findViewById(R.id.btnPaymentPrint).performClick();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(error).getMessage().toString().startsWith("No Printer Connected."));
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pay.findViewById(R.id.btnPaymentCancel).performClick();

        // The printer is paired and chosen through the action bar's connect button before the
        // payment is tried again.
        Printers.pair();
        invoice.getActionBar().getCustomView().findViewById(R.id.connect_btn).performClick();
        Printers.pick(invoice);
        assertEquals("Connect success", ShadowToast.getTextOfLatestToast());

        invoice.findViewById(R.id.buttonPayment).performClick();
        Dialog payAgain = ShadowDialog.getLatestDialog();
        // The text captured while the click runs is the receipt.
        String receipt = Printers.printed(() -> payAgain.findViewById(R.id.btnPaymentPrint).performClick());
        String number = new SimpleDateFormat("yyMMdd").format(new Date()) + "1";
        // head and rest are kept apart so the copy can be checked as the same text with
        // (Duplicate) right after the invoice number.
        String head = " My Business\n   My Address \n    My City ,xxxx-xxxxxxx \n--------------------------------Invoice # :" + number;
        // Each line shows unit price, quantity and line total before tax; the 15.00 tax and 135.00
        // total match the draft.
        String rest = "\nCust. Name :Common\nAddress :Common\nAgent Name :My Name \nDate :"
                + text(invoice.findViewById(R.id.tvDate)) + " " + text(invoice.findViewById(R.id.tvTime))
                + "\nMethod :Cash\n--------------------------------Item Price \t\t   QTY  \t\t  Total($) \n"
                + "1. Tea              \n   50.00      2.0   100.00       \n2. Mug              \n   20.00      1.0   20.00        \n"
                + "   Total Discount($) : 0.00\n   TOTAL Tax($) : 15.00\n   TOTAL($) : 135.00\n ----------Thank You!---------\n"
                + " Footer 1 \n Footer 2 \n 0770000001\n \n \n \n";
        assertTrue(receipt, receipt.contains(head + rest));
        // Printing saves the two invoice lines as OK does.
        assertEquals("2", one("SELECT COUNT(*) FROM Invoice"));

        AlertDialog duplicate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Duplicate Copy of Invoice", shadowOf(duplicate).getTitle().toString());
        // Back does not close the duplicate prompt; only its button moves on.
        duplicate.onBackPressed();
        assertTrue(duplicate.isShowing());
        // Confirming prints the copy and then ends the process, so the capture wraps exits(), and
        // idle runs the work the click posts.
        String copy = Printers.printed(() -> exits(() -> {
            duplicate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }));
        assertTrue(copy, copy.contains(head + "(Duplicate)" + rest));
        assertEquals(InvoiceSuccessActivity.class.getName(),
                shadowOf(invoice).getNextStartedActivity().getComponent().getClassName());
        // Two teas came off the first batch: 5000 - 2000 = 3000 left.
        assertEquals("3000 2000 0,2000 1000 0,2000 0 0", stock());
        // The printer session is disconnected by the end of the flow.
        assertFalse(P25Session.getInstance().isConnected());
    }

    @Test
    public void successScreenLeadsToMenuHistoryOrTheNextInvoice() {
        shop("PREMIUM");
        // Invoice 1 already exists today, so the next one is numbered 2.
        sold(1);
        InvoiceSuccessActivity success = Robolectric.buildActivity(InvoiceSuccessActivity.class).setup().get();
        success.findViewById(R.id.btnCreateInvoice).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens over the success screen, which finishes only once a customer is tapped.
        assertTrue(picker.isShowing());
        assertFalse(success.isFinishing());
        ListView customers = picker.findViewById(R.id.commonListView);
        idle();
        tap(customers.getChildAt(0));
        InvoiceActivity next = next(success, InvoiceActivity.class);
        assertTrue(success.isFinishing());
        assertEquals("Receipt No: 2", text(next.findViewById(R.id.tvInvoiceNo)));
        assertEquals("Common", text(next.findViewById(R.id.tvCusName)));

        success = Robolectric.buildActivity(InvoiceSuccessActivity.class).setup().get();
        // View invoice opens the history list; main menu only finishes the screen.
        success.findViewById(R.id.btnViewInvoice).performClick();
        next(success, ReportInvoiceHistoryListActivity.class);

        success = Robolectric.buildActivity(InvoiceSuccessActivity.class).setup().get();
        success.findViewById(R.id.btnMainMenu).performClick();
        assertTrue(success.isFinishing());
    }

    // ---- rules ----

    @Test
    public void valueDiscountIsAnAmountOffTheWholeLineBeforeTax() {
        shop("PREMIUM");
        // A profile whose last argument is Value switches discounts to amounts, marked /=.
        db.resetProfile();
        db.addProfileData("My Business", "My Name", "My Job Title", "My Address", "My City", "My Country",
                "xxxx-xxxxxxx", "myemail@email.com", "My Other Info", "$", "Value");
        InvoiceActivity invoice = add(add(sale(), 0, 0, "2"), 1, 0, "1");
        assertEquals("/=", text(line(invoice, 0).findViewById(R.id.discountMark)));
        ((EditText) line(invoice, 0).findViewById(R.id.etDvalue)).setText("5");
        // 5 off the 100 tea line gives 95 + 14.25 tax (15% of 95) + 20 = 129.25.
        assertEquals("129.25", total(invoice));
        ((EditText) line(invoice, 1).findViewById(R.id.etDvalue)).setText("2.5");
        // 2.5 off the untaxed mug gives 129.25 - 2.5 = 126.75.
        assertEquals("126.75", total(invoice));
        ((EditText) line(invoice, 1).findViewById(R.id.etDvalue)).setText("");
        // Clearing the field puts the mug back at 20.
        assertEquals("129.25", total(invoice));

        invoice.findViewById(R.id.buttonPayment).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog shows the summed discount 5 and a subtotal of 134.25, the total with the
        // discount added back.
        assertEquals("5", text(pay.findViewById(R.id.tvPaymentTotalDiscount)));
        assertEquals("134.25", text(pay.findViewById(R.id.tvSubTotal)));
        exits(() -> pay.findViewById(R.id.btnPaymentOk).performClick());
        // The discount is saved per line: 5 on the tea and 0 on the mug.
        assertEquals("5 0", one("SELECT GROUP_CONCAT(Discount, ' ') FROM (SELECT * FROM Invoice ORDER BY id)"));
    }

    // ---- helpers ----

    /** An activated install with two categories, two products, two suppliers and three stock batches (x1000). */
    private void shop(String licence) {
        db = Installs.activated(licence);
        for (String category : new String[]{"Drinks", "Kitchen"}) {
            ContentValues values = new ContentValues();
            values.put("category_name", category);
            db.getWritableDatabase().insert("Category", null, values);
        }
        // TEA01 is taxed 15% under VAT and MUG01 has no tax code; each carries the barcode the
        // scan test answers with.
        db.addProductData("TEA01", "Tea", "Drinks", "50.00", 1, "", "VAT", "15", "4800001");
        db.addProductData("MUG01", "Mug", "Kitchen", "20", 1, "", "", "0", "4800002");
        db.addSupplierData("SUP1", "Acme", "0110000001", "acme@shop.example", "Acme Road", "");
        db.addSupplierData("SUP2", "Bolt", "0110000002", "bolt@shop.example", "Bolt Road", "");
        // Amounts are x1000: 5 teas and 3 mugs from Acme, then 2 teas from Bolt, inserted in this
        // order so the Bolt batch is the third row.
        db.addStockINData("TEA01", 5000.0, "30", "SUP1", TODAY + " 09:00");
        db.addStockINData("MUG01", 3000.0, "12", "SUP1", TODAY + " 09:00");
        db.addStockINData("TEA01", 2000.0, "31", "SUP2", TODAY + " 09:00");
    }

    /** A line of today's invoice number n, as PaymentFinal saves one. */
    private void sold(int n) {
        // 1000.0 is one mug; with n in the number, sold(1) and sold(2) make different invoices.
        db.addInvoice(n, "MUG01", 1000.0, "20", "12", "20.0", "0.0", TODAY, "09:30 AM", "COM1", "SUP1", "Cash",
                "0", "0", "0", "0.0", new SimpleDateFormat("yyMMdd").format(new Date()) + n, 0.0, 2);
    }

    private MainInterfaceActivity dashboard() {
        return Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
    }

    /** Dashboard, Invoice, tap the (default) customer: the draft invoice. */
    private InvoiceActivity sale() {
        MainInterfaceActivity dashboard = dashboard();
        dashboard.findViewById(R.id.btnInvoice).performClick();
        ListView customers = ShadowDialog.getLatestDialog().findViewById(R.id.commonListView);
        idle();
        tap(customers.getChildAt(0));
        return next(dashboard, InvoiceActivity.class);
    }

    /**
     * imageButton1 on the invoice opens the goods list by category.
     */
    private static SelectGoodsActivty goods(InvoiceActivity invoice) {
        invoice.findViewById(R.id.imageButton1).performClick();
        return next(invoice, SelectGoodsActivty.class);
    }

    /**
     * Expands the group so its child is laid out, then turns the packed position into a flat one;
     * getChildAt counts only laid-out rows, hence the first visible position is taken off, and an
     * off-screen row gives null.
     */
    private static View child(SelectGoodsActivty goods, int group, int child) {
        ExpandableListView list = goods.findViewById(R.id.lvExp);
        list.expandGroup(group);
        idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Taps the stock batch in the category list and answers the quantity dialog with Add. */
    private static void choose(SelectGoodsActivty goods, int group, int child, String qty) {
        tap(child(goods, group, child));
        enter(qty);
    }

    /**
     * Goes to the goods list, adds qty from the batch, and returns the invoice screen that the
     * goods screen starts.
     */
    private static InvoiceActivity add(InvoiceActivity invoice, int group, int child, String qty) {
        SelectGoodsActivty goods = goods(invoice);
        choose(goods, group, child, qty);
        return next(goods, InvoiceActivity.class);
    }

    /** A finger tap on a row of a list on screen. */
    private static void tap(View row) {
        // Sends a down, then an up 50 ms later, at the row's centre to its parent list so the
        // list's own touch handling picks the row; the looper is advanced a second so the posted
        // click runs.
        View list = (View) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Fills the latest quantity dialog, whose view must be the EditText itself, and presses its
     * positive button.
     */
    private static void enter(String qty) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().startsWith("Quantity - "));
        ((EditText) shadowOf(dialog).getView()).setText(qty);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps Scan and answers the scanner's intent as the scanner app would. */
    private static void scan(InvoiceActivity invoice, int result, String code) {
        invoice.findViewById(R.id.btnBarcode).performClick();
        // The scan intent was started for a result, so the shadow can hand back the answer as the
        // scanner would.
        ShadowActivity.IntentForResult started = shadowOf(invoice).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());
        // With RESULT_CANCELED and no Intent, this matches a dismissed scanner.
        Intent answer = code == null ? null
                : new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        shadowOf(invoice).receiveResult(started.intent, result, answer);
        idle();
    }

    /**
     * Its view must be the EditText itself; the code is entered and confirmed.
     */
    private static void newCustomerCode(String code) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter ID for new customer", shadowOf(ask).getTitle().toString());
        ((EditText) shadowOf(ask).getView()).setText(code);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void select(Spinner spinner, String method) {
        // Items are matched by equals, so they must be the strings themselves; the test fails if
        // none matches.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (method.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail("no payment method " + method);
    }

    /** Runs the action that ends with System.exit(0), as on the phone; the JVM stays up, the exit is checked. */
    private static void exits(Runnable action) {
        // A local exception type lets the catch tell the intercepted exit from any other
        // SecurityException.
        class Exit extends SecurityException {
        }
        SecurityManager previous = System.getSecurityManager();
        // checkExit throws in place of ending the JVM, and both checkPermission overrides allow
        // everything else so the rest of the test runs.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit();
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            action.run();
            // Idling lets an exit posted to the looper happen inside the try; fail throws
            // AssertionError, which the catch does not take.
            idle();
            fail("System.exit was not called");
        } catch (Exit expected) {
            // the process would end here on the phone
        } finally {
            // Restored even when the test fails, so later tests run without the interceptor.
            System.setSecurityManager(previous);
        }
    }

    /**
     * Pending work runs first, so the list shows the latest draft.
     */
    private static ListView lines(InvoiceActivity invoice) {
        idle();
        return invoice.findViewById(R.id.invoiceList);
    }

    private static View line(InvoiceActivity invoice, int i) {
        return lines(invoice).getChildAt(i);
    }

    private static String total(InvoiceActivity invoice) {
        return text(invoice.findViewById(R.id.tvTotal));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** inQTY soldQTY finish of every stock batch, in id order. */
    private String stock() {
        // The ordered subselect makes GROUP_CONCAT join the batches by id, the order the
        // assertions expect.
        return one("SELECT GROUP_CONCAT(inQTY || ' ' || soldQTY || ' ' || finish) FROM (SELECT * FROM Stock ORDER BY id)");
    }

    private String one(String sql) {
        // Reads the first column of the first row and closes the cursor; this suits single-value
        // queries such as COUNT or GROUP_CONCAT.
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static android.content.SharedPreferences prefs() {
        // The same default preferences in which the invoice flow keeps CusID.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The phone is offline, so the dashboard does not upload the seeded invoices. */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
