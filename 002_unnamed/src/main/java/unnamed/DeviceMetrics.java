package unnamed;

/**
 * The display metrics of the device, copied once at start-up (AppInitializer) and served by
 * {@link Environment2#getPropertyStore()} to code that sizes views without a Context.
 */
public final class DeviceMetrics {
    public final int widthPixels;
    public final int heightPixels;
    public final float density;
    public final int densityDpi;
    public final float scaledDensity;
    public final float xdpi;
    public final float ydpi;

    public DeviceMetrics(int widthPixels, int heightPixels, float density, int densityDpi,
            float scaledDensity, float xdpi, float ydpi) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.density = density;
        this.densityDpi = densityDpi;
        this.scaledDensity = scaledDensity;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }
}
