package com.talvazo.scanon.android.model;

/**
 * Where a code came from: it decides how a result is shown and whether it is stored.
 */
public enum ScanMode {
    /**
     * The constants carry no data; their order fixes ordinal().
     */
    ACTIONSETLINK, HISTORY, URI, LIVESCAN, APPSTORE, APPCODE
}
