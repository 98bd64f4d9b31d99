// Stand-in for a myTarget SDK view (not served): b switches it on or off.
package com.my.target;

public class x6_2 {
    public static void b(x6_2 view, boolean value) {
    }
}
