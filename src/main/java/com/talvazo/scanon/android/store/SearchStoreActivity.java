package com.talvazo.scanon.android.store;

import android.app.Activity;

public class SearchStoreActivity extends Activity {
}
