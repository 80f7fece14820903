/*
 * Loads a bitmap by resource id through a provider chosen by the host platform type. Android
 * decodes from the host's context, and the desktop JVM loads image files.
 */
package unnamed;

public final class BitmapLoader {
    private static BitmapProvider provider;

    public static BaseBitmap loadBitmap(int resId) {
        BitmapProvider current = provider;
        if (current == null) {
            if (HostEnvironment.getInstance().getPlatformType().equals(PlatformType.ANDROID)) {
                // The cast requires that the ANDROID platform type is reported only by an
                // AndroidHostEnvironment.
                AndroidHostEnvironment env = (AndroidHostEnvironment) HostEnvironment.getInstance();
                current = new AndroidBitmapProvider(env.getContext());
            } else if (HostEnvironment.getInstance().getPlatformType().equals(PlatformType.SUN_JAVA)) {
                current = new DesktopBitmapProvider();
            }
        }

        return current.loadBitmap(resId);
    }

}
