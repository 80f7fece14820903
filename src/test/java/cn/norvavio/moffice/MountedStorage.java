package cn.norvavio.moffice;

import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Gives every test's app, and the start's, a mounted external storage before the app is created
 * (a Robolectric plugin, named in META-INF/services). Robolectric reports the storage as removed,
 * so the app would keep its files in the host's /mnt/; mounted, it keeps them in the storage
 * folder that Robolectric makes in each test's own temporary folder.
 */
public class MountedStorage implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
