package com.talvazo.scanon.android;

import android.view.View;
import android.widget.AbsListView;

import com.talvazo.scanon.android.util.NetworkUtils;

class ActionsScrollListener implements AbsListView.OnScrollListener {
	final ActionsActivity activity;

	ActionsScrollListener(ActionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Empty.
	}

	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		  // The header only follows the list while row zero is on screen; past that the last
		  // positions set here stay as they are.
		  if(activity.actionsList.getFirstVisiblePosition() == 0) {
			  View firstChild = activity.actionsList.getChildAt(0);
			  int topY = 0;
			  // Before the list has laid out any child, the offset is taken as zero.
			  if (firstChild != null) {
			      topY = firstChild.getTop();
			  }
			  int heroTopY = activity.stickyViewPlaceholder.getTop();
			  // The buttons track the header but never rise above the action bar.
			  activity.smartButtonsLayout.setY(Math.max(activity.actionBarHeight, heroTopY+topY));
			  activity.brandSpace.setY(topY * 0.5f); // this line for parallax effect
			  // Alpha grows as the buttons near the action bar: with an action bar of 50, an image
			  // of 200px and the buttons at Y 150, alpha is 255 * (1 - 100/200) = 127.
			  int alpha = (int)(255 * (1.0f - (activity.smartButtonsLayout.getY() - activity.actionBarHeight)/NetworkUtils.dpToPx(activity, activity.brandImageHeight)));
			  activity.actionBarBackground.setAlpha(alpha);
		  }
    }
}
