/*
 * One mutable public static String that this class never assigns, so it reads null until set.
 */
package s4.IMt;

/**
 * Holder of a settings key that the app keeps hidden. Its text is not part of this source, so the
 * field stays null and a write that needs it stops there.
 */
public class hrGk {
    public static String CHfomucRylk;
}
