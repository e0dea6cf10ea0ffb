/*
 * Robolectric tests that drive the app's screens and its upload helpers against a local backend,
 * then check both sides: the request log and the per-key JSONL files that backend writes under the
 * standin.dir directory, and the app's own SQLite tables, read through one(). A test that uploads
 * first gives the activated install a company key built from run, so the files under data/<key>/
 * hold only that test's rows. until() settles the app's background work in rounds until a
 * condition holds, so tests can wait on asynchronous uploads without fixed sleeps. Some tests swap
 * the AsyncTask executor for a queue, so they can run tasks one at a time and click or change
 * files between them.
 */
package com.norvenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvenex.Installs;
import com.norvenex.R;
import com.norvenex.Screens;
import com.norvenex.util.DataBase;
import com.norvenex.util.UserFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.function.BooleanSupplier;

/** Jobs that go through the backend stand-in (issue 3, 3a-3g). */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * Broadcast action the tests send to a running dashboard to start a further round of posting,
     * covering pending rows, device status and message reads; each later round in these tests is
     * started only by this broadcast.
     */
    private static final String ALARM = "com.salescommon.activity.MainInterfaceActivity";
    /**
     * Suffix unique to each test instance, since JUnit builds a new instance per test method,
     * written as nanoTime in base 36 and upper case (36 becomes "10"); it goes into keys, ids and
     * names so rows left in the backend files by other tests never match.
     */
    private final String run = Long.toString(System.nanoTime(), 36).toUpperCase();

    /** Settles the app's tasks until the condition holds (at most about 30 s). */
    private static void until(BooleanSupplier condition) {
        // The condition is checked before each settle, so a condition that already holds costs no
        // settle; at most 16 checks with 15 settles between them, and reached keeps the last
        // check's result for the assertion.
        boolean reached;
        for (int i = 0; !(reached = condition.getAsBoolean()) && i < 15; i++) Installs.settle();
        assertTrue("condition not reached", reached);
    }

    private static String read(Path file) {
        try {
            // A missing file reads as "", so contains() checks fail as plain assertions instead of
            // throwing; an IOException is rethrown as an AssertionError so it fails the test.
            return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Path standin(String... parts) {
        // The standin.dir system property must be set; if it is absent, Paths.get gets null as its
        // first part and throws NullPointerException.
        return Paths.get(System.getProperty("standin.dir"), parts);
    }

    /** What the stand-in stored for a company key and module. */
    private static String stored(String key, String module) {
        // The backend keeps each module's rows for a key in data/<key>/<module>.jsonl; a module
        // never stored reads as "".
        return read(standin("data", key, module + ".jsonl"));
    }

    /**
     * Runs a query on a new DataBase helper and returns the first column of the first row, or null
     * when there are no rows; count(*) therefore comes back as a string such as "0".
     */
    private static String one(String sql, Object... args) {
        String[] a = new String[args.length];
        // Binding arguments must be strings, so each one goes through String.valueOf; a null
        // argument becomes the text "null".
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        try (Cursor c = new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, a)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A customer C+run and a product P+run, for a sale of this test's. */
    private DataBase customerAndProduct() {
        // The customer and product ids C+run and P+run are the ones the sale tests put into their
        // invoices and then look for in the uploaded logs.
        DataBase db = new DataBase(RuntimeEnvironment.getApplication());
        db.addCustomerData("C" + run, "Cus " + run, "Buyer", "0711", "c@shop.example", "Org " + run, "1 Road", "Town", "West", "100", "LK", "");
        db.addProductData("P" + run, "Tea " + run, "Drinks", "150", 0, "", "", "0", "");
        return db;
    }

    /** An activated install (Installs) under a company key of its own, so the stand-in's files are this test's. */
    private String activatedKey() {
        String key = "HB" + run;
        // Every login row's app_id is overwritten, so every request the install makes carries this
        // key and the backend files its rows under data/HB+run.
        Installs.activated("PREMIUM").getWritableDatabase().execSQL("UPDATE login SET app_id=?", new Object[] {key});
        return key;
    }

    @Test
    public void firstRunKeyRequestIsRefusedAndTheSplashCloses() {
        String imei = "IMEI" + run;
        // The device id is set on the shadow TelephonyManager so the key request sent from the
        // splash carries a value the test can search for.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs main-looper work posted up to 2 s ahead, which lets the splash reach its key
        // request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        until(splash::isFinishing);

        // requests.log holds the request path followed by its JSON body, which is why path and
        // body prefix are matched as one string.
        assertTrue(read(standin("requests.log")).contains("/modules/request_key.php {\"action\":\"key\""));
        assertTrue(read(standin("requests.log")).contains("\"imei\":\"" + imei + "\""));
        assertTrue(splash.loginErrorMsg, splash.loginErrorMsg.startsWith("Key requests are refused"));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // A refused key request leaves the login table with no rows.
        assertEquals("0", one("SELECT count(*) FROM login"));
    }

    @Test
    public void activationIsRefusedAndWritesNoLogin() {
        // The intent carries the extras AppKey and msg, and msg is what tvError shows on open.
        Intent fromSplash = new Intent(RuntimeEnvironment.getApplication(), LoginNewActivity.class)
                .putExtra("AppKey", "0").putExtra("msg", "Enter your key");
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, fromSplash).setup().get();
        TextView error = login.findViewById(R.id.tvError);
        assertEquals("Enter your key", error.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.textWrapper).getVisibility());

        String key = "KEY" + run;
        ((EditText) login.findViewById(R.id.etKey)).setText(key);
        login.findViewById(R.id.StartBtn).performClick();
        // Without the terms box ticked, the first click only toasts and sends nothing.
        assertEquals("Please tick terms and conditions tick box", ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.StartBtn).performClick();
        until(() -> error.getText().toString().startsWith("Activation refused"));

        String log = read(standin("requests.log"));
        // Activation sends empty name and password, with the typed key in the same body.
        assertTrue(log.contains("/modules/authentication.php {\"action\":\"authentication\",\"name\":\"\",\"password\":\"\""));
        assertTrue(log.contains("\"key\":\"" + key + "\""));
        // A refusal writes neither a login row nor an MSG row, and the screen stays open with no
        // next screen.
        assertEquals("0", one("SELECT count(*) FROM login"));
        assertEquals("0", one("SELECT count(*) FROM MSG"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void lockedAppRefreshIsRefusedAndStaysLocked() {
        String key = activatedKey();
        // lock=0 in the MSG row is what sends the splash to AppLockActivity, as the next assertion
        // checks.
        new DataBase(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE MSG SET lock=0");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppLockActivity.class.getName(), next.getComponent().getClassName());

        AppLockActivity lock = Robolectric.buildActivity(AppLockActivity.class, next).setup().get();
        // The lock screen asks sales_info with the install's key; the extra settle after it lets
        // the reply be handled before the asserts.
        until(() -> read(standin("requests.log")).contains("/modules/sales_info.php {\"action\":\"sales\",\"key\":\"" + key + "\"}"));
        Installs.settle();

        // After the refused refresh, MSG still has its single row with lock 0.
        assertEquals("0", one("SELECT lock FROM MSG"));
        assertEquals("1", one("SELECT count(*) FROM MSG"));
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());
    }

    @Test
    public void dashboardUploadsPendingRowsAndTheAlarmPostsAgain() {
        String key = activatedKey();
        DataBase db = customerAndProduct();
        String cus = "C" + run, sup = "S" + run, prod = "P" + run;
        db.addSupplierData(sup, "Sup " + run, "0722", "s@shop.example", "2 Road", "");
        // A pending invoice line that names the customer, supplier and product just added.
        db.addInvoice(1, prod, 2000.0, "150", "100", "300", "0", "2026-01-01", "10:00", cus, sup, "Cash", "0", "0", "0", "0", "7", 0.0, 1);

        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        // The dashboard uploads pending invoices on setup alone, with no broadcast, and
        // flag_upload turning 1 marks that the backend stored the line.
        until(() -> "1".equals(one("SELECT flag_upload FROM Invoice")));
        String invoice = stored(key, "invoice_log");
        assertTrue(invoice, invoice.contains("\"invoice_customer_id\":\"" + cus + "\""));
        // The quantity reaches the backend as the string "2.0", followed at once by the item code.
        assertTrue(invoice, invoice.contains("\"invoice_itemcode\":\"" + prod + "\",\"invoice_qty\":\"2.0\""));
        assertTrue(invoice, invoice.contains("\"item_name\":\"Tea " + run + "\""));

        // Customers, suppliers, products and the profile go up only after this broadcast; the wait
        // covers all four flags and the profile file.
        main.sendBroadcast(new Intent(ALARM));
        until(() -> "1".equals(one("SELECT flag_upload FROM Customer WHERE customer_id=?", cus))
                && "1".equals(one("SELECT flag_upload FROM Supplier WHERE Supplier_id=?", sup))
                && "1".equals(one("SELECT uploadFlag FROM Product WHERE product_code=?", prod))
                && stored(key, "profile_log").contains("My Business"));
        assertTrue(stored(key, "customer_log").contains("\"customer_id\":\"" + cus + "\",\"customer_name\":\"Cus " + run + "\""));
        assertTrue(stored(key, "supplier_log").contains("\"supplier_id\":\"" + sup + "\",\"supplier_name\":\"Sup " + run + "\""));
        assertTrue(stored(key, "products_log").contains("\"product_code\":\"" + prod + "\",\"product_name\":\"Tea " + run + "\""));
        assertTrue(stored(key, "profile_log").contains("\"profile_currency\":\"$\""));
    }

    @Test
    public void invoiceOfACustomerDeletedSinceIsStillUploaded() {
        String key = activatedKey();
        DataBase db = customerAndProduct();
        String cus = "C" + run, prod = "P" + run;
        db.addInvoice(1, prod, 2000.0, "150", "100", "300", "0", "2026-01-01", "10:00", cus, "", "Cash", "0", "0", "0", "0", "7", 0.0, 1);
        // The customer row is removed after the invoice line is written, so at upload time the
        // invoice's customer id no longer has a Customer row.
        db.getWritableDatabase().delete("Customer", "customer_id = ?", new String[] {cus});

        Robolectric.buildActivity(MainInterfaceActivity.class).setup();
        until(() -> "1".equals(one("SELECT flag_upload FROM Invoice")));
        String invoice = stored(key, "invoice_log");
        // The upload still sends the invoice's own customer id, and the item name is still filled
        // in from the product.
        assertTrue(invoice, invoice.contains("\"invoice_customer_id\":\"" + cus + "\""));
        assertTrue(invoice, invoice.contains("\"item_name\":\"Tea " + run + "\""));
    }

    @Test
    public void uploadsTheServerFailsToStoreStayPendingAndGoAgain() throws Exception {
        String key = activatedKey();
        DataBase db = customerAndProduct();
        String cus = "C" + run, sup = "S" + run, prod = "P" + run;
        db.addSupplierData(sup, "Sup " + run, "0722", "s@shop.example", "2 Road", "");
        db.addInvoice(1, prod, 2000.0, "150", "100", "300", "0", "2026-01-01", "10:00", cus, sup, "Cash", "0", "0", "0", "0", "7", 0.0, 1);
        // a folder where the stand-in appends a module's rows: it fails to store them and answers 500
        String[] modules = {"invoice_log", "customer_log", "supplier_log", "products_log"};
        for (String m : modules) Files.createDirectories(standin("data", key, m + ".jsonl"));

        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        main.sendBroadcast(new Intent(ALARM));
        // device_status gains a line each round, so its line count tells the test a round has
        // finished even though every module upload failed.
        until(() -> stored(key, "device_status").lines().count() == 1);
        main.sendBroadcast(new Intent(ALARM));
        until(() -> stored(key, "device_status").lines().count() == 2);
        // After two failing rounds every row is still pending (0), so none is marked uploaded on a
        // 500 reply.
        assertEquals("0", one("SELECT flag_upload FROM Invoice"));
        assertEquals("0", one("SELECT flag_upload FROM Customer WHERE customer_id=?", cus));
        assertEquals("0", one("SELECT flag_upload FROM Supplier WHERE Supplier_id=?", sup));
        assertEquals("0", one("SELECT uploadFlag FROM Product WHERE product_code=?", prod));

        // Removing the directories lets the backend store again; the third round must then upload
        // all four rows and set their flags.
        for (String m : modules) Files.delete(standin("data", key, m + ".jsonl"));
        main.sendBroadcast(new Intent(ALARM));
        until(() -> "1".equals(one("SELECT flag_upload FROM Invoice"))
                && "1".equals(one("SELECT flag_upload FROM Customer WHERE customer_id=?", cus))
                && "1".equals(one("SELECT flag_upload FROM Supplier WHERE Supplier_id=?", sup))
                && "1".equals(one("SELECT uploadFlag FROM Product WHERE product_code=?", prod)));
        assertTrue(stored(key, "invoice_log").contains("\"invoice_itemcode\":\"" + prod + "\""));
        assertTrue(stored(key, "customer_log").contains("\"customer_id\":\"" + cus + "\""));
        assertTrue(stored(key, "supplier_log").contains("\"supplier_id\":\"" + sup + "\""));
        assertTrue(stored(key, "products_log").contains("\"product_code\":\"" + prod + "\""));
    }

    @Test
    public void invoiceUploadsQueuedBeforeTheSupplierButtonSendTheirOwnRows() {
        String key = activatedKey();
        DataBase db = customerAndProduct();
        String cus = "C" + run, prod = "P" + run;
        db.addInvoice(1, prod, 1000.0, "150", "100", "150", "0", "2026-01-01", "10:00", cus, "", "Cash", "0", "0", "0", "0", "7", 0.0, 1);
        db.addInvoice(2, prod, 3000.0, "150", "100", "450", "0", "2026-01-01", "10:05", cus, "", "Cash", "0", "0", "0", "0", "8", 0.0, 1);
        ArrayDeque<Runnable> queued = new ArrayDeque<Runnable>();
        // From here on AsyncTasks are only queued, and the test runs them by hand in a chosen
        // order.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);

        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        // The first queued task, from dashboard setup, runs before the supplier button is clicked;
        // the click queues more tasks, which are then drained in order.
        queued.poll().run();
        main.findViewById(R.id.btnSupplier).performClick();
        while (!queued.isEmpty()) queued.poll().run();
        Screens.idle();

        // Both invoices, numbers 7 and 8, must end up uploaded, so tasks queued before the click
        // still send their own rows.
        assertEquals("0", one("SELECT count(*) FROM Invoice WHERE flag_upload = 0"));
        String invoice = stored(key, "invoice_log");
        assertTrue(invoice, invoice.contains("\"invoice_number\":\"7\""));
        assertTrue(invoice, invoice.contains("\"invoice_number\":\"8\""));
    }

    @Test
    public void aLineOfAnInvoiceThatFailsStaysPendingThoughItsFirstLineWentUp() throws Exception {
        String key = activatedKey();
        DataBase db = customerAndProduct();
        String cus = "C" + run, prod = "P" + run;
        // Two lines of the same invoice number 7, stored as ids 1 and 2.
        db.addInvoice(1, prod, 1000.0, "150", "100", "600", "0", "2026-01-01", "10:00", cus, "", "Cash", "0", "0", "0", "0", "7", 0.0, 1);
        db.addInvoice(1, prod, 3000.0, "150", "100", "600", "0", "2026-01-01", "10:00", cus, "", "Cash", "0", "0", "0", "0", "7", 0.0, 1);
        ArrayDeque<Runnable> queued = new ArrayDeque<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);

        Robolectric.buildActivity(MainInterfaceActivity.class).setup();
        queued.poll().run();
        // the stand-in now fails to store the invoice's second line and answers 500
        Path log = standin("data", key, "invoice_log.jsonl");
        Files.delete(log);
        // A directory where the file was makes the backend fail for the next queued line.
        Files.createDirectories(log);
        queued.poll().run();
        // The empty directory is removed after the failing task so the backend can store again.
        Files.delete(log);
        Screens.idle();

        assertEquals("1", one("SELECT flag_upload FROM Invoice WHERE id = 1"));
        assertEquals("0", one("SELECT flag_upload FROM Invoice WHERE id = 2"));
    }

    @Test
    public void dashboardFetchesMessagesShowsThemAndReportsTheOneRead() {
        String key = activatedKey();
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        View newMsg = main.findViewById(R.id.btnNewMsg);
        // The new-message button stays hidden until messages have been fetched.
        assertEquals(View.GONE, newMsg.getVisibility());

        main.sendBroadcast(new Intent(ALARM));
        until(() -> newMsg.getVisibility() == View.VISIBLE && stored(key, "device_status").length() > 0);
        // The fetch stores three messages in AppMSG.
        assertEquals("3", one("SELECT count(*) FROM AppMSG"));
        assertEquals("Keep a backup", one("SELECT msg_title FROM AppMSG WHERE code=2"));

        newMsg.performClick();
        ExpandableListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvExp);
        ExpandableListAdapter shown = list.getExpandableListAdapter();
        assertEquals(3, shown.getGroupCount());
        // The first group shown is "Service notice", whose child text is the code 3 message, so
        // code 3 is listed first.
        assertEquals("Service notice", shown.getGroup(0));
        assertEquals(one("SELECT msg FROM AppMSG WHERE code=3"), shown.getChild(0, 0));

        // Idling lets the list lay out its rows so getChildAt(0) is not null.
        Screens.idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Clicking group 0 marks only message 3 as read; message 2 stays unread.
        assertEquals("1", one("SELECT read FROM AppMSG WHERE code=3"));
        assertEquals("0", one("SELECT read FROM AppMSG WHERE code=2"));

        main.sendBroadcast(new Intent(ALARM));
        // The next round reports message 3 as read and does not report message 2.
        until(() -> stored(key, "messages_read").contains("{\"action\":\"message_read\",\"key\":\"" + key + "\",\"id\":\"3\"}"));
        assertFalse(stored(key, "messages_read").contains("\"id\":\"2\""));
    }

    @Test
    public void manualIsDownloadedAndOpened() throws Exception {
        Installs.activated("PREMIUM");
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        // Menu id as it stands in R.
        shadowOf(main).clickMenuItem(R.id.action_manual_downloaad);

        File pdf = new File(Environment.getExternalStorageDirectory(), "pdf/NorveNexManual.pdf");
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());
        // The saved PDF must match stubs/backend/manual.pdf byte for byte.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/backend/manual.pdf")), Files.readAllBytes(pdf.toPath())));
    }

    @Test
    public void userFunctionLogsAreStoredAndLicenceCallsRefused() throws Exception {
        String key = "UF" + run;
        UserFunction uf = new UserFunction();
        // Calls the upload helpers directly, with no screen; Status "1" in the result means the
        // backend stored the row.
        JSONObject reply = uf.CustomerData(key, "IMEI1", "C" + run, "Ann", "Buyer", "0711", "a@shop.example", "Org", "1 Road", "Town", "West", "100", "LK");
        assertEquals("1", reply.getJSONObject("result").getString("Status"));
        uf.SupplierData(key, "IMEI1", "S" + run, "Sup", "0722", "2 Road");
        uf.InvoiceLog("C" + run, "11", "7", "P" + run, "2.0", "150", "0", "300", "Cash", "0", "0", "0",
                "2026-01-01 10:00:00", key, "IMEI1", "Ann", "0711", "a@shop.example", "Org", "1 Road", "Town", "Tea", "Drinks", "");
        assertTrue(stored(key, "customer_log").contains("\"customer_id\":\"C" + run + "\",\"customer_name\":\"Ann\""));
        assertTrue(stored(key, "supplier_log").contains("\"supplier_id\":\"S" + run + "\""));
        assertTrue(stored(key, "invoice_log").contains("\"invoice_itemcode\":\"P" + run + "\""));
        assertTrue(read(standin("requests.log")).contains("api.pos-backend.example POST /modules/invoice_log.php"));

        // The login and sales-info calls get Status "0" from the backend.
        assertEquals("0", uf.loginUser("", "", "IMEI1", key, "").getJSONObject("result").getString("Status"));
        assertEquals("0", uf.salesInfo(key).getJSONObject("result").getString("Status"));
    }
}
