package com.talvazo.scanon.android.adapter;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows the logo and hides the type letter once Glide delivers the image; until then the type
 * letter stays visible.
 */
class LogoLoadListener implements RequestListener<String, GlideDrawable> {
    final AppListAdapter adapter;
    private final AppViewHolder holder;

    LogoLoadListener(AppListAdapter adapterView, AppViewHolder holder) {
        this.adapter = adapterView;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(GlideDrawable b, String s, Target<GlideDrawable> target, boolean b1, boolean b2) {

        holder.typeView.setVisibility(View.GONE);
        holder.logoView.setVisibility(View.VISIBLE);

        // Returning false lets Glide still set the drawable on the target itself.
        return false;
    }

    /**
     * On failure the views are left as they were, so the type letter remains the fallback.
     */
    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
        // Nothing to do
        return false;
    }
}
