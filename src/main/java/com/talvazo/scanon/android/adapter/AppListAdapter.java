/*
 * Shows scan history entries as app tiles in a RecyclerView. bindItem takes each tile's title,
 * type letter, category, logo and badge from the entry's zxing Result, its display text and its
 * JSON details. It then attaches LogoClickListener and TypeClickListener, which reopen the scan in
 * history mode. When a logo URL exists, Glide loads it and LogoLoadListener swaps the letter tile
 * for the image on success. setItems and setBadgeTexts only replace fields and do not notify, so
 * callers must trigger the refresh themselves.
 */
package com.talvazo.scanon.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.zxing.Result;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.util.Validator;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Binds history entries as app tiles. Items must be history entries (HistoryItem); any other element
 * fails the cast in bindItem.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

    /**
     * Package-visible so that the click listeners can read it. They cast it to Activity, so the
     * adapter needs an Activity context for clicks to work.
     */
    Context context;
    private List items;
    /**
     * Maps action set ids to badge strings; null means no tile shows a badge.
     */
    private HashMap badgeTexts;

    public AppListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup, viewType);
    }

    public AppViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the tile root's layout params are not taken from the
        // RecyclerView.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_list_item, null);
        return new AppViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(AppViewHolder holder, int position) {
        // Title falls back from the scanned text to item.getDisplay(), and the actionSet's appDisplayTitle
        // overrides both when present.
        com.google.zxing.client.android.history.HistoryItem item = (com.google.zxing.client.android.history.HistoryItem) items.get(position);
        String title = "";
        String type = "D";

        // A null result leaves both title and query as "", so only the display text or
        // appDisplayTitle can supply a title.
        Result result = item.getResult();
        String query = "";

        if (result != null) {
            title = result.getText();
            query = result.getText();
        }

        // Allowed-domain scans with no item.getDisplay() title get an "Offline: " prefix, and only these
        // take their type letter from item.getTypeLetter(); others keep "D".
        if (result != null && Validator.isAllowedDomain(query, context)) {
            if (item.getDisplay() != null && item.getDisplay().length() != 0) {
                title = item.getDisplay();
            } else {
                title = "Offline: " + title;
            }
            type = item.getTypeLetter();
        } else if (item.getDisplay() != null && item.getDisplay().length() != 0) {
            title = item.getDisplay();
        }

        String logoUrl = null;
        String category = "";
        String badge = "";
        long actionSetId = 0;
        String jsonData = item.getDetails();

        // A null details string becomes "", and the JSON parse below is then skipped.
        if (jsonData == null) {
            jsonData = "";
        }

        if (jsonData != null && jsonData.length() > 0) {
            try {
                // Reads stop at the first missing key, and values set before it are kept. For
                // example, with appDisplayTitle but no "description", the title changes while the
                // category stays "" and actionSetId stays 0.
                JSONObject data = new JSONObject(jsonData);
                JSONObject actionSet = data.getJSONObject("actionSet");
                if (actionSet.has("appDisplayTitle")) {
                    title = actionSet.getString("appDisplayTitle");
                }

                String description = actionSet.getString("description");
                category = actionSet.getString("label");

                if (actionSet.has("logoUrl")) {
                    logoUrl = actionSet.getString("logoUrl");
                }

                // This id comes from the details JSON and only picks the background colour. Badges
                // use item.getActionSetId() instead.
                actionSetId = actionSet.getLong("id");
            } catch (Exception e) {
                // Nothing to do
            }
        }

        holder.titleView.setText(title);
        holder.typeView.setText(type);

        holder.typeView.setBackgroundResource(pickBackground(actionSetId));

        // With a logo URL, visibility is left to LogoLoadListener, which changes it only when the
        // image arrives.
        if (logoUrl == null || logoUrl.isEmpty()) {
            holder.logoView.setVisibility(View.GONE);
            holder.typeView.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(logoUrl).centerCrop().listener(new LogoLoadListener(this, holder)).into(holder.logoView);
        }

        holder.categoryView.setText(category);

        // Badges are looked up by item.getActionSetId(). A missing key yields null, which the check below
        // treats like empty.
        if (badgeTexts == null) {
            badge = "";
        } else {
            // Values must be Strings or the cast throws. The key is boxed from getActionSetId's
            // return type, so the map's keys must be that boxed type for a lookup to hit.
            badge = (String) badgeTexts.get(item.getActionSetId());
        }

        if (badge != null && !badge.isEmpty()) {
            holder.badgeView.setText(badge);
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }

        // New listeners are built on every bind so that each click acts on the item currently
        // bound to this holder.
        holder.logoView.setOnClickListener(new LogoClickListener(this, item));
        holder.typeView.setOnClickListener(new TypeClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setBadgeTexts(HashMap badgeTexts) {
        this.badgeTexts = badgeTexts;
    }

    /**
     * Colour comes from actionSetId % 5. Remainder 3 has no case and falls back to green, like 0.
     * For example, id 13 gives 3 and shows green, and id 9 gives 4 and shows purple. A negative id
     * gives a negative remainder and also shows green.
     */
    private int pickBackground(long actionSetId) {
        int result = R.drawable.app_bg_green;

        switch ((int)(actionSetId % 5)) {
            case 0:
                result = R.drawable.app_bg_green;
                break;
            case 1:
                result = R.drawable.app_bg_blue;
                break;
            case 2:
                result = R.drawable.app_bg_orange;
                break;
            case 4:
                result = R.drawable.app_bg_purple;
                break;
        }

        return result;
    }

    // Drops the long-click listener before handing the holder back to the base adapter
    @Override
    public void onViewRecycled(AppViewHolder holder) {
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }
}
