/*
 * Shows upload progress and outcome as a single status-bar notification. One Notification object
 * is built in the constructor and reused. Each show call swaps its icon according to the
 * UploadStatus, sets the caller's title and body, and posts it under a fixed id. Every call
 * therefore replaces the previous notification, and cancel removes it. messageIds pairs statuses
 * with title and body string resources.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.util.HashMap;

import unnamed.UploadResult.UploadStatus;

public final class UploadNotifier {
    private Context context;
    /**
     * Shared across show calls; its icon and flags are changed in place each time.
     */
    private Notification notification;
    private NotificationManager notificationManager;

    /**
     * Maps a status to {title resource, body resource}. postingData and waitingReturn have no
     * entry, so a lookup for them returns null.
     */
    public final HashMap<UploadStatus, int[]> messageIds = new HashMap<UploadStatus, int[]>();

    public UploadNotifier(Context context) {
        this.context = context;
        this.notification = new Notification(
                R.drawable.cloud_uploading_stat,
                context.getString(R.string.documentmanager_storage_livespace_uploadingmsg_title),
                System.currentTimeMillis());
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        this.messageIds.put(UploadStatus.start,
                new int[] {
                        R.string.documentmanager_storage_livespace_uploadingmsg_title,
                        R.string.documentmanager_storage_livespace_uploadingmsg_body });
        this.messageIds.put(UploadStatus.finish, new int[] {
                R.string.documentmanager_liveSpace_notifynation_uploadfinish_title,
                R.string.documentmanager_liveSpace_notifynation_uploadfinish_body });
        this.messageIds.put(UploadStatus.notExceptReturn, new int[] {
                R.string.documentmanager_liveSpace_notifynation_uploadReturnError_title,
                R.string.documentmanager_liveSpace_notifynation_uploadReturnError_body });
        this.messageIds.put(UploadStatus.error, new int[] {
                R.string.documentmanager_liveSpace_notifynation_uploadError_title,
                R.string.documentmanager_liveSpace_notifynation_uploadError_body });
        this.messageIds.put(UploadStatus.shareConflict, new int[] {
                R.string.documentmanager_liveSpace_notifynation_shareconflict_title,
                R.string.documentmanager_liveSpace_notifynation_shareconflict_body });
        this.messageIds.put(UploadStatus.conflict, new int[] {
                R.string.documentmanager_liveSpace_notifynation_conflict_title,
                R.string.documentmanager_liveSpace_notifynation_conflict_body });
    }

    public final void show(UploadStatus state, String title, String body) {
        // Tapping opens the document manager in a new task. Request code 0 and the same flags make
        // every call match the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0,
                new Intent(this.context, DocumentManager.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
        // finish gets the finished icon; postingData, waitingReturn and start get the uploading
        // icon. notExceptReturn, error, shareConflict and conflict fall through to the failure
        // icon.
        if (state == UploadStatus.finish) {
            this.notification.icon = R.drawable.cloud_upload_finish;
        } else if (state == UploadStatus.postingData
                || state == UploadStatus.waitingReturn || state == UploadStatus.start) {
            this.notification.icon = R.drawable.cloud_uploading_stat;
        } else {
            this.notification.icon = R.drawable.cloud_upload_fail;
        }
        this.notification.setLatestEventInfo(this.context, title, body,
                contentIntent);
        // Auto-cancel removes the notification when it is tapped. OR-ing the flag again on later
        // calls changes nothing.
        this.notification.flags = this.notification.flags | Notification.FLAG_AUTO_CANCEL;
        // cancel uses the same id, so this replaces any notification shown earlier.
        this.notificationManager.notify(4884, this.notification);
    }

    public final void cancel() {
        // Removes the notification posted by show, if it is still there.
        this.notificationManager.cancel(4884);
    }

}
