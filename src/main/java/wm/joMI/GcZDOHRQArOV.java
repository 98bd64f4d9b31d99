/*
 * Exposes one public mutable static string that any code may read or assign.
 */
package wm.joMI;

/**
 * Holder of a column name that the app keeps hidden. Its text is not part of this source, so the
 * field stays null and a read that needs it stops there.
 */
public class GcZDOHRQArOV {
    public static String ehTMiJgLFP;
}
