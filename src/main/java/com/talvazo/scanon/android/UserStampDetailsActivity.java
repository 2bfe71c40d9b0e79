/*
 * Reuses the user stamp layout and trims it by the "STAMP" extra: "USERDETAILS" hides the eight
 * list rows, "USERLIST" hides the details block, and any other or missing value leaves everything
 * visible. No share handler is attached, and menu selections go to the superclass.
 */
package com.talvazo.scanon.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

public class UserStampDetailsActivity extends Activity {
    private static final String TAG = UserStampDetailsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Loading User Stamp Activity");
        setContentView(R.layout.activity_userstamp);


        Bundle bundle = getIntent().getExtras();
        // The null check comes first, so a missing extra skips both branches instead of throwing.
        if (bundle.getString("STAMP") != null && bundle.getString("STAMP").equals("USERDETAILS")) {
            // Rows user_list1 through user_list8 are hidden one by one; any row added to the
            // layout needs its own step here.
            RelativeLayout userList1 = (RelativeLayout) findViewById(R.id.user_list1);
            userList1.setVisibility(View.GONE);
            RelativeLayout userList2 = (RelativeLayout) findViewById(R.id.user_list2);
            userList2.setVisibility(View.GONE);
            RelativeLayout userList3 = (RelativeLayout) findViewById(R.id.user_list3);
            userList3.setVisibility(View.GONE);
            RelativeLayout userList4 = (RelativeLayout) findViewById(R.id.user_list4);
            userList4.setVisibility(View.GONE);
            RelativeLayout userList5 = (RelativeLayout) findViewById(R.id.user_list5);
            userList5.setVisibility(View.GONE);
            RelativeLayout userList6 = (RelativeLayout) findViewById(R.id.user_list6);
            userList6.setVisibility(View.GONE);
            RelativeLayout userList7 = (RelativeLayout) findViewById(R.id.user_list7);
            userList7.setVisibility(View.GONE);
            RelativeLayout userList8 = (RelativeLayout) findViewById(R.id.user_list8);
            userList8.setVisibility(View.GONE);
        } else if (bundle.getString("STAMP") != null && bundle.getString("STAMP").equals("USERLIST")) {
            // Only the details block is hidden, so all eight list rows stay visible.
            RelativeLayout userDetails = (RelativeLayout) findViewById(R.id.user_details);
            userDetails.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        item.getItemId();
        // Every menu item, including those from R.menu.actions, falls through to the superclass.
        return super.onOptionsItemSelected(item);

    }
}
