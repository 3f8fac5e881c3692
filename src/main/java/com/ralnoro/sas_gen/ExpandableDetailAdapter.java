/*
 * Feeds a two-level list to an ExpandableListView. Group titles come from the groups list, and
 * each group object is the key into two maps. The children map holds the row labels and the
 * details map holds the matching values. Child rows show a label and its value side by side, and
 * group rows show a bold title. Each group needs an entry in both maps, and its details list must
 * be at least as long as its children list, because both are read at the same child index.
 */
package com.ralnoro.sas_gen;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public final class ExpandableDetailAdapter extends BaseExpandableListAdapter {

    private HashMap children;
    private Context context;
    private HashMap details;
    private List groups;

    public ExpandableDetailAdapter(final Context context, final List groups,
                                   final HashMap children, final HashMap details) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.details = details;
    }

    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        // Two lookups: group position to group object, then group object to its children list,
        // indexed by child position.
        return ((List) this.children.get(this.groups.get(groupPosition))).get(childPosition);
    }

    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        // Ids are only positions, so they are unique within one group and change whenever the
        // lists change; hasStableIds reports false for this reason.
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                   View convertView, ViewGroup parent) {
        String childText = (String) getChild(groupPosition, childPosition);
        // The detail is read at the same index as the label, so the two lists pair entries by
        // position.
        String childDetail = (String) ((List) this.details.get(this.groups
                .get(groupPosition))).get(childPosition);
        // A recycled row is reused as it is, and a layout is inflated only when there is none to
        // reuse.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, null);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.expandedListItem);
        TextView txtListChild2 = (TextView) convertView.findViewById(R.id.value);
        txtListChild.setText(childText);
        txtListChild2.setText(childDetail);
        return convertView;
    }

    @Override
    public final int getChildrenCount(final int groupPosition) {
        return ((List) this.children.get(this.groups.get(groupPosition))).size();
    }

    @Override
    public final Object getGroup(final int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupText = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_group, null);
        }
        TextView txtListGroup = (TextView) convertView.findViewById(R.id.listTitle);
        // Bold is set on every bind because a recycled row keeps whatever was applied to it
        // before.
        txtListGroup.setTypeface(null, Typeface.BOLD);
        txtListGroup.setText(groupText);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
