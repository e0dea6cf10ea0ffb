package com.norvenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvenex.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stock report list: one group per category name, one child per stock entry of that category.
 * A child row has the same columns as the report's totals row: name, purchased, sold, in hand,
 * price, cost and returned. Price and cost here are unit values.
 */
public class InStockExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, ArrayList<GetInStockMainData>> _listDataChild;

    DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");

    public InStockExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, ArrayList<GetInStockMainData>> listChildData) {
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

        GetInStockMainData stock = (GetInStockMainData) getChild(groupPosition, childPosition);

        convertView = LayoutInflater.from(_context).inflate(R.layout.report_in_stock_listitem, null);

        TextView name = (TextView) convertView.findViewById(R.id.lblListItem1);
        TextView qty = (TextView) convertView.findViewById(R.id.lblListItem2);
        TextView sold = (TextView) convertView.findViewById(R.id.lblListItem3);
        TextView inHand = (TextView) convertView.findViewById(R.id.lblListItem4);
        TextView price = (TextView) convertView.findViewById(R.id.lblListItem5);
        TextView cost = (TextView) convertView.findViewById(R.id.lblListItem6);
        TextView returned = (TextView) convertView.findViewById(R.id.lblListItem7);

        name.setText(stock.getST_ProductName());
        qty.setText("" + REAL_FORMATTER.format(stock.getST_QTY()));
        sold.setText("" + REAL_FORMATTER.format(stock.getST_Sold_QTY()));
        inHand.setText("" + REAL_FORMATTER.format(stock.getST_InHand_QTY()));
        price.setText(stock.getST_ItemPrice());
        cost.setText("" + REAL_FORMATTER.format(stock.getST_Cost()));
        returned.setText("" + REAL_FORMATTER.format(stock.getST_Return_QTY()));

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
