/*
 * Glide request listener for one tile's logo. On success it hides the type letter and shows the
 * logo. On failure it changes nothing, so the holder keeps its current visibility.
 */
package com.talvazo.scanon.android.adapter;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class LogoLoadListener implements RequestListener<String, GlideDrawable> {
    final AppListAdapter adapter;
    private final AppViewHolder holder;

    LogoLoadListener(AppListAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

        holder.typeView.setVisibility(View.GONE);
        holder.logoView.setVisibility(View.VISIBLE);

        // Returning false lets Glide go on and put the drawable into the target. Returning true
        // would mean this listener had handled it.
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        // Nothing to do
        return false;
    }
}
