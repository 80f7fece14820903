/*
 * Holds up to ten integer parameters at indexes 0 to 9 and sorts numeric codes into four groups.
 * Writes outside that index range are ignored, and reads outside it return -1. reverseParams
 * mirrors the stored indexes over a count chosen from a shape code. clone gives the copy its own
 * map, so later puts on either object do not affect the other.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ParamMap implements Cloneable {
    Map<Integer, Integer> paramValues = new HashMap<>();
    /**
     * Set by each accepted putParam and never cleared in this class; reverseParams leaves it
     * unchanged because it only swaps the map.
     */
    private boolean modified = false;

    public static boolean isGroupOneCode(int code) {
        return (41 <= code && code <= 52) || (178 <= code && code <= 181);
    }

    public static boolean isGroupTwoCode(int code) {
        return (41 <= code && code <= 52) || (178 <= code && code <= 181) || code == 0x3d || code == 0x3e || code == 0x3f || code == 0x6a;
    }

    public static boolean isGroupThreeCode(int code) {
        return code == 0x0d || code == 0x44 || code == 0x43 || code == 0x42 || code == 0x4c || code == 0x45 || code == 0xb6 || code == 0x5d || code == 0x5e ||
                code == 0x36 || code == 0x35 || code == 0x6c || code == 0x6b || code == 0x66 || code == 0x67 || code == 0x68 || code == 0x69 || code == 0x5a;
    }

    public static boolean isGroupFourCode(int code) {
        return code == 0x4e || code == 0x50 || code == 0x4d || code == 0x4f || code == 0x51 || code == 0x52 || code == 0x53;
    }

    public final void putParam(int index, int value) {
        if (0 <= index && index <= 9) {
            paramValues.put(index, value);
            modified = true;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ParamMap params = (ParamMap) super.clone();
        // super.clone copies the field reference only, so without a fresh map both objects would
        // share one parameter table.
        params.paramValues = new HashMap<>(paramValues);
        return params;
    }

    public final boolean hasParam(int index) {
        return 0 <= index && index <= 9 ? paramValues.containsKey(index) : false;
    }

    public final Integer getParam(int index) {
        // An out-of-range index returns -1, while an in-range index with no entry returns null.
        return 0 <= index && index <= 9 ? paramValues.get(index) : Integer.valueOf(-1);
    }

    /**
     * Moves parameter i to numParams - 1 - i and drops any index at or beyond numParams. The count
     * is 4, 6 or 2 for the listed shape codes and 8 otherwise. For example, with count 4, {0:a,
     * 1:b, 3:d} becomes {3:a, 2:b, 0:d}.
     */
    public final void reverseParams(int shapeType) {
        int numParams = 8;
        switch (shapeType) {
            case 0x29:
            case 0x2c:
            case 0x2f:
            case 0x32:
            case 0xb2:
            case 0xb3:
            case 0xb4:
            case 0xb5:
                numParams = 4;
                break;
            case 0x2a:
            case 0x2d:
            case 0x30:
            case 0x33:
                numParams = 6;
                break;
            case 0x3d:
            case 0x3e:
            case 0x3f:
            case 0x6a:
                numParams = 2;
                break;
        }

        ParamMap newParams = new ParamMap();
        for (int i = 0; i < numParams; i++) {
            if (hasParam(i)) newParams.putParam(numParams - i - 1, getParam(i));
        }
        this.paramValues = newParams.paramValues;
    }

    public final int getSize() {
        return paramValues.size();
    }
}
