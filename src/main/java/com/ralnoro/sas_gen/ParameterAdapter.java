/*
 * Builds the rows of a parameter list from a table of name, description and value columns. Each
 * row's name is looked up with MainActivity.getParameter, and the parameter's "type" decides how
 * much more of its JSON is read. For "normal" the code parses min, max and value, and for
 * "combobox" it resolves the named array. The other types read nothing more.
 */
package com.ralnoro.sas_gen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one row for each entry of rows.
 */
public final class ParameterAdapter extends ArrayAdapter {
    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        LayoutInflater inflter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflter.inflate(R.layout.listview_layout_parameter, null, true);
        JSONObject paraObject = null;
        try {
            // A failed lookup leaves paraObject null.
            paraObject = MainActivity.getParameter(rows[pos][0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextView parameterName = v.findViewById(R.id.parametername);
        TextView parameterDis = v.findViewById(R.id.parameterdis);
        TextView parameterValue = v.findViewById(R.id.parametervalue);
        // Columns 0, 1 and 2 of each row are the name, description and current value shown.
        parameterName.setText(rows[pos][0].toString());
        parameterDis.setText(rows[pos][1].toString());
        parameterValue.setText(rows[pos][2].toString());

        try {
            switch (paraObject.getString("type")) {
                case "normal":
                    int paramValue;

                    int max = Integer.parseInt(paraObject.getString("max"));
                    int min = Integer.parseInt(paraObject.getString("min"));

                    try {
                        // A value that is not a plain integer falls back to the first array inside
                        // "exceptions".
                        paramValue = Integer.parseInt(paraObject.getString("value"));
                    } catch (NumberFormatException ex) {
                        JSONArray exceptions = paraObject.getJSONArray("exceptions").getJSONArray(0);
                        System.out.println(exceptions);
                        int i = 0;

                        paramValue = 0;
                        // The loop starts from 0 and swaps in original_value wherever
                        // equivalent_value equals the current number, so later entries compare
                        // against the swapped value. With one entry that maps "0" to "255",
                        // paramValue ends as 255.
                        do {
                            if (i >= exceptions.length()) break;
                            if (String.valueOf(paramValue).equals(exceptions.getJSONObject(i).getString("equivalent_value"))) {
                                paramValue = Integer.valueOf(exceptions.getJSONObject(i).getString("original_value"));
                            }

                            ++i;
                        } while (true);

                    }
                    break;
                case "date":
                    break;
                case "dsr":
                    break;
                case "combobox":
                    String arrayName = paraObject.getString("array");
                    JSONArray arrayData = MainActivity.toJsonArray(arrayName);
                    break;
                case "datetime":
                    break;
                case "IP":
                case "timeready":
                    break;
                case "readydays":
                    break;
                case "phone":
                    break;
                case "website":
                    break;
                case "SITEID":
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * Each row holds the name, description and value at indexes 0, 1 and 2, and toString is called
     * on each.
     */
    Object[][] rows;
    Context context;

    protected ParameterAdapter(Context context, Object[][] rows) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, rows);
        this.context = context;
        this.rows = rows;
    }

}
