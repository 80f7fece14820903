package unnamed;

import java.util.Arrays;

/** This class is a wrapper for a byte array (4 bytes long when created empty) */
public final class FourByteArray implements Cloneable {
    /** The array itself */
    private byte[] bytes;
    
    /**
     * An empty instance holds four zero bytes.
     */
    public FourByteArray(){
        this.bytes = new byte[4];
    }
    /**
     * The caller's array becomes the backing array without a copy, so later changes to it show
     * through this object.
     */
    public FourByteArray(final byte[] array){
        this(array, false);
    }
    public FourByteArray(final byte[] parentArray, final boolean treatAsStandAlone) {
        /* treatAsStandAlone has no effect: the given array is always used directly as the backing array. */
        this.bytes = parentArray;
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        final FourByteArray copy = (FourByteArray)super.clone();
        
        // Unlike the constructors, clone gives the copy its own array, so changes to one never
        // affect the other.
        copy.bytes = new byte[this.bytes.length];
        System.arraycopy(this.bytes, 0, copy.bytes, 0, this.bytes.length);
        
        return copy;
    }
    @Override
    public final boolean equals(final Object object) {
        if (!(object instanceof FourByteArray)) {
            return false;
        }
        final FourByteArray compareTo = (FourByteArray)object;
        // Equality is by content, so arrays of different lengths are never equal.
        return Arrays.equals(this.bytes, compareTo.bytes);
    }
    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
    
    /** Defining method for this class: Returns the byte array backing this object directly */
    public final byte[] toByteArray() { return this.bytes; }
 }
