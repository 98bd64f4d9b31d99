/*
 * Reads the JVM defaults at each call, so a locale change is picked up; getCountry gives an empty
 * string when the locale has no country.
 */
package com.google.android.gms.internal.ads;

import java.util.Locale;
import java.util.TimeZone;

// The user's language, time zone and country.
public class UserLocale {
    public static String language() {
        return Locale.getDefault().getLanguage();
    }

    public static String timeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String country() {
        return Locale.getDefault().getCountry();
    }
}
