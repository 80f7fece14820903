/*
 * Turns upload state changes into a single status-bar notification. Callers post to handler a
 * Message whose obj is an UploadEvent. The handler runs on the main looper. It looks up the title
 * and body strings for the event's state, adds the file name when one is set, picks an icon, and
 * posts the shared Notification under id 4884. Tapping the notification opens DocumentManager.
 * States with no strings in the map produce no notification, and every state except start cancels
 * the shown notification before posting again.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.R;
import cn.norvavio.moffice.common.livespace.FileTreeCache;
import cn.norvavio.moffice.common.livespace.LiveSpaceController;
import cn.norvavio.moffice.common.livespace.LiveSpaceDbHelper;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import unnamed.UploadNotifier2.UploadEvent.UploadState;

import java.io.File;
import java.util.HashMap;

public final class UploadNotifier2
{

   /**
    * Describes an upload state change; passed to the handler as the message object.
    */
   public final static class UploadEvent
   {
      /**
       * Of these states, only start, finish, notExceptReturn, error, shareConflict and conflict
       * have strings in the handler's map; postingData and waitingReturn events are dropped.
       */
      public enum UploadState
      {
         postingData, //posting the file to the server
         waitingReturn, //waiting for the server's result
         finish, //upload succeeded
         notExceptReturn, //unexpected result from the server

         error, //upload error

         start, //upload started
         shareConflict, //conflict in a shared folder
         conflict; //local and remote conflict
      }

      public final UploadState state;
      public final int code;
      public final Exception exception;
      /**
       * The handler reads only state and file from an event. When file is set, its name is placed
       * in front of the body text.
       */
      public File file = null; //for save the file name

      public UploadEvent(UploadState state, int code, Exception exception)
      {
         this.state = state;
         this.code = code;
         this.exception = exception;
      }

      public UploadEvent(UploadState state, int code, Exception exception, File file)
      {
         this.state = state;
         this.code = code;
         this.exception = exception;
         this.file = file;
      }
   }

   /**
    * Needs controller.activity and controller.files to be set, because it reads the context, the
    * status checker and the file cache from them. The Notification is created once here and reused
    * for every event.
    */
   public UploadNotifier2(LiveSpaceController controller)
   {
      this.controller = controller;
      this.context = controller.activity;
      this.liveSpaceManager = controller.files.statusChecker;
      this.fileStore = controller.files.fileCache;

      notification = new Notification(R.drawable.cloud_uploading_stat,
            context.getString(R.string.documentmanager_storage_livespace_uploadingmsg_title),
            System.currentTimeMillis());

      notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);

      //Maps each state to its title and body string resources.
      final HashMap<UploadState, int[]> resourceMap = new HashMap<UploadState, int[]>();

      // Each array holds the title resource at index 0 and the body resource at index 1.
      resourceMap.put(UploadState.start, new int[] {
            R.string.documentmanager_storage_livespace_uploadingmsg_title,
            R.string.documentmanager_storage_livespace_uploadingmsg_body });

      resourceMap.put(UploadState.finish, new int[] {
            R.string.documentmanager_liveSpace_notifynation_uploadfinish_title,
            R.string.documentmanager_liveSpace_notifynation_uploadfinish_body });

      resourceMap.put(UploadState.notExceptReturn, new int[] {
            R.string.documentmanager_liveSpace_notifynation_uploadReturnError_title,
            R.string.documentmanager_liveSpace_notifynation_uploadReturnError_body });

      resourceMap.put(UploadState.error, new int[] {
            R.string.documentmanager_liveSpace_notifynation_uploadError_title,
            R.string.documentmanager_liveSpace_notifynation_uploadError_body });

      resourceMap.put(UploadState.shareConflict, new int[] {
            R.string.documentmanager_liveSpace_notifynation_shareconflict_title,
            R.string.documentmanager_liveSpace_notifynation_shareconflict_body });

      resourceMap.put(UploadState.conflict, new int[] {
            R.string.documentmanager_liveSpace_notifynation_conflict_title,
            R.string.documentmanager_liveSpace_notifynation_conflict_body });

      // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
      // the message. message.obj must be an UploadEvent, or the cast throws.
      handler = new Handler(context.getMainLooper()) {
         public void handleMessage(Message message) {
            final UploadEvent event = (UploadEvent) message.obj;

            if (!Thread.currentThread().isInterrupted()) {
               int[] textRes = resourceMap.get(event.state);
               if(null != textRes){

                  // Cancelling first replaces any earlier notification with id 4884, while a start
                  // event updates the shown one in place.
                  if(!event.state.equals(UploadState.start))
                     notificationManager.cancel(4884);

                  final String title = context.getString(textRes[0]);
                  String content = context.getString(textRes[1]);
                  // For a file named a.doc, the body becomes "a.doc", then three spaces, then the
                  // body string.
                  if(event.file != null) 
                     content = event.file.getName() + "   " + content;
                  final Intent it = new Intent(context, DocumentManager.class);
                  it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  // Request code 0 and the same flags give every event the same PendingIntent for
                  // an identical Intent.
                  final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE);

                  //pick the icon for the state
                  if (event.state == UploadState.finish){
                     // postingData and waitingReturn never pass the map check, so start is the
                     // only state that reaches the uploading icon. Error, notExceptReturn,
                     // shareConflict and conflict all get the failure icon.
                     notification.icon = R.drawable.cloud_upload_finish;
                  }
                  else if(event.state == UploadState.postingData || event.state == UploadState.waitingReturn || event.state == UploadState.start)
                     notification.icon = R.drawable.cloud_uploading_stat;
                  else
                     notification.icon = R.drawable.cloud_upload_fail;

                  notification.setLatestEventInfo(context, title, content, contentIntent);

                  //点击后消失
                  notification.flags |= Notification.FLAG_AUTO_CANCEL;
                  // Every post from this class uses the same id, so only one of its notifications
                  // is visible at a time and each event replaces the last.
                  notificationManager.notify(4884, notification);

               }
            }
         }
      };

   }

   public LiveSpaceController controller;
   public Handler handler = null;
   public Context context;
   public LiveSpaceDbHelper liveSpaceManager;

   /**
    * Created once and changed on every event. The icon is set each time, while FLAG_AUTO_CANCEL
    * stays set once it has been added.
    */
   private Notification notification;
   private NotificationManager notificationManager;
   private FileTreeCache fileStore;

}
