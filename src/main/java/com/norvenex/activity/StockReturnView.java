/*
 * Shows every recorded stock return with its product, supplier, unit value, cost and the resulting
 * gain or loss. onCreate fills returnList through getReturnList, which joins Return with Product
 * and Supplier, then attaches returnAdapter to the list. When no return exists, a toast is shown
 * and the activity finishes. Quantities are stored in thousandths and divided by 1000 on reading,
 * matching how returns are written.
 */
package com.norvenex.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvenex.R;
import com.norvenex.adapter.GetReturnStock;
import com.norvenex.util.DataBase;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StockReturnView extends Activity {

    ListView listView;
    Button Close;
    Context context = this;
    ArrayList<GetReturnStock> returnList;
    DataBase database = new DataBase(context);
    String CurrentDate;
    int InvoiceNumber = 0, quantity = 0;
    int DAYID = 0;
    String[] revenue, T_COST, S_QTY, P_QTY;
    /**
     * Shows at most three decimals and drops trailing zeros, e.g. 2.5000 prints as "2.5".
     */
    DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_list);
        listView = (ListView) findViewById(R.id.returnListView);
        Close = (Button) findViewById(R.id.returnClose);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before setAdapter: returnAdapter.getCount reads returnList, which stays null
        // until getReturnList assigns it.
        getReturnList();
        listView.setAdapter(returnAdapter);
    }

    /**
     * getItem and getItemId return the position, and each getView call inflates a new row view.
     */
    private BaseAdapter returnAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return returnList.size();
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
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View myView = inflater.inflate(R.layout.return_list_item, null);
            TextView ProductName = (TextView) myView.findViewById(R.id.productname);
            TextView ReturnQTY = (TextView) myView.findViewById(R.id.returnqty);
            TextView UnitValue = (TextView) myView.findViewById(R.id.unitvalue);
            TextView Supplier = (TextView) myView.findViewById(R.id.supplier);
            TextView UnitCost = (TextView) myView.findViewById(R.id.cost);
            TextView Loss = (TextView) myView.findViewById(R.id.loss);
            ProductName.setText("" + returnList.get(position).getreturnProductName());
            ReturnQTY.setText("" + REAL_FORMATTER.format(returnList.get(position).getreturnQTY()));
            // Unit value and cost are shown as stored strings, without the quantity's formatting.
            UnitValue.setText("" + returnList.get(position).getreturnUnitValue());
            Supplier.setText("" + returnList.get(position).getreturnSupplierID());
            UnitCost.setText("" + returnList.get(position).getcost());
            Double gain = returnList.get(position).getreturnQTY() * Double.parseDouble(returnList.get(position).getreturnUnitValue().trim());
            Double cost = returnList.get(position).getreturnQTY() * Double.parseDouble(returnList.get(position).getcost().trim());
            // The sign is flipped, so the value equals gain minus cost: quantity 2, unit value 3
            // and cost 5 give gain 6, cost 10 and a displayed -4; it is positive only when the
            // return value exceeds cost.
            Double loss = (cost - gain) * -1.0;
            Loss.setText("" + REAL_FORMATTER.format(loss));
            return myView;
        }
    };

    public ArrayList<GetReturnStock> getReturnList() {
        returnList = new ArrayList<GetReturnStock>();
        // Inner joins leave out return records whose product or supplier row is missing.
        String selectQuery =
                "SELECT R.ItemCode AS CODE, P.product_name AS PRODUCTNAME, R.QTY AS QTY, R.UnitValue AS UNITVALUE, S.Supplier_name AS SUPPLIER, R.ItemCost AS ITEMCOST FROM Return R INNER JOIN Product P ON R.ItemCode = P.product_code INNER JOIN Supplier S ON R.SupplierID = S.Supplier_id";
        searchDB = database.getReadableDatabase();
        Cursor cursor = searchDB.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                System.out.println("cursor " + cursor.getCount());
                do {
                    String returnCode = cursor.getString(cursor.getColumnIndex("CODE"));
                    String returnProductName = cursor.getString(cursor.getColumnIndex("PRODUCTNAME"));
                    // A stored 2000 becomes 2.
                    Double returnQTY = cursor.getDouble(cursor.getColumnIndex("QTY"))/1000;
                    String returnUnitValue = cursor.getString(cursor.getColumnIndex("UNITVALUE"));
                    String returnSupplier = cursor.getString(cursor.getColumnIndex("SUPPLIER"));
                    String cost = cursor.getString(cursor.getColumnIndex("ITEMCOST"));
                    GetReturnStock returnStock = new GetReturnStock(returnCode, returnProductName,returnQTY, returnUnitValue, returnSupplier, cost,0.0);
                    returnList.add(returnStock);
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
            // With nothing to show, the screen closes; onCreate still attaches the adapter to the
            // empty list first.
            finish();
        }
        return returnList;
    }

    private SQLiteDatabase searchDB;

    @Override
    public void onBackPressed() {
        finish();
    }
}
