/*
 * Robolectric tests that drive the settings screens through their real views, covering the
 * profile, password, access control, record clearing, activation, backup and About screens. Each
 * test then checks toasts, dialogs, started activities and what DataBase holds. Every test begins
 * from Installs.activated with a licence name and builds activities with Robolectric. It moves
 * between screens by clicking and then following the started intent with next. Private helpers
 * click and idle the looper, fill the latest AlertDialog's fields in child order and press Ok, and
 * read login columns or row counts. Tests that reach the network wait on Installs.settle, then
 * count matching lines in a request log under a directory given by a system property.
 */
package com.norvenex.activity;

import static com.norvenex.Screens.idle;
import static com.norvenex.Screens.next;
import static com.norvenex.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvenex.Installs;
import com.norvenex.R;
import com.norvenex.util.DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric simulates activities, dialogs, toasts and the main looper in the JVM; the tests keep
 * no instance state and each works on the DataBase returned by its own Installs.activated call.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * idle is called after the click so that intents, toasts and dialogs the click posted to the
     * main looper exist before the caller asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The owner must be an Activity or a Dialog, since anything else fails the cast to Dialog, and
     * the found view must be a TextView; an EditText qualifies.
     */
    private static String text(Object owner, int id) {
        View v = owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((Dialog) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Clicks a row or button that opens an AlertDialog with password fields, types them and presses Ok. */
    private static void answer(Activity a, int id, String... values) {
        click(a, id);
        // The click must open a new AlertDialog, otherwise this picks up whichever dialog was
        // shown last.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Fields are matched by child index, so values must follow the layout order of the
        // EditTexts; for the change-password dialog that is old, new, confirm.
        ViewGroup fields = (ViewGroup) shadowOf(d).getView();
        // Fewer values than fields leaves the rest as they were; more values than children fails,
        // because getChildAt returns null.
        for (int i = 0; i < values.length; i++) ((EditText) fields.getChildAt(i)).setText(values[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The latest toast stays readable until reset, so a step that shows no toast would still see
     * the previous step's text.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Looks up the LOGIN_... and APP_ID keys in the map built by getLoginDetails; an absent key
     * yields null.
     */
    private static String login(DataBase db, String column) {
        return db.getLoginDetails().get(column);
    }

    /**
     * The UPDATE has no WHERE, so every row of login gets the password, bound as an argument.
     */
    private static void seedPassword(DataBase db, String password) {
        db.getWritableDatabase().execSQL("UPDATE login SET password=?", new Object[] {password});
    }

    @Test
    public void profileIsShownEditedAndKeptWhenARequiredFieldIsEmpty() {
        // The assertions below expect the activated install to show company "My Business", app key
        // "TESTKEY01" and currency "$".
        DataBase db = Installs.activated("PREMIUM");
        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        // wrapper1 is the row that leads to the profile screen.
        click(settings, R.id.wrapper1);
        ProfileActivity profile = next(settings, ProfileActivity.class);
        assertEquals("My Business", text(profile, R.id.tvCompanyName));
        assertEquals("TESTKEY01", text(profile, R.id.tvAppKey));

        click(profile, R.id.buttonEdit);
        ProfileAddActivity edit = next(profile, ProfileAddActivity.class);
        type(edit, R.id.etCompanyName, "Kandy Traders");
        type(edit, R.id.etName, "Nimal Perera");
        type(edit, R.id.etAddress, "12 Temple Road");
        type(edit, R.id.etPhone, "0812233445");
        // City is left empty on purpose to trip the required-field check while every other field
        // is filled.
        type(edit, R.id.etCity, "");
        type(edit, R.id.etCurrency, "Rs.");
        ((Spinner) edit.findViewById(R.id.spinnerDiscount)).setSelection(1);
        click(edit, R.id.buttonSave);
        assertEquals("Fill required fields", toast());
        // A refused save must write nothing, so the stored company name and currency still hold
        // their first values.
        assertEquals("My Business", db.getUserDetails().get("PROFILE_COMPANY_NAME"));
        assertEquals("$", db.getUserDetails().get("PROFILE_CURRENCY"));

        // Only the city changes; the other fields keep the text typed into the same activity.
        type(edit, R.id.etCity, "Kandy");
        click(edit, R.id.buttonSave);
        assertEquals("Information saved successfully", toast());
        ProfileActivity shown = next(edit, ProfileActivity.class);
        assertEquals("Kandy Traders", text(shown, R.id.tvCompanyName));
        assertEquals("Nimal Perera", text(shown, R.id.tvName));
        assertEquals("12 Temple Road", text(shown, R.id.tvAddress));
        assertEquals("0812233445", text(shown, R.id.tvPhone));
        assertEquals("Kandy", text(shown, R.id.tvCity));
        assertEquals("Rs.", text(shown, R.id.tvCurrency));
        assertEquals("Value", text(shown, R.id.tvDiscount));
        // Exactly one Profile row after saving means the save replaced the profile instead of
        // adding a second one.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "Profile"));

        click(shown, R.id.buttonEdit);
        click(next(shown, ProfileAddActivity.class), R.id.buttonSave);
        // Re-saving the form untouched keeps "Value", so the form must load the stored discount
        // choice into its spinner.
        assertEquals("Value", db.getUserDetails().get("PROFILE_DISCOUNT_TYPE"));
        Intent other = new Intent(RuntimeEnvironment.getApplication(), ProfileAddActivity.class).putExtra("load_page", "other");
        // A form opened with load_page "other" and saved at once must leave the stored company
        // name as it was.
        click(Robolectric.buildActivity(ProfileAddActivity.class, other).setup().get(), R.id.buttonSave);
        assertEquals("Kandy Traders", db.getUserDetails().get("PROFILE_COMPANY_NAME"));
    }

    @Test
    public void passwordIsSetChangedAndAskedForAfterLogout() {
        DataBase db = Installs.activated("PREMIUM");
        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        click(settings, R.id.wrapper1);
        ProfileActivity profile = next(settings, ProfileActivity.class);
        // With no password stored, only the set-password row is visible.
        assertEquals(View.GONE, profile.findViewById(R.id.changePassword).getVisibility());
        answer(profile, R.id.setPassword, "", "");
        assertEquals("Fill required fields", toast());
        answer(profile, R.id.setPassword, "pw-one", "pw-two");
        assertEquals("Passwords are not matching try again", toast());
        // A mismatched pair stores nothing; the password column stays the empty string.
        assertEquals("", login(db, "LOGIN_PASSWORD"));
        answer(profile, R.id.setPassword, "pw-one", "pw-one");
        assertEquals("Passwords creation success", toast());
        assertEquals("pw-one", login(db, "LOGIN_PASSWORD"));

        // A successful creation starts ProfileMainActivity, which is followed here to reopen the
        // profile.
        settings = next(profile, ProfileMainActivity.class);
        click(settings, R.id.wrapper1);
        profile = next(settings, ProfileActivity.class);
        // Once a password exists the rows swap: set-password is hidden and change-password is
        // offered.
        assertEquals(View.GONE, profile.findViewById(R.id.setPassword).getVisibility());
        answer(profile, R.id.changePassword, "wrong", "pw-new", "pw-new");
        assertEquals("Incorrect Old Password", toast());
        // A correct old password with empty new fields is still refused, and the stored password
        // is unchanged.
        answer(profile, R.id.changePassword, "pw-one", "", "");
        assertEquals("Fill required fields", toast());
        assertEquals("pw-one", login(db, "LOGIN_PASSWORD"));
        answer(profile, R.id.changePassword, "pw-one", "pw-new", "pw-new");
        assertEquals("Passwords change success", toast());
        // getNextStartedActivity consumes the intent that the successful change started.
        assertEquals(ProfileMainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("pw-new", login(db, "LOGIN_PASSWORD"));

        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        // Logging out from the dashboard menu must finish that activity.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        assertTrue(main.isFinishing());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the looper clock by 2000 ms so the splash screen's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // With a password set, the splash leads to LoginActivity, whereas StartTest's install
        // without one goes straight to the dashboard.
        LoginActivity signIn = next(splash, LoginActivity.class);
        type(signIn, R.id.etPW, "pw-one");
        click(signIn, R.id.bLogin);
        // The old password is refused (the toast text ends in a space) and no screen is started.
        assertEquals("Password is incorrect ", toast());
        assertNull(shadowOf(signIn).getNextStartedActivity());
        type(signIn, R.id.etPW, "pw-new");
        click(signIn, R.id.bLogin);
        next(signIn, MainInterfaceActivity.class);
        assertEquals("0", login(db, "LOGIN_STATUS"));
    }

    @Test
    public void passwordIsSetWithoutAProfile() {
        // After resetProfile no profile row exists, yet ProfileActivity built directly can still
        // create a password.
        DataBase db = Installs.activated("PREMIUM");
        db.resetProfile();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        answer(profile, R.id.setPassword, "pw-one", "pw-one");
        assertEquals("Passwords creation success", toast());
        assertEquals("pw-one", login(db, "LOGIN_PASSWORD"));
    }

    /** Ticks or unticks every function in Settings, Access control, after the password. */
    private static void setAccess(boolean allowed) {
        // wrapper3 asks for the password before opening access control, so callers must first
        // store "secret" with seedPassword.
        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        answer(settings, R.id.wrapper3, "secret");
        AccessControlActivity access = next(settings, AccessControlActivity.class);
        ListView list = access.findViewById(R.id.access_list);
        // populateItems makes the ListView lay out its rows so getChildAt can reach each checkbox.
        shadowOf(list).populateItems();
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < 5; i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.access_check);
            // Each box must start opposite to the target state, so calls alternate, and the first
            // must pass false because a fresh install has every function ticked.
            assertEquals(!allowed, box.isChecked());
            box.performClick();
            // the row as drawn again after scrolling off and back
            assertEquals(allowed, ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.access_check)).isChecked());
        }
        // Saving shows a toast padded with spaces and closes the screen.
        click(access, R.id.btnSave);
        assertEquals(" Access settings saved successfully ", toast());
        assertTrue(access.isFinishing());
    }

    @Test
    public void accessControlBlocksAndAllowsEachDashboardFunction() {
        DataBase db = Installs.activated("PREMIUM");
        seedPassword(db, "secret");
        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        // A wrong password shows a toast and opens nothing.
        answer(settings, R.id.wrapper3, "wrong");
        assertEquals("Incorrect password", toast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        // buttons and screens pair by index; screens[0] is null because invoicing opens a dialog,
        // not an activity.
        int[] buttons = {R.id.btnInvoice, R.id.btnProducts, R.id.btnCustomers, R.id.btnReport, R.id.btnSupplier};
        Class<?>[] screens = {null, StockMainActivity.class, CustomerListViewActivity.class, ReportMainView.class,
                SupplierListActivity.class};
        // Every function is unticked, so each dashboard button below must be refused.
        setAccess(false);
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        for (int button : buttons) {
            // Resetting per button stops a missing denial from passing on the previous button's
            // toast.
            ShadowToast.reset();
            click(main, button);
            assertEquals("Access Denied", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }

        setAccess(true);
        main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        click(main, R.id.btnInvoice);
        // With access, invoicing opens the customer picker dialog, recognised by its title.
        assertEquals(" Select a customer ", text(ShadowDialog.getLatestDialog(), R.id.textTitle));
        // Starts at 1 to skip invoicing; each getNextStartedActivity consumes its intent, so every
        // pass sees only the screen its own click opened.
        for (int i = 1; i < buttons.length; i++) {
            click(main, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Tables that clearing records must empty; Profile and Activation are checked separately as
     * kept.
     */
    private static final String[] CLEARED = {"Stock", "Return", "Invoice", "InvoiceTemp", "AppMSG", "MSG"};

    private static long rows(DataBase db, String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    @Test
    public void clearRecordsAsksForThePasswordAndEmptiesTheNamedTables() {
        DataBase db = Installs.activated("PREMIUM");
        seedPassword(db, "secret");
        SQLiteDatabase w = db.getWritableDatabase();
        // One all-default row per table gives each table something to clear; names come from
        // CLEARED, not from input.
        for (String table : CLEARED) w.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();

        answer(settings, R.id.wrapper2, "wrong");
        assertEquals("Incorrect password", toast());
        // A wrong password must leave every table with at least its seeded row.
        for (String table : CLEARED) assertTrue(table, rows(db, table) > 0);

        answer(settings, R.id.wrapper2, "secret");
        assertEquals("Records cleared successfully ", toast());
        for (String table : CLEARED) assertEquals(table, 0, rows(db, table));
        assertEquals(1, rows(db, "Profile"));
        // Clearing spares Profile and Activation, which keep their 1 and 5 rows.
        assertEquals(5, rows(db, "Activation"));
    }

    /** The request log's lines that carry this value. */
    private static long logged(String module, String value) throws Exception {
        // Paths.get throws a NullPointerException if the directory property is unset.
        Path log = Paths.get(System.getProperty("standin.dir"), "requests.log");
        // A line counts only if it holds both the POST to that module and the value, so tests that
        // share the log stay apart through unique values.
        return Files.readAllLines(log, StandardCharsets.UTF_8).stream()
                .filter(l -> l.contains("api.shopsync.example POST /modules/" + module) && l.contains(value)).count();
    }

    @Test
    public void refusedActivationsShowTheAppsReplyAndChangeNoLicence() throws Exception {
        DataBase db = Installs.activated("LIMITED");
        // The nanoTime suffix makes the device id unique, so the log count sees only this test's
        // requests.
        String imei = "h-settings-" + System.nanoTime();
        Context app = RuntimeEnvironment.getApplication();
        // Authentication requests carry the device id set on the Telephony shadow, which is how
        // the log lines are matched.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);

        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        // Under LIMITED the activation row wrapper4 shows and the premium services row wrapper6 is
        // hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.wrapper6).getVisibility());
        click(settings, R.id.wrapper4);
        // Waits for the background request to finish before reading the log and the dialogs.
        Installs.settle();
        assertEquals(1, logged("authentication.php", imei));
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // A refusal shows an info dialog filled with the reply's message and contact.
        assertEquals("Activation msg", text(info, R.id.tvInfoMSG));
        assertEquals("sales@shop.example", text(info, R.id.tvInfoEmail));
        info.findViewById(R.id.btnCancel).performClick();
        assertFalse(info.isShowing());
        // A refusal leaves the licence and app key as they were.
        assertEquals("LIMITED", login(db, "LOGIN_LICENCE"));
        assertEquals("TESTKEY01", login(db, "APP_ID"));

        // Switching the licence to PREMIUM swaps the rows: wrapper4 hides and wrapper6 appears.
        db.getWritableDatabase().execSQL("UPDATE login SET licence=?", new Object[] {"PREMIUM"});
        settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.wrapper4).getVisibility());
        click(settings, R.id.wrapper6);
        Installs.settle();
        // A second authentication request now carries the same device id, so the count goes from 1
        // to 2.
        assertEquals(2, logged("authentication.php", imei));
        // A refusal (Status 0) shows nothing in ActivateThePremiumServices: the progress dialog just closes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("PREMIUM", login(db, "LOGIN_LICENCE"));
    }

    @Test
    public void backupPostsEverySectionAndShowsTheFinalDescription() throws Exception {
        // The PREMIUM_SERVICES licence is what makes the backup row wrapper5 visible.
        DataBase db = Installs.activated("PREMIUM_SERVICES");
        // A known Tax row gives an exact expected JSON below.
        db.getWritableDatabase().execSQL("INSERT INTO Tax (taxCode, taxValue, status) VALUES (?,?,?)",
                new Object[] {"VAT-HS", 12.5, 1});
        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.wrapper5).getVisibility());
        click(settings, R.id.wrapper5);
        Installs.settle();

        // The toast must report twelve sections; group 1 captures the backup number used to find
        // its folder.
        Matcher done = Pattern.compile("Backup (\\d+) completed \\(12 sections stored\\)").matcher(toast());
        assertTrue(toast(), done.matches());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Each backup sits under data/<app key>/backups/<number> below the logged directory.
        Path backup = Paths.get(System.getProperty("standin.dir"), "data", "TESTKEY01", "backups", done.group(1));
        for (String section : new String[] {"activation", "category", "login", "profile", "product", "tax", "msg",
                "customer", "supplier", "return", "invoice", "stock"}) {
            assertTrue(section, Files.exists(backup.resolve(section + ".json")));
        }
        String tax = new String(Files.readAllBytes(backup.resolve("tax.json")), StandardCharsets.UTF_8);
        // Values are written as strings under renamed keys: 12.5 becomes "12.5" and status 1
        // becomes "1".
        assertEquals("{\"tax\":[{\"tax_code\":\"VAT-HS\",\"tax_value\":\"12.5\",\"tax_status\":\"1\"}]}", tax);
        String profile = new String(Files.readAllBytes(backup.resolve("profile.json")), StandardCharsets.UTF_8);
        assertTrue(profile, profile.contains("\"profile_company_name\":\"My Business\""));
    }

    @Test
    public void backupStepThatIsRefusedClosesTheProgress() throws Exception {
        DataBase db = Installs.activated("PREMIUM_SERVICES");
        // A unique app key keeps this test's log lines apart from other backups.
        String key = "HS" + System.nanoTime();
        db.getWritableDatabase().execSQL("UPDATE login SET app_id=?", new Object[] {key});
        ProfileMainActivity settings = Robolectric.buildActivity(ProfileMainActivity.class).setup().get();
        // No idle after the click, so the backup steps run while the test polls below.
        settings.findViewById(R.id.wrapper5).performClick();
        // Polls up to 500 times at 20 ms, about 10 s, until the first step's request with the key
        // is logged; if it never appears the loop simply ends.
        for (int i = 0; i < 500 && logged("backup_info.php", key) == 0; i++) Thread.sleep(20);
        // The next step goes under a key that holds no such backup, so the stand-in answers Status 0.
        db.getWritableDatabase().execSQL("UPDATE login SET app_id=?", new Object[] {key + "B"});
        Installs.settle();
        // The activation step went out once under the changed key.
        assertEquals(1, logged("backup_activation.php", key + "B"));
        // After the refused step the progress dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        Installs.activated("PREMIUM");
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class).setup().get();
        click(main, R.id.aboutLayout);
        AboutActivity about = next(main, AboutActivity.class);
        // The About screen shows the app version as "Version 1.0".
        assertEquals("Version 1.0", text(about, R.id.textViewVersionCode));
    }
}
