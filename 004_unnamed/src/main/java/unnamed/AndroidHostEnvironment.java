/*
 * Sets up the Android host: it records the platform, app name, app channel and context, then
 * installs Android providers for logging, canvas, rendering, view metrics, images, disk cache,
 * paint and view creation.
 */
package unnamed;

import android.content.Context;

public final class AndroidHostEnvironment extends HostEnvironment {

    public AndroidHostEnvironment(Context context, String appName, String appChannel) {
        this.platformType = PlatformType.ANDROID;
        this.setAppName(appName);
        this.setAppChannel(appChannel);
        this.setContext(context);

        // These static setters run in the constructor, so creating this object is what installs
        // the providers.
        LogFacade.setLogger(new AndroidLogger());
        CanvasFactoryHolder.setCanvasFactory(new CanvasFactoryImpl());
        RenderBackendHolder.setBackend(new RenderBackendImpl());
        ViewMetricsHolder.setMetrics(new ViewMetricsImpl());
        ImageFacade.setFactory(new AndroidImageFactory());
        CacheProvider.setProvider(DiskCacheStorage.getInstance());
        PaintProviderHolder.setProvider(new PaintProviderImpl());
        ViewFactories.setFactory(new DefaultViewFactory());
    }
}
