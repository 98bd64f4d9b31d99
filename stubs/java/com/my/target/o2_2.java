// Stand-in for a myTarget SDK type (not served): only its on/off listener b_2.
package com.my.target;

public class o2_2 {
    public interface b_2 {
        void a(boolean value);
    }
}
