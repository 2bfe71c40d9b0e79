/*
 * Lists schedule events, one JSONObject per row, taken from the "items" array of the given object.
 * Each row shows the event's title, date, time, details and location. Any key the event lacks is
 * shown as an empty string.
 */
package com.talvazo.scanon.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvazo.scanon.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleListAdapter extends ArrayAdapter {
    private static final String TAG = ScheduleListAdapter.class.getSimpleName();

    private Context context;

    public ScheduleListAdapter(Context context, int layoutId, JSONObject object) {
        super(context, layoutId);
        this.context = context;

        // Any exception stops the loop but keeps the elements already added. For example, if the
        // third element is not an object, the first two are still listed.
        try {
            if (object.has("items")) {
                JSONArray jsonArray = object.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.add(jsonArray.getJSONObject(i));
                }
            }
        } catch (Exception ex) {
            // Nothing to do
        }
    }

    /**
     * Provide a custom view. There is one item view per row
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            view = LayoutInflater.from(getContext()).inflate(R.layout.schedule_list_item, null);
        } else {
            view = convertView;
        }

        JSONObject eventObject = (JSONObject) this.getItem(position);

        String title;
        String date;
        String time;
        String details;
        String location;

        // Fill in the item view with data
        try {
            if (eventObject.has("title")) {
                title = eventObject.getString("title");
            } else {
                title = "";
            }

            if (eventObject.has("date")) {
                date = eventObject.getString("date");
            } else {
                date = "";
            }

            if (eventObject.has("time")) {
                time = eventObject.getString("time");
            } else {
                time = "";
            }

            if (eventObject.has("details")) {
                details = eventObject.getString("details");
            } else {
                details = "";
            }

            if (eventObject.has("location")) {
                location = eventObject.getString("location");
            } else {
                location = "";
            }

            TextView titleView = (TextView) view.findViewById(R.id.tv_schedule_title);
            TextView dateView = (TextView) view.findViewById(R.id.tv_schedule_date);
            TextView timeView = (TextView) view.findViewById(R.id.tv_schedule_time);
            TextView detailsView = (TextView) view.findViewById(R.id.tv_schedule_details);
            TextView locationView = (TextView) view.findViewById(R.id.tv_schedule_location);

            titleView.setText(title);
            dateView.setText(date);
            timeView.setText(time);
            detailsView.setText(details);
            locationView.setText(location);

        } catch (JSONException e) {
            // A JSONException makes getView return null rather than a row.
            view = null;
        }

        return view;
    }
}
