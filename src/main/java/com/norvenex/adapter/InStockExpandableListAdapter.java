/*
 * Draws the child rows of the stock report on top of the category grouping in
 * CategoryExpandableListAdapter, which also supplies the group headers. Each child row is filled
 * from one GetInStockMainData, whose getters are read into seven labels.
 */
package com.norvenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class InStockExpandableListAdapter extends CategoryExpandableListAdapter<GetInStockMainData> {

    /**
     * The pattern prints at most three decimals and drops trailing zeros and a bare decimal point:
     * 12.0 shows as 12, 2.5 as 2.5 and 1.23456 as 1.235.
     */
    DecimalFormat REAL_FORMATTER = new DecimalFormat("0.###");

    public InStockExpandableListAdapter(Context context, List<String> listDataHeader,
                                        HashMap<String, ArrayList<GetInStockMainData>> listChildData) {
        super(context, listDataHeader, listChildData);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because the generic base class stores only GetInStockMainData children
        // for this adapter.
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
        // Unlike the other numeric columns, the price is set as the getter returns it and does not
        // go through REAL_FORMATTER.
        price.setText(stock.getST_ItemPrice());
        cost.setText("" + REAL_FORMATTER.format(stock.getST_Cost()));
        returned.setText("" + REAL_FORMATTER.format(stock.getST_Return_QTY()));

        return convertView;
    }
}
