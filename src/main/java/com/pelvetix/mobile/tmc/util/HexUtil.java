/*
 * Encodes bytes as lower-case hex text, using two digits for each byte.
 */
package com.pelvetix.mobile.tmc.util;

public class HexUtil {

    /**
     * Two lower-case hex digits per byte.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf after the shift drops the sign extension of a negative byte, so -1
            // gives the digits f and f.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

}
