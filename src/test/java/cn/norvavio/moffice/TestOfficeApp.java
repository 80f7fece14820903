package cn.norvavio.moffice;

import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.lang.reflect.Field;

import unnamed.Environment2;
import unnamed.RecentFileStore;

/**
 * The app as the tests start it (robolectric.properties): each test gets a new app in one JVM, so the
 * folder resolvers that an earlier test's app left in Environment2's statics go before this one sets its own,
 * and so does the upload queue that an earlier test's document manager made (StorageUploader keeps the first
 * one for good, with that app's databases), as a new process of the app starts without one; so does the
 * store of starred files (RecentFileStore keeps the first app's database too), and the cloud tab's storage
 * panels (Storage's factory keeps each account's panel, built in the first document manager that showed it).
 * So does the earlier test's presentation: on a device its process (":presentation") ends with it
 * (Presentation.onDestroy kills it), and with it the flag that tells the toolbar listeners are bound; here
 * the flag outlived it, and the next Presentation bound no listeners to its own hosts.
 */
public class TestOfficeApp extends OfficeApp {
    @Override
    public void onCreate() {
        Environment2.setPrimaryResolver(null);
        Environment2.setFallbackResolver(null);
        try {
            Field uploader = StorageUploader.class.getDeclaredField("instance");
            uploader.setAccessible(true);
            uploader.set(null, null);
            Field stars = RecentFileStore.class.getDeclaredField("instance");
            stars.setAccessible(true);
            stars.set(null, null);
            Field storages = Storage.class.getDeclaredField("storageFactory");
            storages.setAccessible(true);
            storages.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (Presentation.getInstance() != null) {
            PresentationViewHelper.unbindPresenterListeners();
        }
        super.onCreate();
    }
}
