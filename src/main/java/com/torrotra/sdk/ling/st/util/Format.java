/*
 * Hashes a string with MessageDigest and writes the digest as lowercase hex, two characters per
 * byte. It returns null for null input, and also when the algorithm is unavailable, logging that
 * case through ALog.
 */
package com.torrotra.sdk.ling.st.util;

import com.torrotra.sdk.ling.st.log.ALog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Format {
    public static String digestToHex(String str) {
        if (str == null) return null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");

            byte[] digestArray = messageDigest.digest(str.getBytes());
            if (digestArray == null) return "";
            StringBuilder sb = new StringBuilder();
            for (int b : digestArray) {
                // b & 0xff maps negative bytes into 0–255, and a single hex digit gets a leading
                // zero: byte 10 becomes "0a" and byte -1 becomes "ff".
                String hexString = Integer.toHexString(b & 0xff);
                if (hexString.length() == 1) sb.append('0');
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ALog.logDebug("ADVISTA", e.toString());
            return null;
        }
    }
}
