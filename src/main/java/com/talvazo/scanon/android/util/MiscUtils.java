/*
 * Small helpers for bounded random ints, date formatting and MD5 hex digests.
 */
package com.talvazo.scanon.android.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MiscUtils {

    public static int randomInt(int min, int max) {
        Random rand = new Random();
        // Both bounds are inclusive: min 3 and max 5 give nextInt(3) + 3, which is 3, 4 or 5.
        return rand.nextInt((max - min) + 1) + min;
    }

    public static String formatDate(long date) {
        Date d = new Date(date);
        // Month names and the time follow the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        return sdf.format(d);
    }

    public static String md5(String s) {
        String digest = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(s.getBytes());
            byte[] hash = digester.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. A
                // byte 0x0a therefore becomes "0a", and the 16-byte digest becomes 32 characters.
                hexString.append( Integer.toString( ( hash[i] & 0xff ) + 0x100, 16).substring( 1 ) );
            }
            digest = hexString.toString();
            return digest;

        } catch (Exception e) {

        }
        // Returns null when the digest cannot be computed, since the exception is swallowed.
        return digest;
    }
}
