/*
 * Holds one TIFF directory entry: tag number, type code, value count, and the values as a
 * primitive array whose element kind follows the type code. getIntAt and getLongAt pick the array
 * cast from the type and widen one element; getCharArray and getLongArray return the whole array
 * unconverted.
 */
package unnamed;

public final class TiffEntry {
    int tag;

    int type;

    int count;

    Object data;

    TiffEntry() {
    }

    public TiffEntry(int tag, int type, int count, Object data) {
        this.tag = tag;
        this.type = type;
        this.count = count;
        this.data = data;
    }

    /**
     * Types 1 and 7 read a byte as unsigned, so a stored -1 returns 255, while type 6 keeps the
     * sign and returns -1; type 3 reads a char, giving 0 to 65535. Type 4 and any unlisted type
     * throw ClassCastException here, so long-array entries must go through getLongAt.
     */
    public final int getIntAt(int index) {
        int value;
        switch (this.type) {
            case 1:
            case 7:
                value = ((byte[]) this.data)[index] & 255;
                break;
            case 3:
                value = ((char[]) this.data)[index] & '\uffff';
                break;
            case 6:
                value = ((byte[]) this.data)[index];
                break;
            case 8:
                value = ((short[]) this.data)[index];
                break;
            case 9:
                value = ((int[]) this.data)[index];
                break;
            default:
                throw new ClassCastException();
        }

        return value;
    }

    /**
     * Same widening as getIntAt, plus type 4 read straight from a long array; an index past the
     * array end throws ArrayIndexOutOfBoundsException.
     */
    public final long getLongAt(int index) {
        long value;
        switch (this.type) {
            case 1:
            case 7:
                value = (long) (((byte[]) this.data)[index] & 255);
                break;
            case 3:
                value = (long) (((char[]) this.data)[index] & '\uffff');
                break;
            case 4:
                value = ((long[]) this.data)[index];
                break;
            case 6:
                value = (long) ((byte[]) this.data)[index];
                break;
            case 8:
                value = (long) ((short[]) this.data)[index];
                break;
            case 9:
                value = (long) ((int[]) this.data)[index];
                break;
            default:
                throw new ClassCastException();
        }

        return value;
    }

    /**
     * Casts data directly, so an entry whose data is not a char array, as with type 4, throws
     * ClassCastException.
     */
    public final char[] getCharArray() {
        return (char[]) this.data;
    }

    public final long[] getLongArray() {
        return (long[]) this.data;
    }
}
