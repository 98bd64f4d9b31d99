// Stand-in for a myTarget ad SDK internal type (not served): takes a forwarded flag.
package com.my.target;

public interface xa_2 {
    void a(boolean value);
}
