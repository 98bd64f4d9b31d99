package com.google.android.gms.internal.ads;

import java.util.Locale;
import java.util.TimeZone;

// The user's language, time zone and country.
public class tz0 {
    public static String h() {
        return Locale.getDefault().getLanguage();
    }

    public static String f() {
        return TimeZone.getDefault().getID();
    }

    public static String g() {
        return Locale.getDefault().getCountry();
    }
}
