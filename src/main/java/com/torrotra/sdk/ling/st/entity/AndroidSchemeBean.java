/*
 * Holds one key and value pair and builds a list of them from a comma-separated string. Bad input
 * never throws: malformed items are dropped, and null or empty input gives an empty list.
 */
package com.torrotra.sdk.ling.st.entity;

import java.util.ArrayList;

public class AndroidSchemeBean {

    public String key;
    public String value;

    public AndroidSchemeBean() {
    }

    public AndroidSchemeBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    // Parses "key|value,key|value" into beans, skipping malformed entries
    public static ArrayList<AndroidSchemeBean> parseList(String str) {
        ArrayList<AndroidSchemeBean> list = new ArrayList<>();
        try {
            if (str == null || str.isEmpty()) {
                return list;
            }
            String[] arr = str.split(",");
            for (String item : arr) {
                try {
                    if (item == null || item.isEmpty()) continue;
                    int idx = item.indexOf('|');
                    // The split is at the first pipe only, so "d| e|f" yields key "d" and value
                    // "e|f". "|x" (pipe first), "c|" (pipe last) and "ab" (no pipe) are all
                    // skipped.
                    if (idx <= 0 || idx >= item.length() - 1) continue;
                    String k = item.substring(0, idx).trim();
                    String v = item.substring(idx + 1).trim();
                    // Checked after trimming, so " |x" passes the pipe test but is dropped here
                    // because its key is blank.
                    if (k.isEmpty() || v.isEmpty()) continue;
                    list.add(new AndroidSchemeBean(k, v));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
