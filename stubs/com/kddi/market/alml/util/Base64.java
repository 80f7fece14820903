/*
 * Stand-in for the ALML SDK's Base64 helper, which no registry serves: decodes with
 * java.util.Base64 (flag 2, NO_WRAP, and the default both read plain Base64 text).
 */
package com.kddi.market.alml.util;

public final class Base64 {
    public static final int NO_WRAP = 2;

    private Base64() {
    }

    public static byte[] decode(String text, int flags) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
