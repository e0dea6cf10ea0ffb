/*
 * Lists open stock lots and lets the user either return part of a lot to its supplier or delete
 * the lot outright. onCreate loads rows through getStockList, which joins Stock with Product and
 * Supplier and keeps only lots whose finish flag is 0, then binds them to stockAdapter. Each row's
 * button branches on sold quantity: a lot with sales opens a return dialog whose Return button
 * calls updateTableStock, while a lot without sales asks for confirmation and calls deleteStock.
 * Quantities are kept in the database multiplied by 1000 and are scaled on every read and write.
 * The fields dia, InQty and Return_qty are set by a row click and read later by the dialog
 * handlers and updateTableStock.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetStockData;
import com.norvenex.util.DataBase;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The rows are queried once per opening; no path reloads the list after a write, because every
 * write path ends by calling finish.
 */
public class StockReturnActivity extends Activity {

    ListView StockList;
    TextView Title;
    ImageView closeView;
    Context context = this;
    /**
     * Built during field initialisation with this activity as its context, so it exists before
     * onCreate runs.
     */
    DataBase database = new DataBase(context);
    HashMap<String, String> ProfileData;
    String Currency, CurrentDate;
    ArrayList<GetStockData> stockArrayList;
    Dialog dia;
    EditText ReturnQTY, ReturnValue;
    TextView totalValue;
    int count;

    // Sqlite
    private SQLiteDatabase searchDB;

    /**
     * Copied from the clicked row when its button is pressed, so the dialog handlers compare
     * against and update the row that opened the dialog.
     */
    Double InQty, Return_qty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_view);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Touches outside the window do not close the screen; only the close icon or a completed
        // action ends it.
        setFinishOnTouchOutside(false);
        StockList = (ListView) findViewById(R.id.commonListView);
        stockArrayList = new ArrayList<>();
        Title = (TextView) findViewById(R.id.textTitle);
        Title.setText(" Return Stock ");
        closeView = (ImageView) findViewById(R.id.closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ProfileData = database.getUserDetails();
        // Prefixed to every price and cost figure the rows display.
        Currency = ProfileData.get("PROFILE_CURRENCY").toString();
        DateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // Captured once when the screen opens and stamped on every return record that
        // updateTableStock writes.
        CurrentDate = dateFormatDate.format(date);
        // Runs before the adapter is attached, so the first getCount already sees the loaded rows;
        // it also replaces the empty list created above.
        getStockList();
        StockList.setAdapter(stockAdapter);


    }

    /**
     * getItem and getItemId both return the position, and getView inflates a new row view on every
     * call rather than reusing the recycled one.
     */
    private BaseAdapter stockAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return stockArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View myView = inflater.inflate(R.layout.stock_in_itemlist, null);
            // Captured as final at bind time so the click listener below decides between return
            // and delete with this row's sold quantity.
            final Double SoldQty = stockArrayList.get(i).getST_SOLDQTY();
            TextView StockName = (TextView) myView.findViewById(R.id.stv_prosuct_name);
            TextView UnitPrice = (TextView) myView.findViewById(R.id.stv_uprice);
            TextView UnitCost = (TextView) myView.findViewById(R.id.stv_ucost);
            TextView StockCode = (TextView) myView.findViewById(R.id.stv_code);
            TextView StockQTY = (TextView) myView.findViewById(R.id.stv_qty);
            TextView SupplierName = (TextView) myView.findViewById(R.id.stv_suplier);
            TextView TotalCost = (TextView) myView.findViewById(R.id.stv_tcost);
            Button returnDelete = (Button) myView.findViewById(R.id.btnReturn);
            // Only lots with sales get the Return label; other rows keep the layout's own button
            // text and take the delete path when clicked.
            if (SoldQty > 0) {
                returnDelete.setText("Return");
            }
            // Line cost is unit cost times quantity in stock, e.g. cost "4.5" and quantity 2 give
            // 9.0, which the "0.###" format shows as "9" (at most three decimals, no trailing
            // zeros).
            Double tCost = Double.parseDouble(stockArrayList.get(i).getST_Cost()) * stockArrayList.get(i).getST_INQTY();
            DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");
            StockName.setText(stockArrayList.get(i).getST_ProductName());
            UnitPrice.setText(" Unit Price : " + Currency + stockArrayList.get(i).getST_ItemPrice());
            UnitCost.setText(" Unit Cost : " + Currency + stockArrayList.get(i).getST_Cost());
            StockCode.setText(stockArrayList.get(i).getST_Code());
            StockQTY.setText("" + REAL_FORMATTER.format(stockArrayList.get(i).getST_INQTY()));
            SupplierName.setText(" Supplier : " + stockArrayList.get(i).getST_SupplierName());
            TotalCost.setText(" Total Cost :" + Currency + REAL_FORMATTER.format(tCost));
            returnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InQty = stockArrayList.get(i).getST_INQTY();
                    Return_qty = stockArrayList.get(i).getST_RETURN_QTY();
                    System.out.println("Sold qty : " + String.valueOf(SoldQty));
                    // Sold stock can only be returned; unsold stock can only be deleted, after
                    // confirmation.
                    if (SoldQty > 0) {
                        dia = new Dialog(context);
                        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dia.setContentView(R.layout.stock_return_layout);
                        // Not cancelable, so the back key cannot close it; only Cancel or
                        // updateTableStock dismisses it.
                        dia.setCancelable(false);
                        TextView title = (TextView) dia.findViewById(R.id.stockReturn);
                        title.setText(" Return Stock " + "(" + stockArrayList.get(i).getST_Code() + ") ");
                        Button ReturnButton = (Button) dia.findViewById(R.id.btnReturn);
                        Button CancelButton = (Button) dia.findViewById(R.id.btnCancel);
                        // These fields are replaced each time a dialog opens, so the watcher and
                        // button handlers always read the current dialog's inputs.
                        ReturnQTY = (EditText) dia.findViewById(R.id.etRqty);
                        ReturnValue = (EditText) dia.findViewById(R.id.etRvalue);
                        totalValue = (TextView) dia.findViewById(R.id.tvRTotalValue);
                        // The total is recomputed only when the unit value changes, and only once
                        // both fields hold more than a lone decimal point. For example, quantity 3
                        // and value 2.5 show 7.5.
                        ReturnValue.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String Rqty = ReturnQTY.getText().toString().trim();
                                String Rvalue = ReturnValue.getText().toString();
                                if (!Rqty.isEmpty() && !Rvalue.isEmpty() && Rqty != null && Rvalue != null
                                        && !Rqty.equals(".") && !Rvalue.equals(".")) {
                                    Double rQTY = Double.parseDouble(Rqty);
                                    Double ReturnValue = Double.parseDouble(Rvalue);
                                    Double settotal = rQTY * ReturnValue;
                                    totalValue.setText("" + settotal);
                                }
                            }
                        });
                        CancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                        ReturnButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both fields must be non-empty and more than a lone ".";
                                // otherwise a "Fill required fields" toast appears and the dialog
                                // stays open.
                                String Rqty = ReturnQTY.getText().toString().trim();
                                String Rvalue = ReturnValue.getText().toString().trim();
                                if (!Rqty.isEmpty() && !Rvalue.isEmpty() && Rqty != null && Rvalue != null
                                        && !Rqty.equals(".") && !Rvalue.equals(".")) {
                                    Double rQTY = Double.parseDouble(Rqty);

                                    // Returning more than is in stock is refused with a toast and
                                    // the dialog stays open; e.g. 2.5 in stock and 3 requested is
                                    // rejected, while exactly 2.5 is accepted.
                                    if (rQTY > InQty) {
                                        Toast toast = Toast.makeText(context, "Quantity is higher than the stock", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    } else {
                                        int id = Integer.parseInt(stockArrayList.get(i).getST_ID());
                                        String ItemCost = stockArrayList.get(i).getST_Cost();
                                        Double rValue = Double.parseDouble(Rvalue);
                                        // updateTableStock dismisses the dialog and finishes the
                                        // activity, so this success toast appears as the screen
                                        // closes.
                                        updateTableStock(rQTY, rValue, InQty, ItemCost, stockArrayList.get(i).getST_SupplierID(), id, stockArrayList.get(i).getST_Code(), stockArrayList.get(i).getST_ProductName(), Return_qty);
                                        Toast toast = Toast.makeText(context, "Transaction successful", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } else {
                                    Toast toast = Toast.makeText(context, "Fill required fields", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        });
                        dia.show();

                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle("Delete Stock"); //Set Alert dialog title here
                        alert.setMessage("Are you sure you want to delete the item?"); //Message here
                        alert.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The screen closes after deleting instead of refreshing the list.
                                deleteStock(stockArrayList.get(i).getST_ID());
                                Toast toast = Toast.makeText(context, " Stock Deleted ", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                finish();
                            }
                        });
                        // Cancel only lets the dialog close; nothing is changed.
                        alert.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                    }
                                });
                        alert.show();
                    }
                }
            });
            return myView;
        }
    };

    /**
     * Rebuilds stockArrayList from the database and returns it; an empty result shows a "No
     * records found" toast but leaves the screen open.
     */
    public ArrayList<GetStockData> getStockList() {
        stockArrayList = new ArrayList<GetStockData>();
        // Inner joins drop stock lots whose product or supplier row is missing, and the finish = 0
        // condition hides lots that have been fully returned.
        String StockQuery = "SELECT P.product_name AS NAME, P.price AS PRICE, P.category AS CATEGORY, S.stockItemCode AS CODE, S.id AS ID, S.inQTY AS INQTY, " +
                "S.soldQTY AS SOLDQTY, S.returnQTY AS RETURNQTY, SP.Supplier_name AS SUPPLIER, S.supplierID AS SupplierID, S.itemCost AS COST, P.taxvalue AS TaxValue, S.customizeTime AS DTIME " +
                "FROM Stock S INNER JOIN Product P ON (S.stockItemCode = P.product_code AND S.finish = 0)  INNER JOIN Supplier SP ON S.supplierID = SP.Supplier_id";
        searchDB = database.getReadableDatabase();
        Cursor cursor = searchDB.rawQuery(StockQuery, null);
        System.out.println("Row Counr" + cursor.getCount());
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String ST_ID = cursor.getString(cursor.getColumnIndex("ID"));
                    String ST_Category = cursor.getString(cursor.getColumnIndex("CATEGORY"));
                    String ST_Code = cursor.getString(cursor.getColumnIndex("CODE"));
                    // Stored quantities are in thousandths, e.g. a stored 2500 becomes 2.5; sold
                    // and returned quantities are scaled the same way.
                    Double ST_INQTY = Double.parseDouble(cursor.getString(cursor.getColumnIndex("INQTY"))) / 1000;
                    Double ST_SOLDQTY = Double.parseDouble(cursor.getString(cursor.getColumnIndex("SOLDQTY"))) / 1000;
                    String ST_Cost = cursor.getString(cursor.getColumnIndex("COST"));
                    String ST_ItemPrice = cursor.getString(cursor.getColumnIndex("PRICE"));
                    String ST_TimeDate = cursor.getString(cursor.getColumnIndex("DTIME"));
                    String ST_ProductName = cursor.getString(cursor.getColumnIndex("NAME"));
                    String ST_SupplierName = cursor.getString(cursor.getColumnIndex("SUPPLIER"));
                    Double ST_RETURN_QTY = Double.parseDouble(cursor.getString(cursor.getColumnIndex("RETURNQTY"))) / 1000;
                    // The tax value is parsed as stored and is not divided by 1000.
                    Double ST_TaxValue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("TaxValue")));
                    String ST_SupplierID = cursor.getString(cursor.getColumnIndex("SupplierID"));
                    Log.d("Categories ", ST_Category);
                    GetStockData gettingStockData = new GetStockData(ST_ID, ST_Category, ST_Code, ST_INQTY, ST_SOLDQTY, ST_Cost, ST_ItemPrice, ST_TimeDate, ST_ProductName, ST_SupplierName, ST_RETURN_QTY, ST_TaxValue, ST_SupplierID);
                    stockArrayList.add(gettingStockData);
                } while (cursor.moveToNext());
                cursor.close();
                searchDB.close();
            }
        } else {
            cursor.close();
            searchDB.close();
            Toast toast = Toast.makeText(context, "No records found", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        return stockArrayList;
    }

    /**
     * Deletes the single Stock row with this id; the id is trimmed and parsed as an integer before
     * it is put into the where clause.
     */
    public void deleteStock(String ID) {
        int id = Integer.parseInt(ID.trim());
        searchDB = database.getReadableDatabase();
        searchDB.delete("Stock", "id =" + id, null);
        searchDB.close();
    }

    /**
     * Applies a return to one stock lot: it lowers the lot's quantity, adds to its cumulative
     * returned quantity and writes a return record through addReturnStock, then dismisses the
     * dialog and finishes the activity.
     */
    public void updateTableStock(Double QTY, Double ReturnPrice, Double INqty, String ItemCost, String supplierID, int id, String Code, String Pname, Double Return_qty) {
        int ID = id;
        Double ReturnQTY = QTY, INQTY = INqty, ReturnValue = ReturnPrice, ICost = Double.parseDouble(ItemCost);
        String SupplierID = supplierID, CODE = Code, ProductName = Pname;
        Double ReturnDBQTY = Return_qty;
        searchDB = database.getWritableDatabase();
        // Partial return. E.g. 5 in stock, 1 returned before, 2 returned now: inQTY becomes 3
        // (stored 3000), returnQTY becomes 3 (stored 3000) and the return record holds 2000.
        if (INQTY > ReturnQTY) {
            Double inQTY = INQTY - ReturnQTY;
            Double ReturnDB = ReturnQTY + ReturnDBQTY;
            ContentValues data = new ContentValues();
            data.put("inQTY", inQTY * 1000); // inter stock qty
            data.put("returnQTY", ReturnDB * 1000);
            searchDB.update("Stock", data, "id=" + ID, null);
            database.addReturnStock(CODE, ReturnQTY * 1000, ReturnValue, SupplierID, ICost, ProductName, CurrentDate);
            System.out.println("Stock loop 1 Done");
            System.out.println("Remain1 " + inQTY);
            dia.dismiss();
            finish();
        } else if (Math.abs(INQTY - ReturnQTY) < 0.000001) {
            Double inQTY = INQTY - ReturnQTY;
            Double ReturnDB = ReturnQTY + ReturnDBQTY;
            ContentValues data = new ContentValues();
            data.put("inQTY", 0); // inter stock qty
            data.put("returnQTY", ReturnDB * 1000);
            data.put("finish", "1");
            searchDB.update("Stock", data, "id=" + ID, null);
            database.addReturnStock(CODE, ReturnQTY * 1000, ReturnValue, SupplierID, ICost, ProductName, CurrentDate);
            System.out.println("Stock loop 2 Done");
            System.out.println("Remain2 " + inQTY);
            dia.dismiss();
            finish();
        } else {
            System.out.println("Stock loop else part Done");
            dia.dismiss();
            finish();
        }
        // finish does not stop this method, so the database is still closed after every branch.
        searchDB.close();
    }


}
