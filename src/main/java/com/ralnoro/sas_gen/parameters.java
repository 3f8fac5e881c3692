/*
 * Activity that lists the device's parameter groups in an expandable list. On create and on each
 * resume it makes sure MainActivity.parameterBytes is loaded and rebuilds
 * MainActivity.parameterMap from those bytes. loadParameters then walks configJson's "parameters"
 * object into ordered group names, element names and display labels, which feed a fresh
 * ExpandableDetailAdapter. The adapter is also published in activeInstance so that editors on
 * other screens can refresh it.
 */
package com.ralnoro.sas_gen;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class parameters extends AppCompatActivity {
    /**
     * Static so that TimePickerOkListener can notify the current list; each onCreate and onResume
     * replaces it.
     */
    public static ExpandableDetailAdapter activeInstance = null;
    ExpandableDetailAdapter adapter;
    ExpandableListView expandableList;
    /**
     * Holds the visible group keys in display order. The two maps below use these names as keys,
     * and for each group the element list and the label list line up index by index.
     */
    List groupNames = null;
    HashMap valuesByGroup = null;
    HashMap labelsByGroup = null;

    /**
     * Load a List of the elements that have a visibility of 1
     * @throws JSONException
     */

    private void loadParameters() throws JSONException {
        // configJson must already hold a "parameters" object, since the code below uses it without
        // a null check.
        JSONObject parameters = null, tparam;
        try {
            parameters = MainActivity.configJson.getJSONObject("parameters");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray oparam = parameters.names();
        JSONArray vparam = new JSONArray();
        JSONObject tempp;
        oparam.length();
        int visibleCount = 0, k=0, j;
        // Slot k runs from 0 to the group count minus one, and each slot scans the group names
        // from the start for the group whose display_order string equals k. Only orders 0 to
        // count-1 are placed. For example, A with order "1" and B with order "0" give slot 0 = B
        // and slot 1 = A. With duplicate orders, only the first group met in names() order is
        // kept, and a value like "01" never matches.
        for(k=0;k<parameters.length();k++) // Load display order
        {
            tempp = null;
            j=0;
            try {
                do
                {
                    tempp = parameters.getJSONObject(oparam.getString(j));
                    j++;
                } while(!tempp.getString("display_order").equals(String.valueOf(k)) && j < oparam.length());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // A slot that no group's display_order names lists nothing.
                if(tempp.getString("display_order").equals(String.valueOf(k)) && !tempp.getString("visibility").equals("0")) {
                    // The scan advanced j past the matching key, hence j - 1. visibleCount packs
                    // the kept groups without gaps, and groups whose visibility is "0" are left
                    // out.
                    vparam.put(visibleCount, oparam.getString(j - 1));
                    visibleCount++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        groupNames = new ArrayList<>();
        valuesByGroup = new HashMap<>();
        labelsByGroup = new HashMap<>();
        ClassLoader.getSystemClassLoader();
        ArrayList<String> list = null,listlabels = null;
        // Second pass: for each kept group, it collects the names and labels of the elements whose
        // visibility is "1", in elements_array order.
        for(j = 0; j < vparam.length(); j++) {
            JSONArray j_elems;
            try {
                groupNames.add(vparam.getString(j));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // k counts the visible elements already added for this group, so it indexes the next
            // free row of v.
            k =0;
            tparam = parameters.getJSONObject(vparam.getString(j));
            list= new ArrayList<>();
            listlabels= new ArrayList<>();
            // Elements are read only for groups whose visibility is exactly "1"; any other group
            // is listed with none.
            if(tparam.getString("visibility").equals("1")) {
                if(tparam.getString("visibility").equals("1")) {
                    j_elems =  tparam.getJSONArray("elements_array");
                    Object[][] v = new Object[j_elems.length()][3];
                    for(int i = 0; i < j_elems.length() ; i++){

                        JSONObject dum = j_elems.getJSONObject(i);
                        if(dum.getString("visibility").equals("1")) {
                            v[k][0] = dum.getString("name");
                            v[k][1] = dum.getString("description");
                            list.add(dum.getString("name"));
                            // Values are looked up under "group_element"; for example, group
                            // "Timers" with element "Delay" gives "Timers_Delay". The map is built
                            // from parameterBytes by MainActivity.buildParameterMap, and a missing
                            // key shows "N/A".
                            String sss = vparam.getString(j) + "_" + dum.getString("name");
                            JSONObject objects = (JSONObject) MainActivity.parameterMap.get(sss);
                            if(objects != null) {
                                // Combobox: "value" is an index into the option array parsed from
                                // "array". With options Off, On, Auto and value "2", the label is
                                // Auto. A bad number, an index out of range or a non-string entry
                                // all fall back to "N/A".
                                if (objects.getString("type").equals("combobox")) {                                        //Get String Array  , Index = Value
                                    JSONArray array = null;
                                    array = MainActivity.toJsonArray(objects.getString("array"));
                                    try {
                                        v[k][2] = array.get(Integer.valueOf(objects.getString("value"))); //Change Value to String Array
                                        listlabels.add((String) array.get(Integer.valueOf(objects.getString("value"))));
                                    } catch (Exception e) {
                                        v[k][2] = "N/A";
                                        listlabels.add("N/A");
                                    }
                                } else if ((objects.getString("type").equals("dsr")) || (objects.getString("type").equals("dsr_minutes_seconds"))) {
                                    String[] DSR = objects.getString("value").split("\\*");
                                    String[] DSR_Time = {"Second/s", "Minute/s", "Hour/s"};
                                    if (MainActivity.newDsrFormat && !objects.getString("type").equals("dsr_minutes_seconds")) {
                                        v[k][2] = DSR[0] + " " + DSR_Time[Integer.valueOf(DSR[1])];
                                        listlabels.add(DSR[0] + " " + DSR_Time[Integer.valueOf(DSR[1])]);
                                    } else {
                                        listlabels.add(DSR[1] + " " + DSR_Time[Integer.valueOf(DSR[0])]);
                                    }
                                } else if (objects.getString("type").equals("readydays")) {
                                    // Only the low byte matters, read as signed, so shifting right
                                    // by 7 gives -1 when bit 7 is set and 0 otherwise. So "130"
                                    // shows Yes and "5" shows No.
                                    Byte m = (byte) (Integer.valueOf(objects.getString("value")) & 0xff);
                                    int x = m >> 7;
                                    if (x == 0) {
                                        v[k][2] = "No";
                                        listlabels.add("No");
                                    } else {
                                        v[k][2] = "Yes";
                                        listlabels.add("Yes");
                                    }
                                } else if (objects.getString("type").equals("timeready")) {
                                    String strtemp[] = objects.getString("value").split("\\:");
                                    String strTemp[] = new String[2];
                                    strTemp[0] = "All Time";
                                    strTemp[1] = "Set Time";
                                    // An hour part of "13" marks the whole-day setting, so "13:00"
                                    // shows All Time; any other hour shows Set Time.
                                    if (strtemp[0].equals("13")) {
                                        v[k][2] = strTemp[0];
                                        listlabels.add(strTemp[0]);
                                    } else {
                                        v[k][2] = strTemp[1];
                                        listlabels.add(strTemp[1]);
                                    }
                                } else if ((objects.getString("type").equals("hour_minute")) || (objects.getString("type").equals("datetime"))) {
                                    if (objects.getString("type").equals("datetime")) {
                                        // Datetime values look like "h:m*p". A p of "0" appends am
                                        // and anything else appends pm, with no space, so "7:05*1"
                                        // shows "7:05pm".
                                        String strtemp[] = objects.getString("value").split("\\*");
                                        if (strtemp[1].equals("0")) {
                                            strtemp[1] = "am";
                                        } else {
                                            strtemp[1] = "pm";
                                        }
                                        v[k][2] = strtemp[0] + strtemp[1];
                                        listlabels.add(strtemp[0] + strtemp[1]);
                                    } else {
                                        // Only the first two colon-separated parts are shown,
                                        // rejoined with a colon.
                                        String strtemp[] = objects.getString("value").split("\\:");
                                        v[k][2] = strtemp[0] + ":" + strtemp[1];
                                        listlabels.add(strtemp[0] + ":" + strtemp[1]);
                                    }
                                } else if (objects.getString("type").equals("normal")) {
                                    // format picks a decimal scale: 2 divides by 10, 3 by 100 and
                                    // any larger value by 1000, while 1 or less shows the raw
                                    // string. Value "1234" with format 3 shows 12.34, and "50"
                                    // with format 2 shows 5.0.
                                    int temps = Integer.valueOf(objects.getString("format"));
                                    if (temps > 1) {
                                        temps = temps == 2 ? 10 : temps == 3 ? 100 : 1000;
                                        v[k][2] = ((double) Integer.valueOf(objects.getString("value")) / (temps));
                                        listlabels.add(String.valueOf((double) Integer.valueOf(objects.getString("value")) / (temps)));
                                    } else {
                                        v[k][2] = objects.getString("value");
                                        listlabels.add(objects.getString("value"));
                                    }
                                } else {
                                    v[k][2] = objects.getString("value");
                                    listlabels.add(objects.getString("value"));
                                }
                            }
                            else
                            {
                                v[k][2] = "N/A";
                                listlabels.add("N/A");
                            }
                            k++;
                        }
                    }
                }
            }
            // Every kept group gets both lists, even when they are empty, so the adapter finds an
            // entry for each group name.
            valuesByGroup.put(groupNames.get(j),list);
            labelsByGroup.put(groupNames.get(j),listlabels);
        }
        Log.v("found",valuesByGroup.toString());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameters);
        ActionBar ab = getSupportActionBar();
        ab.hide();
        // Order matters here. The bytes are read before the map is built from them, and the map
        // must exist before loadParameters, which takes every label from it. A failure in any step
        // is only logged, and the next step still runs.
        try {
            MainActivity.parameterBytes = MainActivity.readParameters(); // Read all parameter and store it to temporary variable in MainActivity
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("found",Arrays.toString(MainActivity.parameterBytes));
        try {
            MainActivity.parameterMap = MainActivity.buildParameterMap(MainActivity.parameterBytes);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        expandableList = (ExpandableListView) findViewById(R.id.parameterExpandableList);
        try {
            loadParameters();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The adapter takes the lists just built, and publishing it in activeInstance lets save
        // handlers on other screens refresh this list.
        adapter = new ExpandableDetailAdapter(this, groupNames, valuesByGroup, labelsByGroup);
        activeInstance = adapter;
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
        expandableList.setOnChildClickListener(new ChildClickListener(this));
    }

    @Override
    protected void onResume() {
        // Android calls onResume right after onCreate as well, so on first start the map and the
        // lists are built twice.
        super.onResume();
        try {
            // Null bytes are read again and rebuild the map; empty bytes are read again without
            // rebuilding it. Non-empty bytes rebuild the map, so values edited on other screens
            // show up on return.
            if (MainActivity.parameterBytes == null) {
                try {
                    MainActivity.parameterBytes = MainActivity.readParameters(); // Read all parameter and store it to temporary variable in MainActivity
                    MainActivity.parameterMap = MainActivity.buildParameterMap(MainActivity.parameterBytes);
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (MainActivity.parameterBytes.length > 0)
                MainActivity.parameterMap = MainActivity.buildParameterMap(MainActivity.parameterBytes);
            else if (MainActivity.parameterBytes.length == 0) {
                try {
                    MainActivity.parameterBytes = MainActivity.readParameters(); // Read all parameter and store it to temporary variable in MainActivity
                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try{
            // The lists and the adapter are rebuilt from scratch rather than updated, so any
            // change to the map shows on return.
            loadParameters();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        adapter = new ExpandableDetailAdapter(this, groupNames, valuesByGroup, labelsByGroup);
        activeInstance = adapter;
        expandableList.setAdapter(adapter);
    }
}
