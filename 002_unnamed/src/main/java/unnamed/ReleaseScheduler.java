/*
 * Runs a stored-key check off the handler thread: message 1 starts a ReleaseTask whose
 * doInBackground calls RegistrationChecker.verifyStoredKey, and other messages are ignored.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

public final class ReleaseScheduler {
    private final int releaseMessage = 1;
    Handler handler;
    Context context;

    public ReleaseScheduler(Context appContext) {
        // The no-argument Handler binds to the creating thread's Looper, so this must be
        // constructed on a thread that has one.
        this.handler = new Handler() {
            public final void handleMessage(Message msg) {
                switch(msg.what) {
                case 1:
                    (new ReleaseScheduler.ReleaseTask((byte) 0)).execute2(new URL[0]);
                    break;
                default:
                }
            }
        };
        this.context = appContext;
    }

    private final class ReleaseTask extends BackgroundTask2 {
        private ReleaseTask() {
        }

        protected final Object doInBackground(Object[] params) {
            (new RegistrationChecker(ReleaseScheduler.this.context)).verifyStoredKey();
            return null;
        }

        ReleaseTask(byte b) {
            this();
        }
    }
}
