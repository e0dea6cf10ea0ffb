/*
 * Robolectric tests for stock screens: adding a stock batch, viewing open batches, returning or
 * deleting batches with their history, and deleting categories. Each test gets a fresh activated
 * install and seeds rows through DataBase methods or the sql helper. It opens a screen with open,
 * acts through helpers shared with ProductsStockTest and checks toasts and started screens. It
 * also reads stored values with one and list rows with rows, joining several views of a row into
 * one string with line. Quantities are stored times 1000 and shown divided back, so 2.5 units
 * become 2500.
 */
package com.norvenex.activity;

import static com.norvenex.Screens.idle;
import static com.norvenex.Screens.next;
import static com.norvenex.Screens.open;
import static com.norvenex.Screens.text;
import static com.norvenex.Screens.type;
import static com.norvenex.activity.ProductsStockTest.answer;
import static com.norvenex.activity.ProductsStockTest.click;
import static com.norvenex.activity.ProductsStockTest.items;
import static com.norvenex.activity.ProductsStockTest.leave;
import static com.norvenex.activity.ProductsStockTest.one;
import static com.norvenex.activity.ProductsStockTest.pick;
import static com.norvenex.activity.ProductsStockTest.rows;
import static com.norvenex.activity.ProductsStockTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvenex.Installs;
import com.norvenex.R;
import com.norvenex.util.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** Issue 5, jobs 6-9: stock in, stock view, return stock and return history, category list. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    DataBase db;

    @Before
    public void activated() {
        db = Installs.activated("PREMIUM");
    }

    @Test
    public void stockInAddsABatchFromTheDefaultSupplierAndNewSupplierOpensItsForm() {
        sql("INSERT INTO Category (category_name) VALUES (?), (?)", "PHONE", "CABLE");
        db.addProductData("PH1", "Phone", "PHONE", "100.00", 1, "", "N/A", "0", "");
        db.addProductData("CB1", "Cable", "CABLE", "4.00", 1, "", "N/A", "0", "");
        db.addProductData("CB2", "Long cable", "CABLE", "6.00", 1, "", "N/A", "0", "");

        Activity in = open(StockInActivity.class, null);
        // The cost label carries the install's currency symbol "$".
        assertEquals(" Unit Cost ($)", text(in, R.id.tv5));
        assertEquals("[Common Supplier]", items(in, R.id.st_spinnerSupplier));
        // The code list follows the selected category: only PH1 shows at first, and CABLE's two
        // codes appear once it is picked.
        assertEquals("[PH1]", items(in, R.id.st_spinnerCode));
        click(in, R.id.addtoStock);
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        pick(in, R.id.st_spinnerCat, "CABLE");
        assertEquals("[CB1, CB2]", items(in, R.id.st_spinnerCode));
        pick(in, R.id.st_spinnerCode, "CB2");
        // A lone "." in quantity and cost counts as not filled.
        type(in, R.id.st_QTY, ".");
        type(in, R.id.st_Cost, ".");
        click(in, R.id.addtoStock);
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        // Leaving the cost field clears a lone point.
        leave(in, R.id.st_Cost);
        assertEquals("", text(in, R.id.st_Cost));
        Locale locale = Locale.getDefault();
        // A decimal-comma locale checks that leaving the field keeps "3.75" unchanged, even twice;
        // the old locale is restored in finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY); // decimal comma
        try {
            type(in, R.id.st_Cost, "3.75");
            leave(in, R.id.st_Cost);
            leave(in, R.id.st_Cost);
            assertEquals("3.75", text(in, R.id.st_Cost));
        } finally {
            Locale.setDefault(locale);
        }
        // Quantity 2.5 is stored as inQTY 2500 in the row checked below.
        type(in, R.id.st_QTY, "2.5");
        click(in, R.id.addtoStock);
        assertEquals("Information saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(in.isFinishing());
        // The new batch holds code CB2, inQTY 2500, soldQTY 0, cost 3.75, supplier COM1 and finish
        // 0.
        assertEquals("CB2|2500|0|3.75|COM1|0", one("SELECT stockItemCode||'|'||inQTY||'|'||soldQTY||'|'||itemCost"
                + "||'|'||supplierID||'|'||finish FROM Stock"));
        // The default supplier COM1 exists with a name ending in a space.
        assertEquals("Common Supplier ", one("SELECT Supplier_name FROM Supplier WHERE Supplier_id='COM1'"));

        in = open(StockInActivity.class, null);
        // An empty code and the existing COM1 are each refused with their own toast.
        for (String[] refused : new String[][] {{"", "Provide supplier code"}, {"COM1", "Code already existing"}}) {
            click(in, R.id.btnSupplier);
            answer(refused[0]);
            assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
        }
        // A fresh code closes stock-in and opens the supplier form with the code filled in.
        click(in, R.id.btnSupplier);
        answer("ACME");
        assertTrue(in.isFinishing());
        Activity form = next(in, SupplierAddActivity.class);
        assertEquals("ACME", text(form, R.id.tvSid));
    }

    @Test
    public void stockViewListsOpenBatchesWithTheirTotals() {
        // An empty Stock table gives a "No records found" toast and no rows.
        Activity empty = open(StockViewActivity.class, null);
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(empty, R.id.commonListView).size());

        db.addProductData("PH1", "Phone", "PHONE", "100.00", 1, "", "N/A", "0", "");
        db.addProductData("CB1", "Cable", "CABLE", "4.00", 1, "", "N/A", "0", "");
        db.addSupplierData("SUP1", "Acme", "", "", "", "");
        db.addStockINData("PH1", 2500.0, "12.5", "SUP1", "2024-01-01 10:00:00");
        db.addStockINData("CB1", 3000.0, "1.5", "SUP1", "2024-01-01 10:00:00");
        db.addStockINData("CB1", 1000.0, "1.0", "SUP1", "2024-01-01 10:00:00");
        // Marking the 1.0 batch finished keeps it out of the view.
        sql("UPDATE Stock SET finish=1 WHERE itemCost='1.0'");

        List<View> rows = rows(open(StockViewActivity.class, null), R.id.commonListView);
        assertEquals(2, rows.size());
        View phone = rows.get(0);
        // inQTY 2500 shows as 2.5, and the total cost is 2.5 × 12.5 = 31.25.
        assertEquals("Phone| Unit Price : $100.00| Unit Cost : $12.5|PH1|2.5| Supplier : Acme| Total Cost :$31.25",
                line(phone, R.id.stv_prosuct_name, R.id.stv_uprice, R.id.stv_ucost, R.id.stv_code, R.id.stv_qty,
                        R.id.stv_suplier, R.id.stv_tcost));
        // The view screen shows the stv area and hides the return button.
        assertEquals(View.VISIBLE, phone.findViewById(R.id.stv).getVisibility());
        assertEquals(View.GONE, phone.findViewById(R.id.btnReturn).getVisibility());
        // CB1 shows only its open batch: 3000 becomes 3, and the total is 3 × 1.5 = 4.5.
        assertEquals("CB1|3| Total Cost :$4.5", line(rows.get(1), R.id.stv_code, R.id.stv_qty, R.id.stv_tcost));
    }

    @Test
    public void soldBatchIsReturnedUnsoldBatchDeletedAndReturnsListed() {
        db.addProductData("PH1", "Phone", "PHONE", "100.00", 1, "", "N/A", "0", "");
        db.addProductData("CB1", "Cable", "CABLE", "4.00", 1, "", "N/A", "0", "");
        db.addSupplierData("SUP1", "Acme", "", "", "", "");
        db.addStockINData("PH1", 5000.0, "10", "SUP1", "2024-01-01 10:00:00");
        db.addStockINData("CB1", 3000.0, "1.5", "SUP1", "2024-01-01 10:00:00");
        // PH1 now has sold units, which turns its button into Return; unsold CB1 gets Delete.
        sql("UPDATE Stock SET inQTY=4000, soldQTY=1000 WHERE stockItemCode='PH1'");

        Activity returns = open(StockReturnActivity.class, null);
        List<View> rows = rows(returns, R.id.commonListView);
        assertEquals("PH1|Return", line(rows.get(0), R.id.stv_code, R.id.btnReturn));
        assertEquals("CB1|Delete", line(rows.get(1), R.id.stv_code, R.id.btnReturn));

        click(rows.get(0), R.id.btnReturn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title names the batch code.
        assertEquals(" Return Stock (PH1) ", ((TextView) dialog.findViewById(R.id.stockReturn)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etRqty)).setText(".");
        ((EditText) dialog.findViewById(R.id.etRvalue)).setText("."); // numbers begun with their point
        // Lone points in both fields are refused.
        dialog.findViewById(R.id.btnReturn).performClick();
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etRvalue)).setText("8");
        dialog.findViewById(R.id.btnReturn).performClick();
        // A value alone, with quantity still ".", is refused too.
        assertEquals("Fill required fields", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.etRqty)).setText("5");
        ((EditText) dialog.findViewById(R.id.etRvalue)).setText("8");
        dialog.findViewById(R.id.btnReturn).performClick();
        // Quantity 5 is more than the batch holds, so the dialog stays open.
        assertEquals("Quantity is higher than the stock", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.etRqty)).setText("2");
        ((EditText) dialog.findViewById(R.id.etRvalue)).setText("8");
        // The total updates as typed: 2 × 8 = 16.0.
        assertEquals("16.0", ((TextView) dialog.findViewById(R.id.tvRTotalValue)).getText().toString());
        dialog.findViewById(R.id.btnReturn).performClick();
        idle();
        assertEquals("Transaction successful", ShadowToast.getTextOfLatestToast());
        assertTrue(returns.isFinishing());
        // Returning 2 units takes 2000 off inQTY (4000 to 2000), records returnQTY 2000 and leaves
        // the batch open.
        assertEquals("2000|2000|0", one("SELECT inQTY||'|'||returnQTY||'|'||finish FROM Stock WHERE stockItemCode='PH1'"));
        // The Return row keeps the quantity scaled, the unit value, the supplier and the batch
        // cost 10.0.
        assertEquals("PH1|2000|8.0|SUP1|10.0|Phone", one("SELECT ItemCode||'|'||QTY||'|'||UnitValue||'|'||SupplierID"
                + "||'|'||ItemCost||'|'||ProductName FROM Return"));

        returns = open(StockReturnActivity.class, null);
        // Row 1 is the unsold CB1 batch, so its button asks before deleting.
        click(rows(returns, R.id.commonListView).get(1), R.id.btnReturn);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete the item?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(" Stock Deleted ", ShadowToast.getTextOfLatestToast());
        // No Stock row for CB1 remains.
        assertEquals("0", one("SELECT COUNT(*) FROM Stock WHERE stockItemCode='CB1'"));

        List<View> history = rows(open(StockReturnView.class, null), R.id.returnListView);
        assertEquals(1, history.size());
        // The history shows 2000 as 2 and the loss as 2 × (8 − 10) = −4.
        assertEquals("Phone|2|8|Acme|10|-4", line(history.get(0), R.id.productname, R.id.returnqty,
                R.id.unitvalue, R.id.supplier, R.id.cost, R.id.loss));
    }

    @Test
    public void categoryInUseIsKeptAndAnotherIsDeleted() {
        // Only status-0 categories are listed, so the 'SELECT' row is left out and two rows show.
        sql("INSERT INTO Category (category_name, status) VALUES ('SELECT', 1), ('PHONE', 0), ('CABLE', 0)");
        db.addProductData("PH1", "Phone", "PHONE", "100.00", 1, "", "N/A", "0", "");

        Activity list = open(CategoryListActivity.class, null);
        List<View> rows = rows(list, R.id.commonListView);
        assertEquals(2, rows.size());
        assertEquals("PHONE", text(rows.get(0), R.id.tv_category_name));
        // PHONE is used by product PH1, so deleting it is refused.
        click(rows.get(0), R.id.btnDelete);
        assertEquals("This category is in used", ShadowToast.getTextOfLatestToast());

        assertEquals("CABLE", text(rows.get(1), R.id.tv_category_name));
        // CABLE is unused; confirming deletes it and the list screen finishes.
        click(rows.get(1), R.id.btnDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(" Category Deleted ", ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        // PHONE is then the only status-0 category left.
        assertEquals("PHONE", one("SELECT group_concat(category_name) FROM Category WHERE status=0"));
    }

    /**
     * A separator is added only once the builder holds text, so an empty first text also drops the
     * first separator.
     */
    private static String line(View row, int... ids) {
        StringBuilder line = new StringBuilder();
        for (int id : ids) {
            line.append(line.length() == 0 ? "" : "|").append(text(row, id));
        }
        return line.toString();
    }
}
