package com.norvenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvenex.R;
import com.norvenex.activity.SelectGoodsActivty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Goods to pick for an invoice: one group per category name, one child per stock entry. A child
 * row is laid out like the barcode picker's: code, product name, supplier, price and the quantity
 * still free once the InvoiceTemp rows for that stock entry are taken off (SelectGoodsActivty.getIDQTY,
 * the screen that builds this list).
 */
public class InvoiceExpandableListAdapter extends CategoryExpandableListAdapter<GetStockData> {

    public InvoiceExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, ArrayList<GetStockData>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        GetStockData stock = (GetStockData) getChild(groupPosition, childPosition);

        Double lastQTY = stock.getST_INQTY() - ((SelectGoodsActivty) _context).getIDQTY(Integer.parseInt(stock.getST_ID()));

        convertView = LayoutInflater.from(_context).inflate(R.layout.list_item, null);

        TextView code = (TextView) convertView.findViewById(R.id.lblListItem1);
        TextView name = (TextView) convertView.findViewById(R.id.lblListItem2);
        TextView supplier = (TextView) convertView.findViewById(R.id.lblListItem3);
        TextView price = (TextView) convertView.findViewById(R.id.lblListItem4);
        TextView qty = (TextView) convertView.findViewById(R.id.lblListItem5);

        code.setText(stock.getST_Code());
        name.setText(stock.getST_ProductName());
        supplier.setText(stock.getST_SupplierName());
        price.setText("" + Double.parseDouble(stock.getST_ItemPrice()));
        qty.setText("" + lastQTY);

        return convertView;
    }
}
