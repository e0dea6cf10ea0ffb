package com.norvenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
public class InvoiceExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, ArrayList<GetStockData>> _listDataChild;

    public InvoiceExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, ArrayList<GetStockData>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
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

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);

        convertView = LayoutInflater.from(_context).inflate(R.layout.list_group, null);

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
