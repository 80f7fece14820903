/*
 * Maps a corner name to a byte code, returning 2 for null or any unknown name: "topRight" gives 1,
 * "middle" gives 2.
 */
package unnamed;

import java.util.HashMap;

final class CornerParser {
    private static HashMap<String, Byte> cornerCodes;

    public static byte parse(String str) {
        byte defaultValue = 2;

        if (str != null) {
            // The table is built lazily on the first non-null call and kept for later calls.
            if (cornerCodes == null) {
                cornerCodes = new HashMap<String, Byte>(5);
                cornerCodes.put("bottomLeft", (byte) 2);
                cornerCodes.put("bottomRight", (byte) 0);
                cornerCodes.put("topLeft", (byte) 3);
                cornerCodes.put("topRight", (byte) 1);
            }

            defaultValue = cornerCodes.containsKey(str) ? cornerCodes.get(str) : defaultValue;
        }

        return defaultValue;
    }
}
