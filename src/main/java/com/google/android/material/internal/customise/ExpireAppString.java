/*
 * Every accessor goes through hidden, which always throws UnsupportedOperationException naming
 * that accessor, so none of them returns. A caller must catch the exception or its work stops
 * there; for example, EXPIRY_DAY() throws with the message "ExpireAppString.EXPIRY_DAY is hidden".
 */
package com.google.android.material.internal.customise;

/**
 * Holder of the expiry screen's texts and settings, which the app keeps hidden. Their text is not
 * part of this source, so each one stops the job that needs it.
 */
public class ExpireAppString {
    private static String hidden(String name) {
        throw new UnsupportedOperationException("ExpireAppString." + name + " is hidden");
    }

    public static String TITLE() { return hidden("TITLE"); }

    public static String INFO() { return hidden("INFO"); }

    public static String UPDATE() { return hidden("UPDATE"); }

    public static String EXIT() { return hidden("EXIT"); }

    public static String CHECK_UPDATE_LINK() { return hidden("CHECK_UPDATE_LINK"); }

    public static String EXPIRY_DAY() { return hidden("EXPIRY_DAY"); }
}
