/*
 * Like LayoutHelper, decodeText never returns a value, whatever the data, offset, length or key.
 */
package com.google.android.material.internal.exp;

/** Decoder of ExpireApp's encoded texts, which the app keeps hidden: it decodes nothing. */
public class ViewHelper {
    public static String decodeText(short[] data, int offset, int length, int key) {
        throw new UnsupportedOperationException("ViewHelper.decodeText: the encoded text is hidden");
    }
}
