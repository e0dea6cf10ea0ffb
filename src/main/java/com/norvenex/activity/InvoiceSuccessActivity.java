/*
 * Shows the screen reached after an invoice is saved and offers three actions: back to the menu,
 * start another invoice, or open the invoice history. Starting an invoice checks the stored login
 * licence first. A LIMITED licence that has reached its daily quota of distinct invoice numbers
 * gets an info dialog built from stored message text; every other case gets a customer picker
 * dialog. getAllCustomers fills customerArrayList from the Customer table, and customerAdapter
 * renders it. Picking a row saves that customer to default shared preferences and opens
 * InvoiceActivity, while the picker's add button collects a new, unused customer code for
 * CustomerAddActivity.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class InvoiceSuccessActivity extends Activity {

    Context context = this;
    /**
     * Created when the activity object is constructed, with the activity itself as context, before
     * onCreate runs; every login, message and table read below goes through it.
     */
    DataBase database = new DataBase(context);

    Button InvoiceCreate, InvoiceView, MainMenu;

    /**
     * LoginData is loaded once in onCreate, while MSGdata is reloaded each time the quota dialog
     * is about to be shown.
     */
    HashMap<String, String> LoginData, MSGdata;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * CurrentDate is set once in onCreate, so the daily quota check keeps using that day for as
     * long as this instance lives; CustomerCode holds the latest code typed into the add-customer
     * prompt.
     */
    String Licence, CurrentDate, MSG_LIMITED, MSG_EMAIL, MSG_LAND, MSG_PHONE, MSG_WEB, CustomerCode;

    /**
     * Shared handle that getAllCustomers, CheckCustomerCode and CheckLimitedInvoice each reassign
     * from getWritableDatabase before querying.
     */
    private SQLiteDatabase searchDB;
    /**
     * Rebuilt by every getAllCustomers call; the adapter and both item-click handlers index
     * straight into it by list position, so the list shown and this list must stay the same
     * object.
     */
    ArrayList<GetCustomers> customerArrayList;
    ArrayList<GetCustomers> customerArrayUpload;
    /**
     * Field form of the picker dialog, so the nested close, add and item-click listeners can
     * dismiss whichever picker was built last.
     */
    Dialog dia;
    LinearLayout AddNewLayout;
    ListView list_alert;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invoicefinallayout);
        // A touch outside this activity's window does not finish it; only the buttons leave the
        // screen.
        setFinishOnTouchOutside(false);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout, and before the listeners below are attached to those buttons.
        Initiation();
        LoginData = database.getLoginDetails();
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        // Produces a zero-padded year-month-day string in the device's default time zone; it must
        // use the same format as Invoice.InvoiceDate for the quota query to match any rows.
        DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        CurrentDate = dateFormatDate.format(date);

        MainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        InvoiceCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time; after trimming, any value other than exactly LIMITED goes to
                // the unrestricted branch further down.
                Licence = LoginData.get("LOGIN_LICENCE").toString().trim();
                if (Licence.equals("LIMITED")) {

                    // The daily invoice quota. For example, with qty 5: five distinct invoice
                    // numbers dated today make CheckLimitedInvoice return true and show the info
                    // dialog, while four lead to the customer picker.
                    int qty = Integer.parseInt(LoginData.get("LOGIN_LICENCE_QTY").toString().trim());

                    if (CheckLimitedInvoice(qty)) {
                        MSGdata = database.getMSGDetails();
                        MSG_LIMITED = MSGdata.get("MSG_LIMITED").toString().trim();
                        MSG_EMAIL = MSGdata.get("MSG_EMAIL").toString().trim();
                        MSG_LAND = MSGdata.get("MSG_LAND").toString().trim();
                        MSG_PHONE = MSGdata.get("MSG_PHONE").toString().trim();
                        MSG_WEB = MSGdata.get("MSG_WEB").toString().trim();

                        // This local dia shadows the field, so its Cancel button dismisses only
                        // this info dialog and leaves the field untouched.
                        final Dialog dia = new Dialog(InvoiceSuccessActivity.this.context);
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dia.setContentView(R.layout.info_layout);
                        // Not cancelable, so the back key does not close it; the Cancel button is
                        // the only way out.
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


                        Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dia.dismiss();
                            }
                        });
                        dia.show();
                    } else {
                        // Built into the field dia rather than a local, so the close icon, the add
                        // prompt and the item click can all dismiss it.
                        dia = new Dialog(InvoiceSuccessActivity.this.context);
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dia.setContentView(R.layout.common_list_view);
                        dia.setCancelable(false);

                        Button AddNew = (Button) dia.findViewById(R.id.buttonADDNew);
                        // list_alert must be assigned before getAllCustomers runs, because that
                        // method attaches customerAdapter to it.
                        list_alert = (ListView) dia.findViewById(R.id.commonListView);

                        TextView Title = (TextView) dia.findViewById(R.id.textTitle);
                        Title.setText(" Select a customer ");
                        ImageView closeView = (ImageView) dia.findViewById(R.id.closeView);
                        closeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });

                        AddNewLayout = (LinearLayout) dia.findViewById(R.id.layoutFooterAdd);
                        // Shows the footer holding the add button; the shared common_list_view
                        // layout is used here with that footer switched on.
                        AddNewLayout.setVisibility(View.VISIBLE);
                        AddNew.setText("Add New Customer");
                        AddNew.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AlertDialog.Builder alert = new AlertDialog.Builder(InvoiceSuccessActivity.this.context);

                                alert.setTitle("Enter ID for new customer");
                                final EditText input = new EditText(InvoiceSuccessActivity.this.context);
                                // Asks the keyboard for capital letters, and the length filter
                                // stops input at 12 characters.
                                input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                                input.setHint("ABCLTD");
                                alert.setView(input);
                                input.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        // Only flags the field while typing; the text is not
                                        // changed, so the OK handler has to check for spaces
                                        // again.
                                        if (input.getText().toString().contains(" ")) {

                                            input.setError("No Spaces Allowed");

                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                alert.setCancelable(false);

                                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Kept untrimmed. For example, "   " trims to empty and
                                        // shows the toast, while " AB" is not blank but contains a
                                        // space and is rejected.
                                        CustomerCode = input.getText().toString();

                                        if (CustomerCode.trim().equals("")) {

                                            Toast toast = Toast.makeText(InvoiceSuccessActivity.this.context, "Provide customer code",
                                                    Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();


                                        } else {
                                            if ((input.getText().toString()).contains(" ")) {

                                                input.setError("No Spaces Allowed");

                                            } else {

                                                // Exact, case-sensitive comparison against every
                                                // stored customer_id, using the untrimmed code.
                                                Boolean codeCkeck = CheckCustomerCode(CustomerCode);

                                                if (codeCkeck) {

                                                    Toast toast = Toast.makeText(InvoiceSuccessActivity.this.context,
                                                            "Code already in..", Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                } else {
                                                    Intent in1 = new Intent(InvoiceSuccessActivity.this.context,
                                                            CustomerAddActivity.class);
                                                    in1.putExtra("CustomerCode", CustomerCode);
                                                    // The picker is dismissed but this activity is not
                                                    // finished, so returning from CustomerAddActivity
                                                    // lands back on this screen.
                                                    dia.dismiss();
                                                    startActivity(in1);
                                                }
                                            }
                                        }

                                    }
                                });

                                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                });

                                alert.show();

                            }
                        });

                        // Fills customerArrayList and attaches the adapter; with an empty table it
                        // first inserts a default customer, so the list always has at least one
                        // row.
                        getAllCustomers();
                        list_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                                Intent i = new Intent(getApplicationContext(), InvoiceActivity.class);
                                // Each selected customer's id, name, company and city go into
                                // default shared preferences under these keys for InvoiceActivity
                                // to use.
                                editor.putString("CusID", customerArrayList.get(pos).getCid());
                                editor.putString("CusName", customerArrayList.get(pos).getCname());
                                editor.putString("CusShop", customerArrayList.get(pos).getcompanyname());
                                editor.putString("CusCity", customerArrayList.get(pos).getcity());
                                // commit writes synchronously, so the values are stored before
                                // InvoiceActivity starts.
                                editor.commit();
                                startActivity(i);
                                dia.dismiss();
                                // This screen is finished after a customer is picked, so back from
                                // InvoiceActivity does not return here.
                                finish();
                            }

                        });

                        dia.show();
                    }

                } else {

                    // Any licence other than LIMITED skips the quota check and goes straight to
                    // the same customer picker.
                    dia = new Dialog(InvoiceSuccessActivity.this.context);
                    dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dia.setContentView(R.layout.common_list_view);
                    dia.setCancelable(false);

                    Button AddNew = (Button) dia.findViewById(R.id.buttonADDNew);
                    list_alert = (ListView) dia.findViewById(R.id.commonListView);

                    TextView Title = (TextView) dia.findViewById(R.id.textTitle);
                    Title.setText(" Select a customer ");
                    ImageView closeView = (ImageView) dia.findViewById(R.id.closeView);
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dia.dismiss();
                        }
                    });

                    AddNewLayout = (LinearLayout) dia.findViewById(R.id.layoutFooterAdd);
                    AddNewLayout.setVisibility(View.VISIBLE);
                    AddNew.setText("Add New Customer");
                    AddNew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            AlertDialog.Builder alert = new AlertDialog.Builder(InvoiceSuccessActivity.this.context);

                            alert.setTitle("Enter ID for new customer");
                            final EditText input = new EditText(InvoiceSuccessActivity.this.context);
                            input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                            input.setHint("ABCLTD");
                            alert.setView(input);
                            input.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    if (input.getText().toString().contains(" ")) {

                                        input.setError("No Spaces Allowed");

                                    }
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

                                        Toast toast = Toast.makeText(InvoiceSuccessActivity.this.context, "Provide customer code",
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();


                                    } else {
                                        if ((input.getText().toString()).contains(" ")) {

                                            input.setError("No Spaces Allowed");
                                            // Unlike the LIMITED branch, this branch also shows a
                                            // centered toast alongside the field error.
                                            Toast toast = Toast.makeText(InvoiceSuccessActivity.this.context,
                                                    "No Spaces Allowed", 3000);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        } else {

                                            Boolean codeCkeck = CheckCustomerCode(CustomerCode);

                                            if (codeCkeck) {

                                                Toast toast = Toast.makeText(InvoiceSuccessActivity.this.context,
                                                        "Code already in..", Toast.LENGTH_SHORT);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                            } else {
                                                Intent in1 = new Intent(InvoiceSuccessActivity.this.context,
                                                        CustomerAddActivity.class);
                                                in1.putExtra("CustomerCode", CustomerCode);
                                                dia.dismiss();
                                                startActivity(in1);
                                            }
                                        }
                                    }

                                }
                            });

                            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            });

                            alert.show();

                        }
                    });

                    getAllCustomers();
                    list_alert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                            Intent i = new Intent(getApplicationContext(), InvoiceActivity.class);
                            editor.putString("CusID", customerArrayList.get(pos).getCid());
                            editor.putString("CusName", customerArrayList.get(pos).getCname());
                            editor.putString("CusShop", customerArrayList.get(pos).getcompanyname());
                            editor.putString("CusCity", customerArrayList.get(pos).getcity());
                            editor.commit();
                            startActivity(i);
                            dia.dismiss();
                            finish();
                        }

                    });

                    dia.show();
                }

            }
        });
        // Opens the invoice history and finishes this screen, so it is not left on the back stack.
        InvoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in3 = new Intent(InvoiceSuccessActivity.this.context, ReportInvoiceHistoryListActivity.class);
                startActivity(in3);
                finish();
            }
        });
    }

    /**
     * Column values are read by position 1 to 12, skipping column 0, so they depend on the
     * Customer table's column order. With an empty table it inserts a default COM1 profile and
     * calls itself once more; that second pass finds the row, fills the list and attaches the
     * adapter. It returns the rebuilt list, which is also stored in the field.
     */
    public ArrayList<GetCustomers> getAllCustomers() {
        this.customerArrayList = new ArrayList<GetCustomers>();
        String selectQuery = "SELECT * FROM Customer";
        this.searchDB = database.getWritableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        cursor.moveToFirst();
        // moveToFirst positions on the first row, and the do-while reads that row before
        // moveToNext advances; a zero count means there is no row to read.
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

                GetCustomers customerData = new GetCustomers(Cid,
                        Cname, jobTitle,
                        phone, email, companyname, address,
                        city, region, postalCode,
                        country, note);
                customerArrayList.add(customerData);
            } while (cursor.moveToNext());
            cursor.close();
            searchDB.close();
            // The adapter is attached only in this non-empty branch; the empty case reaches it
            // through the recursive call.
            list_alert.setAdapter(customerAdapter);
        } else {
            // no customers yet: create the default profile and reload
            String sql1 = "insert into Customer "
                    + "(customer_id,customer_name,jobTitle,phone,email,company_name,address,city,notes) values"
                    + "('COM1', 'Common', 'Common', 'xx \u2013 xxx xxxxx','customer@mail.com','Common','Common','Common','This is a default profile');";

            // Only the listed columns are given values; region, postal code and country are left
            // to the table's defaults.
            searchDB.execSQL(sql1);
            getAllCustomers();

            cursor.close();
            searchDB.close();
        }


        // returning customer list
        return customerArrayList;
    }

    /**
     * Every method reads the customerArrayList field at call time, so replacing that list changes
     * what the next layout pass shows. getItem returns the position rather than a customer, and
     * getView inflates a new row each time instead of reusing convertView.
     */
    private BaseAdapter customerAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return customerArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View nView = LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_list_item, null);

            TextView CustomerName = (TextView) nView.findViewById(R.id.tvCusName);
            TextView CompanyName = (TextView) nView.findViewById(R.id.tvCusCompanyName);
            TextView City = (TextView) nView.findViewById(R.id.tvCusCity);


            CustomerName.setText(customerArrayList.get(position).getCname());
            CompanyName.setText(customerArrayList.get(position).getcompanyname());
            City.setText(customerArrayList.get(position).getcity());

            return nView;
        }
    };

    /**
     * Walks every customer_id and stops at the first exact match. It returns false for an empty
     * table or when no id equals code, and true as soon as one does.
     */
    private Boolean CheckCustomerCode(String code) {

        searchDB = database.getWritableDatabase();
        String colName = "customer_id";
        String query = "SELECT " + colName + " FROM Customer ;";
        boolean codePresent = false;
        Cursor cursor = searchDB.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String recorded_code = cursor.getString(cursor.getColumnIndex(colName));
            if (recorded_code.equals(code)) {
                codePresent = true;
                break;
            }
        }
        cursor.close();

        return codePresent;
    }

    /**
     * Counts the distinct invoice numbers dated CurrentDate, since GROUP BY gives one row per
     * InvoiceNumber. It returns true when that count is at least qty. With no invoices today it
     * returns false, whatever qty is.
     */
    private Boolean CheckLimitedInvoice(int qty) {


        searchDB = database.getWritableDatabase();
        String query = "SELECT InvoiceNumber AS INVOICENUM FROM Invoice WHERE InvoiceDate ='" + CurrentDate + "' GROUP BY InvoiceNumber;";
        boolean imeiPresent = false;
        Cursor cursor = searchDB.rawQuery(query, null);
        cursor.moveToFirst();

        // Writes the day's distinct invoice count to standard output.
        System.out.println("Count Limit " + cursor.getCount());
        if (cursor.getCount() > 0) {

            int count = cursor.getCount();

            if (count >= qty) {
                imeiPresent = true;
            }
        }

        return imeiPresent;
    }

    /**
     * Binds the three action buttons from invoicefinallayout; onCreate relies on all three being
     * set before attaching listeners.
     */
    private void Initiation() {

        InvoiceCreate = (Button) findViewById(R.id.btnCreateInvoice);
        InvoiceView = (Button) findViewById(R.id.btnViewInvoice);
        MainMenu = (Button) findViewById(R.id.btnMainMenu);
    }

}
