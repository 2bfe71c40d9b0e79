/*
 * Holds an app tile's five views, looked up once by id. It registers itself as the row's click
 * listener and context-menu creator, so a long press builds the uninstall menu below.
 */
package com.talvazo.scanon.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvazo.scanon.android.R;

public class AppViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {

    public TextView titleView;
    public TextView typeView;
    public ImageView logoView;
    public TextView categoryView;
    public TextView badgeView;

    public AppViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.as_title);
        typeView = (TextView) v.findViewById(R.id.as_type);
        logoView = (ImageView) v.findViewById(R.id.app_logo_image);
        categoryView = (TextView) v.findViewById(R.id.as_category);
        badgeView = (TextView) v.findViewById(R.id.badge_notifications_count);

        v.setOnClickListener(this);
        // Registering here lets the framework call onCreateContextMenu on a long press of the row.
        v.setOnCreateContextMenuListener(this);
    }

    public void onClick(View v) {
        // Clicks on the row itself do nothing
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds a single uninstall entry whose item id and order both come from getAdapterPosition().
        menu.add(Menu.NONE, getAdapterPosition(), getAdapterPosition(), R.string.txt_common_uninstall);
    }

}
