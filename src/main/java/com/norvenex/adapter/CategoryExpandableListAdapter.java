/*
 * Backs an expandable list with two shared structures. An ordered list of category names fixes the
 * order and count of the groups, and a map from each name gives the entries shown under it. Child
 * lookups go from the name at a group position into the map, so every listed name needs a map
 * entry, or getChild and getChildrenCount throw NullPointerException. Subclasses supply
 * getChildView, which reads its entry through getChild.
 */
package com.norvenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvenex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list of stock entries grouped by category: one group per category name (list_group), its
 * children the entries listed under that name. Each list draws its own child rows.
 */
public abstract class CategoryExpandableListAdapter<T> extends BaseExpandableListAdapter {

    protected Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, ArrayList<T>> _listDataChild;

    /**
     * The list and map are kept by reference, not copied, so later changes the caller makes to
     * them show on the next redraw.
     */
    protected CategoryExpandableListAdapter(Context context, List<String> listDataHeader,
                                            HashMap<String, ArrayList<T>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Example: with names [Food, Drink], group 1 reads the map under "Drink" and takes the
        // entry at childPosititon from that list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which shift when the lists change; hasStableIds returns false
        // to match.
        return childPosition;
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
