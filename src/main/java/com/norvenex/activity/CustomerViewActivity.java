/*
 * Shows one customer's details, read from the local SQLite Customer table by the code passed in
 * the launching intent, and lets the user edit or delete that customer. onCreate sets up a custom
 * action bar and binds the views. It then loads the matching row with getAllCustomers and fills
 * the text views with setDataToView. That order matters because setDataToView reads the list that
 * the query fills. Deletion is guarded by CheckCustomerCode, which scans the Invoice rows for the
 * code and blocks the delete when one matches. Edit passes the code on to CustomerEditActivity,
 * and back returns to the customer list.
 */
package com.norvenex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCustomers;
import com.norvenex.util.DataBase;

import java.util.ArrayList;

public class CustomerViewActivity extends Activity {
    TextView CID,Cname,Name,JobTitle,Address,City,Country,Phone,Email,Note,Region,PostalCode;
    Button EditCustomer,DeleteCustomer;
    Context context = this;
    String cID;
    private SQLiteDatabase searchDB;
    ArrayList<GetCustomers> getcustomerData;
    DataBase database = new DataBase(context);
    String selectQuery = "SELECT COUNT(*) FROM Customer";
    String name;
    String cname;
    String jobTitle;
    String address;
    String country;
    String phone;
    String email;
    String region;
    String postalCode;
    String note;
    String city;
    ImageView BackButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(R.layout.actionbar_layout);
        BackButton = (ImageView)actionBar.getCustomView().findViewById(R.id.backButton);
        BackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The mask covers custom, title and home, but only DISPLAY_SHOW_CUSTOM is set in the
        // options, so the title and home icon are hidden and only the custom layout with its back
        // button shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,ActionBar.DISPLAY_SHOW_CUSTOM| ActionBar.DISPLAY_SHOW_TITLE| ActionBar.DISPLAY_SHOW_HOME);
        setContentView(R.layout.customers_layout);
        Initialitaion();
        Intent Cin = getIntent();
        // cID is the key used by every later query, the delete and the edit intent, so it must
        // match a customer_id value in the Customer table.
        cID = Cin.getStringExtra("CustomerCode");
        System.out.println("id "+cID);
        getAllCustomers(cID);
        // setDataToView reads only element 0, so it needs getAllCustomers to have found at least
        // one row for cID.
        setDataToView();
        DeleteCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Delete Customer");
                alert.setMessage("Are you sure you want to delete the Customer?");
                alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The invoice check runs only after the user confirms, so a customer that
                        // invoices still reference is never deleted and only the toast appears.
                        Boolean codeCkeck = CheckCustomerCode(cID);
                        if (codeCkeck) {
                            Toast toast = Toast.makeText(context, "This Customer is already using with Invoices", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            deleteCustomer(cID);
                            // After deleting, the list screen is started and this one finished, so
                            // the user never comes back to a screen showing the removed customer.
                            Intent in = new Intent(context, CustomerListViewActivity.class);
                            startActivity(in);
                            finish();
                            Toast toast = Toast.makeText(context, "Record Deleted", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                });
                // Cancel has an empty handler, so the dialog just closes and nothing changes.
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
              alert.show();
            }
        });
        EditCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent inEdit = new Intent(context, CustomerEditActivity.class);
                inEdit.putExtra("CustomerCode",cID);
                // Finishing here keeps this screen off the back stack under the edit screen.
                finish();
                startActivity(inEdit);
            }
        });
    }
    /**
     * CID shows the code from the intent, while every other field comes from the first loaded
     * GetCustomers object.
     */
    private void setDataToView(){
        CID.setText(cID);
        Cname.setText(getcustomerData.get(0).getcompanyname());
        Name.setText(getcustomerData.get(0).getCname());
        JobTitle.setText(getcustomerData.get(0).getjobTitle());
        Address.setText(getcustomerData.get(0).getaddress());
        City.setText(getcustomerData.get(0).getcity());
        Country.setText(getcustomerData.get(0).getcountry());
        Phone.setText(getcustomerData.get(0).getphone());
        Email.setText(getcustomerData.get(0).getemail());
        Note.setText(getcustomerData.get(0).getnote());
        Region.setText(getcustomerData.get(0).getregion());
        PostalCode.setText(getcustomerData.get(0).getpostalCode());
    }
    private void Initialitaion (){
        CID = (TextView)findViewById(R.id.eCusID);
        Cname = (TextView)findViewById(R.id.eCucCName);
        Name = (TextView)findViewById(R.id.eCusName);
        JobTitle = (TextView)findViewById(R.id.eCusJob);
        Address = (TextView)findViewById(R.id.eCusAddress);
        City = (TextView)findViewById(R.id.eCusCity);
        Country = (TextView)findViewById(R.id.eCusCountry);
        Phone = (TextView)findViewById(R.id.eCusPhone);
        Email = (TextView)findViewById(R.id.eCusEmail);
        Note = (TextView)findViewById(R.id.eCusNote);
        Region = (TextView)findViewById(R.id.eCusRegion);
        PostalCode = (TextView)findViewById(R.id.eCusPcode);
        EditCustomer = (Button)findViewById(R.id.buttonEditCustomer);
        DeleteCustomer =(Button)findViewById(R.id.buttonDeleteCustomer);
}
    /**
     * Binds the id as a selection argument instead of building it into the SQL. Columns are read
     * by position from 1 to 12, so column 0 is skipped, and the table's column order must match
     * the GetCustomers constructor order. The count check before the do-while leaves the list
     * empty when no row matches. Each call replaces getcustomerData and closes both the cursor and
     * the database.
     */
    public ArrayList<GetCustomers> getAllCustomers(String id){
        getcustomerData = new ArrayList<GetCustomers>();
        String selectQuery = "SELECT * FROM Customer WHERE customer_id = ?";
        searchDB = database.getReadableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery,new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        if (cursor.getCount()>0) {
        do{
            String Cid = cursor.getString(1);
            String Cname = cursor.getString(2);
            String jobTitle =cursor.getString(3);
            String phone =cursor.getString(4);
            String email =cursor.getString(5);
            String companyname =cursor.getString(6);
            String address =cursor.getString(7);
            String city =cursor.getString(8);
            String region =cursor.getString(9);
            String postalCode =cursor.getString(10);
            String country =cursor.getString(11);
            String note =cursor.getString(12);
            GetCustomers customerData = new GetCustomers(Cid, Cname, jobTitle, phone, email, companyname, address, city, region, postalCode, country, note);
            getcustomerData.add(customerData); }while(cursor.moveToNext());
        }
        cursor.close();
        searchDB.close();
        return getcustomerData;
    }
    /**
     * Reads every CustomerID in Invoice and compares each with the given code, stopping at the
     * first match. For example, with code "C7" and invoice rows "C3" then "C7", it returns true
     * after the second row. It returns false when Invoice is empty.
     */
    private Boolean CheckCustomerCode(String code){
        searchDB = database.getWritableDatabase();
        boolean codePresent = false;
        Cursor cursor = searchDB.rawQuery("SELECT CustomerID FROM Invoice", null);
        while (cursor.moveToNext())
        {
            String recorded_code = cursor.getString(cursor.getColumnIndex("CustomerID"));
            if (recorded_code.equals(code)) {
                codePresent = true;
                break;
            }
        }
        cursor.close();
        searchDB.close();
        return codePresent;
    }
    public void deleteCustomer(String ID){
        searchDB = database.getReadableDatabase();
        // The where clause removes every Customer row whose customer_id equals ID, and the
        // database is closed right after.
        searchDB.delete("Customer","customer_id = ?",new String[]{String.valueOf(ID)});
        searchDB.close();
    }
    @Override
    public void onBackPressed(){
        Intent in = new Intent(context, CustomerListViewActivity.class);
        finish();
        startActivity(in);
    }
}
