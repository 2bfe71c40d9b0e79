/*
 * Submits the activity's current userStampId when Share is pressed; the id is 0 when the launching
 * intent carried no stamp id.
 */
package com.talvazo.scanon.android;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final UserStampActivity userStampActivity;

    ShareClickListener(UserStampActivity userStampActivity) {
        this.userStampActivity = userStampActivity;
    }

    @Override
    public void onClick(View v) {
        userStampActivity.submitUserStamp(userStampActivity.userStampId);
    }

}
