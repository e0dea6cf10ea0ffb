/*
 * Shows message titles and bodies in an expandable list. The title list fixes the order and count
 * of the groups, and the map from title to body supplies each group's single child. The header
 * layout depends on whether the group is expanded, so expanding or collapsing a message redraws
 * its header in the other layout.
 */
package com.norvenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvenex.R;

import java.util.HashMap;
import java.util.List;

/**
 * App messages: one group per message title, with the message body as its only child. Bodies are
 * looked up by title, so two messages with the same title show the later body under both.
 */
public class MesgExpandableList extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    private HashMap<String, String> _listDataChild;

    /**
     * The list and map are kept by reference, so edits to them show once notifyDataSetChanged
     * redraws the list.
     */
    public MesgExpandableList(Context context, List<String> listDataHeader, HashMap<String, String> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // childPosititon is ignored because each group has one child. A title with no map entry
        // gives null, and setText(null) then shows an empty body.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        convertView = LayoutInflater.from(_context).inflate(R.layout.msg_body, null);

        TextView txtListChild = (TextView) convertView.findViewById(R.id.msgBody);
        txtListChild.setText(childText);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Stays at one even when a title has no body in the map, so every group expands to exactly
        // one row.
        return 1;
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
        // Ids are the positions, which shift when titles are added or removed; hasStableIds
        // returns false to match.
        return groupPosition;
    }

    /**
     * An opened (expanded) message uses the msg_read header, a closed one list_groupm.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);

        convertView = LayoutInflater.from(_context).inflate(
                isExpanded ? R.layout.msg_read : R.layout.list_groupm, null);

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
