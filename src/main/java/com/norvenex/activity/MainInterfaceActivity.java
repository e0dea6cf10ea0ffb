/*
 * Runs the main dashboard of a sales app and the background sync that sends local records to a
 * server. onCreate sets up the action bar and the message and tip popups, reads the login row for
 * CompanyKey and Imei, and starts one invoiceBackUpload per pending invoice when online. It then
 * registers mReceiver and schedules a repeating alarm that broadcasts to it. Each alarm reloads
 * the rows whose upload flag is 0 and launches AsyncTasks that POST form data; each task sets a
 * row's flag once the reply parses as JSON. The helpers share the searchDB handle and the static
 * json and jObj fields, and RegisterAlarmBroadcast must run before any setRepeating call.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetAppMSG;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.adapter.GetInvoiceDataAdapter;
import com.norvenex.adapter.GetProductAdapter;
import com.norvenex.adapter.GetSupplierData;
import com.norvenex.adapter.MesgExpandableList;
import com.norvenex.util.ConnectionDetector;
import com.norvenex.util.DataBase;
import com.norvenex.util.UserFunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class MainInterfaceActivity is mainView in this app
 */
public class MainInterfaceActivity extends Activity {
    ImageView BackButton;
    /**
     * Field initialisers run before onCreate, so context is the activity itself and the DataBase
     * on the next line is built with it before any lifecycle call.
     */
    Context context = this;
    DataBase database = new DataBase(context);
    HashMap<String, String> MSGdata;
    /**
     * Holds the messages behind the expandable list; group position i maps to element i, which is
     * how group clicks find the message code to mark as read.
     */
    ArrayList<GetAppMSG> AppMSGArray = new ArrayList<GetAppMSG>();
    /**
     * Refreshed from ConnectionDetector right before each upload batch, so a stale value from an
     * earlier check does not decide whether requests are sent.
     */
    Boolean isInternetPresent = false;
    ArrayList<GetProductAdapter> productArrayList = new ArrayList<GetProductAdapter>();
    UserFunction userFunction;
    HashMap<String, String> Profiledata;
    HashMap<String, String> CustomerData;
    HashMap<String, String> ProductData;
    HashMap<String, String> LoginData;
    /**
     * CompanyKey and Imei are read from the login row in onCreate and sent with every upload;
     * CompanyKey also identifies the row that logout updates.
     */
    String Licence, CompanyKey, Imei;
    Double latitude = 0.0, longitude = 0.0;
    ConnectionDetector cd;
    /**
     * Last code typed into the new-customer prompt; it is only passed on once it is non-blank, has
     * no spaces and matches no existing customer_id.
     */
    String CustomerCode;
    LinearLayout About, AddNewLayout;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Button AppMSG;
    String MSG_LIMITED, MSG_EMAIL, MSG_LAND, MSG_PHONE, MSG_WEB;
    /**
     * Shared by most popups and reassigned each time one opens; close listeners read the field
     * when clicked, so they dismiss whichever dialog it holds at that moment.
     */
    Dialog dia;
    Dialog dia1;
    ImageView Help;
    //filesave
    String extStorageDirectory;
    /**
     * Static, so every upload task of every instance writes the same two fields; each request
     * clears them first and then fills them from its own reply.
     */
    static String json = "";
    static JSONObject jObj = null;
    //received data arrays
    ArrayList<GetCustomers> customerArrayList;
    /**
     * Customers with flag_upload = 0, refreshed by each alarm before CusSupBackUpload copies the
     * reference.
     */
    ArrayList<GetCustomers> customerArrayUpload;
    /**
     * Pending invoice rows; getAllInvoices replaces the list on every call, so after the first
     * call it is an empty list rather than null when nothing is pending.
     */
    ArrayList<GetInvoiceDataAdapter> invoiceArrayList;
    ArrayList<GetSupplierData> supplierArrayList;
    //parameters
    int dayend_ID = 0;
    /**
     * Scratch fields that getAllInvoices overwrites for each cursor row before the values are
     * packed into a GetInvoiceDataAdapter.
     */
    String invoice_id, invoice_number, invoice_itemcode, invoice_price, invoice_item_cost, invoice_total, invoice_discount,
            invoice_date, invoice_time, invoice_customer_id, invoice_payment_method, invoice_total_discount,
            invoice_payment_cheque_no, invoice_payment_card_no, invoice_payment_credit_days, invoice_delete_flag, invoice_date_time, invoice_stock_id, invoice_supplier_id,
            invoice_main_number;
    /**
     * invoice_qty is the stored column divided by 1000, so a stored 2500 becomes 2.5.
     */
    Double invoice_qty, invoice_tax_value;
    /**
     * CurrentDate is today in yyyy-MM-dd form and is compared as text with Invoice.InvoiceDate;
     * the two first-login fields are filled per request by BackGroundFirstLoginJson.
     */
    String CurrentDate, UserFirstLogTime, UserFirstLogDate;

    /**
     * Filled by invoiceBackUpload from the customer and product tables so the server receives
     * names alongside the codes stored on the invoice row.
     */
    String CustomerName, CustomerPhone, CustomerEmail, CustomerOrgName, CustomerAddress, CustomerCity, ProductName, ProductCategory;
    //local db
    private SQLiteDatabase searchDB;
    //alarm
    AlarmManager alarmManager;
    BroadcastReceiver mReceiver;
    PendingIntent pendingIntent;
    ListView list_alert;
    /*battery level*/
    int level = 0;
    /**
     * Group titles and a title-to-body map for the message list; two messages with the same title
     * share one map entry, so the later body wins.
     */
    List<String> listDataHeader;
    HashMap<String, String> listDataChild;
    MesgExpandableList exAdapter;
    ExpandableListView expListView;
    /**
     * Messages returned by getMSGDataRead; each alarm sends one read report per element.
     */
    ArrayList<GetAppMSG> appmsgArrayList = new ArrayList<GetAppMSG>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getActionBar();
        ab.setCustomView(R.layout.actionbar_layout);
        // The mask covers custom view, title and home, while the value holds only the custom flag,
        // so the custom layout shows and the title and home icon are hidden.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8d0d2a")));
        BackButton = (ImageView) ab.getCustomView().findViewById(R.id.backButton);

        // The tip popup can be reopened at any time; closing it calls updatePopUpFlag, which makes
        // getPopUpState(1) false so the popup no longer opens by itself on launch.
        Help = (ImageView) findViewById(R.id.help);
        Help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dia = new Dialog(context);
                dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dia.setContentView(R.layout.popup_layout);
                dia.setCancelable(true);
                ImageView close = (ImageView) dia.findViewById(R.id.closeView);
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updatePopUpFlag();
                        dia.dismiss();
                    }
                });
                dia.show();
            }
        });
        BackButton.setVisibility(View.GONE);
        AppMSG = (Button) findViewById(R.id.btnNewMsg);
        // The message button appears only when at least one stored message has read = 0;
        // otherwise, and when there is no message data at all, the help icon shows in its place.
        if (database.getAppMSGData() != null) {
            String selectQuery = "SELECT * FROM AppMSG WHERE read = 0";
            searchDB = database.getWritableDatabase();
            Cursor cursor = searchDB.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                AppMSG.setVisibility(View.VISIBLE);
                Help.setVisibility(View.GONE);
            } else {
                Help.setVisibility(View.VISIBLE);
            }
        } else {
            Help.setVisibility(View.VISIBLE);
        }
        // Opens the stored app messages as an expandable list titled by message title; clicking a
        // group marks that message as read.
        AppMSG.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (database.getAppMSGData() != null) {
                    AppMSGArray = database.getAppMSGData();
                    listDataHeader = new ArrayList<String>();
                    listDataChild = new HashMap<String, String>();

                    // Header i and AppMSGArray element i stay aligned, which the group click
                    // listener relies on to turn a position into a message code.
                    for (int i2 = 0; i2 < AppMSGArray.size(); i2++) {
                        listDataHeader.add(AppMSGArray.get(i2).getmsgTitle());
                        listDataChild.put(listDataHeader.get(i2), AppMSGArray.get(i2).getmsg());
                    }
                    exAdapter = new MesgExpandableList(context, listDataHeader, listDataChild);
                    dia = new Dialog(context);
                    dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dia.setContentView(R.layout.common_list_view);
                    // Not cancelable, so the back key does not close it; only the close icon does,
                    // and that also swaps the message button back to the help icon.
                    dia.setCancelable(false);
                    list_alert = (ListView) dia.findViewById(R.id.commonListView);
                    list_alert.setVisibility(View.GONE);
                    LinearLayout WrapperEX = (LinearLayout) dia.findViewById(R.id.wrapper2);
                    WrapperEX.setVisibility(View.VISIBLE);
                    expListView = (ExpandableListView) dia.findViewById(R.id.lvExp);
                    //Tittle set
                    TextView tittle = (TextView) dia.findViewById(R.id.textTitle);
                    tittle.setText(" App Messages ");
                    ImageView closeView = (ImageView) dia.findViewById(R.id.closeView);
                    closeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dia.dismiss();
                            AppMSG.setVisibility(View.GONE);
                            Help.setVisibility(View.VISIBLE);
                        }
                    });
                    expListView.setAdapter(exAdapter);
                    expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v,
                                                    int groupPosition, long id) {
                            // Returning false lets the list run its default expand or collapse
                            // after the message is marked read, so one click both opens the text
                            // and updates the AppMSG row.
                            int Group = groupPosition;
                            updateReadMSGFlag(AppMSGArray.get(Group).getCODE());
                            return false;
                        }
                    });
                    expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                        }
                    });
                    expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                        @Override
                        public void onGroupCollapse(int groupPosition) {
                        }
                    });
                    expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            return false;
                        }
                    });
                    dia.show();
                } else {
                    Toast toast = Toast.makeText(context, "No messages", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // On API 10 and later, the main thread's policy is set to permit all operations, so the
        // database work done in click handlers and receivers is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //battery level
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Shows the tip popup on launch until Tips row 1 has Tip_state 1, which only the popup's
        // close icon sets.
        if (getPopUpState(1)) {
            dia = new Dialog(context);
            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dia.setContentView(R.layout.popup_layout);
            dia.setCancelable(true);
            ImageView close = (ImageView) dia.findViewById(R.id.closeView);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updatePopUpFlag();
                    dia.dismiss();
                }
            });
            dia.show();
        }
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        /*load invoices*/
        getAllInvoices();
        //receiver
        RegisterAlarmBroadcast();
        userFunction = new UserFunction();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.SECOND, 10);
        DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormatTime = new SimpleDateFormat("KK:mm a");
        Date date = new Date();
        // For example a run on the first of March writes CurrentDate as yyyy-03-01, the same text
        // form CheckLimitedInvoice matches against InvoiceDate.
        CurrentDate = dateFormatDate.format(date);

        setContentView(R.layout.dashboard_layout);
        // Default shared preferences carry the chosen customer to InvoiceActivity through the
        // CusID, CusName, CusShop and CusCity keys.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        About = (LinearLayout) findViewById(R.id.aboutLayout);
        //id set
        Button btn_product = (Button) findViewById(R.id.btnProducts);
        Button btn_profile = (Button) findViewById(R.id.btnProfile);
        Button btn_customers = (Button) findViewById(R.id.btnCustomers);
        Button btn_invoice = (Button) findViewById(R.id.btnInvoice);
        Button btn_supplier = (Button) findViewById(R.id.btnSupplier);
        Button btn_report = (Button) findViewById(R.id.btnReport);
        // The login row must hold APP_ID and LOGIN_IMEI; their toString calls run before any
        // upload task starts, so every task sees both values.
        LoginData = database.getLoginDetails();
        CompanyKey = LoginData.get("APP_ID").toString();
        Imei = LoginData.get("LOGIN_IMEI").toString();
        // Reloads pending invoices and, when online, starts one task per index; each task copies
        // the current list reference when it is created, so later reloads do not shift its index.
        getAllInvoices();
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            for (int x = 0; x < invoiceArrayList.size(); x++) {
                System.out.println("index xx " + x);
                new invoiceBackUpload().execute(String.valueOf(x));
            }

        }
        //register your activity onto the alarm manager

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + (1000 * 10), 1000 * 60 * 3, pendingIntent);

        // Each dashboard button opens its screen only when getAccessState finds Status 0 for its
        // function name, and shows an "Access Denied" toast otherwise.
        btn_product.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getAccessState("Inventory")) {
                    Intent i = new Intent(getApplicationContext(), StockMainActivity.class);
                    startActivity(i);
                } else {
                    Toast toast = Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // The profile screen opens without an access check.
        btn_profile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), ProfileMainActivity.class);
                startActivity(i);
            }
        });

        btn_customers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getAccessState("Customers")) {
                    Intent i = new Intent(getApplicationContext(), CustomerListViewActivity.class);
                    startActivity(i);
                } else {
                    Toast toast = Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Opening an invoice requires "Invoices" access; a LIMITED licence then checks today's
        // invoice count before the customer picker is offered.
        btn_invoice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                if (getAccessState("Invoices")) {
                    Licence = LoginData.get("LOGIN_LICENCE").toString().trim();
                    if (Licence.equals("LIMITED")) {
                        // LOGIN_LICENCE_QTY is the daily cap; for example with a cap of 20 and 20
                        // distinct invoice numbers dated today, CheckLimitedInvoice returns true
                        // and the limit dialog shows instead of the picker.
                        int qty = Integer.parseInt(LoginData.get("LOGIN_LICENCE_QTY").toString().trim());
                        if (CheckLimitedInvoice(qty)) {
                            // These texts come from the message row that salesInfoActivate
                            // rewrites after a successful reply; each key must be present because
                            // toString is called on it.
                            MSGdata = database.getMSGDetails();
                            MSG_LIMITED = MSGdata.get("MSG_LIMITED").toString().trim();
                            MSG_EMAIL = MSGdata.get("MSG_EMAIL").toString().trim();
                            MSG_LAND = MSGdata.get("MSG_LAND").toString().trim();
                            MSG_PHONE = MSGdata.get("MSG_PHONE").toString().trim();
                            MSG_WEB = MSGdata.get("MSG_WEB").toString().trim();
                            // A local final dialog shadows the field here, so Cancel dismisses
                            // exactly this limit dialog.
                            final Dialog dia = new Dialog(context);
                            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dia.setContentView(R.layout.info_layout);
                            dia.setCancelable(false);
                            TextView infomsg = (TextView) dia.findViewById(R.id.tvInfoMSG);
                            TextView info_email = (TextView) dia.findViewById(R.id.tvInfoEmail);
                            TextView info_land = (TextView) dia.findViewById(R.id.tvInfoPh1);
                            TextView info_phone = (TextView) dia.findViewById(R.id.tvInfoPh2);
                            TextView info_web = (TextView) dia.findViewById(R.id.tvInfoURL);
                            infomsg.setText("" + MSG_LIMITED);
                            info_email.setText("" + MSG_EMAIL);
                            info_land.setText("" + MSG_LAND);
                            info_phone.setText("" + MSG_PHONE);
                            info_web.setText("" + MSG_WEB);
                            Button Cancel = (Button) dia.findViewById(R.id.btnCancel);

                            Cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                }
                            });
                            dia.show();
                        } else {
                            // Below the limit the same customer picker is built as for other
                            // licences, with an Add New footer for creating a customer.
                            dia = new Dialog(context);
                            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dia.setContentView(R.layout.common_list_view);
                            dia.setCancelable(false);
                            Button AddNew = (Button) dia.findViewById(R.id.buttonADDNew);
                            list_alert = (ListView) dia.findViewById(R.id.commonListView);
                            //Tittle set
                            TextView tittle = (TextView) dia.findViewById(R.id.textTitle);
                            tittle.setText(" Select a customer ");
                            ImageView closeView = (ImageView) dia.findViewById(R.id.closeView);
                            closeView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dia.dismiss();
                                }
                            });
                            AddNewLayout = (LinearLayout) dia.findViewById(R.id.layoutFooterAdd);
                            AddNewLayout.setVisibility(View.VISIBLE);
                            AddNew.setText("Add New Customer");
                            AddNew.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(context);

                                    alert.setTitle("Enter ID for new customer");

                                    // The prompt asks for capitals, caps input at 12 characters
                                    // through the LengthFilter and shows an example code as a
                                    // hint.
                                    final EditText input = new EditText(context);
                                    input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                                    InputFilter[] FilterArray = new InputFilter[1];
                                    FilterArray[0] = new InputFilter.LengthFilter(12);
                                    input.setFilters(FilterArray);
                                    input.setHint("ABCLTD");
                                    alert.setView(input);
                                    // Spaces are flagged with an error while typing but not
                                    // removed; the Ok handler rejects any code that still contains
                                    // one.
                                    input.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            if (input.getText().toString().contains(" ")) {
                                                input.setError("No Spaces Allowed");
                                            }

                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                                      int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                    alert.setCancelable(false);
                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Checks run in order: blank after trimming, contains
                                            // a space, already used as a customer_id; only a code
                                            // passing all three opens CustomerAddActivity with it
                                            // as the CustomerCode extra.
                                            CustomerCode = input.getText().toString();
                                            if (CustomerCode.trim().equals("")) {
                                                Toast toast = Toast.makeText(context, "Provide customer code", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else if (input.getText().toString().contains(" ")) {
                                                input.setError("No Spaces Allowed");
                                            } else {
                                                // The match is exact and case-sensitive, so with
                                                // capitals requested, "ABC" and "abc" count as
                                                // different codes.
                                                Boolean codeCkeck = CheckCustomerCode(CustomerCode);
                                                if (codeCkeck) {
                                                    Toast toast = Toast.makeText(context, "Code already in..", Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                } else {
                                                    Intent in1 = new Intent(context, CustomerAddActivity.class);
                                                    in1.putExtra("CustomerCode", CustomerCode);
                                                    // Closes the customer picker, the dialog held in the
                                                    // field at this moment, before the add screen opens.
                                                    dia.dismiss();
                                                    startActivity(in1);
                                                }
                                            }
                                        }
                                    });
                                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Canceled.
                                        }
                                    });

                                    alert.show();
                                }
                            });
                            // Needs list_alert assigned first, because getAllCustomers sets
                            // customerAdapter on it once rows are loaded.
                            getAllCustomers();
                            // commit writes synchronously, so the four customer values are saved
                            // before InvoiceActivity starts and reads them.
                            list_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View itemView, int pos, long rowId) {
                                    Intent i = new Intent(getApplicationContext(), InvoiceActivity.class);
                                    editor.putString("CusID", customerArrayList.get(pos).getCid());
                                    editor.putString("CusName", customerArrayList.get(pos).getCname());
                                    editor.putString("CusShop", customerArrayList.get(pos).getcompanyname());
                                    editor.putString("CusCity", customerArrayList.get(pos).getcity());
                                    editor.commit();
                                    startActivity(i);
                                    dia.dismiss();

                                }
                            });
                            dia.show();
                        }
                    } else {
                        // Any licence value other than LIMITED skips the daily count and goes
                        // straight to the customer picker.
                        dia = new Dialog(context);
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dia.setContentView(R.layout.common_list_view);
                        dia.setCancelable(false);
                        Button AddNew = (Button) dia.findViewById(R.id.buttonADDNew);
                        list_alert = (ListView) dia.findViewById(R.id.commonListView);
                        //Tittle set
                        TextView tittle = (TextView) dia.findViewById(R.id.textTitle);
                        tittle.setText(" Select a customer ");
                        ImageView closeView = (ImageView) dia.findViewById(R.id.closeView);
                        closeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                        AddNewLayout = (LinearLayout) dia.findViewById(R.id.layoutFooterAdd);
                        AddNewLayout.setVisibility(View.VISIBLE);
                        AddNew.setText("Add New Customer");
                        AddNew.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(context);

                                alert.setTitle("Enter ID for new customer");

                                final EditText input = new EditText(context);
                                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                                InputFilter[] FilterArray = new InputFilter[1];
                                FilterArray[0] = new InputFilter.LengthFilter(12);
                                input.setFilters(FilterArray);
                                input.setHint("ABCLTD");
                                alert.setView(input);
                                input.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        if (input.getText().toString().contains(" ")) {
                                            input.setError("No Spaces Allowed");
                                        }

                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                                  int after) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                alert.setCancelable(false);
                                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        CustomerCode = input.getText().toString();
                                        if (CustomerCode.trim().equals("")) {
                                            Toast toast = Toast.makeText(context, "Provide customer code", Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } else if (input.getText().toString().contains(" ")) {
                                            input.setError("No Spaces Allowed");
                                            Toast toast = Toast.makeText(context, "No Spaces Allowed", 3000);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } else {
                                            Boolean codeCkeck = CheckCustomerCode(CustomerCode);
                                            if (codeCkeck) {
                                                Toast toast = Toast.makeText(context, "Code already in..", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else {
                                                Intent in1 = new Intent(context, CustomerAddActivity.class);
                                                in1.putExtra("CustomerCode", CustomerCode);
                                                dia.dismiss();
                                                startActivity(in1);
                                            }
                                        }
                                    }
                                });
                                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Canceled.
                                    }
                                });

                                alert.show();
                            }
                        });
                        getAllCustomers();
                        list_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int pos, long rowId) {
                                Intent i = new Intent(getApplicationContext(), InvoiceActivity.class);
                                editor.putString("CusID", customerArrayList.get(pos).getCid());
                                editor.putString("CusName", customerArrayList.get(pos).getCname());
                                editor.putString("CusShop", customerArrayList.get(pos).getcompanyname());
                                editor.putString("CusCity", customerArrayList.get(pos).getcity());
                                editor.commit();
                                startActivity(i);
                                dia.dismiss();

                            }
                        });
                        dia.show();
                    }
                } else {
                    Toast toast = Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        // Suppliers open with "Suppliers" access; whatever the outcome, the click then reloads
        // pending invoices, uploads them when online and reschedules the alarm.
        btn_supplier.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getAccessState("Suppliers")) {
                    Intent i = new Intent(getApplicationContext(), SupplierListActivity.class);
                    startActivity(i);
                } else {
                    Toast toast = Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                getAllInvoices();
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    for (int x = 0; x < invoiceArrayList.size(); x++) {
                        System.out.println("index xx " + x);
                        new invoiceBackUpload().execute(String.valueOf(x));
                    }
                }
                // First trigger is 1000 * 10 = 10,000 ms from now, then every 1000 * 60 * 3 =
                // 180,000 ms, three minutes; RTC_WAKEUP wakes the device, and reusing
                // pendingIntent replaces the earlier schedule.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                        + (1000 * 10), 1000 * 60 * 3, pendingIntent);
            }
        });

        btn_report.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getAccessState("Reports")) {
                    Intent i = new Intent(getApplicationContext(), ReportMainView.class);
                    startActivity(i);
                } else {
                    Toast toast = Toast.makeText(context, "Access Denied", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // The About area opens its screen with no access check.
        About.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * @param code
     * @return Boolean
     * @##Check Customer
     */
    private Boolean CheckCustomerCode(String code) {
        // Reads every customer_id and stops at the first exact match; an empty Customer table
        // yields false.
        String recorder_code;
        boolean codePresent = false;
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery("SELECT customer_id FROM Customer ;", null);
        while (cursor.moveToNext()) {
            recorder_code = cursor.getString(cursor.getColumnIndex("customer_id"));
            if (recorder_code.equals(code)) {
                codePresent = true;
                break;
            }
        }
        return codePresent;
    }

    /**
     * @param qty
     * @return Boolean
     * @##CheckingLimit
     */
    private Boolean CheckLimitedInvoice(int qty) {
        // Counts distinct invoice numbers dated CurrentDate and reports whether the count has
        // reached qty.
        searchDB = database.getWritableDatabase();
        boolean imeiPresent = false;
        // GROUP BY collapses the item rows of one invoice, so invoice A with three items plus
        // invoice B with one gives a count of 2.
        Cursor cursor = searchDB.rawQuery("SELECT InvoiceNumber AS INVOICENUM FROM Invoice WHERE InvoiceDate ='" + CurrentDate + "' GROUP BY InvoiceNumber;", null);
        cursor.moveToFirst();
        System.out.println("Count Limit " + cursor.getCount());
        // With no invoices today the count is 0 and the result stays false even when qty is 0;
        // with qty 2 and two invoices, 2 >= 2 gives true.
        if (cursor.getCount() > 0) {
            int count = cursor.getCount();
            if (count >= qty) {
                imeiPresent = true;
            }
        }
        return imeiPresent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logout, menu);
        // Menu items are handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Same dialog as the message button, but the data comes from prepareListData, which
            // uses getMSGData, and closing it leaves the button visibility unchanged.
            case R.id.message: {

                if (database.getAppMSGData() != null) {
                    prepareListData();
                    exAdapter = new MesgExpandableList(context, listDataHeader, listDataChild);
                    dia = new Dialog(context);
                    dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dia.setContentView(R.layout.common_list_view);
                    dia.setCancelable(false);
                    list_alert = (ListView) dia.findViewById(R.id.commonListView);
                    list_alert.setVisibility(View.GONE);
                    LinearLayout WrapperEX = (LinearLayout) dia.findViewById(R.id.wrapper2);
                    WrapperEX.setVisibility(View.VISIBLE);
                    expListView = (ExpandableListView) dia.findViewById(R.id.lvExp);
                    //Tittle set
                    TextView tittle = (TextView) dia.findViewById(R.id.textTitle);
                    tittle.setText(" App Messages ");
                    ImageView closeView = (ImageView) dia.findViewById(R.id.closeView);
                    closeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dia.dismiss();
                        }
                    });
                    expListView.setAdapter(exAdapter);
                    expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v,
                                                    int groupPosition, long id) {
                            int Group = groupPosition;
                            // AppMSGArray was just refilled by prepareListData, so group position
                            // i still maps to the message whose title heads that group.
                            updateReadMSGFlag(AppMSGArray.get(Group).getCODE());
                            return false;
                        }
                    });
                    expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                        }
                    });
                    expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                        @Override
                        public void onGroupCollapse(int groupPosition) {
                        }
                    });
                    expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            return false;
                        }
                    });
                    dia.show();
                } else {
                    Toast toast = Toast.makeText(context, "No messages", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            break;

            case R.id.action_manual_downloaad: {
                // The download runs on a new thread so the HTTP request and file writes stay off
                // the UI thread; showPdf is then called from that same thread.
                Thread downloadThread = new Thread() {
                    @Override
                    public void run() {
                        tryDownloadingPDF("https://www.posvendor.example/downloads/downloads_manual_eng.php");
                    }
                };
                downloadThread.start();
            }
            break;

            case R.id.action_logout: {
                // Sets status 1 on the login row for this CompanyKey and closes the dashboard.
                updateLoginFlag(CompanyKey);
                finish();
            }
            break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void prepareListData() {
        // Rebuilds AppMSGArray and both list structures from getMSGData, keeping header i aligned
        // with AppMSGArray element i.
        AppMSGArray = database.getMSGData();
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, String>();

        for (int i2 = 0; i2 < AppMSGArray.size(); i2++) {
            listDataHeader.add(AppMSGArray.get(i2).getmsgTitle());
            listDataChild.put(listDataHeader.get(i2), AppMSGArray.get(i2).getmsg());
        }
    }

    /**
     * Creates a "pdf" folder under external storage, downloads into it, then opens the file; mkdir
     * simply returns false when the folder already exists.
     */
    public void tryDownloadingPDF(String url) {
        try {

            //Create PDF folder in the memory card if not exist
            File folder = null;
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            folder = new File(extStorageDirectory, "pdf");
            folder.mkdir();
            // downloadFile handles its own HTTP and IO errors, so showPdf runs even after a failed
            // download, and only other exceptions reach the catch below.
            downloadFile(url);
            //After successfull download you can call showPDF() function
            showPdf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void downloadFile(String fileURL) {
        // The socket timeout is 12,000 ms, 12 seconds without data before a read fails.
        int TIMEOUT_MILLISEC = 12000;
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_MILLISEC);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("id", CompanyKey));
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            String paramString = URLEncodedUtils.format(nameValuePairs, "utf-8");
            // The company key is URL-encoded as UTF-8 and appended as the id query parameter,
            // giving url?id=<key>.
            fileURL += "?" + paramString;
            HttpGet httpGet = new HttpGet(fileURL);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream is = httpEntity.getContent();
            //the manual is saved to the pdf folder of external storage
            FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "/pdf/NorveNexManual.pdf"));
            int read = 0;
            // Copies in 8 * 4096 = 32,768-byte chunks until read returns -1 at end of stream.
            byte[] bufferData = new byte[8 * 4096];
            while ((read = is.read(bufferData)) > 0) {
                fos.write(bufferData, 0, read);
            }
            //Close the stream
            fos.close();
            is.close();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    public void showPdf() {
        // Prints whether the file exists, then builds a file Uri and starts an ACTION_VIEW for
        // application/pdf in either case.
        File file = new File(Environment.getExternalStorageDirectory() + "/pdf/NorveNexManual.pdf");
        if (file.isFile()) {
            System.out.println("thiyanawaaaaaaaaaa  ");
        } else System.out.println("nathoooooooo  ");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    public void updateLoginFlag(String IDs) {
        // Sets status to 1 on every login row whose app_id equals the given id, then closes the
        // handle.
        searchDB = database.getReadableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put("status", 1);
        searchDB.update("login", newValues, "app_id = ?", new String[]{IDs});
        searchDB.close();
    }

    public void updatePopUpFlag() {
        // Sets Tip_state to 1 on Tips row 1, the value getPopUpState(1) treats as already seen.
        searchDB = database.getReadableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put("Tip_state", 1);
        searchDB.update("Tips", newValues, "Tip_id = 1", null);
        searchDB.close();
    }

    public void onClickSetAlarm(View v) {


    }

    /**
     * registers the receiver that uploads pending data each time the alarm fires
     */
    private void RegisterAlarmBroadcast() {

        // Runs on the main thread at each alarm; when online it reloads the pending lists first,
        // because the upload tasks copy those list references when created.
        mReceiver = new BroadcastReceiver() {
            private static final String TAG = "Alarm Example Receiver";

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "BroadcastReceiver::OnReceive() >>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    /*load invoices*/
                    getAllInvoices();
                    // Customers and suppliers with flag_upload = 0 go into the fields that
                    // CusSupBackUpload copies on the line that creates it.
                    getAllCustomersforUpload();
                    getAllSuppliers();
                    appmsgArrayList = database.getMSGDataRead();
                    // One invoice task per pending row, each given its index as a string, for
                    // example "0", "1" and "2" for three rows.
                    for (int x = 0; x < invoiceArrayList.size(); x++) {
                        new invoiceBackUpload().execute(String.valueOf(x));
                    }
                    // Product, profile, customer and supplier uploads, the sales message refresh,
                    // the message fetch and the device status report each run as their own task on
                    // every alarm.
                    new ProductBackUpload().execute();
                    new ProfileBackUpload().execute();
                    new CusSupBackUpload().execute();
                    new salesInfoActivate().execute();
                    new AppMSGJson().execute();
                    new BackGroundFirstLoginJson().execute();
                    // No step marks a message as reported, so each alarm repeats the read report
                    // for every message getMSGDataRead returns.
                    for (int q = 0; q < appmsgArrayList.size(); q++) {
                        String id = String.valueOf(appmsgArrayList.get(q).getCODE());
                        new AppMSGREADJson().execute(id);

                    }
                }
            }
        };

        //Set the receiver
        Intent intent = new Intent(this, MainInterfaceActivity.class);
        // The receiver listens for a custom action, and the PendingIntent broadcasts an intent
        // with that same action, which is how each alarm reaches mReceiver.
        registerReceiver(mReceiver, new IntentFilter("com.salescommon.activity.MainInterfaceActivity"));
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.salescommon.activity.MainInterfaceActivity"), 0);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    private void UnregisterAlarmBroadcast() {
        // Cancels using the same pendingIntent that setRepeating was given, then unregisters the
        // alarm receiver.
        alarmManager.cancel(pendingIntent);
        getBaseContext().unregisterReceiver(mReceiver);
    }

    /**
     * adapter for list viewer
     */
    private BaseAdapter customerAdapter = new BaseAdapter() {
        // Reads customerArrayList on each call, so the list must be assigned before this adapter
        // is set on a ListView.
        @Override
        public int getCount() {
            return customerArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position itself; callers index customerArrayList directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {

            // Inflates a new row on every call rather than reusing convertView, then fills the
            // name, company and city views.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_item, null);
            TextView CustomerName = (TextView) convertView.findViewById(R.id.tvCusName);
            TextView CompanyName = (TextView) convertView.findViewById(R.id.tvCusCompanyName);
            TextView City = (TextView) convertView.findViewById(R.id.tvCusCity);

            CustomerName.setText(customerArrayList.get(pos).getCname());
            CompanyName.setText(customerArrayList.get(pos).getcompanyname());
            City.setText(customerArrayList.get(pos).getcity());
            return convertView;
        }
    };


    public ArrayList<GetCustomers> getAllCustomers() {

        customerArrayList = new ArrayList<GetCustomers>();

        String selectQuery = "SELECT * FROM Customer";
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            do {

                // Columns 1 to 12 are read by position in table order; column 0 is not read.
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

                GetCustomers customerData = new GetCustomers(Cid, Cname, jobTitle, phone, email, companyname,
                        address, city, region, postalCode, country, note);

                customerArrayList.add(customerData);

            } while (cursor.moveToNext());
            cursor.close();
            searchDB.close();
            // The adapter is set only here, after at least one row has been read.
            list_alert.setAdapter(customerAdapter);

        } else {

            //no customers yet: add the default one and load again
            String sql1 = "insert into Customer (customer_id,customer_name,jobTitle,phone,email,company_name,address,city,notes) values('COM1', 'Common', 'Common', 'xx – xxx xxxxx','customer@mail.com','Common','Common','Common','This is a default profile');";
            searchDB.execSQL(sql1);
            getAllCustomers();
            cursor.close();
            searchDB.close();
        }

        return customerArrayList;
    }

    public ArrayList<GetCustomers> getAllCustomersforUpload() {

        customerArrayUpload = new ArrayList<GetCustomers>();
        String selectQuery = "SELECT * FROM Customer WHERE flag_upload = 0";
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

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

                GetCustomers customerData = new GetCustomers(Cid, Cname, jobTitle, phone, email, companyname,
                        address, city, region, postalCode, country, note);

                customerArrayUpload.add(customerData);

            } while (cursor.moveToNext());
            cursor.close();
            searchDB.close();

        }

        return customerArrayUpload;
    }

    public ArrayList<GetInvoiceDataAdapter> getAllInvoices() {

        invoiceArrayList = new ArrayList<GetInvoiceDataAdapter>();

        String selectQuery = "SELECT * FROM Invoice WHERE flag_delete = 0 AND flag_upload = 0";
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            do {
                invoice_id = cursor.getString(0);
                invoice_number = cursor.getString(1);
                invoice_itemcode = cursor.getString(2);
                // Quantities are stored multiplied by 1000; a stored 1250 becomes 1.25 here and is
                // sent that way.
                invoice_qty = cursor.getDouble(3) / 1000.0;
                invoice_price = cursor.getString(4);
                invoice_item_cost = cursor.getString(5);
                invoice_total = cursor.getString(6);
                invoice_discount = cursor.getString(7);
                invoice_date = cursor.getString(8);
                invoice_time = cursor.getString(9);
                invoice_customer_id = cursor.getString(10);
                invoice_supplier_id = cursor.getString(11);
                invoice_payment_method = cursor.getString(12);
                invoice_total_discount = cursor.getString(13);
                invoice_payment_cheque_no = cursor.getString(14);
                invoice_payment_card_no = cursor.getString(15);
                invoice_payment_credit_days = cursor.getString(16);
                invoice_delete_flag = cursor.getString(17);
                // Column 18 is skipped; the tax value comes from column 19 and the remaining
                // fields from 20 to 22.
                invoice_tax_value = cursor.getDouble(19);
                invoice_stock_id = cursor.getString(20);
                invoice_date_time = cursor.getString(21);
                invoice_main_number = cursor.getString(22);
                GetInvoiceDataAdapter invoiceData = new GetInvoiceDataAdapter(invoice_id, invoice_number, invoice_itemcode, invoice_qty,
                        invoice_price, invoice_item_cost, invoice_total, invoice_discount, invoice_date,
                        invoice_time, invoice_customer_id, invoice_payment_method, invoice_total_discount,
                        invoice_payment_cheque_no, invoice_payment_card_no, invoice_payment_credit_days, invoice_date_time, "", invoice_main_number, invoice_delete_flag, invoice_tax_value, invoice_supplier_id, invoice_stock_id);
                invoiceArrayList.add(invoiceData);
                System.out.println("list " + invoiceArrayList.toString());

            } while (cursor.moveToNext());
            cursor.close();
            searchDB.close();
            return invoiceArrayList;
        } else return null;

    }

    public ArrayList<GetSupplierData> getAllSuppliers() {
        // Loads suppliers with flag_upload = 0 from columns 1 to 6; with none, an empty list is
        // returned.
        supplierArrayList = new ArrayList<GetSupplierData>();
        String supplierID, supplierName, supplierPhone, supplierAddress, supplierEmail, supplierNote;
        String selectQuery = "SELECT * FROM Supplier WHERE flag_upload = 0";
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                supplierID = cursor.getString(1);
                supplierName = cursor.getString(2);
                supplierPhone = cursor.getString(3);
                supplierAddress = cursor.getString(4);
                supplierEmail = cursor.getString(5);
                supplierNote = cursor.getString(6);
                GetSupplierData supplierData = new GetSupplierData(supplierID, supplierName, supplierPhone,
                        supplierAddress, supplierEmail, supplierNote);
                supplierArrayList.add(supplierData);
            } while (cursor.moveToNext());
            cursor.close();
            searchDB.close();
        }
        return supplierArrayList;
    }

    public Boolean getAccessState(String Fname) {

        String selectQuery = "SELECT Status AS STATE FROM Activation WHERE FunctionName ='" + Fname + "'";
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int status = cursor.getInt(cursor.getColumnIndex("STATE"));
        if (status == 0) {
            cursor.close();
            searchDB.close();
            return true;
        } else {
            cursor.close();
            searchDB.close();
            return false;
        }

    }

    public Boolean getPopUpState(int ID) {

        String selectQuery = "SELECT Tip_state AS STATE FROM Tips WHERE Tip_id =" + ID;
        searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        int status = cursor.getInt(cursor.getColumnIndex("STATE"));
        if (status == 1) {
            cursor.close();
            searchDB.close();
            return false;
        } else {
            cursor.close();
            searchDB.close();
            return true;
        }

    }

    public void updateInvoiceUploadFlag(String invoiceID) {
        // Setting flag_upload to 1 drops the row from the next getAllInvoices query; a null or
        // empty id changes nothing.
        searchDB = database.getWritableDatabase();
        if (invoiceID == null || invoiceID.isEmpty()) {
            System.out.println("Zero value");
        } else {
            searchDB.execSQL("UPDATE Invoice SET flag_upload='1' WHERE id=?", new Object[]{invoiceID});
            searchDB.close();
            System.out.println("Done");
        }
    }

    public void updateProductUploadFlag(String ProductCode) {
        // Marks a product as uploaded through its uploadFlag column, matched on product_code; a
        // null or empty code changes nothing.
        searchDB = database.getWritableDatabase();
        if (ProductCode == null || ProductCode.isEmpty()) {
            System.out.println("Zero value");
        } else {
            searchDB.execSQL("UPDATE Product SET uploadFlag='1' WHERE product_code=? ", new Object[]{ProductCode});
            searchDB.close();
            System.out.println("Done");
        }
    }

    public void updateSupplierUploadFlag(String supplierID) {
        // Marks a supplier as uploaded so getAllSuppliers skips it; a null or empty id does
        // nothing.
        searchDB = database.getWritableDatabase();
        if (supplierID != null && !supplierID.isEmpty()) {
            searchDB.execSQL("UPDATE Supplier SET flag_upload='1' WHERE Supplier_id=?", new Object[]{supplierID});
            searchDB.close();

        }
    }

    public void updateReadMSGFlag(int code) {
        // Sets read to 1 for the message code, so the unread count checked in onCreate no longer
        // includes it.
        System.out.println("Read Update " + code);
        searchDB = database.getWritableDatabase();
        searchDB.execSQL("UPDATE AppMSG SET read='1' WHERE code=" + code);
        searchDB.close();
    }

    public void updateCustomerUploadFlag(String customerID) {
        // Marks a customer as uploaded so getAllCustomersforUpload skips it; a null or empty id
        // changes nothing.
        searchDB = database.getWritableDatabase();
        if (customerID == null || customerID.isEmpty()) {
            System.out.println("Zero value");
        } else {
            searchDB.execSQL("UPDATE Customer SET flag_upload='1' WHERE customer_id=?", new Object[]{customerID});
            searchDB.close();
            System.out.println("Done");
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        unregisterReceiver(batteryInfoReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AppExit();
    }

    private void AppExit() {
        // Yes finishes the activity; Cancel leaves it open.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Exit Sales Play Lite App");
        alert.setMessage("Do you want to exit?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        alert.show();
    }

    /*uploads one pending invoice row, given its index in invoiceArrayList*/
    class invoiceBackUpload extends AsyncTask<String, Void, JSONObject> {
        /*the list the index was taken from: a later getAllInvoices replaces the activity's list while this task waits*/
        ArrayList<GetInvoiceDataAdapter> invoiceArrayList = MainInterfaceActivity.this.invoiceArrayList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends one invoice row with the customer's and product's details looked up by code, and
         * flags the row once the reply parses as JSON.
         */
        protected JSONObject doInBackground(String... args) {
            // The index is passed as text, so "3" selects element 3 of the list this task copied
            // at creation.
            int i = Integer.parseInt(args[0]);
            System.out.println("array index " + i);
            userFunction = new UserFunction();
            InputStream is = null;
            json = "";
            jObj = null;

            /*post data*/
            try {
                String Invoice_customer_id = invoiceArrayList.get(i).getINVOICE_CUSTOMER_ID();
                System.out.println("Invoice_customer_id " + Invoice_customer_id);
                // The customer map is read by key; a missing key gives null, which is sent as an
                // empty-valued form field.
                CustomerData = database.getCustomerDetails(Invoice_customer_id);
                CustomerName = CustomerData.get("customer_name");
                CustomerPhone = CustomerData.get("customer_phone");
                CustomerEmail = CustomerData.get("customer_email");
                CustomerOrgName = CustomerData.get("customer_org_name");
                CustomerAddress = CustomerData.get("customer_address");
                CustomerCity = CustomerData.get("customer_city");
                String Invoice_id = invoiceArrayList.get(i).getINVOICE_ID();
                // invoice_number on the wire carries the row's main number, the value shared by
                // every line of one invoice.
                String Invoice_number = invoiceArrayList.get(i).getINVOICE_MAIN_NUMBER();
                String Invoice_itemcode = invoiceArrayList.get(i).getINVOICE_ITEMCODE();
                ProductData = database.getProductDetails(Invoice_itemcode);
                ProductName = ProductData.get("PRODUCT_NAME");
                ProductCategory = ProductData.get("PRODUCT_CATEGORY");
                Double Invoice_qty = invoiceArrayList.get(i).getINVOICE_QTY();
                String Invoice_price = invoiceArrayList.get(i).getINVOICE_PRICE();
                String Invoice_discount = invoiceArrayList.get(i).getINVOICE_DISCOUNT();
                String Invoice_total = invoiceArrayList.get(i).getINVOICE_TOTAL();
                String Invoice_payment_method = invoiceArrayList.get(i).getINVOICE_PAYMENT_METHOD();
                String Invoice_payment_cheque_no = invoiceArrayList.get(i).getINVOICE_PAYMENT_CHEQUE_NO();
                String Invoice_payment_card_no = invoiceArrayList.get(i).getINVOICE_PAYMENT_CARD_NO();
                String Invoice_total_discount = invoiceArrayList.get(i).getINVOICE_TOTAL_DISCOUNT();
                String Invoice_date_time = invoiceArrayList.get(i).getINVOICE_DATETIME();

                String supplier_name = invoiceArrayList.get(i).getINVOICE_SUPPLIER_NAME();

                String method = "POST";
                String merchantURL = "https://api.posvendor.example/modules/invoice_log.php";
                // Building Parameters
                List<NameValuePair> paramsInvoice = new ArrayList<NameValuePair>();
                paramsInvoice.add(new BasicNameValuePair("action", "invoice"));
                paramsInvoice.add(new BasicNameValuePair("invoice_customer_id", Invoice_customer_id));
                paramsInvoice.add(new BasicNameValuePair("invoice_id", Invoice_id));
                paramsInvoice.add(new BasicNameValuePair("invoice_number", Invoice_number));
                paramsInvoice.add(new BasicNameValuePair("invoice_itemcode", Invoice_itemcode));
                // The quantity goes as Double text, for example 2.5 becomes "2.5".
                paramsInvoice.add(new BasicNameValuePair("invoice_qty", String.valueOf(Invoice_qty)));
                paramsInvoice.add(new BasicNameValuePair("invoice_price", Invoice_price));
                paramsInvoice.add(new BasicNameValuePair("invoice_discount", Invoice_discount));
                paramsInvoice.add(new BasicNameValuePair("invoice_total", Invoice_total));
                paramsInvoice.add(new BasicNameValuePair("invoice_payment_method", Invoice_payment_method));
                paramsInvoice.add(new BasicNameValuePair("invoice_payment_ref", Invoice_payment_cheque_no));
                paramsInvoice.add(new BasicNameValuePair("invoice_payment_cheque_date", Invoice_payment_card_no));
                paramsInvoice.add(new BasicNameValuePair("invoice_total_discount", Invoice_total_discount));
                paramsInvoice.add(new BasicNameValuePair("invoice_date_time", Invoice_date_time));
                paramsInvoice.add(new BasicNameValuePair("company_key", CompanyKey));
                paramsInvoice.add(new BasicNameValuePair("imei", Imei));
                paramsInvoice.add(new BasicNameValuePair("customer_name", CustomerName));
                paramsInvoice.add(new BasicNameValuePair("customer_phone", CustomerPhone));
                paramsInvoice.add(new BasicNameValuePair("customer_email", CustomerEmail));
                paramsInvoice.add(new BasicNameValuePair("customer_org_name", CustomerOrgName));
                paramsInvoice.add(new BasicNameValuePair("customer_address", CustomerAddress));
                paramsInvoice.add(new BasicNameValuePair("customer_city", CustomerCity));
                paramsInvoice.add(new BasicNameValuePair("item_name", ProductName));
                paramsInvoice.add(new BasicNameValuePair("item_category", ProductCategory));
                paramsInvoice.add(new BasicNameValuePair("supplier_name", supplier_name));
                if (method == "POST") {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(merchantURL);
                    // UrlEncodedFormEntity encodes the pairs as a form body; the reply stream is
                    // read below.
                    httpPost.setEntity(new UrlEncodedFormEntity(paramsInvoice));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            /*converter code*/
            try {
                // If the request failed, is is still null and building the reader throws; the
                // catch leaves json as "", and parsing "" fails, so jObj stays null and the row
                // stays pending for the next alarm.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

            // try parse the string to a JSON object
            try {
                // Any JSON object counts as success; its contents are not checked before the row
                // is flagged.
                jObj = new JSONObject(json);
                Log.e("JSON Parser", "parsing data " + jObj.toString());
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }

            if (jObj != null) {
                // Uses the row's local id, not the invoice number, so each item row is flagged on
                // its own.
                updateInvoiceUploadFlag(invoiceArrayList.get(i).getINVOICE_ID());
            }
            return jObj;
        }

        protected void onPostExecute(JSONObject json_object) {
        }
    }

    /*code to upload supplier and customer details*/
    class CusSupBackUpload extends AsyncTask<String, Void, JSONObject> {
        /*the lists loaded for this task: the next alarm replaces the activity's lists while this task may still run*/
        ArrayList<GetSupplierData> supplierArrayList = MainInterfaceActivity.this.supplierArrayList;
        ArrayList<GetCustomers> customerArrayUpload = MainInterfaceActivity.this.customerArrayUpload;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends suppliers first, then customers, one request per row, flagging each row whose
         * reply parses; it returns the last parsed reply.
         */
        protected JSONObject doInBackground(String... args) {
            userFunction = new UserFunction();
            try {
                // Empty lists skip their loop, so a run with nothing pending sends no request.
                if (supplierArrayList.size() > 0) {
                    for (int y = 0; y < supplierArrayList.size(); y++) {
                        InputStream is = null;
                        // Each row starts with cleared json and jObj, so one row's reply cannot
                        // flag the next row.
                        json = "";
                        jObj = null;
                        try {
                            String SupplierID = supplierArrayList.get(y).getsupplierID();
                            String SupplierName = supplierArrayList.get(y).getsupplierName();
                            String SupplierPhone = supplierArrayList.get(y).getsupplierPhone();
                            String SupplierAddress = supplierArrayList.get(y).getsupplierAddress();
                            String method = "POST";
                            String merchantURL = "https://api.posvendor.example/modules/supplier_log.php";
                            // Building Parameters
                            List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                            cParams.add(new BasicNameValuePair("action", "supplier"));
                            cParams.add(new BasicNameValuePair("company_key", CompanyKey));
                            cParams.add(new BasicNameValuePair("imei", Imei));
                            cParams.add(new BasicNameValuePair("supplier_id", SupplierID));
                            cParams.add(new BasicNameValuePair("supplier_name", SupplierName));
                            cParams.add(new BasicNameValuePair("supplier_phone", SupplierPhone));
                            cParams.add(new BasicNameValuePair("supplier_address", SupplierAddress));
                            if (method == "POST") {
                                HttpClient httpClient = new DefaultHttpClient();
                                HttpPost httpPost = new HttpPost(merchantURL);
                                httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                                HttpResponse httpResponse = httpClient.execute(httpPost);
                                HttpEntity httpEntity = httpResponse.getEntity();
                                is = httpEntity.getContent();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        /*converter code*/
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line + "\n");
                            }
                            is.close();
                            json = sb.toString();
                        } catch (Exception e) {
                            Log.e("Buffer Error", "Error converting result " + e.toString());
                        }

                        // try parse the string to a JSON object
                        try {
                            jObj = new JSONObject(json);
                            Log.e("JSON Parser", "parsing data " + jObj.toString());
                        } catch (JSONException e) {
                            Log.e("JSON Parser", "Error parsing data " + e.toString());
                        }
                        /*update flag upload*/

                        if (jObj != null) {
                            // Flags by supplier id, which getAllSuppliers read from column 1.
                            updateSupplierUploadFlag(supplierArrayList.get(y).getsupplierID());
                        }
                    }
                }

                if (customerArrayUpload.size() > 0) {
                    for (int x = 0; x < customerArrayUpload.size(); x++) {
                        InputStream is = null;
                        json = "";
                        jObj = null;
                        try {
                            // Customer fields come from the GetCustomers objects built by
                            // getAllCustomersforUpload.
                            String CustomerID = customerArrayUpload.get(x).getCid();
                            String CustomerName = customerArrayUpload.get(x).getCname();
                            String CustomerJob = customerArrayUpload.get(x).getjobTitle();
                            String CustomerPhone = customerArrayUpload.get(x).getphone();
                            String CustomerEmail = customerArrayUpload.get(x).getemail();
                            String CustomerCompany = customerArrayUpload.get(x).getcompanyname();
                            String CustomerAddress = customerArrayUpload.get(x).getaddress();
                            String CustomerCity = customerArrayUpload.get(x).getcity();
                            String region = customerArrayUpload.get(x).getregion();
                            String PostalCode = customerArrayUpload.get(x).getpostalCode();
                            String Country = customerArrayUpload.get(x).getcountry();
                            String method = "POST";
                            String merchantURL = "https://api.posvendor.example/modules/customer_log.php";
                            // Building Parameters
                            List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                            cParams.add(new BasicNameValuePair("action", "customer"));
                            cParams.add(new BasicNameValuePair("company_key", CompanyKey));
                            cParams.add(new BasicNameValuePair("imei", Imei));
                            cParams.add(new BasicNameValuePair("customer_id", CustomerID));
                            cParams.add(new BasicNameValuePair("customer_name", CustomerName));
                            cParams.add(new BasicNameValuePair("customer_job", CustomerJob));
                            cParams.add(new BasicNameValuePair("customer_phone", CustomerPhone));
                            cParams.add(new BasicNameValuePair("customer_email", CustomerEmail));
                            cParams.add(new BasicNameValuePair("customer_org_name", CustomerCompany));
                            cParams.add(new BasicNameValuePair("customer_address", CustomerAddress));
                            cParams.add(new BasicNameValuePair("customer_city", CustomerCity));
                            cParams.add(new BasicNameValuePair("region", region));
                            cParams.add(new BasicNameValuePair("postal_code", PostalCode));
                            cParams.add(new BasicNameValuePair("country", Country));

                            if (method == "POST") {
                                HttpClient httpClient = new DefaultHttpClient();
                                HttpPost httpPost = new HttpPost(merchantURL);
                                httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                                HttpResponse httpResponse = httpClient.execute(httpPost);
                                HttpEntity httpEntity = httpResponse.getEntity();
                                is = httpEntity.getContent();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        /*converter code*/
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line + "\n");
                            }
                            is.close();
                            json = sb.toString();
                        } catch (Exception e) {
                            Log.e("Buffer Error", "Error converting result " + e.toString());
                        }

                        // try parse the string to a JSON object
                        try {
                            jObj = new JSONObject(json);
                            Log.e("JSON Parser", "parsing data " + jObj.toString());
                        } catch (JSONException e) {
                            Log.e("JSON Parser", "Error parsing data " + e.toString());
                        }
                        /*update flag upload*/

                        if (jObj != null) {
                            // Flags by customer id, which getAllCustomersforUpload read from
                            // column 1.
                            updateCustomerUploadFlag(customerArrayUpload.get(x).getCid());
                        }
                    }
                }
            } catch (Exception e) {
                // An exception outside the per-row blocks ends the remaining uploads of this run;
                // unflagged rows are tried again at the next alarm.
                e.printStackTrace();
                json = null;
            }
            return jObj;
        }

        protected void onPostExecute(JSONObject json_object) {

        }
    }

    /**
     * Background Async Task to upload the products not yet uploaded
     */
    class ProductBackUpload extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... args) {
            // Loads pending products on the background thread into the shared productArrayList,
            // then sends one request per product and flags each by product code.
            userFunction = new UserFunction();
            try {
                productArrayList = database.getProductDataBackUpload();
                if (productArrayList.size() > 0) {
                    for (int y = 0; y < productArrayList.size(); y++) {
                        InputStream is = null;
                        json = "";
                        jObj = null;
                        // Values are read before the request block so product_code is still at
                        // hand for the flag update after the reply.
                        String product_code = productArrayList.get(y).getpCode();
                        String product_name = productArrayList.get(y).getpName();
                        String product_category = productArrayList.get(y).getpCategory();
                        String product_price = productArrayList.get(y).getpPrice();
                        String product_end = productArrayList.get(y).getpState();
                        String product_notes = productArrayList.get(y).getpNote();
                        String product_tax_code = productArrayList.get(y).getpTaxCode();
                        String product_tax_value = productArrayList.get(y).getpTaxValue();
                        String product_barcode = productArrayList.get(y).getpBarcode();
                        try {
                            String method = "POST";
                            String merchantURL = "https://api.posvendor.example/modules/products_log.php";
                            // Building Parameters
                            List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                            cParams.add(new BasicNameValuePair("action", "products"));
                            cParams.add(new BasicNameValuePair("company_key", CompanyKey));
                            cParams.add(new BasicNameValuePair("imei", Imei));
                            cParams.add(new BasicNameValuePair("product_code", product_code));
                            cParams.add(new BasicNameValuePair("product_name", product_name));
                            cParams.add(new BasicNameValuePair("product_category", product_category));
                            cParams.add(new BasicNameValuePair("product_price", product_price));
                            cParams.add(new BasicNameValuePair("product_end", product_end));
                            cParams.add(new BasicNameValuePair("product_notes", product_notes));
                            cParams.add(new BasicNameValuePair("product_tax_code", product_tax_code));
                            cParams.add(new BasicNameValuePair("product_tax_value", product_tax_value));
                            cParams.add(new BasicNameValuePair("product_barcode", product_barcode));
                            if (method == "POST") {
                                HttpClient httpClient = new DefaultHttpClient();
                                HttpPost httpPost = new HttpPost(merchantURL);
                                httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                                HttpResponse httpResponse = httpClient.execute(httpPost);
                                HttpEntity httpEntity = httpResponse.getEntity();
                                is = httpEntity.getContent();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        /*converter code*/
                        try {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                            StringBuilder sb = new StringBuilder();
                            String line = null;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line + "\n");
                            }
                            is.close();
                            json = sb.toString();
                        } catch (Exception e) {
                            Log.e("Buffer Error", "Error converting result " + e.toString());
                        }

                        // try parse the string to a JSON object
                        try {
                            jObj = new JSONObject(json);
                            Log.e("JSON Parser", "parsing data " + jObj.toString());
                        } catch (JSONException e) {
                            Log.e("JSON Parser", "Error parsing data " + e.toString());
                        }
                        if (jObj != null) {
                            // A parsed reply of any content marks the product as uploaded.
                            updateProductUploadFlag(product_code);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            return jObj;
        }

        protected void onPostExecute(JSONObject json_object) {
            // Runs on the UI thread and prints only the reply of the last product sent.
            System.out.println(" Product JSON Responce " + json_object);
        }
    }

    /**
     * Background Async Task to upload the user profile
     */
    class ProfileBackUpload extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... args) {
            // Sends the single profile row; nothing is flagged afterwards, so the profile is sent
            // on every alarm while online.
            userFunction = new UserFunction();
            try {


                Profiledata = database.getUserDetails();
                // Every key must exist, because toString on a missing value throws; the outer
                // catch then ends the task and no request is sent.
                String profile_company_name = Profiledata.get("PROFILE_COMPANY_NAME").toString();
                String profile_name = Profiledata.get("PROFILE_NAME").toString();
                String profile_job = Profiledata.get("PROFILE_JOB").toString();
                String profile_address = Profiledata.get("PROFILE_ADDRESS").toString();
                String profile_city = Profiledata.get("PROFILE_CITY").toString();
                String profile_country = Profiledata.get("PROFILE_COUNTRY").toString();
                String profile_phone = Profiledata.get("PROFILE_PHONE").toString();
                String profile_email = Profiledata.get("PROFILE_EMAIL").toString();
                String profile_notes = Profiledata.get("PROFILE_NOTES").toString();
                String profile_discount_type = Profiledata.get("PROFILE_DISCOUNT_TYPE").toString();
                String profile_currency = Profiledata.get("PROFILE_CURRENCY").toString();

                InputStream is = null;
                try {
                    String method = "POST";
                    String merchantURL = "https://api.posvendor.example/modules/profile_log.php";
                    // Building Parameters
                    List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                    cParams.add(new BasicNameValuePair("action", "profile"));
                    cParams.add(new BasicNameValuePair("company_key", CompanyKey));
                    cParams.add(new BasicNameValuePair("imei", Imei));
                    cParams.add(new BasicNameValuePair("profile_company_name", profile_company_name));
                    cParams.add(new BasicNameValuePair("profile_name", profile_name));
                    cParams.add(new BasicNameValuePair("profile_job", profile_job));
                    cParams.add(new BasicNameValuePair("profile_address", profile_address));
                    cParams.add(new BasicNameValuePair("profile_city", profile_city));
                    cParams.add(new BasicNameValuePair("profile_country", profile_country));
                    cParams.add(new BasicNameValuePair("profile_phone", profile_phone));
                    cParams.add(new BasicNameValuePair("profile_email", profile_email));
                    cParams.add(new BasicNameValuePair("profile_notes", profile_notes));
                    cParams.add(new BasicNameValuePair("profile_discount_type", profile_discount_type));
                    cParams.add(new BasicNameValuePair("profile_currency", profile_currency));
                    System.out.println("Profile value " + cParams.toString());
                    if (method == "POST") {
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost httpPost = new HttpPost(merchantURL);
                        httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        is = httpEntity.getContent();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                /*converter code*/
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    json = sb.toString();
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }

                // try parse the string to a JSON object
                try {
                    jObj = new JSONObject(json);
                    Log.e("JSON Parser", "parsing data " + jObj.toString());
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            return jObj;
        }

        protected void onPostExecute(JSONObject json_object) {
            System.out.println(" Profile JSON Responce " + json_object);
        }
    }

    class salesInfoActivate extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts the company key with action "sales" and returns the parsed reply for onPostExecute
         * to store.
         */
        protected JSONObject doInBackground(String... args) {
            InputStream is = null;
            try {
                String method = "POST";
                String merchantURL = "http://api.posvendor.example/modules/sales_info.php";
                // Building Parameters
                List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                cParams.add(new BasicNameValuePair("action", "sales"));
                cParams.add(new BasicNameValuePair("key", CompanyKey));
                if (method == "POST") {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(merchantURL);
                    httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            /*converter code*/
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                json = sb.toString();
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

            // try parse the string to a JSON object
            try {
                jObj = new JSONObject(json);
                Log.e("JSON Parser", "parsing data " + jObj.toString());
            } catch (JSONException e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
            return jObj;
        }

        /**
         * stores the sales messages received from the server
         */
        protected void onPostExecute(JSONObject json_object) {
            // Stores only when result.Status is 1; all 14 parameter strings are read before
            // resetMSG, so a reply missing any key throws first and leaves the stored messages as
            // they were.
            if (json_object != null) {
                try {
                    JSONObject json_user = json_object.getJSONObject("result");
                    String success = json_user.getString("Status");
                    if (Integer.parseInt(success) == 1) {
                        JSONObject json_parameter = json_user.getJSONObject("parameter");
                        String trial_msg = json_parameter.getString("trial_msg");
                        String limited_msg = json_parameter.getString("limited_msg");
                        String activation_msg = json_parameter.getString("activation_msg");
                        String sales_email = json_parameter.getString("sales_email");
                        String sales_land = json_parameter.getString("sales_land");
                        String sales_phone = json_parameter.getString("sales_phone");
                        String sales_web = json_parameter.getString("sales_web");
                        String trial_expired = json_parameter.getString("trial_expired");
                        // The reply key is read exactly as "acive_msg".
                        String active_msg = json_parameter.getString("acive_msg");
                        String premium_msg = json_parameter.getString("premium_msg");
                        String footer_line1 = json_parameter.getString("footer_line1");
                        String footer_line2 = json_parameter.getString("footer_line2");
                        String footer_mobile = json_parameter.getString("footer_mobile");
                        String app_lock = json_parameter.getString("is_active");
                        System.out.println("trial_msg " + trial_msg + " limited_msg " + limited_msg + " activation_msg " + activation_msg + " sales_email " + sales_email + " sales_land " + sales_land + " sales_phone " + sales_phone + " sales_web " + sales_web + " app_lock" + app_lock);
                        DataBase db = new DataBase(getApplicationContext());
                        // resetMSG followed by addMSG replaces the stored message row that the
                        // invoice limit dialog reads through getMSGDetails.
                        db.resetMSG();
                        db.addMSG(trial_msg, limited_msg, activation_msg, sales_email, sales_land, sales_phone, sales_web, trial_expired, active_msg, premium_msg, footer_line1, footer_line2, footer_mobile, app_lock);

                    }
                } catch (NumberFormatException e) {

                    // A non-numeric Status lands here, and nothing is stored.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*Battry Info Recevier*/
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the "level" extra with 0 as fallback; the value is not divided by a scale here.
            level = intent.getIntExtra("level", 0);
            System.out.println("battery level " + level);
        }

    };

    /*sends device status: battery level and first login time*/
    class BackGroundFirstLoginJson extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reports battery level and first login time with the company key; location is sent as
         * fixed "0.000" values.
         */
        protected JSONObject doInBackground(String... args) {
            userFunction = new UserFunction();
            LoginData = database.getLoginDetails();
            // When the login row has no LOGIN_DATE, placeholder date and time are used so
            // first_login still has the same shape.
            if (LoginData.get("LOGIN_DATE") == null) {
                UserFirstLogDate = "00/00/0000";
                UserFirstLogTime = "00:00";
            } else {
                UserFirstLogDate = LoginData.get("LOGIN_DATE").toString();
                UserFirstLogTime = LoginData.get("LOGIN_TIME").toString();
            }

            try {

                InputStream is = null;
                try {
                    String method = "POST";
                    System.out.println("UserFirstLogTime " + UserFirstLogTime);
                    System.out.println("level " + level);
                    String merchantURL = "https://api.posvendor.example/modules/device_status.php";
                    // Building Parameters
                    List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                    cParams.add(new BasicNameValuePair("action", "device_status"));
                    cParams.add(new BasicNameValuePair("key", CompanyKey));
                    cParams.add(new BasicNameValuePair("bat_level", level + ""));
                    // Joins date, a space, time and ":00"; a LOGIN_TIME of "08:30" gives "<date>
                    // 08:30:00", and the placeholders give "00/00/0000 00:00:00".
                    cParams.add(new BasicNameValuePair("first_login", UserFirstLogDate + " " + UserFirstLogTime + ":00"));
                    cParams.add(new BasicNameValuePair("longitude", "0.000"));
                    cParams.add(new BasicNameValuePair("latitude", "0.000"));
                    if (method == "POST") {
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost httpPost = new HttpPost(merchantURL);
                        httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        is = httpEntity.getContent();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                /*converter code*/
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    json = sb.toString();
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }

                // try parse the string to a JSON object
                try {
                    jObj = new JSONObject(json);
                    Log.e("JSON Parser", "parsing data " + jObj.toString());
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            return jObj;
        }

        protected void onPostExecute(JSONObject json_object) {

        }
    }

    class AppMSGJson extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getting the app messages from the server
         */
        protected JSONObject doInBackground(String... args) {
            // Fetches the company's app messages with action "messages"; onPostExecute stores
            // them.
            userFunction = new UserFunction();
            try {

                InputStream is = null;
                try {
                    String method = "POST";
                    String merchantURL = "https://api.posvendor.example/modules/messages.php";
                    // Building Parameters
                    List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                    cParams.add(new BasicNameValuePair("action", "messages"));
                    cParams.add(new BasicNameValuePair("key", CompanyKey));
                    if (method == "POST") {
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost httpPost = new HttpPost(merchantURL);
                        httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        is = httpEntity.getContent();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    json = sb.toString();
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }

                // try parse the string to a JSON object
                try {
                    jObj = new JSONObject(json);
                    Log.e("JSON Parser", "parsing data " + jObj.toString());
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }
                // Returns straight after parsing; the later return is only reached through the
                // outer catch.
                return jObj;
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            return jObj;
        }

        protected void onPostExecute(JSONObject json_object) {
            // Runs on the UI thread, so it can change the button visibility directly while storing
            // messages.
            if (json_object != null) {
                System.out.println("json_object " + json_object.toString());
                try {
                    JSONObject json_user = json_object.getJSONObject("result");
                    String success = json_user.getString("Status");

                    // With Status 1, qty tells how many messages follow under keys "0" to qty-1; a
                    // qty of "2" reads objects "0" and "1", and "0" stores nothing.
                    if (Integer.parseInt(success) == 1) {
                        String qty = json_user.getString("qty");
                        int QTY = Integer.parseInt(qty);
                        System.out.println("QTY " + qty);
                        for (int i = 0; i < QTY; i++) {
                            JSONObject json_result = json_user.getJSONObject("" + i);
                            int id = json_result.getInt("id");
                            String msg = json_result.getString("message");
                            String msgTitle = json_result.getString("title");
                            // Each message is stored by its numeric id turned to text, and the
                            // message button replaces the help icon once any message is stored.
                            database.addAppMSG(String.valueOf(id), msgTitle, msg);
                            AppMSG.setVisibility(View.VISIBLE);
                            Help.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    // A missing numbered object stops the loop, keeping the messages stored before
                    // it.
                    e.printStackTrace();
                }
            }
        }
    }

    class AppMSGREADJson extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * reports a read app message to the server
         */
        protected JSONObject doInBackground(String... args) {
            // Posts one message id with action "message_read"; the reply is parsed but has no
            // local effect, since onPostExecute is empty.
            userFunction = new UserFunction();
            // The id arrives as the text form of the message code, as built in the alarm receiver.
            String id = args[0].toString();
            System.out.println("Read Id " + id);
            try {

                InputStream is = null;
                try {
                    String method = "POST";
                    String merchantURL = "https://api.posvendor.example/modules/messages_read.php";
                    // Building Parameters
                    List<NameValuePair> cParams = new ArrayList<NameValuePair>();
                    cParams.add(new BasicNameValuePair("action", "message_read"));
                    cParams.add(new BasicNameValuePair("key", CompanyKey));
                    cParams.add(new BasicNameValuePair("id", id));
                    if (method == "POST") {
                        HttpClient httpClient = new DefaultHttpClient();
                        HttpPost httpPost = new HttpPost(merchantURL);
                        httpPost.setEntity(new UrlEncodedFormEntity(cParams));
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        is = httpEntity.getContent();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    json = sb.toString();
                } catch (Exception e) {
                    Log.e("Buffer Error", "Error converting result " + e.toString());
                }

                // try parse the string to a JSON object
                try {
                    jObj = new JSONObject(json);
                    Log.e("JSON Parser", "parsing data " + jObj.toString());
                } catch (JSONException e) {
                    Log.e("JSON Parser", "Error parsing data " + e.toString());
                }
                return jObj;
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
            return jObj;
        }

        protected void onPostExecute(JSONObject json_object) {

        }
    }
}
