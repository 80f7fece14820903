package unnamed;

public final class SizeF {
    public float width;
    public float height;

    public SizeF(float w, float h) {
        width = w;
        height = h;
    }
    public SizeF() {
    }

    @Override
    public final boolean equals(Object sz) {
        boolean result = true;
        if (this != sz) {
            SizeF other = (SizeF) sz;
            if (width != other.width || height != other.height) {
                result = false;
            }
        }
        return result;
    }

}
