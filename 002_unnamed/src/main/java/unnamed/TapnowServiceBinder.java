/*
 * Binds to a market app's license service from an Activity, asks for this app's status once
 * connected, and saves the answer as on or off in VerifySettings. Callers start it with
 * bindTapnowService. The connection callback then queries the service, stores the result and
 * unbinds, so each bind yields one query.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

public final class TapnowServiceBinder {
    /**
     * Tapnow service IF.
     */
    private TapnowService service = null;

    /**
     * Service connection; queries the license status once connected.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(final ComponentName className, final IBinder binder) {
            service = TapnowService.Stub.asInterface(binder);

            // Only a status of 0 turns verification on. A null interface, a RemoteException or any
            // other status stores off.
            boolean onOff = false;

            if (service != null) {
                try {
                    String packageName = activity.getPackageName();

                    // If the package is not found, an empty version code is sent.
                    String versionCode = "";
                    try {
                        versionCode = String.valueOf(activity.getPackageManager()
                                .getPackageInfo(packageName, 0).versionCode);
                    } catch (final PackageManager.NameNotFoundException e) {
                    }
                    int result = service.queryStatus(packageName, versionCode);

                    switch (result) {
                        case 0:
                            onOff = true;
                            break;

                        default:
                            break;
                    }
                } catch (final RemoteException e) {
                }
            }

            store.setVerifyOn(onOff);

            // The service is unbound right after the query, so a later check needs a new
            // bindTapnowService call.
            activity.unbindService(connection);
        }

        @Override
        public final void onServiceDisconnected(final ComponentName className) {
            service = null;
        }
    };

    /**
     * Verify result store.
     */
    private VerifySettings store = null;

    /**
     * Binded Activity.
     */
    private Activity activity;

    /**
     * constructor.
     * 
     * @param activity activity that binds the service.
     */
    public TapnowServiceBinder(final Activity activity) {
        this.activity = activity;
        store = new VerifySettings(activity);
    }

    /**
     * Service bind.
     */
    public final void bindTapnowService() {
        Intent intent = new Intent();
        intent.setAction("jp.accessport.tapnowmarket.services.action.RPVS");
        intent.setPackage("jp.accessport.tapnowmarket");

        // BIND_AUTO_CREATE starts the service if needed. The query runs only when the connection
        // is made; if binding fails, onServiceConnected never runs and nothing is stored.
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
