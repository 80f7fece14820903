/*
 * Stand-in for the remote interface of the Tapnow market's licence service, which no registry
 * serves. There is no such service on this machine: every status query is refused.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public interface TapnowService {
    /** The status that a refused query answers; the app grants the licence only on 0. */
    int STATUS_REFUSED = 1;

    int queryStatus(String packageName, String versionCode) throws RemoteException;

    final class Stub {
        private Stub() {
        }

        /** Whatever the binder, the service refuses. */
        public static TapnowService asInterface(IBinder binder) {
            return new TapnowService() {
                @Override
                public int queryStatus(String packageName, String versionCode) {
                    return STATUS_REFUSED;
                }
            };
        }
    }
}
