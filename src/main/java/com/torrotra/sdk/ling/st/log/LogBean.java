/*
 * Plain holder pairing a numeric id with one log content string.
 */
package com.torrotra.sdk.ling.st.log;

public class LogBean {
    public long id;
    public String content;
}
