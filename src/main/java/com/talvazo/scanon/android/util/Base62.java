/*
 * Converts non-negative longs into strings over a fixed alphabet, with the most significant digit
 * first.
 */
package com.talvazo.scanon.android.util;

public class Base62 {

    private static final String BASE62 = "0123456789BCDFGHJKLMNPQRSTVWXYZbcdfghjklmnpqrstvwxyz";
    private static final int BASE = BASE62.length();

    private static final char[] alphabet = BASE62.toCharArray();

    private static final int[] decodeTable = new int[123];

    static {
        // Every table slot is first marked -1, then each alphabet character's slot is set to its
        // position in the alphabet.
        for (int i = 0; i < 122; ++i) {
            decodeTable[i] = -1;
        }
        for (int i = 0; i < BASE; i++) {
            decodeTable[alphabet[i]] = i;
        }
    }

    public static String encode(long value) {
        if (value < 0) throw new IllegalArgumentException("Number(Base62) must be positive: " + value);
        if (value == 0) return "0";
        StringBuilder sb = new StringBuilder();
        while (value != 0) {
            // Digits come out least significant first and are reversed at the end. For example, a
            // value equal to BASE gives '0' and then '1', which is returned as "10".
            sb.append(alphabet[(int)(value % BASE)]);
            value /= BASE;
        }
        return sb.reverse().toString();
    }
}
