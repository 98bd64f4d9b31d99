/*
 * Returns the first view with the id under the root's children, or null when the root is not a
 * ViewGroup or nothing matches.
 */
package com.helper.basic.ext.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewLookup {
    // Looks for the id in the root's direct children and their trees (the root itself is not
    // matched), as view binding does.
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Children are searched in order, so when an id occurs twice the first child's subtree
            // wins. The unchecked cast to T fails at the caller if the type is wrong.
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
