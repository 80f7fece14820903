/*
 * Named integer flag values, each a distinct power of two, so several can be combined with OR and
 * tested with AND.
 */
package unnamed;

public final class RecordFlags2 {
    public static int flagValue2 = 2;

    public static int flagValue4 = 4;

    public static int flagValue16 = 16;

    public static int flagValue128 = 128;

    public static int flagValue1024 = 1024;

    public static int flagValue2048 = 2048;

    public static int flagValue8192 = 8192;

}
