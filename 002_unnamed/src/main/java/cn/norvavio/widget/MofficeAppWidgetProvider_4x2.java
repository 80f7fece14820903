/*
 * Renders a home-screen widget that pages through recently used documents three at a time, one
 * card per slot (left, middle, right). loadFiles rebuilds the shared files list from
 * WidgetDatabase rows and the recent-history paths, and drops entries whose files are gone.
 * updateWidgets and the NEXT/PREV branches of onReceive then call buildViews for the frame and
 * bindItem for each filled card. The previous and next buttons send broadcasts back to this
 * provider that carry the index of the page to show, so the paging position lives in the pending
 * intents rather than in the provider. onReceive stores the context in mContext before anything
 * else and calls super last, which is how onUpdate and onEnabled are reached.
 */
package cn.norvavio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.FileType;
import cn.norvavio.moffice.FileTypes;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.PreStartActivity;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

import java.io.File;
import java.util.ArrayList;

import unnamed.AutoSaveRecovery;
import unnamed.Md5Util;
import unnamed.PathUtil;

public class MofficeAppWidgetProvider_4x2 extends AppWidgetProvider {
    
    /**
     * Created with the looper of the thread that first loads this class; the NEXT and PREV
     * branches post their widget updates through it 500 ms later.
     */
    private static Handler handler = new Handler();
    
    /**
     * Set only by the NEXT and PREV branches. bindItem uses it as the request code of each card's
     * pending intent, and the delayed runnables read it when they fire.
     */
    private int widgetId;
    /**
     * Assigned at the top of onReceive and read by every other method, so those methods depend on
     * onReceive having been entered first.
     */
    private Context mContext;
    
    /**
     * Passed to setTextSize on each card's name view through RemoteViews.setFloat.
     */
    private float textSize = 12.0f;
    
    /**
     * These five arrays are parallel and indexed by slot 0 to 2, matching j in the binding loops.
     * The colored line, text snippet, thumbnail, title and clickable area of one card share an
     * index.
     */
    private int[] lineViews = { R.id.widget_leftLine, R.id.widget_middleLine, R.id.widget_rightLine };
    private int[] contentTxtViews = { R.id.widget_leftContentTxt,
            R.id.widget_middleContentTxt, R.id.widget_rightContentTxt };
    private int[] contentImgViews = { R.id.widget_leftContentImg,
            R.id.widget_middleContentImg, R.id.widget_rightContentImg };
    private int[] nameViews = { R.id.widget_leftName, R.id.widget_middleName,
            R.id.widget_rightName };
    private int[] contentViews = { R.id.widget_leftContent, R.id.widget_middleContent, R.id.widget_rightContent };
    
    /**
     * Ordered document list for the current broadcast, replaced on each loadFiles call; after a
     * history merge, index 0 is the first history path.
     */
    private ArrayList<WidgetDatabase.FileEntry> files;

    /**
     * widgetIndex为文档起始索引
     */
    @SuppressWarnings("deprecation")
    private void updateWidgets(AppWidgetManager appWidgetManager,
            int[] appWidgetIds, int widgetIndex) {
        // Reloads before every refresh so that removed files or a changed history show up in this
        // draw.
        loadFiles();
        int size = files.size();
        for (int i = 0; i < appWidgetIds.length; i++) {
            int widgetId = appWidgetIds[i];
            // Frame for a page starting at widgetIndex: the previous button gets widgetIndex - 1
            // and the next button widgetIndex + 3. For widgetIndex 3 those are 2 and 6.
            RemoteViews views = buildViews(widgetId, widgetIndex - 1, widgetIndex + 3);
            for (int j = 0; j < 3; j++) {
                int fileIndex = widgetIndex + j;
                // Slots past the end of the list are blanked. Example: with 5 files and a page
                // starting at 3, slots 0 and 1 show files 3 and 4, and slot 2 (fileIndex 5) gets
                // an empty title with both preview views hidden.
                if (fileIndex >= 0 && size > fileIndex) {
                    String path = files.get(fileIndex).path;
                    String title = PathUtil.getFileName(path);
                    bindItem(views, path, files.get(fileIndex).content, title, j, fileIndex);
                } else {
                    views.setImageViewResource(lineViews[j], R.drawable.widget_blue_line);
                    views.setTextViewText(nameViews[j], "");
                    views.setViewVisibility(contentTxtViews[j], View.GONE);
                    views.setViewVisibility(contentImgViews[j], View.GONE);
                }
            }
            // Pushes the whole frame for this instance, replacing what it showed before.
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * Fills slot j with one document. It sets a colored line by file type and the title, then
     * shows the stored snippet des, a generated thumbnail or a type icon, and finally sets the
     * click target.
     */
    private void bindItem(RemoteViews views, String path, String des, String title, int j,
            int fileIndex) {
        views.setFloat(nameViews[j], "setTextSize", textSize);
        // An empty path gets the blue line. Otherwise spreadsheets get green, presentations
        // yellow, PDF red and everything else blue.
        if (!path.equals("")) {
            FileType fileType = FileTypes.getFileType(path);
            if (fileType.equals(FileType.XLS) || fileType.equals(FileType.XLSX)) {
                views.setImageViewResource(lineViews[j], R.drawable.widget_green_line);
            } else if (fileType.equals(FileType.PPT) || fileType.equals(FileType.PPTX)) {
                views.setImageViewResource(lineViews[j], R.drawable.widget_yellow_line);
            } else if (fileType.equals(FileType.PDF)) {
                views.setImageViewResource(lineViews[j], R.drawable.widget_red_line);
            } else {
                views.setImageViewResource(lineViews[j], R.drawable.widget_blue_line);
            }
        } else {
            views.setImageViewResource(lineViews[j], R.drawable.widget_blue_line);
        }
        views.setTextViewText(nameViews[j], title);
        if (path.equals("")) {
            views.setViewVisibility(contentTxtViews[j], View.GONE);
            views.setViewVisibility(contentImgViews[j], View.GONE);
        } else {
            // A preview needs the file to exist and either a thumbnail file at getWidgetPath(path)
            // or a non-null snippet. A non-null des takes priority over the thumbnail.
            if (new File(path).exists()
                    && (new File(OfficeApp.getInstance().getWidgetPath(path)).exists() || des != null)) {
                if (des == null) {
                    views.setViewVisibility(contentTxtViews[j], View.GONE);
                    views.setViewVisibility(contentImgViews[j], View.VISIBLE);
    
                    views.setImageViewUri(
                            contentImgViews[j],
                            Uri.parse(new File(OfficeApp.getInstance()
                                    .getWidgetPath(path)).toString()));
                } else {
                    views.setViewVisibility(contentTxtViews[j], View.VISIBLE);
                    views.setViewVisibility(contentImgViews[j], View.GONE);
                    views.setTextViewText(contentTxtViews[j], des);
                }
            } else {
                // The file is missing, or it has neither a thumbnail nor a snippet, so a type icon
                // chosen from the file name is shown instead.
                views.setViewVisibility(contentTxtViews[j], View.GONE);
                views.setViewVisibility(contentImgViews[j], View.VISIBLE);
    
                // The type here comes from the title, while the line color above used the full
                // path.
                FileType fileType = FileTypes.getFileType(title);
                if (fileType.equals(FileType.DOC) || fileType.equals(FileType.DOCX)) {
                    views.setImageViewResource(contentImgViews[j], R.drawable.public_doc);
                } else if (fileType.equals(FileType.XLS) || fileType.equals(FileType.XLSX)) {
                    views.setImageViewResource(contentImgViews[j], R.drawable.public_et);
                } else if (fileType.equals(FileType.PPT) || fileType.equals(FileType.PPTX)) {
                    views.setImageViewResource(contentImgViews[j], R.drawable.public_ppt);
                } else if (fileType.equals(FileType.PDF)) {
                    views.setImageViewResource(contentImgViews[j], R.drawable.public_pdf);
                } else {
                    views.setImageViewResource(contentImgViews[j], R.drawable.public_txt);
                }
            }
        }

        // When buildOpenIntent returns null, the card sends the OPEN broadcast instead, and
        // onReceive answers it with a file-not-found toast.
        Intent intent = OfficeApp.getInstance().buildOpenIntent(mContext, path, null, true);
        if (intent != null) {
            // The reload branch of onReceive reads an extra of this name and rounds it down to a
            // page start.
            intent.putExtra("widgetIndex", fileIndex);
            // Matching of PendingIntents ignores extras, and all cards share the same request
            // code. Setting the action to the current time and the card's slot makes this intent
            // differ from earlier ones and from the other cards' (bound in the same millisecond),
            // so FLAG_UPDATE_CURRENT does not rewrite another card's file or widgetIndex.
            intent.setAction( "" + System.currentTimeMillis() + j);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, widgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(contentViews[j], pendingIntent);
        } else {
            Intent intent_occupied = new Intent("cn.norvavio.widget.OPEN");
            
            // Every card without an open intent shares this action and request code. The intent
            // carries no extras, so sharing one PendingIntent changes nothing.
            PendingIntent pi = PendingIntent.getBroadcast(mContext,
                    widgetId, intent_occupied, PendingIntent.FLAG_UPDATE_CURRENT);
            
            views.setOnClickPendingIntent(contentViews[j], pi);
        }
    }

    /**
     * Accepts only broadcasts whose extras hold requestCode 100, the value buildViews puts on the
     * NEXT and PREV intents. Missing extras or any other value gives false, and onReceive then
     * ignores the broadcast.
     */
    private static boolean hasRequestCode(Intent intent) {
        if (intent.getExtras() == null
                || intent.getExtras().getInt("requestCode", -1) != 100) {
            // 根据请求码区分 桌面时间
            return false;
        }
        return true;
    }

    /**
     * Removes each entry whose file no longer exists and whose path passes isExternalStoragePath,
     * both from the app's recent list and from the table; missing files elsewhere stay. The row is
     * addressed by the MD5 of the path. A true result makes loadFiles read the table again.
     */
    private boolean removeMissingFiles(WidgetDatabase wdb) {
        int size = files.size();
        boolean changed = false;
        for (int i = 0; i < size; i++) {
            String path = files.get(i).path;
            if (!new File(path).exists()
                    && AutoSaveRecovery.isExternalStoragePath(path)) {
                OfficeApp.getInstance().removeRecentFile(path, true);
                wdb.deleteByPathMd5(Md5Util.md5Hex(path));
                changed = true;
            }
        }
        return changed;
    }
    
    /**
     * Builds the static frame of one widget instance: previous and next broadcasts carrying page
     * indices, the new-file and launcher buttons, and a placeholder click on every card.
     */
    private RemoteViews buildViews(int appWidgetId, int preIndex, int nextIndex) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.public_widget_layout_4x2);
        
        // NEXT and PREV share the request code appWidgetId but differ in action, so they remain
        // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes their index extras on every draw.
        Intent intent_next = new Intent(
                "cn.norvavio.widget.NEXT");
        intent_next.putExtra("requestCode", 100);
        intent_next.putExtra("nextIndex", nextIndex);
        intent_next.putExtra("appWidgetId", appWidgetId);

        PendingIntent pi = PendingIntent.getBroadcast(mContext,
                appWidgetId, intent_next, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.app_widget_next_btn, pi);
        
        // Carries the same extras as NEXT, set through a Bundle. requestCode 100 is what
        // hasRequestCode checks.
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", 100);
        Intent intent_pre = new Intent(
                "cn.norvavio.widget.PREV");
        intent_pre.putExtras(bundle);
        intent_pre.putExtra("preIndex", preIndex);
        intent_pre.putExtra("appWidgetId", appWidgetId);

        PendingIntent pi_pre = PendingIntent.getBroadcast(mContext,
                appWidgetId, intent_pre, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.app_widget_prev_btn, pi_pre);
        
        Bundle bundleNewFile = new Bundle();
        bundleNewFile.putString("action", "newfile");
        Intent intentOpen = new Intent();
        intentOpen.setClass(mContext, DocumentManager.class);
        intentOpen.putExtras(bundleNewFile);
        PendingIntent piOpen = PendingIntent.getActivity(mContext, appWidgetId, intentOpen,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.app_widget_open_btn, piOpen);

        // Launcher-style intent aimed at PreStartActivity, with flags that start or reset the app
        // task the way a launcher tap would.
        Intent intentHome = new Intent(Intent.ACTION_MAIN);
        intentHome.addCategory(Intent.CATEGORY_LAUNCHER);
        intentHome.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intentHome.setClass(mContext, PreStartActivity.class);
        PendingIntent piHome = PendingIntent.getActivity(mContext, appWidgetId, intentHome,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.app_widget_logo_btn, piHome);
        
        // Every card first gets an empty-intent click. bindItem replaces it only for the slots it
        // binds, so empty slots keep this one.
        Intent intent = null;
        for (int j = 0; j < contentViews.length; j++) {
            intent = new Intent();
            pi = PendingIntent.getActivity(mContext,
                    appWidgetId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(contentViews[j], pi);
        }
        return views;
    }
    
    private void loadFiles() {
        WidgetDatabase db;
        // Repeats until a pass deletes nothing, so files reflects the table once every missing
        // external file is gone.
        do {
            db = new WidgetDatabase(mContext);
            files = db.loadAll();
        } 
        while (removeMissingFiles(db));
        
        // History decides order and membership. The result follows getRecentPaths order and reuses
        // the stored entry, with its snippet, when a path matches. Otherwise it creates an entry
        // with null content and the path's MD5.
        HistoryFiles.HistoryStore.init();
        String[] historyFilePaths = HistoryFiles.HistoryStore.getRecentPaths();
        if (null != historyFilePaths) {
            ArrayList<WidgetDatabase.FileEntry> existFiles = new ArrayList<WidgetDatabase.FileEntry>();
            ArrayList<Integer> existPos = new ArrayList<Integer>();
            int pathSize = files.size();
            // Walks history backwards and inserts at index 0, so existFiles ends up in forward
            // history order. Example: stored [A, B, C] with history [C, A] gives existFiles [C, A]
            // and existPos [2, 0].
            for (int i = historyFilePaths.length - 1; i >= 0; i--) {
                if (pathSize > 0) {
                    int j = 0;
                    for (; j < pathSize; j++) {
                        if (files.get(j).path.equals(historyFilePaths[i])) {
                            existFiles.add(0, files.get(j));
                            existPos.add(j);
                            break;
                        }
                    }
                    if (j == pathSize) {
                        existFiles.add(0, new WidgetDatabase.FileEntry(historyFilePaths[i], null, Md5Util.md5Hex(historyFilePaths[i])));
                    }
                } else {
                    existFiles.add(0, new WidgetDatabase.FileEntry(historyFilePaths[i],null, Md5Util.md5Hex(historyFilePaths[i])));
                }
            } 
            
            // 删除不在历史记录中的条目
            if (files.size() > historyFilePaths.length) {
                // Rows are pruned only when the table holds more entries than history has paths.
                // Stored positions absent from existPos are deleted, so B at position 1 in the
                // example above is removed.
                int size = existPos.size();
                for (int i = 0; i < pathSize; i ++) {
                    int j = 0;
                    for (; j < size; j++) {
                        if (existPos.get(j) == i)
                            break;
                    }

                    if (j == size) {
                        db.deleteByPathMd5(files.get(i).pathMd5);
                    }
                }
            }
            // Entries created for new history paths are used for display only; they are not
            // written to the table here.
            files = existFiles;
        } else {
            // With no history, every stored row is deleted, any failure is logged and skipped, and
            // the list is emptied.
            for (int i = 0; i < files.size(); i++) {
                try {
                    db.deleteByPathMd5(files.get(i).pathMd5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            files.clear();
        }
    }
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
    
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
    
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Generates a thumbnail for each listed document when the widget is enabled, then records
        // the add_widget_new event.
        loadFiles();
        for (int i = 0; i < files.size(); i++) {
            OfficeApp.getInstance().generateWidgetThumb(files.get(i).path);
        }
        OfficeApp.getInstance().trackAppEvent("add_widget_new");
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // The reload branch falls back to the first page when its broadcast carries no widgetIndex
        // extra.
        int widgetIndex = 0;
        mContext = context;
        String action = intent.getAction();
        if (action.equals("ACTION_APP_WIDGET_REQUEST_HISTORY_UPDATE")) {
            OfficeApp.setOrientationOverride(6);
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName myComponent = new ComponentName(context, MofficeAppWidgetProvider_4x2.class);
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(myComponent);
        
        // With no placed instances of this provider, it returns here, and super.onReceive is not
        // called for this broadcast.
        if (appWidgetIds.length == 0) {
            return;
        }
        
        if (action.equals("cn.norvavio.widget.NEXT")) {
            if (!hasRequestCode(intent)) {
                return;
            }
            // The page is known only from the broadcast extras; appWidgetId tells which instance
            // asked.
            this.widgetId = intent.getExtras().getInt("appWidgetId", -1);
            int nextIndex = intent.getExtras().getInt(
                    "nextIndex", -1);
            
            loadFiles();
            int size = files.size();
            // Moves forward only when the requested start exists. With 5 files, page 0's next
            // carries 3 and shows files 3 and 4 with a blank third slot. That page's next then
            // carries 6 and does nothing.
            if (nextIndex < size) {
                final RemoteViews views = buildViews(widgetId, nextIndex - 1, nextIndex + 3);
                for (int j = 0; j < 3; j++) {
                    int fileIndex = nextIndex + j;
                    if (fileIndex >= 0 && size > fileIndex) {
                        String path = files.get(fileIndex).path;
                        String title = PathUtil.getFileName(path);
                        bindItem(views, path, files.get(fileIndex).content, title, j, fileIndex);
                    } else {
                        views.setImageViewResource(lineViews[j], R.drawable.widget_blue_line);
                        views.setTextViewText(nameViews[j], "");
                        views.setViewVisibility(contentTxtViews[j], View.GONE);
                        views.setViewVisibility(contentImgViews[j], View.GONE);
                    }
                }

                // The update is applied 500 ms later on the static handler, using the widgetId
                // field and mContext.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppWidgetManager manage = AppWidgetManager
                                .getInstance(mContext);
                        manage.updateAppWidget(widgetId, views);
                    }
                }, 500);
            }
        } else if (action.equals("cn.norvavio.widget.PREV")) {
            if (!hasRequestCode(intent)) {
                return;
            }
            this.widgetId = intent.getExtras().getInt("appWidgetId", -1);
            int preIndex = intent.getExtras().getInt(
                    "preIndex", -1);
            
            loadFiles();
            int size = files.size();
            // preIndex is the last index of the earlier page. Page 0 sends -1, so nothing happens
            // there.
            if (preIndex > 0) {
                final RemoteViews views = buildViews(widgetId, preIndex - 3, preIndex + 1);
                // Fills slots right to left, from file preIndex in slot 2 down to preIndex - 2 in
                // slot 0; for preIndex 2 that is files 2, 1 and 0. If a needed index is past the
                // end, the broadcast is dropped without an update.
                for (int j = 2; j >= 0; j--) {
                    int fileIndex = preIndex + j - 3 + 1;
                    if (size > fileIndex) {
                        String path = files.get(fileIndex).path;
                        String title = PathUtil.getFileName(path);
                        bindItem(views, path, files.get(fileIndex).content, title, j, fileIndex);
                    } else {
                        return;
                    }
                }
                
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppWidgetManager manage = AppWidgetManager
                                .getInstance(mContext);
                        manage.updateAppWidget(widgetId, views);
                    }
                }, 500);
            }
        } else if (action.equals("ACTION_APP_WIDGET_RELOAD")
                || action.equalsIgnoreCase(Intent.ACTION_MEDIA_REMOVED)
                || action.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)
                || action.equalsIgnoreCase(Intent.ACTION_MEDIA_BAD_REMOVAL)
                || action.equalsIgnoreCase(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            if (intent.getExtras() != null) {
                widgetIndex = intent.getExtras().getInt("widgetIndex", 0);
            }
            // Rounds down to a page start, so widgetIndex 7 redraws from 6. Every instance gets
            // the same page.
            updateWidgets(appWidgetManager, appWidgetIds, widgetIndex - widgetIndex % 3);
        } else if(action.equals("cn.norvavio.widget.OPEN")){
            Toast.makeText(context, R.string.documentmanager_fileNotExist, Toast.LENGTH_LONG).show();
        }
        
        // Called last so that AppWidgetProvider dispatches onUpdate, onEnabled and the others
        // after mContext is set.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // A system update always resets every listed instance to the first page.
        updateWidgets(appWidgetManager, appWidgetIds, 0);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
