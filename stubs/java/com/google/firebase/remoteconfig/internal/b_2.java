// Stand-in for a Firebase Remote Config internal type (not served): the fetch response holder.
package com.google.firebase.remoteconfig.internal;

public class b_2 {
    public static class a_2 {
    }
}
