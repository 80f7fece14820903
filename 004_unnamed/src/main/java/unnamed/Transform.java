/*
 * Holds an offset, separate horizontal and vertical scales and a MapMode, starting at a zero
 * offset, unit scale and MAP_EMU. copy, copyTo and clone duplicate all four fields.
 */
package unnamed;

public final class Transform {
    /**
     * setOffset stores the caller's instance, but copy and copyTo write into the target's own
     * offset object through offset.copyTo instead of sharing the reference.
     */
    private FloatPoint offset = new FloatPoint(0f, 0f);
    private float scaleX = 1f;
    private float scaleY = 1f;
    private MapMode mapMode = MapMode.MAP_EMU;

    public void setMapMode(MapMode mapMode) {
        this.mapMode = mapMode;
    }

    public FloatPoint getOffset() {
        return offset;
    }

    public MapMode getMapMode() {
        return mapMode;
    }

    /**
     * 设置偏移
     *
     * @param offset 偏移
     */
    public void setOffset(FloatPoint offset) {
        this.offset = offset;
    }
    
    /**
     * 获取水平缩放
     *
     * @return 水平缩放
     */
    public float getScaleX() {
        return scaleX;
    }

    /**
     * 获取垂直缩放
     *
     * @return 垂直缩放
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * 设置缩放
     *
     * @param scaleXY 水平和垂直缩放
     */
    public void setScale(float scaleXY) {
        // Sets both axes to one value, so a later setScaleX or setScaleY can make them differ
        // again.
        this.scaleX = scaleXY;
        this.scaleY = scaleXY;
    }

    /**
     * 设置水平缩放
     *
     * @param scaleX 水平缩放
     */
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * 设置垂直缩放
     *
     * @param scaleY 垂直缩放
     */
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public Transform copy() {
        Transform result = new Transform();

        this.offset.copyTo(result.offset);
        result.mapMode = this.mapMode;
        result.scaleX = this.scaleX;
        result.scaleY = this.scaleY;

        return result;
    }

    public void copyTo(Transform other) {
        this.offset.copyTo(other.offset);
        other.mapMode = this.mapMode;
        other.scaleX = this.scaleX;
        other.scaleY = this.scaleY;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds the result with copy instead of super.clone, so it gets the same field-by-field
        // duplicate as copy.
        return this.copy();
    }
}
