/*
 * Shows stock entries grouped by category and adds a chosen quantity of one to the invoice whose
 * number arrives as the "InvoiceID" extra. prepareListData loads the categories, then for each one
 * the unfinished stock entries of active products that still have in-hand quantity, joined to
 * their supplier. Tapping an entry opens a quantity dialog; the amount is checked against the
 * in-hand quantity less what InvoiceTemp already holds for that stock id, then written as a new
 * InvoiceTemp row before control passes to InvoiceActivity. Quantities are stored multiplied by
 * 1000 and read back divided by 1000.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.adapter.GetStockData;
import com.norvenex.adapter.InvoiceExpandableListAdapter;
import com.norvenex.util.DataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lets the user pick stock items and a quantity for each to add to the current invoice.
 */
public class SelectGoodsActivty extends Activity {

    /**
     * Assigned when the object is constructed, so the dialogs, the EditText and the toasts below
     * all use this activity.
     */
    Context context = this;

    /**
     * Every query and write takes its database from this helper into the shared searchDB field.
     */
    DataBase database = new DataBase( context );
    ArrayList<GetCategoryData> categoryList;
    ArrayList<GetStockData> stockArrayListFromCAT;

    // To search the data
    private SQLiteDatabase searchDB;

    // Expandable listview
    ExpandableListView expListView;
    InvoiceExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    /**
     * Keyed by category name, the same strings held in listDataHeader, so a group position reaches
     * its stock list through listDataHeader.get(position).
     */
    HashMap<String, ArrayList<GetStockData>> listDataChild;

    Button Close;
    /**
     * Invoice number written into each new InvoiceTemp row; 0 when the starting intent carries no
     * "InvoiceID" extra.
     */
    int InvoiceNumber = 0;
    /**
     * Last quantity entered in the dialog, in units, before updateInvoiceTemp scales it for
     * storage.
     */
    Double quantity= 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.invoice_item_main );

        // get the listview
        expListView = (ExpandableListView) findViewById( R.id.lvExp );
        Close = (Button) findViewById( R.id.invoiceClose );

        Close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Close and Back both open InvoiceActivity and then finish, so this screen does
                // not stay on the back stack.
                Intent in = new Intent(getApplicationContext(),
                        InvoiceActivity.class);
                startActivity(in);
                finish();
            }
        });

        // Read before the list is built; every row this screen inserts carries it.
        InvoiceNumber = getIntent().getIntExtra("InvoiceID", 0);

        // preparing list data
        prepareListData();

        // Needs the header list and child map that prepareListData filled just above.
        listAdapter = new InvoiceExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter( listAdapter );

        // Listview Group click listener
       expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener( new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        } );

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener( new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        } );

        // Listview on child click listener
        expListView.setOnChildClickListener( new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Final copies so the dialog's inner listener can still read the tapped positions
                // after this method has returned.
                final int child = childPosition;
                final int Group = groupPosition;

                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                // listDataChild.get(listDataHeader.get(Group)).get(child) is the tapped stock
                // entry; the title and every value used below are read from it.
                alert.setTitle("Quantity - " + listDataChild.get(
                        listDataHeader.get(Group)).get(
                        child).getST_Code());

                final EditText input = new EditText(context);

                // The key listener lets any mix of digits and dots through. Input that is no
                // number, such as "." or "1.2.3", is caught with the empty one below.
                input.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                input.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                alert.setView(input);
                // Not cancelable, so only the Add and Cancel buttons close the dialog.
                alert.setCancelable(false);

                alert.setPositiveButton("Add",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String qty = input.getText().toString().trim();

                                // Accepts digits with an optional dot and further digits, or a dot
                                // followed by digits: "12", "12." and ".5" pass, while "" and "."
                                // bring up the toast.
                                if (!qty.matches( "\\d+\\.?\\d*|\\.\\d+" )) {
                                    Toast toast = Toast.makeText( context, "Enter quantity", Toast.LENGTH_SHORT );
                                    toast.setGravity( Gravity.CENTER, 0, 0 );
                                    toast.show();

                                } else {
                                    // quantity already added to the temporary invoice for this stock entry
                                    Double checkQTY = getIDQTY(Integer.parseInt(listDataChild.get(
                                            listDataHeader.get(Group)).get(
                                            child).getST_ID()));
                                    // This parse cannot fail, since the pattern above only lets
                                    // numeric text through; "12." gives 12.0.
                                    quantity = Double.parseDouble(qty);

                                    // Quantity still free for this entry: in-hand units less what
                                    // InvoiceTemp already holds. With inQTY stored as 5000 and
                                    // 2000 already in InvoiceTemp, Tqty is 5.0 - 2.0 = 3.0, so 3
                                    // is accepted and 3.5 refused.
                                    Double Tqty = listDataChild.get(
                                            listDataHeader.get(Group)).get(
                                            child).getST_INQTY() - checkQTY;

                                    // A quantity equal to Tqty is allowed; only an amount above
                                    // what is free is refused.
                                    if (quantity > Tqty) {
                                        Toast toast = Toast.makeText( context, "Quantity is higher than the stock", Toast.LENGTH_SHORT );
                                        toast.setGravity( Gravity.CENTER, 0, 0 );
                                        toast.show();

                                    } else {

                                        String Code = listDataChild.get(
                                                listDataHeader.get(Group)).get(
                                                child).getST_Code();
                                        String SupplierID = listDataChild.get(
                                                listDataHeader.get(Group)).get(
                                                child).getST_SupplierID();
                                        String stockID = listDataChild.get(
                                                listDataHeader.get(Group)).get(
                                                child).getST_ID();
                                        String itemPrice = listDataChild.get(
                                                listDataHeader.get(Group)).get(
                                                child).getST_ItemPrice();
                                        String itemCost = listDataChild.get(
                                                listDataHeader.get(Group)).get(
                                                child).getST_Cost();
                                        Double itemTax = listDataChild.get(
                                                listDataHeader.get(Group)).get(
                                                child).getST_TaxValue();
                                        // Adds a new row rather than changing an existing one, so
                                        // adding the same entry twice leaves two rows, which
                                        // getIDQTY later sums.
                                        updateInvoiceTemp(InvoiceNumber, Code, quantity, SupplierID, stockID, itemPrice, itemCost, itemTax);

                                        System.out.println("Stock id "+ listDataChild.get(
                                                listDataHeader.get(Group)).get(
                                                child).getST_ID());
                                        // After a successful add this screen closes and
                                        // InvoiceActivity opens; a refused quantity leaves the
                                        // list shown so another entry can be tapped.
                                        Intent in = new Intent(getApplicationContext(),
                                                InvoiceActivity.class);
                                        startActivity(in);
                                        finish();

                                    }
                                }
                            }
                        });
                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Canceled.
                            }
                        });
                alert.show();

                // Returning false leaves the tap to the list's default handling; the dialog is
                // already on screen.
                return false;
            }
        } );

    }

    /**
     * Adds up the quantity of every InvoiceTemp row for this stock id, whatever its invoice
     * number, since the query filters on stockID alone. No rows give 0.0; rows storing 1500 and
     * 500 give 1.5 + 0.5 = 2.0.
     */
    public Double getIDQTY(int id) {
        Double setQTY = 0.0;

        searchDB = database.getWritableDatabase();

        Cursor cursor = searchDB.rawQuery("SELECT qty AS QTY FROM InvoiceTemp WHERE stockID =" + id, null);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                // qty is read as text and parsed, then divided by 1000 to undo the scaling applied
                // in updateInvoiceTemp.
                Double newQTY = Double.parseDouble(cursor.getString(cursor.getColumnIndex("QTY")))/1000;
                setQTY = setQTY + newQTY;

            } while (cursor.moveToNext());

        }
        cursor.close();
        return setQTY;
    }

    /**
     * Sets invoice_flag to 1 on the Stock rows named in IDs. The string is placed in the clause as
     * written, so it must be a comma-separated id list: "3,7" flags rows 3 and 7.
     */
    public void updateInvoiceFlag(String IDs) {

        searchDB = database.getReadableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put( "invoice_flag",1);
        searchDB.update( "Stock", newValues, "id IN ("+IDs+")", null );
        searchDB.close();

    }

    /**
     * To get the category list from database
     *
     * @return categoryList
     */
    public ArrayList<GetCategoryData> getCategoryList() {

        categoryList = new ArrayList<>();
        // select all the categories with status 0
        String selectQuery = "SELECT * FROM Category WHERE status = 0";

        searchDB = database.getReadableDatabase();

        Cursor cursor = searchDB.rawQuery(selectQuery, null);

        // Rows are loaded only when the query returns a first row whose first column reads above
        // zero; otherwise a toast is shown, finish is called and the empty list is returned.
        if ((cursor != null) && (cursor.moveToFirst()) ) {

            int categorySize = cursor.getInt( 0 );

            if( categorySize > 0){

                cursor.moveToFirst();
                do {

                    String getID = cursor.getString( cursor.getColumnIndex( "category_id" ) );
                    String Category = cursor.getString( cursor.getColumnIndex( "category_name" ) );
                    Log.d("Categories ", Category.toString());

                    GetCategoryData catList = new GetCategoryData( getID, Category, "" );
                    categoryList.add(catList);

                } while ( cursor.moveToNext() );

                cursor.close();
                searchDB.close();

            }
            else {
                Toast toast = Toast.makeText( context, "No stock found, Create product and Add a stock", Toast.LENGTH_SHORT );
                toast.setGravity( Gravity.CENTER, 0, 0 );
                toast.show();
                finish();
            }
        }
        else {
            Toast toast = Toast.makeText( context, "No stock found, Create product and Add a stock", Toast.LENGTH_SHORT );
            toast.setGravity( Gravity.CENTER, 0, 0 );
            toast.show();
            finish();
        }

        return categoryList;
    }

    /**
     * Lists the stock entries of the given category value that can still be sold: product status
     * 1, stock not finished and in-hand quantity not zero. The inner join to Supplier also drops
     * entries whose supplier id matches no supplier. In-hand and sold quantities are parsed from
     * text and divided by 1000, tax is parsed unscaled, and cost and price stay strings.
     */
    public ArrayList<GetStockData> getCodeList(String category) {

        stockArrayListFromCAT = new ArrayList<>();

        String StockQuery = "SELECT S.id AS getID, P.product_name AS NAME, P.price AS PRICE, P.category AS CATEGORY, "
                + "S.stockItemCode AS CODE, S.inQTY AS INQTY, SP.Supplier_name AS SUPPLIER, P.taxvalue AS TaxValue, "
                + "S.soldQTY AS SOLDQTY, S.itemCost AS COST, S.supplierID AS SupplierID, S.customizeTime AS DTIME "
                + "FROM Stock S INNER JOIN Product P ON (S.stockItemCode = P.product_code AND P.category = ?"
                + " AND P.status = 1 AND S.finish =0 AND S.inQTY<>0)"
                + " INNER JOIN Supplier SP ON S.supplierID = SP.Supplier_id";

        searchDB = database.getReadableDatabase();

        Cursor cursor = searchDB.rawQuery(StockQuery, new String[]{category});

        System.out.println("count" + cursor.getCount());

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                String ST_ID = cursor.getString(cursor.getColumnIndex("getID"));
                String ST_Category = cursor.getString(cursor.getColumnIndex("CATEGORY"));
                String ST_Code = cursor.getString(cursor.getColumnIndex("CODE"));
                // Example: a stored inQTY of 2500 becomes 2.5, the value the dialog's stock check
                // later compares against.
                Double ST_QTY = Double.parseDouble(cursor.getString(cursor.getColumnIndex("INQTY")))/1000;
                Double ST_SOLDQTY = Double.parseDouble(cursor.getString(cursor.getColumnIndex("SOLDQTY")))/1000;
                String ST_Cost = cursor.getString(cursor.getColumnIndex("COST"));
                String ST_ItemPrice = cursor.getString(cursor.getColumnIndex("PRICE"));
                String ST_TimeDate = cursor.getString(cursor.getColumnIndex("DTIME"));
                String ST_ProductName = cursor.getString(cursor.getColumnIndex("NAME"));
                String ST_SupplierName = cursor.getString(cursor.getColumnIndex("SUPPLIER"));
                Double ST_TaxValue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("TaxValue")));
                String ST_SupplierID = cursor.getString(cursor.getColumnIndex("SupplierID"));

                GetStockData gettingStockData = new GetStockData( ST_ID, ST_Category, ST_Code, ST_QTY, ST_SOLDQTY,
                        ST_Cost, ST_ItemPrice, ST_TimeDate, ST_ProductName, ST_SupplierName, 0.0, ST_TaxValue, ST_SupplierID );

                stockArrayListFromCAT.add(gettingStockData);

            } while (cursor.moveToNext());

            cursor.close();
            searchDB.close();

        } else {
            cursor.close();
            searchDB.close();
        }
        return stockArrayListFromCAT;
    }

    /**
     * Writes one InvoiceTemp row per call with the quantity multiplied by 1000, so 2.5 units are
     * stored as 2500.0; price and cost are copied as the strings read from the stock list.
     */
    public void updateInvoiceTemp(int invoiceID, String ItemCode, Double QTy, String SupplierID, String StockID, String ItemPrice, String ItemCost, Double ItemTax) {

        searchDB = database.getWritableDatabase();
        ContentValues newValues = new ContentValues();
        newValues.put("InvoiceNumber",invoiceID);
        newValues.put( "itemcode", ItemCode );
        newValues.put( "qty", QTy*1000);
        newValues.put( "SupplierID", SupplierID);
        newValues.put( "stockID", StockID);
        newValues.put( "itemprice", ItemPrice);
        newValues.put( "itemcost", ItemCost);
        newValues.put( "itemtax", ItemTax);
        newValues.put( "itemtax", ItemTax);

        // Each call adds a row; nothing is merged with earlier rows for the same stock id.
        searchDB.insert("InvoiceTemp", null, newValues);

        searchDB.close();

    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {

        // Fills categoryList; when it finds nothing it has already called finish, and the loop
        // below builds no groups.
        getCategoryList();

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();


        // Header i and its child list are added in the same pass, so a group index matches its
        // category; two categories with one name share one map entry, which holds the later list.
        for (int i = 0; i < categoryList.size(); i++) {
            // Adding header and child data
            listDataHeader.add(categoryList.get(i).getcategoryName());

            ArrayList<GetStockData> productArrayList = new ArrayList<>();

            productArrayList = getCodeList(categoryList.get(i).getcategoryName());

            listDataChild.put(listDataHeader.get(i), productArrayList);

        }

    }

    @Override
    public void onBackPressed() {

        // Back behaves like Close: it opens InvoiceActivity and ends this screen.
        Intent in = new Intent(getApplicationContext(),
                InvoiceActivity.class);
        startActivity(in);
        finish();
    }


}
