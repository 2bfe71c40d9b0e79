package com.talvazo.scanon.android;

/**
 * The user's own action set, opened for editing.
 */
public class ActionsEditActivity extends ActionsActivity {
}
