/*
 * Loads pages of notes from the cloud service, either by listing or by search. For each note it
 * queues background tasks that cache the note's text content, thumbnail, image resources and
 * summary, and it reports progress to per-item callbacks. Each task is keyed by the note id plus a
 * suffix for its kind, so the TaskManager can tell whether the task is running and can cancel it.
 * The shared listener chains the tasks: a finished content task queues a summary task, and
 * resource, thumbnail and summary results reach the caller's ItemCallback. open() must have
 * created the TaskManager before tasks can be queued, because otherwise they are dropped; close()
 * shuts the manager down and resets the static note cache and total. The last listed page, the
 * last search items and the note total are static, so every instance shares them.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.content.Context;

import cn.norvavio.moffice.common.beans.evernote.NoteListController.NoteItem;
import cn.norvavio.moffice.common.beans.evernote.NoteResourceUtil.ResType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.BackgroundTask2;
import unnamed.CloudDocument;
import unnamed.CloudService3;
import unnamed.ClientException;
import unnamed.CommentList;
import unnamed.DateUtils;
import unnamed.FileUtil;
import unnamed.Identifiable;
import unnamed.NetworkUtil;
import unnamed.FileTextReader;
import unnamed.CloudFile;
import unnamed.TaskManager;
import unnamed.TaskManager.Listener;

public final class NoteCacheManager {
    private static final String TAG = null;
    /**
     * Notes from the most recent listing page; findNote looks here first. It becomes null after
     * close() or after a failed listing.
     */
    private static List<CloudDocument> cachedNotes = new ArrayList<CloudDocument>();
    /**
     * Replaced only when a search returns a result list. If a search query throws, the search
     * returns null; if it returns no list, the previous search's items are used again.
     */
    private static List<Identifiable> cachedResources = new ArrayList<Identifiable>();
    private Context mContext;
    /**
     * Total note count taken from service.getQuota(); 0 means not yet fetched, so an account with
     * no notes asks again on every page load.
     */
    static int totalNoteCount;
    private CloudService3 service;
    /**
     * lastQuery and lastTotal describe the most recent search that returned a list; -1 means no
     * search total is known.
     */
    private String lastQuery = "";
    private int lastTotal = -1;
    /**
     * At most one search task and one list task run at a time; requests made while one is
     * unfinished are ignored.
     */
    private SearchTask searchTask;
    private NoteListTask listTask;
    private TaskManager taskManager;

    public static interface PageListener {
        /**
         * index is the page's start offset and page is offset + pageSize; for offset 20 and size
         * 10 they are 20 and 30.
         */
        void onPageLoaded(List<NoteItem> items, int index, int page);

        /**
         * bln is true when this search used a different query from the previous successful one, so
         * the caller can reset its list.
         */
        void onPageLoadedWithFlag(List<NoteItem> items, int index, int page, boolean bln);
    }

    public static interface ItemCallback {
        void onTaskResult(NoteItem item, boolean result, Exception e);
    }

    /**
     * 下载笔记中尚未缓存的图片资源文件
     */
    public final class ResourcesTask extends BaseTask {

        public ResourcesTask(NoteItem item, CloudDocument note, ItemCallback callback) {
            super(resourcesKey(note), item, note, callback);
        }

        @Override
        public boolean runInBackground() throws IOException {
            // download current resources
            List<CloudFile> resList = note.getFiles();
            if (resList != null) {
                for (CloudFile res : resList) {
                    boolean downloaded = false, exists = new File(NoteResourceUtil.getFilePath(res)).exists();
                    if (!exists) {
                        String message = "downloadResource():" + res.getName();
                        if (!NetworkUtil.isNetworkAvailable(mContext)) {
                            continue;
                        } else if (!NoteResourceUtil.ResType.image.equals(NoteResourceUtil.getResType(res))) {
                            continue;
                        } else {
                            InputStream is = service.openDownloadStream(res);
                            if (is != null) {
                                downloaded = FileUtil.writeStream(NoteResourceUtil.getFilePath(res), is);
                            }
                            // A failed write, or a null stream, removes whatever was written, so
                            // no partial file stays at the resource path.
                            if (!downloaded) {
                                FileUtil.deleteFile(NoteResourceUtil.getFilePath(res));
                            }

                        }
                    }

                }
            }
            return true;
        }
    }

    public final class SummaryTask extends BaseTask {

        public SummaryTask(NoteItem item, CloudDocument note, ItemCallback callback) {
            super(loadContentKey(note), item, note, callback);
        }

        @Override
        public boolean runInBackground() throws Exception {
            NoteFiles.hasContent(note);
            final FileTextReader reader = new FileTextReader(NoteFiles.getContentPath(note));
            final StringBuffer buffer = new StringBuffer();
            reader.readFileInto(buffer, 400);
            item.subtitle = buffer.toString();
            return true;
        }
    }

    public final class ContentTask extends BaseTask {

        public ContentTask(NoteItem item, CloudDocument note, ItemCallback callback) {
            super(contentCacheKey(note), item, note, callback);
        }

        @Override
        public boolean runInBackground() {
            // Downloads only when no content is on disk yet; the result is whatever
            // saveNoteContent returns.
            boolean has = NoteFiles.hasContent(note);
            if (!has) {
                return saveNoteContent(note);
            }
            return true;
        }
    }

    public final class ThumbTask extends BaseTask {

        public ThumbTask(NoteItem item, CloudDocument note, ItemCallback callback) {
            super(thumbKey(note), item, note, callback);
        }

        @Override
        public boolean runInBackground() {
            // Thumbnails are fetched only for notes with a positive version that have no thumbnail
            // on disk yet; every other note succeeds without any work.
            boolean isLocal = note.getVersion() > 0;
            if (isLocal) {
                boolean has = NoteFiles.hasThumbnail(note);
                if (!has) {
                    return downloadThumb(note);
                }
            }
            return true;
        }
    }

    class BaseTask extends BackgroundTask {

        protected NoteItem item;
        protected CloudDocument note;
        protected ItemCallback callback;


        /**
         * key is the note-specific string from one of the key helpers; TaskManager.isRunning and
         * cancelTask look tasks up by it.
         */
        public BaseTask(String key, NoteItem item, CloudDocument note, ItemCallback callback) {
            super(key);
            this.item = item;
            this.note = note;
            this.callback = callback;
        }

        @Override
        public boolean runInBackground() throws Exception {
            return false;
        }

        /**
         * @return the callback
         */
        public ItemCallback getCallback() {
            return callback;
        }

        /**
         * @return the note
         */
        public CloudDocument getNote() {
            return note;
        }

        /**
         * @return the item
         */
        public NoteItem getItem() {
            return item;
        }

    }

    final class NoteListTask extends BackgroundTask2 {

        private int offset, pageSize;
        private PageListener pageListener;
        private ItemCallback itemCallback;

        public NoteListTask(int offset, int pageSize, PageListener pageListener, ItemCallback callback) {
            this.offset = offset;
            this.pageSize = pageSize;
            this.pageListener = pageListener;
            this.itemCallback = callback;
        }

        /**
         * Returns null when the offset is at or past the known total (so for an account without
         * notes). Any exception is swallowed and the items built so far are returned.
         */
        private List<NoteItem> loadPage() {
            // The first loop builds the items returned to the page listener and queues summaries
            // for notes whose content is already cached. The second loop builds separate NoteItem
            // objects for the content and thumbnail tasks, so callbacks from those tasks carry
            // different instances from the ones in the returned list.
            List<NoteItem> itemList = new ArrayList<NoteItem>();
            try {
                if (totalNoteCount == 0) {
                    totalNoteCount = service.getQuota();
                }
                // With a total of 20, offset 20 gives null, and so does offset 0 when the total is
                // 0.
                if (offset >= totalNoteCount) {
                    itemList = null;
                } else {
                    final List<CloudDocument> notes = listNotes2(offset, pageSize);
                    if (notes != null) {
                        for (CloudDocument note : notes) {
                            NoteItem item = new NoteItem();
                            updateNoteItem(item, note);
                            itemList.add(item);
                            if (NoteFiles.hasContent(note)) {
                                enqueueTask(new SummaryTask(item, note, itemCallback));
                            }
                        }
                        final int size = notes.size();
                        for (int i = 0; i < size; i++) {
                            final CloudDocument note = notes.get(i);
                            NoteItem item = new NoteItem();
                            updateNoteItem(item, note);
                            enqueueTask(new ContentTask(item, note, itemCallback));
                            enqueueTask(new ThumbTask(item, note, itemCallback));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return itemList;
        }

        @Override
        protected void onPostExecute(Object result) {
            List<NoteItem> items = (List<NoteItem>) result;
            if (pageListener != null) {
                pageListener.onPageLoaded(items, offset, offset + pageSize);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {

            return loadPage();
        }
    }

    final class SearchTask extends BackgroundTask2 {

        private int offset, pageSize;
        private PageListener pageListener;
        private ItemCallback itemCallback;
        private boolean queryChanged;

        public SearchTask(int offset, int pageSize, PageListener pageListener, ItemCallback callback) {
            this.offset = offset;
            this.pageSize = pageSize;
            this.pageListener = pageListener;
            this.itemCallback = callback;
        }

        private List<NoteItem> searchPage(String... querys) {
            // queryChanged is reset for each run, so a repeated query reports false.
            CommentList commentList = null;
            List<NoteItem> itemList = null;
            queryChanged = false;
            final String query = querys[0];
            try {
                commentList = service.queryComments(query, offset, pageSize);
                // The stored query and total change only when the service returned a list for a
                // new query; e.g. new query "x" with count 12 sets lastTotal to 12, after which
                // offset 10 continues and offset 20 returns null.
                if (commentList != null && !query.equals(lastQuery)) {
                    lastQuery = query;
                    lastTotal = commentList.getCount();
                    queryChanged = true;
                }
                // With no known total (-1), any offset returns null; this happens when the first
                // query gets no list back.
                if (offset >= lastTotal) {
                    return itemList;
                }
            } catch (Exception e) {
                // Any service failure makes the page null, which the listener receives as it does
                // for a page past the end.
                return itemList;
            }
            if (commentList != null) {
                cachedResources = commentList.getItems();
            }

            itemList = new ArrayList<NoteItem>();
            final List<CloudDocument> notes = new ArrayList<CloudDocument>();
            if (cachedResources != null) {
                for (Identifiable res : cachedResources) {
                    // Each search hit is resolved through findNote, from the listed page first and
                    // then from the service; hits that cannot be resolved are left out of the
                    // page.
                    CloudDocument note = findNote(res.getId());
                    if (note != null) {
                        notes.add(note);
                        NoteItem item = new NoteItem();
                        updateNoteItem(item, note);
                        itemList.add(item);
                        if (NoteFiles.hasContent(note)) {
                            enqueueTask(new SummaryTask(item, note, itemCallback));
                        }
                    }
                }
                final int size = notes.size();
                for (int i = 0; i < size; i++) {
                    final CloudDocument note = notes.get(i);
                    NoteItem item = new NoteItem();
                    updateNoteItem(item, note);
                    enqueueTask(new ContentTask(item, note, itemCallback));
                    enqueueTask(new ThumbTask(item, note, itemCallback));
                }
            }

            return itemList;

        }

        @Override
        protected Object doInBackground(Object... params) {

            return searchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            List<NoteItem> items = (List<NoteItem>) result;
            if (pageListener != null) {
                pageListener.onPageLoadedWithFlag(items, offset, offset + pageSize, queryChanged);
            }
        }

    }

    public NoteCacheManager(CloudService3 service, Context context) {
        this.service = service;

        this.mContext = context;

        // The TaskManager is created right away so tasks can be queued; taskListener is already
        // set, because field initializers run before the constructor body.
        open();
    }

    private NoteItem updateNoteItem(NoteItem item, CloudDocument note) {
        final String TAG = NoteCacheManager.TAG;
        final String message = "updateNoteItem:" + note.getTitle();
        item.title = note.getTitle();
        item.date = DateUtils.formatWith(new Date(note.getModifiedTime()), DateUtils.dateFormat);
        // The thumbnail path is set only if the file exists, so a later call after ThumbTask
        // finishes fills in a path that was null before.
        item.picPath = NoteFiles.hasThumbnail(note) ? NoteFiles.getThumbnailPath(note) : null;
        CloudFile res = firstResource(note);
        // The icon type comes from the first attached file only; a note with no files gets none.
        item.resType = res != null ? NoteResourceUtil.getResType(res) : ResType.none;
        item.guid = note.getId();

        return item;
    }

    /**
     * Returns null for a null or empty file list.
     */
    private static CloudFile firstResource(CloudDocument note) {
        CloudFile res = null;
        final List<CloudFile> resourceArray = note.getFiles();
        if (resourceArray != null) {
            final Iterator<CloudFile> iterator = resourceArray.iterator();
            if (iterator.hasNext()) {
                res = iterator.next();
            }
        }
        return res;
    }

    private List<CloudDocument> listNotes2(int offset, int pageSize) {
        List<CloudDocument> notes = null;
        try {
            // If listDocuments throws, or returns null so that size() throws, notes stays null and
            // the static cache becomes null too, so findNote then goes to the service.
            notes = service.listDocuments(offset, pageSize);
            final String message2 = "listNotes() notes size:" + notes.size();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
        cachedNotes = notes;
        return notes;
    }

    /**
     * Tasks queued after close() and before open() are dropped without notice.
     */
    private void enqueueTask(BackgroundTask task) {
        if (taskManager != null) {
            taskManager.submit(task);
        } else {
            return;
        }
    }

    private boolean saveNoteContent(CloudDocument note) {
        boolean isSuccess = false;

        // Offline, the method returns false and leaves any existing content file untouched.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            try {
                boolean isLoggedIn = service.isLoggedIn();
                if (isLoggedIn) {
                    // The string from getLink is what gets stored as the note's content file.
                    String content = service.getLink(note);
                    if (content != null) {
                        isSuccess = FileUtil.writeText(NoteFiles.getContentPath(note), content);
                    }
                }
            } catch (ClientException e) {
                isSuccess = false;
            }

            // Any failure, including a missing login or a null result, removes the content file so
            // no partial content remains.
            if (!isSuccess) {
                FileUtil.deleteFile(NoteFiles.getContentPath(note));
            }
        }

        return isSuccess;
    }

    private boolean downloadThumb(CloudDocument note) {
        boolean isSuccess = false;
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return isSuccess;
        } else {
            CloudFile mainRes = firstResource(note);
            if (mainRes != null) {
                ResType resType = NoteResourceUtil.getResType(mainRes);
                if (resType.equals(ResType.image)) {
                    InputStream imageStream = null;
                    try {
                        // An IOException leaves the stream null, and the method returns false
                        // without writing anything.
                        imageStream = service.openRangeStream(mainRes, 75);
                    } catch (IOException e) {
                        e.getMessage();
                    }

                    if (imageStream != null) {
                        String imgPath = NoteFiles.getThumbnailPath(note);
                        isSuccess = FileUtil.writeStream(imgPath, imageStream);
                        if (!isSuccess) {
                            FileUtil.deleteFile(imgPath);
                        }
                    }
                }
            }
            return isSuccess;
        }
    }

    /**
     * The four suffixes give each task kind its own key per note, e.g. id "abc" yields
     * "abc_content", "abc_load_content", "abc_thumb" and "abc_resources".
     */
    private static String contentCacheKey(CloudDocument note) {
        return note.getId() + "_content";
    }

    private static String loadContentKey(CloudDocument note) {
        return note.getId() + "_load_content";
    }

    private static String thumbKey(CloudDocument note) {
        return note.getId() + "_thumb";
    }

    private static String resourcesKey(CloudDocument note) {
        return note.getId() + "_resources";
    }

    public void loadNotePage(int offset, int pageSize, PageListener pageListener, ItemCallback callback) {
        // A call made while an earlier list task is unfinished is dropped, not queued.
        if (listTask == null || listTask.isFinished()) {
            listTask = new NoteListTask(offset, pageSize, pageListener, callback);
            listTask.execute2(new Void[0]);
        }
    }

    public void loadNote(CloudDocument note, ItemCallback callback) {
        NoteItem item = new NoteItem();
        updateNoteItem(item, note);
        // Content is fetched only when no content task for this note is running and nothing is on
        // disk; the resource task is always queued.
        if (!isContentCached(note) && !NoteFiles.hasContent(note)) {
            enqueueTask(new ContentTask(item, note, callback));
        }
        enqueueTask(new ResourcesTask(item, note, callback));
    }

    public void searchNotes(String query, int offset, int pageSize, PageListener pageListener, ItemCallback callback) {
        // A null or empty query, like a call during an unfinished search, starts nothing.
        if (query != null && query.length() > 0) {
            if (searchTask == null || searchTask.isFinished()) {
                searchTask = new SearchTask(offset, pageSize, pageListener, callback);
                searchTask.execute2(new String[] { query });
            }
        }
    }

    public CloudDocument findNote(String guid) {
        CloudDocument note = null;
        // Linear scan by id over the last listed page, then a service lookup when logged in; any
        // exception from the service gives null.
        if (cachedNotes != null) {
            Iterator<CloudDocument> iterator = cachedNotes.iterator();
            while (iterator.hasNext()) {
                note = iterator.next();
                if (note.getId().equals(guid)) {
                    return note;
                }
            }
        }
        note = null;
        try {
            if (service.isLoggedIn()) {
                note = service.getDocument(guid);
            }
        } catch (Exception e) {
        }
        return note;
    }

    public int getSearchCount(String query) {
        // Returns -1 unless query equals the last query that returned a list.
        return lastQuery.equals(query) ? lastTotal : -1;
    }

    public void close() {
        // These fields are static, so this also clears the cache and total for every other
        // instance; call open() again before queuing more tasks.
        cachedNotes = null;
        totalNoteCount = 0;
        if (taskManager != null) {
            taskManager.shutdown();
            taskManager = null;
        }
    }

    public boolean isContentCached(CloudDocument note) {
        // True only while a content task for the note is running in the TaskManager; it is false
        // for content that is already on disk.
        return taskManager != null ? taskManager.isRunning(contentCacheKey(note)) : false;
    }

    public void removeCachedFiles(CloudDocument note) {
        // Cancels whichever of the note's four keyed tasks are running; none of the code here
        // deletes files.
        if (note != null && taskManager != null) {
            if (taskManager.isRunning(contentCacheKey(note))) {
                taskManager.cancelTask(contentCacheKey(note));
            }
            if (taskManager.isRunning(thumbKey(note))) {
                taskManager.cancelTask(thumbKey(note));
            }
            if (taskManager.isRunning(resourcesKey(note))) {
                taskManager.cancelTask(resourcesKey(note));
            }
            if (taskManager.isRunning(loadContentKey(note))) {
                taskManager.cancelTask(loadContentKey(note));
            }
        }
    }

    public void open() {
        if (taskManager == null) {
            taskManager = new TaskManager(taskListener);
        }
    }

    private Listener taskListener = new Listener() {

        @Override
        public void onTaskFinished(BackgroundTask task) {
            final String message = "onTaskFinish: " + task.getKey();
            // Resource and thumbnail results refresh the item first, so newly written thumbnails
            // and files show up before the callback runs.
            if (task instanceof ResourcesTask) {
                ResourcesTask resourcesTask = (ResourcesTask) task;
                CloudDocument note = resourcesTask.getNote();
                final String message2 = "NoteResourcesDownTask onTaskFinish: " + note.getTitle();
                NoteItem item = resourcesTask.getItem();
                updateNoteItem(item, note);
                ItemCallback callback = resourcesTask.getCallback();
                if (callback != null) {
                    callback.onTaskResult(item, resourcesTask.getResult(), resourcesTask.getException());
                }
            } else if (task instanceof ContentTask) {
                ContentTask contentTask = (ContentTask) task;
                CloudDocument note = contentTask.getNote();
                final String message2 = "NoteContentDownTask onTaskFinish: " + note.getTitle();
                NoteItem item = contentTask.getItem();
                ItemCallback callback = contentTask.getCallback();
                if (NoteFiles.hasContent(note)) {
                    enqueueTask(new SummaryTask(item, note, callback));
                }
            } else if (task instanceof ThumbTask) {
                ThumbTask thumbTask = (ThumbTask) task;
                CloudDocument note = thumbTask.getNote();
                final String message2 = "NoteThumbDownTask onTaskFinish: " + note.getTitle();
                NoteItem item = thumbTask.getItem();
                updateNoteItem(item, note);
                ItemCallback callback = thumbTask.getCallback();
                if (callback != null) {
                    callback.onTaskResult(item, thumbTask.getResult(), thumbTask.getException());
                }
            } else if (task instanceof SummaryTask) {
                SummaryTask summaryTask = (SummaryTask) task;
                NoteItem item = summaryTask.getItem();
                final String message2 = "NoteItemSummaryLoadTask onTaskFinish: " + item.title + " summary:" + item.subtitle;
                ItemCallback callback = summaryTask.getCallback();
                if (callback != null) {
                    callback.onTaskResult(item, summaryTask.getResult(), summaryTask.getException());
                }
            }
        }
    };

}
