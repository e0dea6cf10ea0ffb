/*
 * Shows a stock report: one totals row across all stock joined to its products, and an expandable
 * list with a group per category holding that category's stock entries. onCreate looks up the
 * views, loads the totals with getCodeListForThis and writes them through SetData. It then builds
 * the headers and children in prepareListData and hands them to InStockExpandableListAdapter.
 * Stock quantities are stored multiplied by 1000 and divided back to units when read. The query
 * methods share the DataBase helper and the searchDB field, opening a database for each query.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetCategoryData;
import com.norvenex.adapter.GetInStockMainData;
import com.norvenex.adapter.InStockExpandableListAdapter;
import com.norvenex.util.DataBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportmainInSaleActivity extends Activity {

    /**
     * Assigned when the activity object is constructed, so the DataBase helper below and every
     * toast use this activity as their context.
     */
    Context context = this;

    /**
     * The one helper behind every query here; each method takes a fresh database from it into
     * searchDB rather than keeping one open.
     */
    DataBase database = new DataBase( context );
    ArrayList<GetCategoryData> categoryList;
    ArrayList<GetInStockMainData> stockArrayListFromCAT;

    // To search the data
    private SQLiteDatabase searchDB;

    ExpandableListView expListView;
    InStockExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    /**
     * Keyed by category name, the same strings held in listDataHeader, so the adapter finds a
     * group's children through its header.
     */
    HashMap<String, ArrayList<GetInStockMainData>> listDataChild;
    /**
     * Holds the aggregate row built by getCodeListForThis; SetData reads only index 0.
     */
    ArrayList<GetInStockMainData> stockArrayList;

    Button Close;

    TextView PerchQTY, SoldQTY, InHandQTY, ItemPrice, ItemCost, ReturnQTY;

    int InvoiceNumber = 0;
    int quantity = 0;

    /**
     * Prints up to three decimals and drops trailing zeros: 3.0 shows as 3, 2.5 as 2.5 and 1.2346
     * as 1.235.
     */
    DecimalFormat REAL_FORMATTER   = new DecimalFormat("0.###");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_in_stocklist);

        // Must run before the listener below and before SetData, since both use the views it looks
        // up; until then those fields are null.
        Initiation();

        Close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Fills stockArrayList, which SetData reads next, so these two calls must stay in this
        // order.
        getCodeListForThis();
        SetData();

        // preparing list data
        prepareListData();

        // Built only after prepareListData, so the header list and child map it receives are
        // already filled.
        listAdapter = new InStockExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group itself.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false lets a child tap fall through to the list's default handling;
                // nothing else happens.
                return false;
            }
        });
    }

    /**
     * Shows the single totals row built by getCodeListForThis. ItemPrice and ItemCost get the summed
     * price and cost values of all stock, not unit values; with no stock the query gives PRICE null.
     */
    private void SetData() {

        // These quantities are already in units, because getCodeListForThis divided the summed
        // stored values by 1000.
        PerchQTY.setText(""+ REAL_FORMATTER.format(stockArrayList.get(0).getST_QTY()) );
        SoldQTY.setText("" + REAL_FORMATTER.format(stockArrayList.get(0).getST_Sold_QTY()));
        InHandQTY.setText("" + REAL_FORMATTER.format(stockArrayList.get(0).getST_InHand_QTY()));
        String price = stockArrayList.get(0).getST_ItemPrice();
        ItemPrice.setText("" + REAL_FORMATTER.format(price == null ? 0 : Double.parseDouble(price)));
        // The cost total was scaled by 1000 inside the SQL sum, so it is formatted as read with no
        // further division.
        ItemCost.setText("" + REAL_FORMATTER.format(stockArrayList.get(0).getST_Cost()));
        ReturnQTY.setText("" + REAL_FORMATTER.format(stockArrayList.get(0).getST_Return_QTY()));



    }

    /**
     * Binds every view field used elsewhere; the ids name the totals row cells and the close
     * button.
     */
    private void Initiation() {
        // get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        Close = (Button) findViewById(R.id.invoiceClose);
        PerchQTY =(TextView) findViewById(R.id.tex2);
        SoldQTY =(TextView) findViewById(R.id.tex3);
        InHandQTY =(TextView) findViewById(R.id.tex4);
        ItemPrice =(TextView) findViewById(R.id.tex5);
        ItemCost =(TextView) findViewById(R.id.tex6);
        ReturnQTY =(TextView) findViewById(R.id.tex7);
    }

    /**
     * To get the category list from database
     *
     * @return categoryList
     */
    public ArrayList<GetCategoryData> getCategoryList() {

        // A new list on each call, so calling again replaces the categories instead of adding them
        // twice.
        categoryList = new ArrayList<>();
        // select all the categories with status 0
        String selectQuery = "SELECT * FROM Category WHERE status = 0";

        searchDB = database.getReadableDatabase();

        Cursor cursor = searchDB.rawQuery(selectQuery, null);

        // Rows are loaded only when the query returns a first row whose first column reads as a
        // number above zero. Otherwise a toast is shown, finish is called and the empty list is
        // returned.
        if ((cursor != null) && (cursor.moveToFirst())) {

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
                Toast toast = Toast.makeText( context, "No records found", Toast.LENGTH_SHORT );
                toast.setGravity( Gravity.CENTER, 0, 0 );
                toast.show();
                // finish does not stop the caller; prepareListData goes on with the empty list and
                // builds no groups.
                finish();
                cursor.close();
                searchDB.close();
            }
        }
        else {
            Toast toast = Toast.makeText( context, "No records found", Toast.LENGTH_SHORT );
            toast.setGravity( Gravity.CENTER, 0, 0 );
            toast.show();
            finish();
            cursor.close();
            searchDB.close();
        }

        return categoryList;
    }

    /**
     * Lists every stock entry whose product has the given category value, bound through the ?
     * placeholder. QTY adds in-hand, sold and returned amounts in SQL; it and the separate
     * quantities are divided by 1000 into units, while COST is passed on as stored and PRICE as a
     * string. An empty result gives an empty list, and the cursor and database are closed either
     * way.
     */
    public ArrayList<GetInStockMainData> getCodeList(String category) {

        stockArrayListFromCAT = new ArrayList<>();

        String selectQuery2 =  "SELECT Stock.id AS getID, Product.product_name AS NAME, Stock.customizeTime AS TIMe, Product.price AS PRICE, Stock.itemCost AS COST, Stock.stockItemCode AS CODE, (Stock.inQTY + Stock.soldQTY + Stock.returnQTY) AS QTY, Stock.inQTY AS INHANDQTY, " +
                "Stock.soldQTY AS SOLDQTY, Stock.returnQTY AS RETURNQTY, Stock.finish AS STATE FROM Product JOIN Stock ON (Product.product_code = Stock.stockItemCode AND Product.category = ?)";


        searchDB = database.getReadableDatabase();

        Cursor cursor = searchDB.rawQuery(selectQuery2, new String[]{category});

        System.out.println("count" + cursor.getCount());

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                String ST_ID = cursor.getString(cursor.getColumnIndex("getID"));
                String ST_STATE = cursor.getString(cursor.getColumnIndex("STATE"));
                String ST_Code = cursor.getString(cursor.getColumnIndex("CODE"));
                // Example: inQTY 2500, soldQTY 500 and returnQTY 0 give QTY 3000 in SQL, read here
                // as 3.0.
                Double ST_QTY = cursor.getDouble(cursor.getColumnIndex("QTY"))/1000;
                Double ST_Cost = cursor.getDouble(cursor.getColumnIndex("COST"));
                String ST_ItemPrice = cursor.getString(cursor.getColumnIndex("PRICE"));
                String ST_TimeDate = cursor.getString(cursor.getColumnIndex("TIMe"));
                String ST_ProductName = cursor.getString(cursor.getColumnIndex("NAME"));
                Double ST_InHand_QTY = cursor.getDouble(cursor.getColumnIndex("INHANDQTY"))/1000;
                Double ST_Sold_QTY = cursor.getDouble(cursor.getColumnIndex("SOLDQTY"))/1000;
                Double ST_Return_QTY = cursor.getDouble(cursor.getColumnIndex("RETURNQTY"))/1000;

                GetInStockMainData gettingStockData = new GetInStockMainData(ST_ID, ST_STATE, ST_Code, ST_QTY, ST_Cost,
                        ST_ItemPrice, ST_TimeDate, ST_ProductName, "", ST_InHand_QTY, ST_Sold_QTY, ST_Return_QTY);

                stockArrayListFromCAT.add(gettingStockData);

            } while (cursor.moveToNext());

        }
        cursor.close();
        searchDB.close();
        return stockArrayListFromCAT;
    }

    /**
     * Sums over every stock row joined to its product by code, with no grouping, so SQLite returns
     * one totals row. PRICE and COST are the in-hand plus sold quantity times the unit price or
     * cost, scaled back by 1000: inQTY 2500 and soldQTY 500 at price 40 give 3000 × 40 / 1000 =
     * 120. The quantity sums are divided by 1000 after reading.
     */
    public ArrayList<GetInStockMainData> getCodeListForThis() {

        stockArrayList = new ArrayList<>();

        String selectQuery2 =  "SELECT Stock.id AS getID, Stock.customizeTime AS TIMe, SUM(((Stock.inQTY + Stock.soldQTY)*Product.price)/1000) AS PRICE, SUM(((Stock.inQTY + Stock.soldQTY)*Stock.itemCost)/1000) AS COST, SUM(Stock.inQTY + Stock.soldQTY + Stock.returnQTY) AS QTY, SUM(Stock.inQTY) AS INHANDQTY, " +
                "SUM(Stock.soldQTY) AS SOLDQTY, SUM(Stock.returnQTY) AS RETURNQTY, Stock.finish AS STATE FROM Product JOIN Stock ON (Product.product_code = Stock.stockItemCode)";


        searchDB = database.getReadableDatabase();

        Cursor cursor = searchDB.rawQuery(selectQuery2, null);

        System.out.println("count here " + cursor.getCount());

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            do {

                String ST_ID = cursor.getString(cursor.getColumnIndex("getID"));
                String ST_STATE = cursor.getString(cursor.getColumnIndex("STATE"));
                // QTY also counts returned stock, unlike the PRICE and COST sums, which use
                // in-hand and sold only.
                Double ST_QTY = cursor.getDouble(cursor.getColumnIndex("QTY"))/1000;
                Double ST_Cost = cursor.getDouble(cursor.getColumnIndex("COST"));
                String ST_ItemPrice = cursor.getString(cursor.getColumnIndex("PRICE"));

                System.out.println("Total Price " + ST_ItemPrice);

                String ST_TimeDate = cursor.getString(cursor.getColumnIndex("TIMe"));
                Double ST_InHand_QTY = cursor.getDouble(cursor.getColumnIndex("INHANDQTY"))/1000;
                Double ST_Sold_QTY = cursor.getDouble(cursor.getColumnIndex("SOLDQTY"))/1000;
                Double ST_Return_QTY = cursor.getDouble(cursor.getColumnIndex("RETURNQTY"))/1000;

                GetInStockMainData gettingStockData = new GetInStockMainData(ST_ID, ST_STATE, "", ST_QTY, ST_Cost,
                        ST_ItemPrice, ST_TimeDate, "", "", ST_InHand_QTY, ST_Sold_QTY, ST_Return_QTY);

                stockArrayList.add(gettingStockData);

            } while (cursor.moveToNext());

            cursor.close();
            searchDB.close();

        }

        else {

            // With no rows only a toast appears; unlike getCategoryList this method does not call
            // finish.
            Toast toast = Toast.makeText( context, "No records found", Toast.LENGTH_SHORT );
            toast.setGravity( Gravity.CENTER, 0, 0 );
            toast.show();


        }
        return stockArrayList;
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {


        // Fills the categoryList field that the loop below reads; when it finds nothing it has
        // already called finish and the list stays empty, so no groups are made.
        getCategoryList();

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();


        // Header i and its child list are added in the same pass, so listDataHeader.get(i) is the
        // key just added. Two categories with one name share a key, and the later stock list
        // replaces the earlier.
        for (int i = 0; i < categoryList.size(); i++) {
            // Adding header and child data
            listDataHeader.add(categoryList.get(i).getcategoryName());

            ArrayList<GetInStockMainData> productArrayList = new ArrayList<>();
            // Passes the category name, which getCodeList compares with Product.category.
            productArrayList = getCodeList(categoryList.get(i).getcategoryName());

            listDataChild.put(listDataHeader.get(i), productArrayList);

        }

    }

    @Override
    public void onBackPressed() {

        // Back only closes this screen, with no other step.
        finish();

    }


}
