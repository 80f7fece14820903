package cn.norvavio.moffice;

import unnamed.Environment2;

/**
 * The app as the tests start it (robolectric.properties): each test gets a new app in one JVM, so the
 * folder resolvers that an earlier test's app left in Environment2's statics go before this one sets its own.
 */
public class TestOfficeApp extends OfficeApp {
    @Override
    public void onCreate() {
        Environment2.setPrimaryResolver(null);
        Environment2.setFallbackResolver(null);
        super.onCreate();
    }
}
