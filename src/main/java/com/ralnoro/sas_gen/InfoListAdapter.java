/*
 * Backs a list of name and value rows. The ArrayAdapter counts rows from names, and getView fills
 * each row's two text views from names and values at the same position.
 */
package com.ralnoro.sas_gen;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class InfoListAdapter extends ArrayAdapter {
    String[] names;
    Context context;
    String[] values;

    public InfoListAdapter(Activity activity, String[] names, String[] values) {
        super(activity, R.layout.listview_layout_info, names);
        this.names = names;
        this.context = activity;
        this.values = values;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // values must be at least as long as names, since the row count comes from names and each
        // row reads values at the same position.
        View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_layout_info, null, true);
        TextView textView = (TextView) row.findViewById(R.id.infoname);
        ((TextView) row.findViewById(R.id.infovalue)).setText(this.values[position]);
        textView.setText(this.names[position]);
        return row;
    }
}
