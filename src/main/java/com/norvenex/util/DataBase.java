/*
 * Keeps the app's local SQLite store: it names every table and column, builds the schema when the
 * file is first created, migrates an older file by adding columns, and gives one method per read
 * or write. Each add and reset method gets a connection from the overridden getters, runs its
 * inserts or deletes, and closes that connection. Readers run one SELECT and copy rows into
 * adapter objects or string maps. Most readers take columns by position, so the column order in
 * the CREATE strings and the indices in the readers must change together. Several list readers
 * return a blank placeholder row instead of an empty list.
 */
package com.norvenex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norvenex.adapter.GetActivationData;
import com.norvenex.adapter.GetAppMSG;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.adapter.GetInvoiceDataAdapter;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.adapter.GetReturnStock;
import com.norvenex.adapter.GetStockForBackup;
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.adapter.GetTaxData;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBase extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares DATABASE_VERSION with the version stored in the file on the first
     * open. A lower stored version runs onUpgrade. A new file runs onCreate and is stamped with
     * this version directly, so onUpgrade never runs for it.
     */
    private static final String DATABASE_NAME = "NorveNexDB";
    private static final int DATABASE_VERSION = 2;
    /**
     * Table names. Some column names below repeat across tables, such as "status", "email" and
     * "flag_upload". SQLite scopes column names to their table, so this is allowed, but a query
     * that joins tables would need to qualify them.
     */
    private static final String TABLE_STOCK = "Stock";
    private static final String TABLE_PRODUCT = "Product";
    private static final String TABLE_PROFILE = "Profile";
    private static final String TABLE_CUSTOMER = "Customer";
    private static final String TABLE_CATEGORY = "Category";
    private static final String TABLE_SUPPLIER = "Supplier";
    private static final String TABLE_INVOICE = "Invoice";
    private static final String TABLE_INVOICE_TEMP = "InvoiceTemp";
    private static final String TABLE_LOGIN = "login";
    private static final String TABLE_RETURN = "Return";
    private static final String TABLE_TAX = "Tax";
    private static final String TABLE_APP_MSG = "AppMSG";
    private static final String TABLE_MSG = "MSG";
    private static final String TABLE_TIPS = "Tips";
    private static final String TABLE_ACTIVATION = "Activation";

    /**
     * Activation columns. FunctionName is UNIQUE, so a second insert of any of the five seeded
     * names is rejected.
     */
    private static final String ACTIVATION_STATE = "Status";
    private static final String ACTIVATION_NAME = "FunctionName";

    /**
     * Tips columns. Tip_id is a plain INTEGER with no UNIQUE constraint, so addPopUp can store the
     * same tip id in more than one row.
     */
    private static final String TIPS_ID = "Tip_id";
    private static final String TIPS_NAME = "Tip_name";
    private static final String TIPS_STATE = "Tip_state";
    private static final String TIPS_FLAG = "Tip_flag";

    /**
     * MSG columns. getMSGDetails reads trial_msg through footer_mobile at positions 1 to 13. They
     * must stay the first thirteen columns after id in CREATE_MSG_TABLE, in this order.
     */
    private static final String MSG_TRIAL = "trial_msg";
    private static final String MSG_LIMITED = "limited_msg";
    private static final String MSG_ACTIVATION = "activation_msg";
    private static final String MSG_EMAIL = "sales_email";
    private static final String MSG_LAND = "sales_land";
    private static final String MSG_PHONE = "sales_phone";
    private static final String MSG_WEB = "sales_web";
    private static final String MSG_EXPIERD = "trial_expired";
    private static final String MSG_ACTIVATED = "active_msg";
    private static final String MSG_PREMIUM = "premium_msg";
    private static final String MSG_FOOTER1 = "footer_line1";
    private static final String MSG_FOOTER2 = "footer_line2";
    private static final String MSG_FOOTER_MOBILE = "footer_mobile";
    /**
     * lock defaults to 1 both in CREATE_MSG_TABLE and in the onUpgrade ALTER. The default only
     * applies when an insert leaves the column out; addMSG always supplies it.
     */
    private static final String MSG_APP_LOCK = "lock";

    /**
     * AppMSG columns. The three readers take id, code, title, body, read and msg_delete at
     * positions 0 to 5, so this order is fixed by CREATE_APP_MSG_TABLE.
     */
    private static final String TABLE_APP_MSG_CODE = "code";
    private static final String TABLE_APP_MSG_TITLE = "msg_title";
    private static final String TABLE_APP_MSG_BODY = "msg";
    private static final String TABLE_APP_MSG_READFLAG = "read";
    private static final String TABLE_APP_MSG_DELETEFLAG = "msg_delete";

    /**
     * Tax columns. taxCode is UNIQUE, and getTaxData reads id, code, value and status at positions
     * 0 to 3.
     */
    private static final String TAX_CODE = "taxCode";
    private static final String TAX_VALUE = "taxValue";
    private static final String TAX_STATUS = "status";

    /**
     * Return columns. QTY is INTEGER but addReturnStock passes a Double. SQLite's integer affinity
     * stores a whole value such as 3.0 as the integer 3 and keeps a value such as 2.5 as REAL.
     */
    private static final String RETURN_CODE = "ItemCode";
    private static final String RETURN_QTY = "QTY";
    private static final String RETURN_UNIT_VALUE = "UnitValue";
    private static final String RETURN_SUPPLIER_ID = "SupplierID";
    private static final String RETURN_COST = "ItemCost";
    private static final String RETURN_PRODUCT_NAME = "ProductName";
    private static final String RETURN_DATE = "ReturnDate";

    /**
     * login columns. LoginDate and LoginTime are created by onCreate and also appended by
     * onUpgrade, so their position differs between a new file and a migrated one. For that reason
     * getLoginDetails looks each column up by name.
     */
    private static final String LOGIN_IMEI = "imei";
    private static final String LOGIN_EMAIL = "email";
    private static final String LOGIN_STATUS = "status";
    private static final String LOGIN_LICENCE = "licence";
    private static final String LOGIN_LICENCE_QTY = "licence_qty";
    private static final String LOGIN_EXP_DATE = "exp_date";
    private static final String LOGIN_NAME = "username";
    private static final String LOGIN_PASSWORD = "password";
    private static final String LOGIN_DATE = "LoginDate";
    private static final String LOGIN_TIME = "LoginTime";

    /**
     * Audit columns used by several tables. SQLite fills customizeTime with the current UTC date
     * and time, and RecordDate with the current UTC date, whenever an insert leaves them out.
     */
    private static final String KEY_TIMESTAMP = "customizeTime";
    private static final String RECORD_DATE = "RecordDate";

    /**
     * id is the AUTOINCREMENT key of every table except Category, which uses category_id in its
     * place.
     */
    private static final String APP_ID = "app_id";
    private static final String KEY_ID = "id";

    /**
     * category_name is UNIQUE, so inserting an existing name fails. getCategoryList reads id, name
     * and status at positions 0 to 2.
     */
    private static final String CATEGORY_NAME = "category_name";
    private static final String CATEGORY_STATUS = "status";
    private static final String CATEGORY_ID = "category_id";

    /**
     * Supplier_id and Supplier_name are each UNIQUE, so addSupplierData's insert is rejected when
     * either one repeats an existing row.
     */
    private static final String SUPPLIER_ADDRESS = "Supplier_address";
    private static final String SUPPLIER_EMAIL = "Supplier_email";
    private static final String SUPPLIER_NAME = "Supplier_name";
    private static final String SUPPLIER_PHONE = "Supplier_phone";
    private static final String SUPPLIER_ID = "Supplier_id";
    private static final String SUPPLIER_NOTES = "Supplier_notes";
    private static final String SUPPLIER_UPLOAD_FLAG = "flag_upload";

    /**
     * Stock columns. getStockData reads inQTY, soldQTY and returnQTY by position and divides each
     * by 1000. A stored 2500 therefore comes back as 2.5.
     */
    private static final String STOCK_DATETIME = "stock_datetime";
    private static final String STOCK_ITEM_CODE = "stockItemCode";
    private static final String STOCK_IN_QTY = "inQTY";
    private static final String STOCK_SOLD_QTY = "soldQTY";
    private static final String STOCK_COST = "itemCost";
    private static final String STOCK_FINISH = "finish";
    private static final String STOCK_RETURN_QTY = "returnQTY";
    private static final String STOCK_INVOICE_FLAG = "invoice_flag";
    private static final String STOCK_SUPPLIER_ID = "supplierID";

    /**
     * Invoice columns. getAllInvoices reads them by position, from 0 for id through 22 for
     * MainInvoiceNumber, so their order in CREATE_INVOICE_TABLE must not change.
     */
    private static final String INVOICE_NUMBER = "InvoiceNumber";
    private static final String INVOICE_ITEMCODE = "itemcode";
    private static final String INVOICE_QTY = "qty";
    private static final String INVOICE_PRICE = "ItemPrice";
    private static final String INVOICE_ITEM_COST = "ItemCost";
    private static final String INVOICE_TOTAL = "InvoiceTotal";
    private static final String INVOICE_DISCOUNT = "Discount";
    private static final String INVOICE_DATE = "InvoiceDate";
    private static final String INVOICE_TIME = "InvoiceTime";
    private static final String INVOICE_CUSTOMER_ID = "CustomerID";
    private static final String INVOICE_PAYMENT_METHOD = "PayMethod";
    private static final String INVOICE_PAYMENT_CHEQUE_NO = "ChequeNo";
    private static final String INVOICE_PAYMENT_CARD_NO = "cardNo";
    private static final String INVOICE_PAYMENT_CREDIT_DAYS = "creditDays";
    private static final String INVOICE_SUPPLIER_ID = "SupplierID";
    private static final String INVOICE_TOTAL_DISCOUNT = "TotalDiscount";
    private static final String INVOICE_DELETE_FLAG = "flag_delete";
    private static final String INVOICE_UPLOAD_FLAG = "flag_upload";
    private static final String INVOICE_TAX_VALUE = "taxValue";
    private static final String INVOICE_STOCK_ID = "stockID";
    private static final String INVOICE_MAIN_NUMBER = "MainInvoiceNumber";

    /**
     * InvoiceTemp columns. Most names match their Invoice counterparts, but here price, cost and
     * tax are stored as TEXT. The Invoice table keeps price and cost as INTEGER and tax as REAL.
     */
    private static final String INVOICE_TEMP_NUMBER = "InvoiceNumber";
    private static final String INVOICE_TEMP_ITEMCODE = "itemcode";
    private static final String INVOICE_TEMP_QTY = "qty";
    private static final String INVOICE_TEMP_ITEM_PRICE = "itemprice";
    private static final String INVOICE_TEMP_ITEM_COST = "itemcost";
    private static final String INVOICE_TEMP_DISCOUNT = "Discount";
    private static final String INVOICE_TEMP_SUPPLIER_ID = "SupplierID";
    private static final String INVOICE_TEMP_INVOICE_FLAG = "flag";
    private static final String INVOICE_TEMP_ITEM_TAX = "itemtax";
    private static final String INVOICE_TEMP_STOCK_ID = "stockID";


    /**
     * Product columns. PRODUCT_END maps to the "status" column. getProductData and
     * getProductDataBackUpload read code through barcode at positions 1 to 9, so any new column
     * belongs after those.
     */
    private static final String PRODUCT_CODE = "product_code";
    private static final String PRODUCT_NAME = "product_name";
    private static final String PRODUCT_PRICE = "price";
    private static final String PRODUCT_NOTES = "notes";
    private static final String PRODUCT_END = "status";
    private static final String PRODUCT_CATEGORY = "category";
    private static final String PRODUCT_TAX_CODE = "taxcode";
    private static final String PRODUCT_TAX_VALUE = "taxvalue";
    private static final String PRODUCT_BARCODE = "barcode";
    private static final String PRODUCT_UPLOAD_FLAG = "uploadFlag";

    /**
     * Profile columns. getUserDetails skips position 10, which is customizeTime, and reads
     * currency and discountType at 11 and 12. Those positions match their place after the
     * timestamp in CREATE_PROFILE_TABLE.
     */
    private static final String PROFILE_NAME = "name";
    private static final String PROFILE_JOB = "job";
    private static final String PROFILE_ADDRESS = "address";
    private static final String PROFILE_CITY = "city";
    private static final String PROFILE_COUNTRY = "country";
    private static final String PROFILE_PHONE = "phone";
    private static final String PROFILE_EMAIL = "email";
    private static final String PROFILE_NOTES = "notes";
    private static final String PROFILE_COMPANY_NAME = "companyname";
    private static final String PROFILE_CURRENCY = "currency";
    private static final String PROFILE_DISCOUNT_TYPE = "discountType";

    /**
     * Customer columns. customer_id is a UNIQUE text key separate from the AUTOINCREMENT id, and
     * getCustomerDetails searches by it.
     */
    private static final String CUSTOMER_NAME = "customer_name";
    private static final String CUSTOMER_PHONE = "phone";
    private static final String CUSTOMER_EMAIL = "email";
    private static final String CUSTOMER_ORG_NAME = "company_name";
    private static final String CUSTOMER_ADDRESS = "address";
    private static final String CUSTOMER_REGION = "region";
    private static final String CUSTOMER_POSTAL_CODE = "postalcode";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String CUSTOMER_CITY = "city";
    private static final String CUSTOMER_NOTES = "notes";
    private static final String CUSTOMER_JOB = "jobTitle";
    private static final String CUSTOMER_COUNTRY = "country";
    private static final String CUSTOMER_UPLOAD_FLAG = "flag_upload";

    /**
     * Each schema string uses IF NOT EXISTS, so running it against a file that already has the
     * table does nothing instead of failing. In the login table, app_id is UNIQUE, so a second
     * addUser with the same app id is rejected by insert.
     */
    String CREATE_LOGIN_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_LOGIN + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + LOGIN_NAME+" TEXT,"
            + LOGIN_PASSWORD+" TEXT,"
            + LOGIN_IMEI +" INTEGER,"
            + APP_ID    +" TEXT UNIQUE,"
            + LOGIN_EMAIL +" TEXT,"
            + LOGIN_STATUS +" INTEGER DEFAULT 0, "
            + LOGIN_LICENCE +" TEXT,"
            + LOGIN_LICENCE_QTY +" INTEGER DEFAULT 0,"
            + LOGIN_EXP_DATE +" DATE,"
            + LOGIN_DATE +" DATE,"
            + LOGIN_TIME +" TEXT,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + RECORD_DATE + " timestamp default CURRENT_DATE " +
            ");";

    /**
     * MSG has no unique column, so each addMSG call appends a row. getMSGDetails reads only the
     * first row of an unordered SELECT, and resetMSG empties the table.
     */
    String CREATE_MSG_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_MSG + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + MSG_TRIAL+" TEXT,"
            + MSG_LIMITED+" TEXT,"
            + MSG_ACTIVATION +" TEXT,"
            + MSG_EMAIL +" TEXT,"
            + MSG_LAND +" TEXT,"
            + MSG_PHONE +" TEXT, "
            + MSG_WEB +" TEXT,"
            + MSG_EXPIERD +" TEXT,"
            + MSG_ACTIVATED +" TEXT,"
            + MSG_PREMIUM +" TEXT,"
            + MSG_FOOTER1 +" TEXT,"
            + MSG_FOOTER2 +" TEXT,"
            + MSG_FOOTER_MOBILE +" TEXT,"
            + MSG_APP_LOCK +" INTEGER DEFAULT 1,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + RECORD_DATE + " timestamp default CURRENT_DATE " +
            ");";

    /**
     * Profile also has no unique column. getUserDetails likewise reads only the first row, so the
     * column order here, with customizeTime before currency and discountType, fixes the indices it
     * uses.
     */
    String CREATE_PROFILE_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_PROFILE + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + PROFILE_COMPANY_NAME+" TEXT,"
            + PROFILE_NAME+" TEXT,"
            + PROFILE_JOB +" TEXT,"
            + PROFILE_ADDRESS +" TEXT,"
            + PROFILE_CITY +" TEXT,"
            + PROFILE_COUNTRY +" TEXT,"
            + PROFILE_PHONE +" TEXT,"
            + PROFILE_EMAIL +" TEXT,"
            + PROFILE_NOTES +" TEXT,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + PROFILE_CURRENCY +" TEXT,"
            + PROFILE_DISCOUNT_TYPE +" TEXT" +
            ");";

    /**
     * price is TEXT and taxvalue is REAL. uploadFlag is the last column and defaults to 0, which
     * is the value getProductDataBackUpload selects on.
     */
    String CREATE_PRODUCT_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_PRODUCT+ "("
            +KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + PRODUCT_CODE +" TEXT UNIQUE,"
            + PRODUCT_NAME +" TEXT,"
            + PRODUCT_CATEGORY +" TEXT,"
            + PRODUCT_PRICE +" TEXT,"
            + PRODUCT_END +" INTEGER DEFAULT 0,"
            + PRODUCT_NOTES +" TEXT,"
            + PRODUCT_TAX_CODE +" TEXT,"
            + PRODUCT_TAX_VALUE +" REAL,"
            + PRODUCT_BARCODE +" TEXT,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + RECORD_DATE + " timestamp default CURRENT_DATE," +
            PRODUCT_UPLOAD_FLAG+" INTEGER DEFAULT 0);";

    /**
     * Customer schema. flag_upload defaults to 0, and getCustomerData stops reading at position
     * 12, before this flag and the timestamp.
     */
    String CREATE_CUSTOMER_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_CUSTOMER + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CUSTOMER_ID +" TEXT UNIQUE,"
            + CUSTOMER_NAME +" TEXT,"
            + CUSTOMER_JOB +" TEXT,"
            + CUSTOMER_PHONE +" TEXT,"
            + CUSTOMER_EMAIL +" TEXT,"
            + CUSTOMER_ORG_NAME +" TEXT,"
            + CUSTOMER_ADDRESS +" TEXT,"
            + CUSTOMER_CITY +" TEXT,"
            + CUSTOMER_REGION +" TEXT,"
            + CUSTOMER_POSTAL_CODE +" TEXT,"
            + CUSTOMER_COUNTRY +" TEXT,"
            + CUSTOMER_NOTES +" TEXT,"
            + CUSTOMER_UPLOAD_FLAG + " INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp);";

    /**
     * Stock schema. The quantity columns and the finish and invoice flags default to 0, so
     * addStockINData only needs code, inQTY, cost, supplier and date. itemCost is INTEGER even
     * though addStockINData passes it as a String; numeric text is converted by SQLite's affinity
     * rules.
     */
    String CREATE_STOCK_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_STOCK + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + STOCK_ITEM_CODE +" TEXT,"
            + STOCK_IN_QTY +" INTEGER DEFAULT 0,"
            + STOCK_SOLD_QTY +" INTEGER DEFAULT 0,"
            + STOCK_COST +" INTEGER,"
            + STOCK_FINISH +" INTEGER DEFAULT 0,"
            + STOCK_INVOICE_FLAG +" INTEGER DEFAULT 0,"
            + STOCK_DATETIME +" DATETIME, "
            + STOCK_SUPPLIER_ID +" TEXT,"
            + STOCK_RETURN_QTY +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + RECORD_DATE + " timestamp default CURRENT_DATE" +
            ");";

    /**
     * Return schema. UnitValue and ItemCost are REAL and QTY is INTEGER. ReturnDate is declared
     * DATE, which SQLite gives NUMERIC affinity, so date text that is not a plain number is stored
     * as given.
     */
    String CREATE_STOCK_RETURN_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_RETURN + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + RETURN_CODE +" TEXT,"
            + RETURN_QTY +" INTEGER DEFAULT 0,"
            + RETURN_UNIT_VALUE +" REAL,"
            + RETURN_SUPPLIER_ID +" TEXT,"
            + RETURN_COST +" REAL,"
            + RETURN_PRODUCT_NAME +" TEXT,"
            + RETURN_DATE +" DATE,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + RECORD_DATE + " timestamp default CURRENT_DATE " +
            ");";

    /**
     * InvoiceTemp schema. Discount and flag default to 0, and InvoiceNumber is not unique, so
     * several rows can share one number.
     */
    String CREATE_INVOICE_TEMP_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_INVOICE_TEMP + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + INVOICE_TEMP_NUMBER +" INTEGER,"
            + INVOICE_TEMP_ITEMCODE +" TEXT,"
            + INVOICE_TEMP_QTY +" INTEGER,"
            + INVOICE_TEMP_DISCOUNT +" INTEGER DEFAULT 0,"
            + INVOICE_TEMP_SUPPLIER_ID +" TEXT,"
            + INVOICE_TEMP_STOCK_ID +" INTEGER,"
            + INVOICE_TEMP_ITEM_PRICE +" TEXT,"
            + INVOICE_TEMP_ITEM_COST +" TEXT,"
            + INVOICE_TEMP_ITEM_TAX +" TEXT,"
            + INVOICE_TEMP_INVOICE_FLAG +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp);";

    /**
     * Invoice schema. InvoiceNumber is not unique, so each row holds one item line and several
     * rows share a number. ChequeNo defaults to the text '0', and cardNo, creditDays and both
     * flags default to 0. addInvoice supplies ChequeNo, cardNo and creditDays itself, so only the
     * flags take their defaults there.
     */
    String CREATE_INVOICE_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_INVOICE + "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + INVOICE_NUMBER +" INTEGER,"
            + INVOICE_ITEMCODE +" TEXT,"
            + INVOICE_QTY +" INTEGER,"
            + INVOICE_PRICE +" INTEGER,"
            + INVOICE_ITEM_COST +" INTEGER,"
            + INVOICE_TOTAL +" TEXT,"
            + INVOICE_DISCOUNT +" INTEGER,"
            + INVOICE_DATE +" DATE,"
            + INVOICE_TIME +" TEXT,"
            + INVOICE_CUSTOMER_ID +" TEXT,"
            + INVOICE_SUPPLIER_ID +" TEXT,"
            + INVOICE_PAYMENT_METHOD +" TEXT,"
            + INVOICE_TOTAL_DISCOUNT +" TEXT,"
            + INVOICE_PAYMENT_CHEQUE_NO +" TEXT DEFAULT '0',"
            + INVOICE_PAYMENT_CARD_NO +" INTEGER DEFAULT 0,"
            + INVOICE_PAYMENT_CREDIT_DAYS +" INTEGER DEFAULT 0,"
            + INVOICE_DELETE_FLAG +" INTEGER DEFAULT 0,"
            + INVOICE_UPLOAD_FLAG +" INTEGER DEFAULT 0,"
            + INVOICE_TAX_VALUE +" REAL,"
            + INVOICE_STOCK_ID +" INTEGER,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + INVOICE_MAIN_NUMBER +" INTEGER" +
            ");";

    /**
     * Category uses category_id in place of id as its AUTOINCREMENT key, so the name column sits
     * at position 1 and status at position 2.
     */
    String CREATE_CATEGORY_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_CATEGORY+ "("
            +CATEGORY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CATEGORY_NAME +" TEXT UNIQUE,"
            + CATEGORY_STATUS +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp" +
            ");";

    /**
     * Tax rows default to a value of 0 and a status of 0 when an insert leaves those columns out.
     */
    String CREATE_TAX_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_TAX+ "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TAX_CODE +" TEXT UNIQUE,"
            + TAX_VALUE +" REAL DEFAULT 0,"
            + TAX_STATUS +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp" +
            ");";

    /**
     * AppMSG rows start with read and msg_delete both 0. getMSGDataRead selects only rows whose
     * read column equals 1.
     */
    String CREATE_APP_MSG_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_APP_MSG+ "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TABLE_APP_MSG_CODE +" INTEGER,"
            + TABLE_APP_MSG_TITLE +" TEXT,"
            + TABLE_APP_MSG_BODY +" TEXT,"
            + TABLE_APP_MSG_READFLAG +" INTEGER DEFAULT 0,"
            + TABLE_APP_MSG_DELETEFLAG +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp,"
            + RECORD_DATE + " timestamp default CURRENT_DATE " +
            ");";

    /**
     * Both the supplier id and the supplier name are UNIQUE, so two suppliers can share neither
     * one.
     */
    String CREATE_SUPPLIER_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_SUPPLIER+ "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SUPPLIER_ID +" TEXT UNIQUE,"
            + SUPPLIER_NAME +" TEXT UNIQUE,"
            + SUPPLIER_PHONE +" TEXT,"
            + SUPPLIER_ADDRESS +" TEXT,"
            + SUPPLIER_EMAIL +" TEXT,"
            + SUPPLIER_NOTES +" TEXT,"
            + SUPPLIER_UPLOAD_FLAG +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp" +
            ");";

    /**
     * Activation rows are seeded by sql below with Status at its default of 0.
     */
    String CREATE_ACTIVATION_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_ACTIVATION+ "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ACTIVATION_NAME +" TEXT UNIQUE,"
            + ACTIVATION_STATE +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp" +
            ");";

    /**
     * Tips rows start with Tip_state and Tip_flag at 0.
     */
    String CREATE_TIP_TABLE="CREATE TABLE IF NOT EXISTS "+ TABLE_TIPS+ "("
            +KEY_ID   +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + TIPS_ID +" INTEGER,"
            + TIPS_NAME +" TEXT,"
            + TIPS_STATE +" INTEGER DEFAULT 0,"
            + TIPS_FLAG +" INTEGER DEFAULT 0,"
            + KEY_TIMESTAMP + " timestamp default current_timestamp" +
            ");";

    /**
     * Seeds the five Activation rows in one multi-row insert, each taking Status 0 from the column
     * default. It runs only from onCreate, so it happens once per new database file, and the
     * UNIQUE FunctionName would reject a second run.
     */
    String sql="INSERT INTO " + TABLE_ACTIVATION + " (" +
            ACTIVATION_NAME + ") VALUES ('Invoices'), ('Inventory'), ('Customers'), ('Reports'), ('Suppliers')";

    /**
     * Nothing is opened here. SQLiteOpenHelper defers opening, creating or upgrading the file
     * until the first call to getWritableDatabase or getReadableDatabase.
     */
    public DataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One connection is shared by a screen and its background tasks, and each caller closes what
     * it got. Each caller takes a reference of its own, so one caller's close() no longer closes
     * the connection under another that is still using it.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // super returns the helper's cached connection. On the first call it opens the file and
        // runs onCreate or onUpgrade; later calls return the same object.
        SQLiteDatabase db = super.getWritableDatabase();
        // Adds one to the connection's reference count. A caller's close() then removes only that
        // one count, while the helper's own reference keeps the file open until the helper itself
        // is closed.
        db.acquireReference();
        return db;
    }

    /**
     * Uses the same reference counting as the writable getter. On a normal open, super returns the
     * same writable connection, so readers and writers share one object and one count.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = super.getReadableDatabase();
        db.acquireReference();
        return db;
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction. If any statement throws, none of the
     * tables remain and the next open tries again. The only ordering need is that the Activation
     * table exists before the seed insert at the end.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PRODUCT_TABLE);
        db.execSQL(CREATE_ACTIVATION_TABLE);
        db.execSQL(CREATE_PROFILE_TABLE);
        db.execSQL(CREATE_CUSTOMER_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_STOCK_TABLE);
        db.execSQL(CREATE_INVOICE_TABLE);
        db.execSQL(CREATE_INVOICE_TEMP_TABLE);
        db.execSQL(CREATE_SUPPLIER_TABLE);
        db.execSQL(CREATE_LOGIN_TABLE);
        db.execSQL(CREATE_STOCK_RETURN_TABLE);
        db.execSQL(CREATE_APP_MSG_TABLE);
        db.execSQL(CREATE_MSG_TABLE);
        db.execSQL(CREATE_TAX_TABLE);
        db.execSQL(CREATE_TIP_TABLE);
        db.execSQL(sql);
    }

    /**
     * The helper calls this only when the file's stored version is below DATABASE_VERSION, inside
     * its own transaction, so the check below holds on each call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if(newVersion > oldVersion) {
            // ALTER TABLE ADD COLUMN appends the new column after every existing one. In a
            // migrated file, lock therefore sits at a different position than in a file built by
            // onCreate, which is why readers look it up by name.
            String ADD_COL_MSG_LOCK =  "ALTER TABLE " + TABLE_MSG + " ADD COLUMN "+ MSG_APP_LOCK +" INTEGER DEFAULT 1";
            db.execSQL(ADD_COL_MSG_LOCK);

            // These three statements assume the old file lacks all three columns. SQLite rejects
            // adding a column that already exists, which rolls back the whole upgrade. Any further
            // version would need to branch on oldVersion so that these run only when moving up
            // from 1.
            String ADD_DATE_LOGIN = "ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN " + LOGIN_DATE + " DATE";
            String ADD_TIME_LOGIN =  "ALTER TABLE " + TABLE_LOGIN + " ADD COLUMN "+ LOGIN_TIME +" TEXT";
            db.execSQL(ADD_DATE_LOGIN);
            db.execSQL(ADD_TIME_LOGIN);

        }

    }

    /**
     * Inserts one login row; status and licence_qty take their 0 defaults only if left out, and
     * licence_qty is supplied here. imei goes as text into an INTEGER column, so numeric text is
     * stored as an integer and other text is kept as text. The insert's result is discarded, so an
     * app_id already present leaves the old row and the caller is not told.
     */
    public void addUser(String user_name, String user_password, String imei, String app_id, String email, String Licence, String LicenceQTY, String expDATE) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(LOGIN_NAME, user_name); // UserName
        values.put(LOGIN_PASSWORD, user_password); // Password
        values.put(LOGIN_IMEI, imei); // IMEI
        values.put(APP_ID, app_id); // App ID
        values.put(LOGIN_EMAIL, email); // Email
        values.put(LOGIN_LICENCE, Licence); // Licence
        values.put(LOGIN_LICENCE_QTY, LicenceQTY); // LicenceQTY
        values.put(LOGIN_EXP_DATE, expDATE); // ExpDate
        // Log.d throws NullPointerException for a null message, so a null user_name stops the
        // method here, before the insert.
        Log.d("username log", user_name);

        db.insert(TABLE_LOGIN, null, values);
        // Releases the reference taken in getWritableDatabase; the helper's cached connection
        // stays open.
        db.close();
    }

    /**
     * Inserts one tip row. The String ID goes into the INTEGER Tip_id column, where numeric text
     * becomes an integer. Tip_state and Tip_flag start at their 0 defaults.
     */
    public void addPopUp(String ID, String POPNAME) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TIPS_ID, ID); // Tip ID
        values.put(TIPS_NAME, POPNAME); // Tip Name

        db.insert(TABLE_TIPS, null, values);
        db.close();
    }

    /**
     * Appends one MSG row with every column set, including lock. The text "1" passed as app_lock
     * is stored as the integer 1 under INTEGER affinity, while a null app_lock stores NULL instead
     * of the default.
     */
    public void addMSG(String trial_msg, String limited_msg, String activation_msg, String sales_email, String sales_land, String sales_phone, String sales_web, String trial_expired, String active_msg, String premium_msg, String footer_line1, String footer_line2, String footer_mobile, String app_lock) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(MSG_TRIAL, trial_msg);
        values.put(MSG_LIMITED, limited_msg);
        values.put(MSG_ACTIVATION, activation_msg);
        values.put(MSG_EMAIL, sales_email);
        values.put(MSG_LAND, sales_land);
        values.put(MSG_PHONE, sales_phone);
        values.put(MSG_WEB, sales_web);
        values.put(MSG_EXPIERD, trial_expired);
        values.put(MSG_ACTIVATED, active_msg);
        values.put(MSG_PREMIUM, premium_msg);
        values.put(MSG_FOOTER1, footer_line1);
        values.put(MSG_FOOTER2, footer_line2);
        values.put(MSG_FOOTER_MOBILE, footer_mobile);
        values.put(MSG_APP_LOCK, app_lock);
        // A null trial_msg makes Log.d throw NullPointerException, so the insert below is skipped
        // in that case.
        Log.d(MSG_TRIAL, trial_msg);

        db.insert(TABLE_MSG, null, values);
        db.close();
    }

    /**
     * Appends one return row with the quantity as passed, without any scaling; getReturnList reads
     * it back unchanged. A null Double stores NULL in its column.
     */
    public void addReturnStock(String code, Double qty, Double value, String supplierID, Double cost, String Pname, String getdate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(RETURN_CODE, code); // Code
        values.put(RETURN_QTY, qty); // QTY
        values.put(RETURN_UNIT_VALUE, value); // Unit Value
        values.put(RETURN_SUPPLIER_ID, supplierID); // Supplier ID
        values.put(RETURN_COST, cost); //Cost
        values.put(RETURN_PRODUCT_NAME, Pname); // Product name
        values.put(RETURN_DATE, getdate); // Date

        db.insert(TABLE_RETURN, null, values);
        db.close();
    }

    /**
     * Appends a profile row. Because getUserDetails reads only the first row, a second call
     * without resetProfile first adds a row that the reader may not return.
     */
    public void addProfileData(String cName, String name, String job, String address, String city, String country, String phone, String email, String notes, String currency, String discountType) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PROFILE_COMPANY_NAME, cName); // company NAME
        values.put(PROFILE_NAME, name); // Profile name
        values.put(PROFILE_JOB, job); // Profile job
        values.put(PROFILE_ADDRESS, address); // Profile address
        values.put(PROFILE_CITY, city); // Profile city
        values.put(PROFILE_COUNTRY, country); // Profile country
        values.put(PROFILE_EMAIL, email); //Profile email
        values.put(PROFILE_PHONE, phone); // Profile phone
        values.put(PROFILE_NOTES, notes); // Profile notes
        values.put(PROFILE_CURRENCY, currency);
        values.put(PROFILE_DISCOUNT_TYPE, discountType);

        db.insert(TABLE_PROFILE, null, values);
        db.close();
    }

    /**
     * Copies the first login row into a map whose keys are the constant names, such as
     * "LOGIN_NAME". An empty table gives an empty map. Each value is text: an INTEGER column such
     * as status with 0 gives "0", and NULL gives null.
     */
    public HashMap<String, String> getLoginDetails() {
        HashMap<String, String> login_data = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGIN;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // moveToFirst on an empty cursor only returns false. This count check keeps getString from
        // being called when there is no row.
        if (cursor.getCount() > 0) {
            login_data.put("LOGIN_NAME", cursor.getString(cursor.getColumnIndex(LOGIN_NAME)));
            login_data.put("LOGIN_PASSWORD", cursor.getString(cursor.getColumnIndex(LOGIN_PASSWORD)));
            login_data.put("LOGIN_IMEI", cursor.getString(cursor.getColumnIndex(LOGIN_IMEI)));
            login_data.put("APP_ID", cursor.getString(cursor.getColumnIndex(APP_ID)));
            login_data.put("LOGIN_EMAIL", cursor.getString(cursor.getColumnIndex(LOGIN_EMAIL)));
            login_data.put("LOGIN_STATUS", cursor.getString(cursor.getColumnIndex(LOGIN_STATUS)));
            login_data.put("LOGIN_LICENCE", cursor.getString(cursor.getColumnIndex(LOGIN_LICENCE)));
            login_data.put("LOGIN_LICENCE_QTY", cursor.getString(cursor.getColumnIndex(LOGIN_LICENCE_QTY)));
            login_data.put("LOGIN_EXP_DATE", cursor.getString(cursor.getColumnIndex(LOGIN_EXP_DATE)));
            login_data.put("LOGIN_DATE", cursor.getString(cursor.getColumnIndex(LOGIN_DATE)));
            login_data.put("LOGIN_TIME", cursor.getString(cursor.getColumnIndex(LOGIN_TIME)));
        }
        cursor.close();
        db.close();
        // only the keys are logged, the values hold the password
        Log.d("array print ", login_data.keySet().toString());

        return login_data;
    }

    /**
     * Copies the first MSG row into a map. trial_msg through footer_mobile come from positions 1
     * to 13, and id from position 0. An empty table gives an empty map, and the whole map, values
     * included, is logged.
     */
    public HashMap<String, String> getMSGDetails() {
        HashMap<String, String> msg_data = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_MSG;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            msg_data.put("MSG_TRIAL", cursor.getString(1));
            msg_data.put("MSG_LIMITED", cursor.getString(2));
            msg_data.put("MSG_ACTIVATION", cursor.getString(3));
            msg_data.put("MSG_EMAIL", cursor.getString(4));
            msg_data.put("MSG_LAND", cursor.getString(5));
            msg_data.put("MSG_PHONE", cursor.getString(6));
            msg_data.put("MSG_WEB", cursor.getString(7));
            msg_data.put("MSG_EXPIERD", cursor.getString(8));
            msg_data.put("MSG_ACTIVATED", cursor.getString(9));
            msg_data.put("MSG_PREMIUM", cursor.getString(10));
            msg_data.put("MSG_FOOTER1", cursor.getString(11));
            msg_data.put("MSG_FOOTER2", cursor.getString(12));
            msg_data.put("MSG_FOOTER_MOBILE", cursor.getString(13));
            msg_data.put("KEY_ID", cursor.getString(0));
            // lock is read by name because it is at position 14 in a file built by onCreate but
            // after every older column in a file migrated by onUpgrade.
            msg_data.put("MSG_APP_LOCK", cursor.getString(cursor.getColumnIndex(MSG_APP_LOCK)));
        }
        cursor.close();
        db.close();
        Log.d("array print ", msg_data.toString());

        return msg_data;
    }

    /**
     * Builds one GetActivationData per row in table order, from id at position 0, name at 1 and
     * status at 2. getInt turns a NULL status into 0. An empty table gives a single placeholder of
     * (0, "", 0) instead of an empty list.
     */
    public ArrayList<GetActivationData> getActivationData() {
        ArrayList<GetActivationData> activationData = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_ACTIVATION;
        // opening the database
        SQLiteDatabase db = this.getReadableDatabase();
        // gets all data from database
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                int ID = cursor.getInt(0);
                String FunctionName = cursor.getString(1);
                int Status = cursor.getInt(2);

                GetActivationData gettingProductData = new GetActivationData(ID, FunctionName, Status);
                activationData.add(gettingProductData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        } else {
            GetActivationData gettingProductData = new GetActivationData(0, "", 0);
            activationData.add(gettingProductData);
        }
        return activationData;
    }

    /**
     * Reads every tax row with all four fields as text; a REAL value of 5 comes back as "5.0". An
     * empty table yields one placeholder of four empty strings, so callers must check the fields
     * rather than the list size. Both branches close the cursor and the connection.
     */
    public ArrayList<GetTaxData> getTaxData() {
        ArrayList<GetTaxData> taxData = new ArrayList<>();
        String selectQueryTax = "SELECT  * FROM " + TABLE_TAX;
        // opening the database
        SQLiteDatabase db = this.getReadableDatabase();
        // gets all data from database
        Cursor cursor = db.rawQuery(selectQueryTax, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                String taxID = cursor.getString(0);
                String taxCode = cursor.getString(1);
                String taxValue = cursor.getString(2);
                String taxStatus = cursor.getString(3);

                GetTaxData gettingTaxData = new GetTaxData(taxID, taxCode, taxValue, taxStatus);
                taxData.add(gettingTaxData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        } else {
            GetTaxData gettingTaxData = new GetTaxData("", "", "", "");
            taxData.add(gettingTaxData);
            cursor.close();
            db.close();
        }
        return taxData;
    }

    /**
     * Returns the seven rows with the highest ids, newest first. With ids 1 to 10 it returns 10,
     * 9, 8, 7, 6, 5 and 4. An empty table gives one placeholder with id 0 and blank text.
     */
    public ArrayList<GetAppMSG> getMSGData() {
        ArrayList<GetAppMSG> appMSGData = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_APP_MSG + " ORDER BY "+ KEY_ID +" desc LIMIT 7";
        // opening the database
        SQLiteDatabase db = this.getReadableDatabase();
        // gets all data from database
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                int ID = cursor.getInt(0);
                int CODE = cursor.getInt(1);
                String msgTitle = cursor.getString(2);
                String msg = cursor.getString(3);
                int readFlag = cursor.getInt(4);
                int deleteFlag = cursor.getInt(5);

                GetAppMSG gettingMSGData = new GetAppMSG(ID, CODE, msgTitle, msg, readFlag, deleteFlag);
                appMSGData.add(gettingMSGData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        } else {
            GetAppMSG gettingMSGData = new GetAppMSG(0,0,"","",0,0);
            appMSGData.add(gettingMSGData);
        }
        return appMSGData;
    }

    /**
     * Returns every row whose read flag equals 1, with no ORDER BY and no LIMIT, so row order is
     * not guaranteed. Rows whose read flag is NULL do not match. No match gives a placeholder with
     * id 0.
     */
    public ArrayList<GetAppMSG> getMSGDataRead() {
        ArrayList<GetAppMSG> appMSGData = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_APP_MSG + " WHERE "+ TABLE_APP_MSG_READFLAG +" = 1";
        // opening the database
        SQLiteDatabase db = this.getReadableDatabase();
        // gets all data from database
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                int ID = cursor.getInt(0);
                int CODE = cursor.getInt(1);
                String msgTitle = cursor.getString(2);
                String msg = cursor.getString(3);
                int readFlag = cursor.getInt(4);
                int deleteFlag = cursor.getInt(5);

                GetAppMSG gettingMSGData = new GetAppMSG(ID, CODE, msgTitle, msg, readFlag, deleteFlag);
                appMSGData.add(gettingMSGData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        } else {
            GetAppMSG gettingMSGData = new GetAppMSG(0, 0, "", "", 0, 0);
            appMSGData.add(gettingMSGData);
        }
        return appMSGData;
    }

    /**
     * Runs the same query as getMSGData, at most seven rows with the highest ids first. On an
     * empty table it returns null rather than a placeholder list, so callers must check for null.
     */
    public ArrayList<GetAppMSG> getAppMSGData()
    {
        ArrayList<GetAppMSG> appMSGData = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_APP_MSG + " ORDER BY "+ KEY_ID +" desc LIMIT 7";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                int ID= cursor.getInt(0);
                int code= cursor.getInt(1);
                String msgTitle= cursor.getString(2);
                String msg= cursor.getString(3);
                int readFlag= cursor.getInt(4);
                int deleteFlag= cursor.getInt(5);

                GetAppMSG appMSGDATA = new GetAppMSG(ID, code, msgTitle, msg, readFlag, deleteFlag);

                appMSGData.add(appMSGDATA);
            }
            while (cursor.moveToNext());
            // closing connection
            cursor.close();
            db.close();
        }
        else
        {
            appMSGData = null;

        }
        return appMSGData;
    }

    /**
     * Copies the first profile row into a map by position, skipping id at 0 and customizeTime at
     * 10. An empty table gives an empty map.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> profile_data = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PROFILE;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            profile_data.put("PROFILE_COMPANY_NAME", cursor.getString(1));
            profile_data.put("PROFILE_NAME", cursor.getString(2));
            profile_data.put("PROFILE_JOB", cursor.getString(3));
            profile_data.put("PROFILE_ADDRESS", cursor.getString(4));
            profile_data.put("PROFILE_CITY", cursor.getString(5));
            profile_data.put("PROFILE_COUNTRY", cursor.getString(6));
            profile_data.put("PROFILE_PHONE", cursor.getString(7));
            profile_data.put("PROFILE_EMAIL", cursor.getString(8));
            profile_data.put("PROFILE_NOTES", cursor.getString(9));
            profile_data.put("PROFILE_CURRENCY", cursor.getString(11));
            profile_data.put("PROFILE_DISCOUNT_TYPE", cursor.getString(12));

        }
        cursor.close();
        db.close();
        Log.d("array ", profile_data.toString());

        return profile_data;
    }

    /**
     * Binds the id as a query argument instead of joining it into the SQL. String.valueOf on a
     * null String gives the text "null", so a null id searches for that literal value. Because
     * customer_id is UNIQUE, at most one row matches. Only six fields are copied, under lower-case
     * keys, and an unknown id gives an empty map.
     */
    public HashMap<String, String> getCustomerDetails(String cus_id) {
        HashMap<String, String> customer_data = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CUSTOMER + " WHERE "+ CUSTOMER_ID +" =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cus_id)});
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            customer_data.put("customer_name", cursor.getString(2));
            customer_data.put("customer_phone", cursor.getString(4));
            customer_data.put("customer_email", cursor.getString(5));
            customer_data.put("customer_org_name", cursor.getString(6));
            customer_data.put("customer_address", cursor.getString(7));
            customer_data.put("customer_city", cursor.getString(8));
        }
        cursor.close();
        db.close();
        Log.d("array print ", customer_data.toString());

        return customer_data;
    }

    /**
     * Looks up one product by its UNIQUE code and returns only its name and category. An unknown
     * code gives an empty map.
     */
    public HashMap<String, String> getProductDetails(String code) {
        HashMap<String, String> product_data = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "+ PRODUCT_CODE +" =?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(code)});
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            product_data.put("PRODUCT_NAME", cursor.getString(2));
            product_data.put("PRODUCT_CATEGORY", cursor.getString(3));
        }
        cursor.close();
        db.close();
        Log.d("array print ", product_data.toString());

        return product_data;
    }

    /**
     * Inserts one product. A code that already exists makes insert return -1, which is discarded,
     * so the old row stays unchanged. taxValue is text going into a REAL column, so "7.5" is
     * stored as 7.5. uploadFlag is left at 0, which marks the row for getProductDataBackUpload.
     */
    public void addProductData(String productCODE, String name, String category, String price, int status, String notes, String taxCode,String taxValue, String barCode) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(PRODUCT_CODE, productCODE);
        values.put(PRODUCT_NAME, name);
        values.put(PRODUCT_CATEGORY, category);
        values.put(PRODUCT_PRICE, price);
        values.put(PRODUCT_END, status);
        values.put(PRODUCT_NOTES, notes);
        values.put(PRODUCT_TAX_CODE, taxCode);
        values.put(PRODUCT_TAX_VALUE, taxValue);
        values.put(PRODUCT_BARCODE, barCode);

        db.insert(TABLE_PRODUCT, null, values);
        db.close();
    }

    /**
     * Returns all products sorted by name ascending, read from positions 1 to 9. An empty table
     * gives an empty list, unlike getProductDataBackUpload, which adds a placeholder.
     */
    public ArrayList<GetProductAdapter> getProductData() {
        ArrayList<GetProductAdapter> productsData = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " ORDER BY "+ PRODUCT_NAME +" ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            do {
                String pCode = cursor.getString(1);
                String pName = cursor.getString(2);
                String pCategory = cursor.getString(3);
                String pPrice = cursor.getString(4);
                String pState = cursor.getString(5);
                String pNote = cursor.getString(6);
                String pTaxCode = cursor.getString(7);
                String pTaxValue = cursor.getString(8);
                String pBarCode = cursor.getString(9);

                GetProductAdapter gettingProductData = new GetProductAdapter(pCode, pName, pCategory, pPrice, pState, pNote, pTaxCode, pTaxValue, pBarCode);
                productsData.add(gettingProductData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        }

        return productsData;
    }

    /**
     * Returns only products whose uploadFlag equals 0, sorted by name, using the same position
     * mapping as getProductData. When none match it returns one placeholder of nine empty strings.
     */
    public ArrayList<GetProductAdapter> getProductDataBackUpload() {
        ArrayList<GetProductAdapter> productsData = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCT + " WHERE "+ PRODUCT_UPLOAD_FLAG +" = 0 ORDER BY "+ PRODUCT_NAME +" ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            do {
                String pCode = cursor.getString(1);
                String pName = cursor.getString(2);
                String pCategory = cursor.getString(3);
                String pPrice = cursor.getString(4);
                String pState = cursor.getString(5);
                String pNote = cursor.getString(6);
                String pTaxCode = cursor.getString(7);
                String pTaxValue = cursor.getString(8);
                String pBarCode = cursor.getString(9);


                GetProductAdapter gettingProductData = new GetProductAdapter(pCode, pName, pCategory, pPrice, pState, pNote, pTaxCode, pTaxValue, pBarCode);
                productsData.add(gettingProductData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        }
        else
        {
            GetProductAdapter gettingProductData = new GetProductAdapter("", "", "", "", "", "","","","");
            productsData.add(gettingProductData);
        }

        return productsData;
    }

    /**
     * Returns every customer from positions 1 to 12, leaving out flag_upload at 13 and the
     * timestamp at 14. An empty table gives one placeholder of twelve empty strings.
     */
    public ArrayList<GetCustomers> getCustomerData() {
        ArrayList<GetCustomers> customerData = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_CUSTOMER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            do {
                String Cid = cursor.getString(1);
                String Cname = cursor.getString(2);
                String jobTitle = cursor.getString(3);
                String phone = cursor.getString(4);
                String email = cursor.getString(5);
                String companyname = cursor.getString(6);
                String address = cursor.getString(7);
                String city = cursor.getString(8);
                String region = cursor.getString(9);
                String postalCode = cursor.getString(10);
                String country = cursor.getString(11);
                String note = cursor.getString(12);

                GetCustomers gettingCustomerData = new GetCustomers(Cid, Cname, jobTitle, phone, email, companyname, address, city, region, postalCode, country, note);
                customerData.add(gettingCustomerData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        }
        else
        {
            GetCustomers gettingCustomerData = new GetCustomers("", "", "", "", "", "","","","","","","");
            customerData.add(gettingCustomerData);
        }

        return customerData;
    }

    /**
     * Reads every stock row. Quantities at positions 2, 3 and 9 are divided by 1000, so an inQTY
     * of 2500 becomes 2.5, while cost at position 4 is not scaled. invoice_flag at position 6 is
     * skipped, and position 7 supplies the date-time. An empty table gives one blank placeholder.
     */
    public ArrayList<GetStockForBackup> getStockData() {
        ArrayList<GetStockForBackup> stockArrayList = new ArrayList<>();
        String selectQuery2 = "SELECT * " + "FROM " + TABLE_STOCK + " ";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery2, null);

        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();

            do {
                String ST_ID = cursor.getString(0);
                String ST_Code = cursor.getString(1);
                Double ST_InHand_QTY = cursor.getDouble(2) / 1000;
                Double ST_Sold_QTY = cursor.getDouble(3) / 1000;
                Double ST_Cost = cursor.getDouble(4);
                String ST_STATE = cursor.getString(5);
                String ST_TimeDate = cursor.getString(7);
                String ST_SUPPLIER_ID = cursor.getString(8);
                Double ST_Return_QTY = cursor.getDouble(9) / 1000;

                GetStockForBackup gettingStockData = new GetStockForBackup(ST_ID, ST_Code, ST_InHand_QTY, ST_Sold_QTY, ST_Cost, ST_STATE, ST_TimeDate, ST_SUPPLIER_ID, ST_Return_QTY);
                stockArrayList.add(gettingStockData);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        }
        else
        {
            GetStockForBackup gettingStockData = new GetStockForBackup("", "", 0.0, 0.0, 0.0, "", "","",0.0 );
            stockArrayList.add(gettingStockData);
        }

        return stockArrayList;
    }

    /**
     * Reads id, name and status of every category as text. An empty table gives one placeholder of
     * three empty strings.
     */
    public ArrayList<GetCategoryData> getCategoryList() {
        ArrayList<GetCategoryData> categoryList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_CATEGORY;
        // opening the database
        SQLiteDatabase db = this.getReadableDatabase();
        // gets all data from database
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                String getID = cursor.getString(0);
                String Category_Name = cursor.getString(1);
                String Category_Status = cursor.getString(2);

                GetCategoryData catList = new GetCategoryData(getID, Category_Name, Category_Status);
                categoryList.add(catList);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        }
        else
        {
            GetCategoryData catList = new GetCategoryData("", "", "");
            categoryList.add(catList);
        }

        return categoryList;
    }

    /**
     * Inserts one customer. customer_id is UNIQUE, so a repeated id makes insert return -1, which
     * is discarded, and the existing customer is kept.
     */
    public void addCustomerData(String customerID, String name, String job, String phone, String email, String org_name, String address, String city, String region, String postal_code, String country, String notes) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CUSTOMER_ID, customerID);
        values.put(CUSTOMER_NAME, name);
        values.put(CUSTOMER_ORG_NAME, org_name);
        values.put(CUSTOMER_JOB, job);
        values.put(CUSTOMER_ADDRESS, address);
        values.put(CUSTOMER_CITY, city);
        values.put(CUSTOMER_COUNTRY, country);
        values.put(CUSTOMER_PHONE, phone);
        values.put(CUSTOMER_EMAIL, email);
        values.put(CUSTOMER_REGION, region);
        values.put(CUSTOMER_POSTAL_CODE, postal_code);
        values.put(CUSTOMER_NOTES, notes);

        db.insert(TABLE_CUSTOMER, null, values);
        db.close();
    }

    /**
     * Reads every return row, taking the quantity as stored without the 1000 scaling used for
     * stock, and the product name from position 6. Unit value and cost come back as text, and the
     * last constructor argument is fixed at 0.0. An empty table gives one placeholder.
     */
    public ArrayList<GetReturnStock> getReturnList() {
        ArrayList<GetReturnStock> returnList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_RETURN;
        // opening the database
        SQLiteDatabase db = this.getReadableDatabase();
        // gets all data from database
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                String returnCode = cursor.getString(1);
                String returnProductName = cursor.getString(6);
                Double returnQTY = cursor.getDouble(2);
                String returnUnitValue = cursor.getString(3);
                String returnSupplierID = cursor.getString(4);
                String cost = cursor.getString(5);

                GetReturnStock returnStock = new GetReturnStock(returnCode, returnProductName, returnQTY, returnUnitValue, returnSupplierID, cost, 0.0);
                returnList.add(returnStock);
            }
            while (cursor.moveToNext());

            // closing connection
            cursor.close();
            db.close();
        }
        else {
            GetReturnStock returnStock = new GetReturnStock("", "", 0.0, "", "", "", 0.0);
            returnList.add(returnStock);
        }
        return returnList;
    }

    /** Returns false when the row is not added, e.g. when its id or name is already used. */
    public boolean addSupplierData(String supplierID, String name, String phone, String email, String address, String notes) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SUPPLIER_ID, supplierID);
        values.put(SUPPLIER_NAME, name);
        values.put(SUPPLIER_ADDRESS, address);
        values.put(SUPPLIER_PHONE, phone);
        values.put(SUPPLIER_EMAIL, email);
        values.put(SUPPLIER_NOTES, notes);

        // SQLiteDatabase.insert returns -1 instead of throwing when a UNIQUE constraint fails. A
        // new row id such as 12 therefore gives true, and -1 gives false.
        long row = db.insert(TABLE_SUPPLIER, null, values);
        db.close();
        return row != -1;
    }

    /**
     * Appends one app message with its read and delete flags at 0. msgID goes into the INTEGER
     * code column, so numeric text is stored as an integer.
     */
    public void addAppMSG(String msgID, String msgTitle, String msg){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TABLE_APP_MSG_CODE, msgID);
        values.put(TABLE_APP_MSG_TITLE, msgTitle);
        values.put(TABLE_APP_MSG_BODY, msg);

        db.insert(TABLE_APP_MSG, null, values);
        db.close();
    }

    /**
     * Appends a stock row on each call, so one item code can have several stock rows. Sold
     * quantity, return quantity, finish and invoice_flag start at 0. The quantity is stored as
     * passed, while getStockData divides it by 1000 when reading.
     */
    public void addStockINData(String Code, Double QTY, String Cost, String suplierID, String DateTime) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(STOCK_ITEM_CODE, Code); // Code
        values.put(STOCK_IN_QTY, QTY); // QTY
        values.put(STOCK_COST, Cost); // Cost
        values.put(STOCK_SUPPLIER_ID, suplierID); // Supplier ID
        values.put(STOCK_DATETIME, DateTime); // Date

        db.insert(TABLE_STOCK, null, values);
        db.close();
    }

    /**
     * Appends one invoice row per call; several rows may share one invoice number. The quantity is
     * stored as passed, while getAllInvoices divides it by 1000.0 when reading. flag_delete starts
     * at 0, so a new row is returned by getAllInvoices.
     */
    public void addInvoice(int invoiceNumber, String code, Double qty, String invoicePrice, String itemCost, String invoiceTotal, String discount, String invoiceDate, String invoiceTime, String CusID, String SupID, String Paymethod, String chequeNo, String cardNo, String creditDays, String TotalDiscount, String MainInvoiceNumber, Double taxValue, int stockID) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(INVOICE_NUMBER, invoiceNumber); // Invoice number
        values.put(INVOICE_ITEMCODE, code); // Code
        values.put(INVOICE_QTY, qty); // QTY
        values.put(INVOICE_PRICE, invoicePrice); // Invoice Price
        values.put(INVOICE_ITEM_COST, itemCost); // Item Cost
        values.put(INVOICE_TOTAL, invoiceTotal); // Invoice Total
        values.put(INVOICE_DISCOUNT, discount); // Discount
        values.put(INVOICE_DATE, invoiceDate); // Date
        values.put(INVOICE_TIME, invoiceTime); // Time
        values.put(INVOICE_CUSTOMER_ID, CusID); // Customer ID
        values.put(INVOICE_SUPPLIER_ID, SupID); // Supplier ID
        values.put(INVOICE_PAYMENT_METHOD, Paymethod); // Payment method
        values.put(INVOICE_PAYMENT_CHEQUE_NO, chequeNo); // Cheque No
        values.put(INVOICE_PAYMENT_CARD_NO, cardNo); // Card No
        values.put(INVOICE_PAYMENT_CREDIT_DAYS, creditDays); // Credit Days
        values.put(INVOICE_TOTAL_DISCOUNT, TotalDiscount); // Total Discount
        values.put(INVOICE_MAIN_NUMBER, MainInvoiceNumber); // Invoice main number
        values.put(INVOICE_TAX_VALUE, taxValue); // Tax value
        values.put(INVOICE_STOCK_ID, stockID); //Stock ID

        db.insert(TABLE_INVOICE, null, values);
        db.close();
    }

    /**
     * Returns every invoice row whose flag_delete equals 0, read by position. The quantity at 3 is
     * divided by 1000.0, so 1500 becomes 1.5. flag_upload at 18 is skipped, and position 21,
     * customizeTime, is passed as the date-time. No rows gives one blank placeholder.
     */
    public ArrayList<GetInvoiceDataAdapter> getAllInvoices() {
        ArrayList<GetInvoiceDataAdapter> invoiceArrayList = new ArrayList<>();
        String selectQuery = "SELECT * " + "FROM " + TABLE_INVOICE +" WHERE "+ INVOICE_DELETE_FLAG +" = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                String invoice_id = cursor.getString(0);
                String invoice_number = cursor.getString(1);
                String invoice_itemcode = cursor.getString(2);
                Double invoice_qty = cursor.getDouble(3) / 1000.0;
                String invoice_price = cursor.getString(4);
                String invoice_item_cost = cursor.getString(5);
                String invoice_total = cursor.getString(6);
                String invoice_discount = cursor.getString(7);
                String invoice_date = cursor.getString(8);
                String invoice_time = cursor.getString(9);
                String invoice_customer_id = cursor.getString(10);
                String invoice_supplier_id = cursor.getString(11);
                String invoice_payment_method = cursor.getString(12);
                String invoice_total_discount = cursor.getString(13);
                String invoice_payment_cheque_no = cursor.getString(14);
                String invoice_payment_card_no = cursor.getString(15);
                String invoice_payment_credit_days = cursor.getString(16);
                String invoice_delete_flag = cursor.getString(17);
                Double invoice_tax_value = cursor.getDouble(19);
                String invoice_stock_id = cursor.getString(20);
                String invoice_date_time = cursor.getString(21);
                String invoice_main_number = cursor.getString(22);

                GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter(invoice_id, invoice_number, invoice_itemcode, invoice_qty,
                        invoice_price, invoice_item_cost, invoice_total, invoice_discount, invoice_date,invoice_time, invoice_customer_id,
                        invoice_payment_method, invoice_total_discount, invoice_payment_cheque_no, invoice_payment_card_no, invoice_payment_credit_days,
                        invoice_date_time, invoice_supplier_id, invoice_main_number, invoice_delete_flag, invoice_tax_value, invoice_supplier_id, invoice_stock_id);

                invoiceArrayList.add(invoiceData);
            }
            while (cursor.moveToNext());

            cursor.close();
            db.close();
        }
        else {
            GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter("", "", "", 0.0, "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", 0.0, "", "");
            invoiceArrayList.add(invoiceData);
        }
        return invoiceArrayList;
    }

    /**
     * Reads every supplier from positions 1 to 6, in the same order the constructor takes them. An
     * empty table gives one placeholder of six empty strings.
     */
    public ArrayList<GetSupplierData> getAllSuppliers() {
        ArrayList<GetSupplierData> supplierArrayList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_SUPPLIER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                String supplierID = cursor.getString(1);
                String supplierName = cursor.getString(2);
                String supplierPhone = cursor.getString(3);
                String supplierAddress = cursor.getString(4);
                String supplierEmail = cursor.getString(5);
                String supplierNote = cursor.getString(6);

                GetSupplierData supplierData = new GetSupplierData(supplierID, supplierName, supplierPhone, supplierAddress, supplierEmail, supplierNote);
                supplierArrayList.add(supplierData);
            }
            while (cursor.moveToNext());

            cursor.close();
            db.close();
        }
        else
        {
            GetSupplierData supplierData = new GetSupplierData("", "", "", "", "", "");
            supplierArrayList.add(supplierData);
        }

        return supplierArrayList;
    }

    /**
     * Deleting with a null where clause removes every row. AUTOINCREMENT keeps its last used value
     * in sqlite_sequence, so new ids continue from the old maximum instead of restarting at 1.
     */
    public void resetInvoiceTemp() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_INVOICE_TEMP, null, null);
        db.close();
    }

    /**
     * Empties MSG, so the next addMSG row becomes the only one getMSGDetails can read.
     */
    public void resetMSG() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MSG, null, null);
        db.close();
    }

    /**
     * Empties Profile, so the next addProfileData row becomes the only one getUserDetails can
     * read.
     */
    public void resetProfile() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PROFILE, null, null);
        db.close();
    }

    /**
     * Clears stock, returns, invoices, the temporary invoice lines and both message tables.
     * Products, customers, suppliers, categories, taxes, the profile, the login, activation and
     * tips are kept. Each delete commits on its own.
     */
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STOCK, null, null);
        db.delete(TABLE_RETURN, null, null);
        db.delete(TABLE_INVOICE, null, null);
        db.delete(TABLE_INVOICE_TEMP, null, null);
        db.delete(TABLE_APP_MSG, null, null);
        db.delete(TABLE_MSG, null, null);
        db.close();
    }
}
