/*
 * Opens an editor screen for a tapped row of the parameters list. The row's group name and child
 * value are joined with an underscore to find the parameter's JSON in MainActivity.parameterMap.
 * The JSON's "type" field then picks which activity to start, and the JSON travels to it as a
 * string in the "obj" extra. Every path returns false.
 */
package com.ralnoro.sas_gen;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import org.json.JSONObject;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // For group "Network" and child "IP" the key is "Network_IP". A missing key gives null,
        // and the NullPointerException from getString below lands in the catch, so nothing opens.
        JSONObject jsonObject = (JSONObject)
                MainActivity.parameterMap.get((String) this.owner.groupNames.get(groupPosition) + "_" + (String) ((List) this.owner.valuesByGroup.get(this.owner.groupNames.get(groupPosition))).get(childPosition));
        try {
            switch (jsonObject.getString("type")) {
                case "combobox":{
                    Intent intent = new Intent(this.owner, comboboxActivity.class);
                    intent.putExtra("obj", jsonObject.toString());
                    this.owner.startActivity(intent);
                    return false;
                }
                case "dsr":
                case "dsr_minutes_seconds":{
                    Intent intent = new Intent(this.owner, dsr.class);
                    intent.putExtra("obj", jsonObject.toString());
                    this.owner.startActivity(intent);
                    return false;
                }
                case "SITEID":
                case "website":
                {
                    Intent intent = new Intent(this.owner, serverOrsiteName.class);
                    intent.putExtra("obj", jsonObject.toString());
                    this.owner.startActivity(intent);
                    return false;
                }
                case "datetime":
                case "time":
                case "hour_minute":{
                    Intent intent = new Intent(this.owner, dateAndtime.class);
                    intent.putExtra("obj", jsonObject.toString());
                    this.owner.startActivity(intent);
                    return false;
                }
                case "IP":{
                    Intent intent = new Intent(this.owner, IP.class);
                    intent.putExtra("obj", jsonObject.toString());
                    this.owner.startActivity(intent);
                    return false;
                }
                // Any type not named in a case above opens normalActivity; this branch reaches the
                // final return false instead of returning inside the case.
                default:{
                    Intent intent = new Intent(this.owner, normalActivity.class);
                    intent.putExtra("obj", jsonObject.toString());
                    this.owner.startActivity(intent);
                }
            }
        } catch (Exception ex) {
            // A missing "type" field or a null entry ends here without opening a screen.
            return false;
        }
        return false;
    }

    ChildClickListener(final parameters owner) {
        this.owner = owner;
    }

    final parameters owner;
}
