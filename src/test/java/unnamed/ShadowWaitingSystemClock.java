package unnamed;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep on the app's own threads waits as on a device, then moves Robolectric's clock
 * on by that time; on the main thread it only moves the clock, as Robolectric's does. Robolectric's
 * sleep returns at once, so a loop that sleeps between rounds ran without pause (DownloadManager's
 * two-minute update check: some 500 rounds and 17 hours of clock a second). The tests run one app
 * after another in one JVM: a thread that went to sleep in one app does not wake in the next, whose
 * process it is not (the update check woke in the next test's OfficeApp.onCreate, before its
 * history fields were set). Registered in robolectric.properties.
 */
@Implements(SystemClock.class)
public class ShadowWaitingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (!Looper.getMainLooper().isCurrentThread()) {
            Application app = RuntimeEnvironment.application;
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            while (app != null && app != RuntimeEnvironment.application) {
                LockSupport.park();
                Thread.interrupted();
            }
        }
        ShadowPausedSystemClock.sleep(millis);
    }
}
