package com.talvazo.scanon.android;

import android.app.Activity;

public class QrViewActivity extends Activity {
}
