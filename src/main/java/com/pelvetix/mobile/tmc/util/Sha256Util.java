/*
 * Hashes a string's UTF-8 bytes with SHA-256 and passes the 32-byte digest to HexUtil.toHex for
 * the returned string; a null input throws NullPointerException.
 */
package com.pelvetix.mobile.tmc.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha256Util {

    public static String sha256Hex(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        byte[] d = messageDigest.digest(s.getBytes("UTF-8"));
        return HexUtil.toHex(d);
    }

}
