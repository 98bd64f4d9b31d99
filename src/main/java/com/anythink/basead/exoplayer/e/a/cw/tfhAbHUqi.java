/*
 * Exposes one mutable public static String; nothing here assigns it, so readers must handle null.
 */
package com.anythink.basead.exoplayer.e.a.cw;

/**
 * Holder of the key prefix under which the app keeps a network's last click time. Its text is
 * hidden and not part of this source, so the field stays null.
 */
public class tfhAbHUqi {
    public static String wBLUljzfCN;
}
