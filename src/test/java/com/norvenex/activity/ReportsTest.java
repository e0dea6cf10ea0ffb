/*
 * Robolectric tests that drive the report screens the way a user would: tapping tiles on the
 * report menu, picking dates, searching, printing to a paired printer and deleting an invoice.
 * They check the rows shown, the printed text, toasts and the database rows afterwards. Each test
 * gets a fresh `DataBase` from `Installs.activated` before it runs, and the printer is unplugged
 * after it. Data must be seeded before a screen is built, because the assertions depend on what
 * the screen finds when it is set up. The seeding helpers write rows through the app's `DataBase`
 * and then adjust the matching `Stock` row the way a sale or return would.
 */
package com.norvenex.activity;

import static com.norvenex.Screens.idle;
import static com.norvenex.Screens.next;
import static com.norvenex.Screens.open;
import static com.norvenex.Screens.rows;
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
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvenex.Installs;
import com.norvenex.Printers;
import com.norvenex.R;
import com.norvenex.util.DataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    // two sale days in this month, a day without sales, and a day last month
    private static final LocalDate D1 = LocalDate.now().withDayOfMonth(1);
    /**
     * D1 is the first day of the current month, so D2, `NO_SALES` and `PAYMENTS` (days 2 to 4)
     * always fall in that same month.
     */
    private static final LocalDate D2 = D1.plusDays(1);
    private static final LocalDate NO_SALES = D1.plusDays(2);
    private static final LocalDate PAYMENTS = D1.plusDays(3);
    /**
     * The 15th of the previous month, used for data that month-bound and date-range reports must
     * leave out.
     */
    private static final LocalDate LAST_MONTH = D1.minusMonths(1).withDayOfMonth(15);

    /**
     * Replaced before every test, so rows seeded in one test never reach another.
     */
    private DataBase db;

    @Before
    public void activated() {
        db = Installs.activated("PREMIUM");
    }

    @After
    public void unplug() {
        // Undoes any `Printers.pair()` that `printFrom` did, so the next test starts with no
        // paired printer.
        Printers.unplug();
    }

    /**
     * Categories Drinks and Food (and AddProductActivity's 'SELECT' placeholder), Tea and Juice from
     * Acme Traders, Cake from Best Foods, three invoices: D1 (Tea 2.5 less 1 discount, Cake 1 at 10%
     * tax, cash), D2 (Tea 1, card) and last month (Cake 2); returns of Tea on D2 and last month.
     */
    private void seedSales() {
        // Written with status 1; the assertions show this row is never offered as a category,
        // unlike the two status-0 categories.
        category("SELECT", 1);
        category("Drinks", 0);
        category("Food", 0);
        db.addSupplierData("SUP1", "Acme Traders", "0711111111", "", "1 Dock Rd", "");
        db.addSupplierData("SUP2", "Best Foods", "0722222222", "", "2 Mill Rd", "");
        db.addCustomerData("CUS1", "Ann", "", "0712345678", "", "Ann Shop", "1 Main St", "Colombo", "", "", "", "");
        // The cost and tax columns seeded here drive the figures below: Tea costs 2 and Juice
        // costs 1 (from the stock rows), and Cake carries the tax of 10.
        db.addProductData("P1", "Tea", "Drinks", "4", 0, "", "", "0", "");
        db.addProductData("P2", "Cake", "Food", "10", 0, "", "", "10", "");
        db.addProductData("P3", "Juice", "Drinks", "5", 0, "", "", "0", "");
        // Quantities are stored times 1000, so these three stock rows hold 10, 5 and 4 units.
        db.addStockINData("P1", 10000.0, "2", "SUP1", D1 + " 08:00:00");
        db.addStockINData("P2", 5000.0, "6", "SUP2", D1 + " 08:00:00");
        db.addStockINData("P3", 4000.0, "1", "SUP1", D1 + " 08:00:00");
        // 2500 means 2.5 Tea at 4 with discount 1: sales 10, cost 2.5 × 2 = 5, profit 10 − 5 − 1 =
        // 4. Both D1 lines are invoice 1 with an invoice total of 20.0 and a total discount of
        // 1.0.
        sale(D1, 1, "P1", 2500, "4", "2", "1", "SUP1", 1, 0.0, "Cash", "0", "0", "20.0", "1.0");
        sale(D1, 1, "P2", 1000, "10", "6", "0", "SUP2", 2, 10.0, "Cash", "0", "0", "20.0", "1.0");
        // Paid by card with reference 4111, so the daily screen shows "Card" for this line.
        sale(D2, 1, "P1", 1000, "4", "2", "0", "SUP1", 1, 0.0, "Card", "0", "4111", "4.0", "0.0");
        sale(LAST_MONTH, 1, "P2", 2000, "10", "6", "0", "SUP2", 2, 0.0, "Cash", "0", "0", "20.0", "0.0");
        // The returns take 0.5 and 1 Tea off stock 1. After all seeding, stock 1 holds in 5000,
        // sold 3500 and returned 1500, and stock 2 holds in 2000 and sold 3000.
        giveBack(D2, 500, 3.0);
        giveBack(LAST_MONTH, 1000, 1.0);
    }

    @Test
    public void dailySalesListsThePickedDaysLinesAndPrintsThem() {
        seedSales();
        // Starts from the main screen so that the path through the Report button and the menu tile
        // is exercised too.
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        main.findViewById(R.id.btnReport).performClick();
        Activity menu = next(main, ReportMainView.class);
        Activity daily = report(menu, R.id.wrapperDaily, ReportDailySale.class);
        ListView list = daily.findViewById(R.id.commonListView);
        View print = daily.findViewById(R.id.connect_btn);
        // Printing stays disabled until a search has put rows on screen.
        assertFalse(print.isEnabled());

        // a typed text that is no date is not searched
        type(daily, R.id.searchDate, "today");
        daily.findViewById(R.id.buttonSearchs).performClick();
        // Text typed into the date field is not a date, so the search shows nothing and printing
        // stays off.
        assertEquals(0, list.getChildCount());
        assertFalse(print.isEnabled());

        search(daily, D1);
        List<String> d1 = Arrays.asList(
                "Acme Traders|P1|2.5| Total Sales : $10.0| Total Cost : $5.0| Discount: $1| Profit : $4| Payment Method : Cash",
                "Best Foods|P2|1| Total Sales : $10.0| Total Cost : $6.0| Discount: $0| Profit : $4| Payment Method : Cash");
        // Each row is product supplier, code, quantity, sales, cost, discount, profit and payment
        // method. Juice has no sale, so it has no row.
        assertEquals(d1, dailyRows(list));
        assertEquals(2, list.getChildCount());
        assertTrue(print.isEnabled());

        // a day without sales: nothing of D1 may stay on screen, and there is nothing to print
        search(daily, NO_SALES);
        // A day with no lines must clear the D1 rows still in the list and disable printing again,
        // not just show a toast.
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getChildCount());
        assertFalse(print.isEnabled());

        search(daily, D1);
        assertEquals(d1, dailyRows(list));
        // Printing ends the daily screen, as the `isFinishing` check below confirms.
        String paper = printFrom(daily, print, "Daily Sales Print");
        // The printed date has no zero padding in the month or day, for example year-3-1 in March.
        assertTrue(paper, paper.contains(" Daily Sales Report \n Date : " + D1.getYear() + "-" + D1.getMonthValue() + "-1\n"));
        assertTrue(paper, paper.contains("1. Acme Traders    \n  Method: Cash Ref: 0\n 2.5  10.0     6.0      4         \n"
                + "2. Best Foods      \n  Method: Cash Ref: 0\n 1    10.0     6.0      4         \n"));
        assertTrue(paper, paper.contains(" Footer 1 \n Footer 2 \n 0770000001\n"));
        assertTrue(daily.isFinishing());
    }

    @Test
    public void monthlySalesSumThisMonthsLinesPerProductAndPrintThem() {
        seedSales();
        // Same month and day one year earlier, so a filter on the month alone would wrongly count
        // these 2 cakes.
        sale(D1.minusYears(1), 1, "P2", 2000, "10", "6", "0", "SUP2", 2, 0.0, "Cash", "0", "0", "20.0", "0.0");
        // Tea sums D1's 2.5 and D2's 1 to 3.5: sales 14, cost 7, discount 1, profit 14 − 7 − 1 =
        // 6.
        Activity monthly = report(Robolectric.buildActivity(ReportMainView.class).setup().get(), R.id.wrapperInChanging,
                ReportSoldActivity.class);
        // last month's 2 cakes and the 2 of this month a year ago are left out
        assertEquals(Arrays.asList(
                "Tea|P1|3.5| Total Sales : $14| Total Cost : $7| Total Discount : $1| Profit : $6",
                "Cake|P2|1| Total Sales : $10| Total Cost : $6| Total Discount : $0| Profit : $4"),
                rows(monthly.findViewById(R.id.commonListView), R.id.tv_solld_product_name, R.id.tv_solld_code,
                        R.id.tv_solld_QTY, R.id.tv_solld_TPrice, R.id.tv_solld_TCost, R.id.tv_solld_Tax, R.id.tv_solld_revenue));

        String paper = printFrom(monthly, monthly.findViewById(R.id.connect_btn), "Monthly Sales Print");
        assertTrue(paper, paper.contains(" Monthly Sales Report \n"));
        assertTrue(paper, paper.contains("1. Tea             \n 3.5  14        8         6         \n"
                + "2. Cake            \n 1    10        6         4         \n"));
        assertTrue(monthly.isFinishing());
    }

    @Test
    public void stockReportShowsTotalsAndEachCategorysStock() {
        Activity empty = report(Robolectric.buildActivity(ReportMainView.class).setup().get(), R.id.wrapperInMain,
                ReportmainInSaleActivity.class);
        // With no stock rows every total reads 0, and the screen still builds.
        assertEquals("0|0|0|0|0|0", texts(empty, R.id.tex2, R.id.tex3, R.id.tex4, R.id.tex5, R.id.tex6, R.id.tex7));
        seedSales();
        // The totals read 19 = 10 + 5 + 4 bought, 6.5 = 3.5 + 3 sold, 11 = 5 + 2 + 4 in hand, 104
        // = 60 price in hand + 44 price sold, 51 = 26 cost in hand + 25 cost sold, and 1.5
        // returned.
        Activity stock = report(Robolectric.buildActivity(ReportMainView.class).setup().get(), R.id.wrapperInMain,
                ReportmainInSaleActivity.class);
        // purchased, sold, in hand, price and cost values of in hand and sold, returned
        assertEquals("19|6.5|11|104|51|1.5", texts(stock, R.id.tex2, R.id.tex3, R.id.tex4, R.id.tex5, R.id.tex6, R.id.tex7));

        ExpandableListView list = stock.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            shown.add(text(adapter.getGroupView(g, true, null, list), R.id.lblListHeader));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                shown.add(texts(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list),
                        R.id.lblListItem1, R.id.lblListItem2, R.id.lblListItem3, R.id.lblListItem4, R.id.lblListItem5,
                        R.id.lblListItem6, R.id.lblListItem7));
            }
        }
        // Child rows read name, bought, sold, in hand, price, cost and returned. For Tea, 10 = 5
        // in hand + 3.5 sold + 1.5 returned. Each category header is followed by its products, and
        // the status-1 category has no group.
        assertEquals(Arrays.asList("Drinks", "Tea|10|3.5|5|4|2|1.5", "Juice|4|0|4|5|1|0", "Food", "Cake|5|3|2|10|6|0"), shown);
        stock.findViewById(R.id.invoiceClose).performClick();
        assertTrue(stock.isFinishing());
    }

    @Test
    public void supplierReportShowsBoughtSoldCostAndRevenuePerSupplierAndItem() {
        seedSales();
        Activity suppliers = report(Robolectric.buildActivity(ReportMainView.class).setup().get(), R.id.wrapperDayEnd,
                ReportSupplierActivity.class);
        // Cost is sold quantity times unit cost (3.5 × 2 = 7 and 3 × 6 = 18). Revenue is sales
        // less that cost: 14 − 7 = 7, and 30 − 18 = 12 for Cake, last month's 2 included.
        assertEquals(Arrays.asList("Acme Traders (P1)|10|3.5|7|7", "Best Foods (P2)|5|3|18|12"),
                rows(suppliers.findViewById(R.id.supplierListView), R.id.supplier, R.id.p_qty, R.id.soldqty,
                        R.id.totalcost, R.id.revenue));
    }

    @Test
    public void revenueForTwoDatesByAllCategoriesAndByItem() {
        seedSales();
        Activity revenue = report(Robolectric.buildActivity(ReportMainView.class).setup().get(), R.id.wrapperRevenue,
                ReportRevenueActivity.class);
        Spinner category = revenue.findViewById(R.id.spinnerPCategory);
        // The status-1 placeholder is absent, and "All" comes after the real categories at
        // position 2.
        assertEquals(Arrays.asList("Drinks", "Food", "All"), items(category));

        // No figures appear until a category is chosen, which is why the revenue field still reads
        // empty after both dates are set.
        pickDate(revenue, R.id.etDate1, D1);
        pickDate(revenue, R.id.etDate2, D2);
        assertEquals("", text(revenue, R.id.tvrRevenue));
        // With D1 and D2 the range covers sold 2.5 + 1 + 1 = 4.5, price 10 + 4 + 10 = 24 and cost
        // 5 + 2 + 6 = 13. Revenue is 24 − 13 − 1 + 0.5 = 10.5.
        category.setSelection(2);
        idle();
        // lines of D1 and D2; the return on D2 sold 0.5 at 3 against a cost of 2, last month's is left out
        assertEquals("All|4.5|$24|$13|$1|$0.5|$10.5", revenueFigures(revenue));

        category.setSelection(0);
        idle();
        Spinner item = revenue.findViewById(R.id.spinnerItemCode);
        // Picking Drinks fills the item spinner with only that category's codes, in code order.
        assertEquals(Arrays.asList("P1", "P3"), items(item));
        // Only Tea lines: 14 − 7 − 1 + 0.5 = 6.5. Juice is not chosen even though it shares the
        // category.
        assertEquals("Tea|3.5|$14|$7|$1|$0.5|$6.5", revenueFigures(revenue));

        // a typed text that is no date matches no sale and no return
        type(revenue, R.id.etDate1, "last week");
        category.setSelection(2);
        idle();
        // The date field is typed into directly here, bypassing the picker, and the non-date range
        // yields all-zero figures instead of an error.
        assertEquals("All|0|$0|$0|$0|$0|$0", revenueFigures(revenue));
    }

    @Test
    public void invoiceHistoryOpensAnInvoiceReprintsItAndDeletesIt() {
        seedSales();
        Activity history = report(Robolectric.buildActivity(ReportMainView.class).setup().get(), R.id.wrapperInvoiceHistory,
                ReportInvoiceHistoryListActivity.class);
        ListView list = history.findViewById(R.id.commonListView);
        // One row per invoice number and day, even though D1 has two lines, newest day first. The
        // customer shown is the shop name.
        assertEquals(Arrays.asList("1|" + D2 + "|Ann Shop", "1|" + D1 + "|Ann Shop", "1|" + LAST_MONTH + "|Ann Shop"),
                rows(list, R.id.tvi_no, R.id.tvi_date, R.id.tvi_customer));
        // a typed text that is no date is not searched
        type(history, R.id.searchDate, "today");
        history.findViewById(R.id.buttonSearchs).performClick();
        // The search is ignored and all three invoices stay listed, unlike the daily screen, which
        // empties.
        assertEquals(3, list.getAdapter().getCount());
        search(history, D1);
        assertEquals(Arrays.asList("1|" + D1 + "|10:30 AM|Ann Shop"), rows(list, R.id.tvi_no, R.id.tvi_date, R.id.tvi_time, R.id.tvi_customer));

        // Opening an invoice finishes the list, so a later look at the list must rebuild it from
        // the menu.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(history.isFinishing());
        Activity invoice = next(history, ReportInvoiceHistoryActivity.class);
        Intent opened = invoice.getIntent();
        // For invoice 1 the seeded main number equals `number(D1)`, because `sale` keeps its first
        // six characters and appends n = 1.
        String main = number(D1);
        assertEquals("Receipt No: 1|" + D1 + "|10:30 AM|Invoice#: " + main + "|Ann|Ann Shop|Colombo|Discount :1.0|Pay Method :Cash|20.00",
                texts(invoice, R.id.tvIH_InvoiceNo, R.id.tvIH_Date, R.id.tvIH_Time, R.id.tvIH_Invoice, R.id.tvIH_cusName,
                        R.id.tvIH_cusShop, R.id.tvIH_cusCity, R.id.tvIH_TDiscount, R.id.tvIH_PMethod, R.id.tvIH_Total));
        // Line total is price times quantity before discount, for example 4 × 2.5 = 10.00 for Tea.
        assertEquals(Arrays.asList("P1|Tax :0.0%|4|2.5|10.00|Dicount :(1)", "P2|Tax :10.0%|10|1.0|10.00|Dicount :(0)"),
                rows(invoice.findViewById(R.id.tvIH_invoiceList), R.id.productName, R.id.productTax, R.id.etPrice,
                        R.id.etQTY, R.id.etTotal, R.id.tvDiscount));

        // The print and delete icons sit in the action bar's custom view, not in the content
        // layout.
        String paper = printFrom(invoice, actionBarButton(invoice, R.id.connect_btn), "Invoice Print");
        assertTrue(paper, paper.contains("Invoice # :" + main + "(Duplicate)\nCust. Name :Ann\nAddress :Colombo\n"));
        assertTrue(paper, paper.contains("1. Tea              \n   4.00       2.5   10.00        \n"
                + "2. Cake             \n   10.00      1.0   10.00        \n"));
        // tax is 10% of the cake line after its discount
        assertTrue(paper, paper.contains("   Total Discount : 1.00\n   TOTAL Tax($) : 1.00\n   Total($) : 20.00\n"));
        assertTrue(invoice.isFinishing());

        // Printing finished the first copy, so the same intent reopens the invoice for the
        // deletion.
        invoice = open(ReportInvoiceHistoryActivity.class, opened);
        actionBarButton(invoice, R.id.deletBucket).performClick();
        // Deletion goes through a confirmation dialog, and only the positive button deletes.
        answer("Invoice Deletion", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(invoice.isFinishing());
        // All lines of that main invoice number are gone, not only the first.
        assertEquals("0", one("SELECT COUNT(*) FROM Invoice WHERE MainInvoiceNumber = ?", main));
        // 2.5 tea back on stock 1 and 1 cake back on stock 2; the other invoices keep theirs
        assertEquals("7500|1000|1500", one("SELECT inQTY || '|' || soldQTY || '|' || returnQTY FROM Stock WHERE id = ?", "1"));
        // Stock 1 got Tea's 2.5 back (5000 + 2500 in, 3500 − 2500 sold) with returns untouched.
        // Stock 2 got Cake's 1 back (2000 + 1000 in, 3000 − 1000 sold).
        assertEquals("3000|2000|0", one("SELECT inQTY || '|' || soldQTY || '|' || returnQTY FROM Stock WHERE id = ?", "2"));
        history = report(Robolectric.buildActivity(ReportMainView.class).setup().get(), R.id.wrapperInvoiceHistory,
                ReportInvoiceHistoryListActivity.class);
        assertEquals(Arrays.asList(D2.toString(), LAST_MONTH.toString()), rows(history.findViewById(R.id.commonListView), R.id.tvi_date));
    }

    @Test
    public void anInvoiceWhoseCustomerOrProductHasNoRowIsListedAndSaysNoRecordsFound() {
        // The extra invoice below has customer "" and product code P9, which has no product row.
        seedSales();
        // no customer picked, and a product since deleted
        db.addInvoice(1, "P9", 1000.0, "5", "1", "5.0", "0", PAYMENTS.toString(), "09:00 AM", "", "SUP1", "Cash", "0", "0", "0",
                "0.0", number(PAYMENTS), 0.0, 3);
        Activity history = Robolectric.buildActivity(ReportInvoiceHistoryListActivity.class).setup().get();
        search(history, PAYMENTS);
        ListView list = history.findViewById(R.id.commonListView);
        // With no customer row the shop column is empty, yet the invoice is still listed.
        assertEquals(Arrays.asList("1|" + PAYMENTS + "|"), rows(list, R.id.tvi_no, R.id.tvi_date, R.id.tvi_customer));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity invoice = next(history, ReportInvoiceHistoryActivity.class);
        // The invoice screen opens, finds no line it can show, toasts and finishes itself.
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
        assertTrue(invoice.isFinishing());
    }

    @Test
    public void deletingAnInvoiceWhoseStockRowIsGoneDeletesIt() {
        seedSales();
        // Invoice 1 on `PAYMENTS` takes 1 Juice from stock 3, which is then deleted so the delete
        // path meets no stock row to restore.
        sale(PAYMENTS, 1, "P3", 1000, "5", "1", "0", "SUP1", 3, 0.0, "Cash", "0", "0", "5.0", "0.0");
        SQLiteDatabase w = db.getWritableDatabase();
        w.delete("Stock", "id = 3", null);
        w.close();
        // These are the extras the invoice screen reads; they are built by hand here instead of
        // coming from the list screen.
        Intent intent = new Intent().putExtra("InvoiceID", "1").putExtra("InvoiceDate", PAYMENTS.toString())
                .putExtra("InvoiceTime", "10:30 AM").putExtra("CusName", "Ann").putExtra("CusShop", "Ann Shop")
                .putExtra("CusCity", "Colombo").putExtra("InvoiceMain", number(PAYMENTS));
        Activity invoice = open(ReportInvoiceHistoryActivity.class, intent);
        actionBarButton(invoice, R.id.deletBucket).performClick();
        answer("Invoice Deletion", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Invoice rows go even though no stock row could take the quantity back.
        assertEquals("0", one("SELECT COUNT(*) FROM Invoice WHERE MainInvoiceNumber = ?", number(PAYMENTS)));
    }

    @Test
    public void theReferenceShownIsTheChequeElseTheCardElseTheCreditDays() {
        seedSales();
        // This line carries both cheque CHQ77 and card 4222, and the cheque wins. Each line uses
        // its own invoice number 1 to 4, so the four form separate invoices.
        sale(PAYMENTS, 1, "P3", 1000, "5", "1", "0", "SUP1", 3, 0.0, "Cheque", "CHQ77", "4222", "5.0", "0.0");
        sale(PAYMENTS, 2, "P3", 1000, "5", "1", "0", "SUP1", 3, 0.0, "Card", "", "4333", "5.0", "0.0");
        // The extra last argument sets the credit days, 30, which are shown when there is no
        // cheque or card.
        sale(PAYMENTS, 3, "P3", 1000, "5", "1", "0", "SUP1", 3, 0.0, "Credit", "0", "0", "5.0", "0.0", "30");
        // Cash with cheque and card both "0" and days "0" leaves the reference view hidden,
        // recorded here as "-".
        sale(PAYMENTS, 4, "P3", 1000, "5", "1", "0", "SUP1", 3, 0.0, "Cash", "0", "0", "5.0", "0.0");
        Activity daily = Robolectric.buildActivity(ReportDailySale.class).setup().get();
        search(daily, PAYMENTS);
        List<String> references = new ArrayList<>();
        ListView list = daily.findViewById(R.id.commonListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView reference = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_reference);
            references.add(reference.getVisibility() == View.VISIBLE ? reference.getText().toString() : "-");
        }
        // Rows are read through the adapter rather than the visible children, so all four are
        // checked whatever the list height.
        assertEquals(Arrays.asList("Reference : CHQ77", "Reference : 4333", "Reference : 30", "-"), references);
    }

    @Test
    public void reportsWithNothingToShowSayNoRecordsFound() {
        // No seeding: every report runs against an empty database from the same menu instance.
        ReportMainView menu = Robolectric.buildActivity(ReportMainView.class).setup().get();
        Activity monthly = report(menu, R.id.wrapperInChanging, ReportSoldActivity.class);
        // The monthly screen toasts but stays open, with printing disabled.
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
        assertFalse(monthly.findViewById(R.id.connect_btn).isEnabled());
        // These three screens toast and finish themselves when empty. The toast is reset before
        // each one so an earlier toast cannot satisfy the check.
        int[] tiles = {R.id.wrapperDayEnd, R.id.wrapperInMain, R.id.wrapperRevenue};
        List<Class<? extends Activity>> screens = Arrays.asList(ReportSupplierActivity.class,
                ReportmainInSaleActivity.class, ReportRevenueActivity.class);
        for (int i = 0; i < tiles.length; i++) {
            ShadowToast.reset();
            Activity empty = report(menu, tiles[i], screens.get(i));
            assertEquals("No records found", ShadowToast.getTextOfLatestToast());
            assertTrue(empty.getClass().getSimpleName(), empty.isFinishing());
        }
        ShadowToast.reset();
        Activity history = report(menu, R.id.wrapperInvoiceHistory, ReportInvoiceHistoryListActivity.class);
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());
        // The empty invoice history stays open and never sets an adapter on its list.
        assertNull(((ListView) history.findViewById(R.id.commonListView)).getAdapter());
    }

    // ---- seeding, through the app's DataBase as the app's own screens write these rows

    private void category(String name, int status) {
        // Inserted straight into the table, because `DataBase` takes no category call here.
        ContentValues values = new ContentValues();
        values.put("category_name", name);
        values.put("status", status);
        // Each helper opens and closes its own handle around a single statement.
        SQLiteDatabase w = db.getWritableDatabase();
        w.insert("Category", null, values);
        w.close();
    }

    private void sale(LocalDate day, int n, String code, int qty, String price, String cost, String discount, String supplier,
            int stock, double tax, String method, String cheque, String card, String total, String totalDiscount) {
        // Delegates with credit days "0", the value used for every payment method except credit.
        sale(day, n, code, qty, price, cost, discount, supplier, stock, tax, method, cheque, card, total, totalDiscount, "0");
    }

    /** One invoice line as InvoiceActivity writes it (quantities x1000), and its quantity taken off its stock row. */
    private void sale(LocalDate day, int n, String code, int qty, String price, String cost, String discount, String supplier,
            int stock, double tax, String method, String cheque, String card, String total, String totalDiscount, String days) {
        // The main invoice number is the day as yyMMdd followed by n, so n = 1 gives `number(day)`
        // and n = 2 gives yyMMdd2. The time is always 10:30 AM and the customer is always CUS1.
        db.addInvoice(n, code, (double) qty, price, cost, total, discount, day.toString(), "10:30 AM", "CUS1", supplier, method,
                cheque, card, days, totalDiscount, number(day).substring(0, 6) + n, tax, stock);
        SQLiteDatabase w = db.getWritableDatabase();
        // Moves the same quantity from in hand to sold on the given stock row. Quantities are
        // ×1000, so 2500 moves 2.5 units.
        w.execSQL("UPDATE Stock SET inQTY = inQTY - ?, soldQTY = soldQTY + ? WHERE id = ?", new Object[] {qty, qty, stock});
        w.close();
    }

    /** A return of tea (stock 1, cost 2) at the given unit value. */
    private void giveBack(LocalDate day, int qty, double unitValue) {
        // Cost 2.0 matches Tea's stock cost. The revenue report counts (unitValue − 2) × quantity,
        // as in 0.5 × (3 − 2) = 0.5.
        db.addReturnStock("P1", (double) qty, unitValue, "SUP1", 2.0, "Tea", day.toString());
        SQLiteDatabase w = db.getWritableDatabase();
        // Returned stock leaves in hand and adds to `returnQTY`; `soldQTY` is untouched.
        w.execSQL("UPDATE Stock SET inQTY = inQTY - ?, returnQTY = returnQTY + ? WHERE id = 1", new Object[] {qty, qty});
        w.close();
    }

    /**
     * Builds the main invoice number of invoice 1 on a day: six digits yyMMdd, then "1".
     */
    private static String number(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("yyMMdd")) + "1";
    }

    /**
     * Returns column 0 of the first row of a one-argument query. The try block closes the cursor
     * before `finally` closes the database.
     */
    private String one(String sql, String arg) {
        SQLiteDatabase r = db.getReadableDatabase();
        try (Cursor c = r.rawQuery(sql, new String[] {arg})) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            r.close();
        }
    }

    // ---- what a person does

    private static Activity report(Activity menu, int tile, Class<? extends Activity> expected) {
        // Returns the activity that the tile started, checked to be of the expected class by
        // `next`.
        menu.findViewById(tile).performClick();
        return next(menu, expected);
    }

    /** Taps the date field, picks the day in the date picker that it opens, presses OK. */
    private static void pickDate(Activity screen, int field, LocalDate day) {
        View view = screen.findViewById(field);
        // The date fields open their picker on touch, so a down/up pair is sent instead of
        // `performClick`.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` counts months from 0 while `LocalDate` counts from 1, hence the − 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the main looper run the OK handler so the field holds the chosen date before the
        // caller continues.
        idle();
    }

    private static void search(Activity screen, LocalDate day) {
        // Fills the date through the picker, unlike `type`, which puts raw text into the same
        // field.
        pickDate(screen, R.id.searchDate, day);
        screen.findViewById(R.id.buttonSearchs).performClick();
        idle();
    }

    /** Pairs the printer, taps the print icon, picks the printer, answers Yes, and returns what was printed. */
    private static String printFrom(Activity screen, View printIcon, String question) {
        // Pairing must come before the tap, so that the printer chooser has a device to pick.
        Printers.pair();
        printIcon.performClick();
        Printers.pick(screen);
        assertEquals("Connect success", ShadowToast.getTextOfLatestToast());
        // The confirmation is answered inside `Printers.printed`, so the text sent after "Yes" is
        // what comes back.
        return Printers.printed(() -> answer(question, DialogInterface.BUTTON_POSITIVE));
    }

    private static void answer(String title, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the title first, so the test fails if a different dialog is the latest one.
        assertEquals(title, String.valueOf(shadowOf(dialog).getTitle()));
        dialog.getButton(button).performClick();
        idle();
    }

    private static View actionBarButton(Activity screen, int id) {
        // Looks up the view in the action bar's custom view, where the invoice screen keeps its
        // print and delete icons.
        return screen.getActionBar().getCustomView().findViewById(id);
    }

    // ---- what the screens show

    private static List<String> dailyRows(ListView list) {
        // Same columns as the monthly rows, plus the payment method.
        return rows(list, R.id.tv_solld_product_name, R.id.tv_solld_code, R.id.tv_solld_QTY, R.id.tv_solld_TPrice,
                R.id.tv_solld_TCost, R.id.tv_solld_Tax, R.id.tv_solld_revenue, R.id.tv_paymethod);
    }

    private static String revenueFigures(Activity revenue) {
        // Reads, in order, the item, sold quantity, price, cost, discount, return difference and
        // revenue, as shown on screen.
        return texts(revenue, R.id.tvrItemName, R.id.tvrTotalSold, R.id.tvrTotalPrice, R.id.tvrTotalCost,
                R.id.tvrTotalDiscount, R.id.tvrTotalLoss, R.id.tvrRevenue);
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Lists every adapter item by position as text, independent of the current selection.
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }
}
