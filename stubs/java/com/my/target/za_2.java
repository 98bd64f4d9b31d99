// Stand-in for a myTarget ad SDK internal type (not served): a view whose flag change is forwarded.
package com.my.target;

public class za_2 {
    public interface a_2 {
        void a(boolean value);
    }
}
