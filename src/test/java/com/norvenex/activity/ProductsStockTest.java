/*
 * Tests the product screens under Robolectric: adding a product from the dashboard, adding
 * categories and tax codes from the add and edit screens, filling the barcode from a scanner,
 * opening details to toggle or delete, and editing. A PREMIUM install is set up before each test,
 * rows are seeded with DataBase methods or raw SQL, and the screens are driven through the static
 * helpers at the end. Each test checks toasts, field text, spinner items and rows read back with
 * one(). The helpers take the activity or view explicitly and are package-visible, so other tests
 * can share them.
 */
package com.norvenex.activity;

import static com.norvenex.Screens.idle;
import static com.norvenex.Screens.next;
import static com.norvenex.Screens.open;
import static com.norvenex.Screens.text;
import static com.norvenex.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvenex.Installs;
import com.norvenex.R;
import com.norvenex.util.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Issue 5, jobs 1-5: new product, categories and taxes, barcode, list/details, edit. */
@RunWith(RobolectricTestRunner.class)
public class ProductsStockTest {

    /**
     * Set by activated() before each test and used to seed products, suppliers and stock.
     */
    DataBase db;

    @Before
    public void activated() {
        db = Installs.activated("PREMIUM");
    }

    @Test
    public void newProductFromTheDashboardIsSavedAndListed() {
        db.addProductData("EXIST1", "Old", "OTHER", "1.00", 1, "", "N/A", "0", "");
        // A null intent opens the dashboard with no extras.
        Activity dash = open(MainInterfaceActivity.class, null);
        click(dash, R.id.btnProducts);
        Activity menu = next(dash, StockMainActivity.class);

        // Each refused code keeps the menu open with a toast: an empty code, one with a space, and
        // one already in Product.
        for (String[] refused : new String[][] {{"", "Provide item code"}, {"AB 1", "No Spaces Allowed"},
                {"EXIST1", "Code already existing"}}) {
            click(menu, R.id.wrapper1);
            answer(refused[0]);
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        click(menu, R.id.wrapper1);
        answer("NEWP1");
        Activity add = next(menu, AddProductActivity.class);
        // The accepted code arrives prefilled on the add screen.
        assertEquals("NEWP1", text(add, R.id.etPid));
        assertEquals(" *Selling Price($)", text(add, R.id.textView4));

        Locale locale = Locale.getDefault();
        // Under a decimal-comma locale, formatting on focus loss still gives 12.50 with a point,
        // and leaving twice shows that reformatting a formatted value keeps it.
        Locale.setDefault(Locale.GERMANY); // decimal comma
        try {
            type(add, R.id.etPPrice, "12.5");
            leave(add, R.id.etPPrice);
            leave(add, R.id.etPPrice);
            assertEquals("12.50", text(add, R.id.etPPrice));
        } finally {
            Locale.setDefault(locale);
        }
        // A price that cannot be parsed becomes 0.00 when the field is left.
        type(add, R.id.etPPrice, ".");
        leave(add, R.id.etPPrice);
        assertEquals("0.00", text(add, R.id.etPPrice));

        type(add, R.id.etPName, "Phone case");
        type(add, R.id.etPPrice, "12.50");
        type(add, R.id.etBarcode, "4006381333931");
        // Saving is refused while the category is SELECT, and again with a dot price, because that
        // value was not reformatted to 0.00.
        click(add, R.id.buttonADD); // category still "SELECT"
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.spinnerPCategory, "OTHER");
        pick(add, R.id.spinnerPTax, "N/A");
        type(add, R.id.etPPrice, "."); // the field still has the focus
        click(add, R.id.buttonADD);
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etPPrice, "12.50");
        click(add, R.id.buttonADD);
        assertEquals("Information saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The price is stored as typed, with status 1 and the N/A tax at 0.0.
        assertEquals("Phone case|OTHER|12.50|1|N/A|0.0|4006381333931", one("SELECT product_name||'|'||category||'|'||price"
                + "||'|'||status||'|'||taxcode||'|'||taxvalue||'|'||barcode FROM Product WHERE product_code='NEWP1'"));

        click(menu, R.id.wrapper3);
        Activity list = next(menu, ViewProductActivity.class);
        List<View> rows = rows(list, R.id.commonListView);
        // The list holds EXIST1 and NEWP1, with the new product second.
        assertEquals(2, rows.size());
        assertEquals("Phone case", text(rows.get(1), R.id.tvProductName));
        assertEquals("NEWP1", text(rows.get(1), R.id.tvProductCode));
    }

    @Test
    public void categoriesAndTaxCodesAreAddedFromTheProductScreensOnce() {
        // Opened directly with the code the menu would pass.
        Activity add = open(AddProductActivity.class, new Intent().putExtra("ItemCode", "P1"));
        click(add, R.id.buttonNewCat);
        answer("PHONE");
        assertEquals("Category saved successfully ", ShadowToast.getTextOfLatestToast());
        click(add, R.id.buttonNewCat);
        answer("PHONE");
        assertEquals("Category already existing", ShadowToast.getTextOfLatestToast());
        // The new category joins SELECT and OTHER once; the duplicate is refused.
        assertEquals("[SELECT, OTHER, PHONE]", items(add, R.id.spinnerPCategory));

        click(add, R.id.buttonNewTax);
        // The second field of the tax dialog holds the value.
        EditText value = (EditText) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
        value.getText().append("2,5"); // as the keyboard types it
        // The field does not take the comma, so 2,5 typed on the keyboard becomes 25.
        assertEquals("25", value.getText().toString());
        // A blank value is refused; the code goes in the first field.
        answer("VAT", "");
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        click(add, R.id.buttonNewTax);
        answer("VAT", "12.5");
        assertEquals("Tax saved successfully ", ShadowToast.getTextOfLatestToast());
        click(add, R.id.buttonNewTax);
        answer("VAT", "5");
        assertEquals("TaxCode already existing", ShadowToast.getTextOfLatestToast());
        assertEquals("[SELECT, N/A, VAT]", items(add, R.id.spinnerPTax));
        // The refused duplicate left the first value, 12.5.
        assertEquals("12.5", one("SELECT taxValue FROM Tax WHERE taxCode='VAT'"));

        db.addProductData("E1", "Cable", "PHONE", "4.00", 1, "", "VAT", "12.5", "");
        Activity edit = open(EditProductActivity.class, new Intent().putExtra("ProductCode", "E1"));
        // The edit screen shows its own messages for the same category checks.
        click(edit, R.id.buttonNewCat);
        answer("CABLE");
        assertEquals("Category added..", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.buttonNewCat);
        answer("PHONE");
        assertEquals("Category already in", ShadowToast.getTextOfLatestToast());
        // In the edit spinner the product's category comes first, then the others, with the new
        // one last.
        assertEquals("[PHONE, OTHER, CABLE]", items(edit, R.id.spinnerPCategory));
        click(edit, R.id.buttonNewTax);
        answer("GST", "5");
        assertEquals("Tax saved successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals("[VAT, N/A, GST]", items(edit, R.id.spinnerPTax));
        click(edit, R.id.buttonADD);
        assertEquals("Information saved successfully", ShadowToast.getTextOfLatestToast());
        // Saving without changing the selection keeps PHONE, and VAT at 12.5.
        assertEquals("PHONE|VAT|12.5", one("SELECT category||'|'||taxcode||'|'||taxvalue FROM Product WHERE product_code='E1'"));
    }

    @Test
    public void scanButtonAsksTheScannerAppAndFillsTheBarcode() {
        Activity add = open(AddProductActivity.class, new Intent().putExtra("ItemCode", "P1"));
        click(add, R.id.barCode); // no scanner installed: zxing offers to install one
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install Barcode Scanner?", shadowOf(install).getTitle().toString());
        // Declining the install prompt starts nothing.
        install.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        // Making the SCAN intent resolve to the zxing package lets the button start it for a
        // result, with that package set.
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        shadowOf(add.getPackageManager()).addResolveInfoForIntent(scan, scanner);
        click(add, R.id.barCode);
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", started.getAction());
        assertEquals("com.google.zxing.client.android", started.getPackage());

        // A successful EAN-13 answer fills the barcode field.
        shadowOf(add).receiveResult(started, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "4006381333931").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
        idle();
        assertEquals("4006381333931", text(add, R.id.etBarcode));

        click(add, R.id.barCode); // a cancelled scan leaves the barcode as it was
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals("4006381333931", text(add, R.id.etBarcode));
        db.addProductData("E1", "Cable", "OTHER", "4.00", 1, "", "N/A", "0", "555");
        Activity edit = open(EditProductActivity.class, new Intent().putExtra("ProductCode", "E1"));
        click(edit, R.id.barCode);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        // After a cancelled scan, the edit screen keeps the stored 555.
        assertEquals("555", text(edit, R.id.etBarcode));
    }

    @Test
    public void productListOpensDetailsThatDisableEnableAndDelete() {
        // BLT1 gets a stock batch with 1000 sold, which later blocks its deletion; APL1 has no
        // stock.
        db.addProductData("APL1", "Apple juice", "OTHER", "2.50", 1, "Cold", "N/A", "0", "111");
        db.addProductData("BLT1", "Bolt", "OTHER", "0.20", 1, "", "N/A", "0", "");
        db.addSupplierData("SUP1", "Acme", "", "", "", "");
        db.addStockINData("BLT1", 5000.0, "0.10", "SUP1", "2024-01-01 10:00:00");
        sql("UPDATE Stock SET soldQTY=1000 WHERE stockItemCode='BLT1'");

        Activity list = open(ViewProductActivity.class, null);
        ListView lv = list.findViewById(R.id.commonListView);
        List<View> rows = rows(list, R.id.commonListView);
        assertEquals("Apple juice", text(rows.get(0), R.id.tvProductName));
        // Clicking a row opens its details and finishes the list.
        lv.performItemClick(rows.get(0), 0, 0);
        assertTrue(list.isFinishing());
        Activity details = next(list, ProductActivity.class);
        assertEquals("APL1|Apple juice|OTHER|2.50|Enable|Cold|111", text(details, R.id.tvPid) + "|"
                + text(details, R.id.tvPName) + "|" + text(details, R.id.tvPCategory) + "|" + text(details, R.id.tvPprice)
                + "|" + text(details, R.id.tvPState) + "|" + text(details, R.id.tvPNote) + "|" + text(details, R.id.tvBarcode));
        // The tax is shown as its code and percent.
        assertEquals("N/A ,0%", text(details, R.id.tvPtax));

        // Toggling the state restarts the details screen and flips status in Product between 1 and
        // 0.
        click(details, R.id.buttonState);
        details = next(details, ProductActivity.class);
        assertEquals("Disable", text(details, R.id.tvPState));
        assertEquals("0", one("SELECT status FROM Product WHERE product_code='APL1'"));
        click(details, R.id.buttonState);
        details = next(details, ProductActivity.class);
        assertEquals("Enable", text(details, R.id.tvPState));

        click(details, R.id.buttonDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete the item?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(details.isFinishing());
        assertEquals("0", one("SELECT COUNT(*) FROM Product WHERE product_code='APL1'"));

        Activity sold = open(ProductActivity.class, new Intent().putExtra("ProductCode", "BLT1"));
        // A product with sold stock gets a refusal message instead of a confirm prompt, and its
        // row stays.
        click(sold, R.id.buttonDelete);
        assertEquals("You cannot delete this product but you can disable ",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("1", one("SELECT COUNT(*) FROM Product WHERE product_code='BLT1'"));
    }

    @Test
    public void editProductSavesChangesUnderACategoryThatExists() {
        // Status 0 shows as Disable, and CABLES has no Category row.
        db.addProductData("ED1", "Cable", "CABLES", "3.00", 0, "", "N/A", "0", "");
        Activity edit = open(EditProductActivity.class, new Intent().putExtra("ProductCode", "ED1"));
        assertEquals("Cable", text(edit, R.id.etPName));
        assertEquals("Save", text(edit, R.id.buttonADD));
        // No other category exists, so the screen offers the one it inserts.
        assertEquals("[CABLES, Not Specified]", items(edit, R.id.spinnerPCategory));

        type(edit, R.id.etPName, "");
        click(edit, R.id.buttonADD);
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etPName, "USB cable");
        // A dot price is refused just as an empty name is.
        type(edit, R.id.etPPrice, ".");
        click(edit, R.id.buttonADD);
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.etPPrice, "4.00");
        type(edit, R.id.etBarcode, "222");
        // Picks the inserted category; the join at the end checks that the product ends up under a
        // category present in Category.
        pick(edit, R.id.spinnerPCategory, "Not Specified");
        click(edit, R.id.buttonADD);
        assertEquals("Information saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        // Saving finishes the edit screen and opens the details with the new values.
        Activity details = next(edit, ProductActivity.class);
        assertEquals("USB cable|Not Specified|4.00|Disable|222", text(details, R.id.tvPName) + "|"
                + text(details, R.id.tvPCategory) + "|" + text(details, R.id.tvPprice) + "|"
                + text(details, R.id.tvPState) + "|" + text(details, R.id.tvBarcode));
        assertEquals("1", one("SELECT COUNT(*) FROM Category C JOIN Product P ON P.category=C.category_name"
                + " WHERE P.product_code='ED1'"));
    }

    // ---- helpers (also used by StockTest) ----

    static void click(Activity activity, int id) {
        // Asserts that performClick returned true, meaning a click listener was attached, then
        // runs the work the click posted.
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /**
     * Unlike the activity version, the result of performClick is not checked.
     */
    static void click(View row, int id) {
        row.findViewById(id).performClick();
        idle();
    }

    /** Types into the EditTexts of the latest AlertDialog, in order, and presses its positive button. */
    static void answer(String... texts) {
        // Fields are filled in the order collect finds them; fewer texts leave the rest as they
        // are, and more texts throw IndexOutOfBoundsException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        List<EditText> fields = new ArrayList<>();
        collect(shadowOf(dialog).getView(), fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A depth-first walk, so the fields come in layout order.
     */
    private static void collect(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Moves the focus out of a field, as tapping another one would. */
    static void leave(Activity activity, int id) {
        // Calls the focus listener directly, so a field without one throws NullPointerException.
        View field = activity.findViewById(id);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    static void pick(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // Keeps the last matching position; the assertion message names the item when none
        // matches.
        int at = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                at = i;
            }
        }
        assertTrue(item, at >= 0);
        spinner.setSelection(at);
        idle();
    }

    static String items(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        // List.toString gives the [a, b] form the tests compare against.
        return items.toString();
    }

    /** The rows of a list, made by its adapter as the ListView would. */
    static List<View> rows(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        List<View> rows = new ArrayList<>();
        // Each row is built fresh with no convert view, so rows that are off screen or not laid
        // out are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static String one(String query) {
        // Opens a new DataBase on the application context on each call, so static callers need no
        // field, and returns the first column of the first row.
        return DatabaseUtils.stringForQuery(new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase(), query, null);
    }

    static void sql(String statement, Object... args) {
        // The args bind to the statement's ? placeholders.
        new DataBase(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(statement, args);
    }
}
