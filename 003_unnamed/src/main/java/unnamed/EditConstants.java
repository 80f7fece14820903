package unnamed;

/**
 * Mutable statics shared across the process. floatKeyB starts at 0, and the strings start as null.
 */
public final class EditConstants {
	public static float floatKeyB = 0.0f;
	public static String strKeyV;
	public static String strKeyW;
	public static String strKeyX;
	public static String strKeyY;
	public static String strKeyZ;
	public static String strKeyT;
	public static String strKeyA;
	public static String strKeyU;
}
