/*
 * Shows online document templates as a list of groups, each row holding a grid of template
 * thumbnails for one app type (wps, wpp or et). loadTemplates fills the shared groups list, either
 * from the network or from a JSON cache file, on a background thread. It then posts thumbnail
 * downloads and the filling of the adapter to the UI thread. Tapping a grid item opens the
 * template file if it is on disk, or else starts a download dialog. A failed download offers a
 * retry through an error dialog. The static size fields set in the constructor are also read by
 * truncateName and the row getView.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.GridLayoutHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.BitmapUtils3;
import unnamed.FileUtil;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;

/**
 * Adapter items are the groups added by addGroupsToAdapter, while the groups field holds the
 * loaded data that survives clear().
 */
public final class OnlineTemplateAdapter extends ArrayAdapter<TemplateUtils.TemplateGroup> {
    /**
     * Kept as the row view's tag so a recycled row reuses its grid and that grid's
     * GridItemAdapter.
     */
    private static final class RowViewHolder {
        RowBackgroundGridView gridView;
    }

    static final String TAG = null;
    /**
     * These four sizes are static, so each constructor call overwrites them for every instance.
     * Until one adapter is built they stay 0.
     */
    private static float itemWidth;
    private static float itemHeight;
    private static float horizontalSpacing;
    private static float verticalSpacing;
    /**
     * Only phones get this two-thirds scaled bitmap. On tablets it stays null and getView passes
     * the drawable resource id instead.
     */
    private Bitmap background = null;
    /**
     * Written by the loader thread in fetchAndCacheTemplates and loadCachedTemplates. Read on the
     * UI thread by downloadThumbnails, addGroupsToAdapter and findGroupPosition.
     */
    private List<TemplateUtils.TemplateGroup> groups = new ArrayList();
    private Handler mHandler;
    Activity activity;
    /**
     * A new thread is created only when none exists or the previous one has finished, so at most
     * one load runs at a time.
     */
    private Thread loadThread;
    /**
     * Replaced on each deferred loadTemplates call. The loader reads it only after fetching, so
     * only the latest caller's action runs.
     */
    private Runnable postLoadAction;
    private Runnable loadRunnable = new Runnable() {
        @Override
        public final void run() {
            // Blocking network and file work, so this must stay off the UI thread. The follow-up
            // is posted back with runOnUiThread.
            OnlineTemplateAdapter.this.fetchAndCacheTemplates();
            if (OnlineTemplateAdapter.this.postLoadAction != null) {
                OnlineTemplateAdapter.this.activity.runOnUiThread(OnlineTemplateAdapter.this.postLoadAction);
            }
        }
    };
    /**
     * Shared field reassigned on every getView call. It only points at the holder of the row being
     * bound.
     */
    RowViewHolder currentHolder;
    private final LayoutInflater inflater = LayoutInflater.from(getContext());
    private TemplateUtils templateData;
    /**
     * Holds the JSON array written from all groups after a network fetch. It is read back when
     * there is no network or the fetch fails.
     */
    private static final String templateCachePath = OfficeApp.getInstance().baseDir + "template_persistence";
    /**
     * getView uses the literals 3, 6, 2 and 4 directly, with the same values as these fields.
     */
    private final int portraitTabletColumns = 3;
    private final int landscapeTabletColumns = 6;
    private final int portraitPhoneColumns = 2;
    private final int landscapePhoneColumns = 4;

    /**
     * Must run on a thread that can build views, since it creates a Handler and loads resources.
     */
    public OnlineTemplateAdapter(Activity activity) {
        super(activity, 0);
        this.activity = activity;
        this.templateData = new TemplateUtils();
        this.mHandler = new Handler();
        itemWidth = this.activity.getResources().getDimension(R.dimen.template_online_gridview_item_width);
        itemHeight = this.activity.getResources().getDimension(R.dimen.template_online_gridview_item_height);
        horizontalSpacing = this.activity.getResources().getDimension(R.dimen.template_online_gridview_horizontalSpacing);
        verticalSpacing = this.activity.getResources().getDimension(R.dimen.template_online_gridview_verticalSpacing);
        if (!ScreenUtil.isTablet(getContext())) {
            Resources res = this.activity.getResources();
            Bitmap before = BitmapFactory.decodeResource(res, R.drawable.documents_history_online_template_gridview_bg);
            Matrix matrix = new Matrix();
            // Scales both axes by two thirds, for example a 300x90 source becomes 200x60, with
            // filtering on.
            matrix.postScale(0.6667f, 0.6667f);
            this.background = Bitmap.createBitmap(before, 0, 0, before.getWidth(), before.getHeight(), matrix, true);
        }
    }

    /**
     * Binds the items of one group inside a row's grid. The holder field is reassigned on every
     * getView call.
     */
    static final class GridItemAdapter extends ArrayAdapter<TemplateUtils.TemplateItem> {
        private GridItemViewHolder holder;
        private Context mContext;
        private Resources resources;

        public GridItemAdapter(Context context) {
            super(context, 0);
            this.mContext = context;
            this.resources = this.mContext.getResources();
        }

        private static final class GridItemViewHolder {
            View imageParentView;
            View itemParentView;
            ImageView imageBgView;
            ImageView thumbnailView;
            TextView fileNameView;
            ImageView typeIconView;

            private GridItemViewHolder() {
            }
        }

        /**
         * Reuses the tagged holder for recycled views, then sets sizes and backgrounds per
         * AppType. An item of any other type keeps whatever the recycled view last had.
         */
        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.documents_history_online_template_gridview_item, parent, false);
                this.holder = new GridItemViewHolder();
                this.holder.imageParentView = convertView.findViewById(R.id.grid_item_image_parent);
                this.holder.itemParentView = convertView.findViewById(R.id.grid_item_parent);
                this.holder.thumbnailView = (ImageView) convertView.findViewById(R.id.grid_item_image);
                this.holder.imageBgView = (ImageView) convertView.findViewById(R.id.grid_item_image_bg);
                this.holder.fileNameView = (TextView) convertView.findViewById(R.id.filename_text);
                this.holder.typeIconView = (ImageView) convertView.findViewById(R.id.template_gridview_itemtype);
                convertView.setTag(this.holder);
            } else {
                this.holder = (GridItemViewHolder) convertView.getTag();
            }
            TemplateUtils.TemplateItem item = getItem(position);
            TemplateUtils.AppType type = item.getAppType();
            // These params objects are edited in place; none of them is passed back through
            // setLayoutParams here.
            FrameLayout.LayoutParams imageParam = (FrameLayout.LayoutParams) this.holder.imageParentView.getLayoutParams();
            FrameLayout.LayoutParams typeIconParam = (FrameLayout.LayoutParams) this.holder.typeIconView.getLayoutParams();
            ViewGroup.LayoutParams thumbParam = this.holder.thumbnailView.getLayoutParams();
            if (type.equals(TemplateUtils.AppType.wps)) {
                this.holder.imageBgView.setBackgroundResource(R.drawable.documents_online_template_writer_bg);
                thumbParam.height = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_height_s);
                imageParam.topMargin = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_top_margin_s);
                typeIconParam.topMargin = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_top_margin_s);
                this.holder.itemParentView.setBackgroundResource(R.drawable.documents_local_template_img_bg_selector);
            } else if (type.equals(TemplateUtils.AppType.et)) {
                this.holder.imageBgView.setBackgroundResource(R.drawable.documents_online_template_et_ppt_bg);
                thumbParam.height = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_height_et);
                imageParam.topMargin = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_top_margin_et);
                typeIconParam.topMargin = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_top_margin_et);
                this.holder.itemParentView.setBackgroundResource(R.drawable.documents_et_wpp_template_img_bg_selector);
            } else if (type.equals(TemplateUtils.AppType.wpp)) {
                this.holder.imageBgView.setBackgroundResource(R.drawable.documents_online_template_et_ppt_bg);
                thumbParam.height = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_height_wpp);
                imageParam.topMargin = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_top_margin_wpp);
                typeIconParam.topMargin = (int) this.resources.getDimension(R.dimen.template_gridview_item_image_top_margin_wpp);
                this.holder.itemParentView.setBackgroundResource(R.drawable.documents_et_wpp_template_img_bg_selector);
            }
            String gridViewItemText = item.subject;
            String text = OnlineTemplateAdapter.truncateName(this.holder.fileNameView.getPaint(), gridViewItemText);
            File bitmapFile = null;
            if (item.getThumbLocalPath() != null) {
                bitmapFile = new File(item.getThumbLocalPath());
            }
            // With no path or no file on disk, the thumbnail shows ColorDrawable(-1), the ARGB
            // value 0xFFFFFFFF, opaque white.
            if (bitmapFile == null || !bitmapFile.exists()) {
                ColorDrawable transparent = new ColorDrawable(-1);
                this.holder.thumbnailView.setImageDrawable(transparent);
            } else {
                // Decoded on the UI thread at each bind. If decoding returns null, a recycled view
                // keeps its previous image.
                Bitmap bitmap = BitmapUtils3.decodeFile(bitmapFile.getPath());
                if (bitmap != null) {
                    StringBuilder sb = new StringBuilder("bitmap size:");
                    sb.append(bitmap.getWidth()).append(",").append(bitmap.getHeight());
                    this.holder.thumbnailView.setImageBitmap(bitmap);
                }
            }
            this.holder.fileNameView.setText(text);
            // The type badge comes from DocumentManager for the item's AppType.
            this.holder.typeIconView.setImageBitmap(OfficeApp.getInstance().documentManager.getTemplateIcon(type));
            StringBuilder sb2 = new StringBuilder("grid view item.thumbLocalPath:");
            sb2.append(item.getThumbLocalPath());
            return convertView;
        }
    }

    /**
     * Formats the subject and measures it. If it is at least nameMaxWidth wide, grows a prefix
     * from 5 characters until it reaches maxWidth, then drops one character and appends "...".
     * Example: itemWidth 120 and spacing 10 give nameMaxWidth 80; with "..." at 12 px, maxWidth is
     * 68. At 10 px per character, the prefix grows to 7 characters (70 px), and the result is 6
     * characters plus "..." (72 px).
     */
    static String truncateName(TextPaint paint, String name) {
        int suffixLength = 5;
        String gridViewItemText = TemplateUtils.formatSubject(name);
        float width = paint.measureText(gridViewItemText);
        float gridItemWidth = itemWidth - (2.0f * horizontalSpacing);
        float nameMaxWidth = gridItemWidth - 20.0f;
        float maxWidth = nameMaxWidth - paint.measureText("...");
        if (width >= nameMaxWidth) {
            int existMaxLen = gridViewItemText.length();
            // A name shorter than five characters starts with its full length and skips the loop,
            // so only its last character is cut.
            if (suffixLength >= existMaxLen) {
                suffixLength = existMaxLen;
            }
            String shortName = gridViewItemText.substring(0, suffixLength);
            while (paint.measureText(shortName) < maxWidth && suffixLength < existMaxLen) {
                suffixLength++;
                shortName = gridViewItemText.substring(0, suffixLength);
            }
            gridViewItemText = gridViewItemText.substring(0, suffixLength - 1) + "...";
        }
        return gridViewItemText;
    }

    /**
     * Runs on loadThread. Without network it only reloads the cache. Otherwise it rebuilds groups
     * from three fetches and rewrites the cache file.
     */
    private void fetchAndCacheTemplates() {
        boolean isM = true;
        try {
            if (!NetworkUtil.isNetworkAvailable(this.activity)) {
                loadCachedTemplates();
                return;
            }
            // Cleared before fetching so a successful fetch fully replaces earlier groups.
            this.groups.clear();
            // 6 on tablets and 4 on phones, matching the landscape column counts so one full row
            // is requested per type.
            int num = ScreenUtil.isTablet(getContext()) ? 6 : 4;
            TemplateUtils.TemplateItem[] wps = TemplateUtils.fetchTemplates(TemplateUtils.AppType.wps, num);
            // A type whose fetch returns null or nothing adds no group, so the list may hold fewer
            // than three groups.
            if (wps != null && wps.length > 0) {
                this.groups.add(new TemplateUtils.TemplateGroup(this.activity.getString(R.string.documentmanager_template_wps), wps));
            }
            TemplateUtils.TemplateItem[] wppList = TemplateUtils.fetchTemplates(TemplateUtils.AppType.wpp, num + 1);
            if (wppList != null && wppList.length > 1) {
                // With num = 4 on a phone, five are fetched and entries 1 to 4 are kept; a shorter
                // list keeps all but its first.
                // One extra presentation template is fetched and the first one is skipped
                TemplateUtils.TemplateItem[] wpp = new TemplateUtils.TemplateItem[Math.min(num, wppList.length - 1)];
                for (int k = 0; k < wpp.length; k++) {
                    wpp[k] = wppList[k + 1];
                }
                this.groups.add(new TemplateUtils.TemplateGroup(this.activity.getString(R.string.documentmanager_template_wpp), wpp));
            }
            TemplateUtils.TemplateItem[] et = TemplateUtils.fetchTemplates(TemplateUtils.AppType.et, num);
            // isM becomes false for an absent or empty et result, which keeps that group out.
            if (et == null || et.length <= 0) {
                isM = false;
            }
            if (isM) {
                this.groups.add(new TemplateUtils.TemplateGroup(this.activity.getString(R.string.documentmanager_template_et), et));
            }
            // With no groups fetched, the existing cache file is left as it was.
            if (this.groups.size() > 0) {
                try {
                    TemplateUtils.TemplateGroup[] templateGroups = this.groups.toArray(new TemplateUtils.TemplateGroup[0]);
                    String path = templateCachePath;
                    JSONArray array = new JSONArray();
                    int length = templateGroups.length;
                    for (int i = 0; i < length; i++) {
                        array.put(templateGroups[i].toJson());
                    }
                    String str = array.toString();
                    // The file is created first if missing, then overwritten with the whole JSON
                    // text.
                    if (!new File(path).exists()) {
                        FileUtil.createFile(path);
                    }
                    FileUtil.writeText(path, str);
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (JSONException e4) {
                    e4.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e5) {
            Log.getStackTraceString(e5);
            // A JSON error during fetching drops any partly built groups and falls back to the
            // cache file.
            this.groups.clear();
            loadCachedTemplates();
        }
    }

    /**
     * Binds one group to a row: sets columns, row background and item adapter, installs the click
     * handler and sizes the grid.
     */
    @Override
    public final View getView(final int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.documents_history_online_template_details_item, null);
            this.currentHolder = new RowViewHolder();
            this.currentHolder.gridView = (RowBackgroundGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(this.currentHolder);
        } else {
            this.currentHolder = (RowViewHolder) convertView.getTag();
        }
        int currentOrientation = this.activity.getResources().getConfiguration().orientation;
        // 1 is Configuration.ORIENTATION_PORTRAIT: 3 or 2 columns in portrait, and 6 or 4 in any
        // other orientation, for tablet or phone.
        if (currentOrientation == 1) {
            if (ScreenUtil.isTablet(getContext())) {
                this.currentHolder.gridView.setNumColumns(3);
            } else {
                this.currentHolder.gridView.setNumColumns(2);
            }
        } else if (ScreenUtil.isTablet(getContext())) {
            this.currentHolder.gridView.setNumColumns(6);
        } else {
            this.currentHolder.gridView.setNumColumns(4);
        }
        // Tags the grid with its group position.
        this.currentHolder.gridView.setTag(Integer.valueOf(groupPosition));
        if (ScreenUtil.isTablet(getContext())) {
            this.currentHolder.gridView.setRowBackground(R.drawable.documents_history_online_template_gridview_bg);
        } else {
            this.currentHolder.gridView.setRowBackground(this.background);
        }
        RowBackgroundGridView gridView = this.currentHolder.gridView;
        GridItemAdapter itemAdapter = (GridItemAdapter) gridView.getAdapter();
        // The item adapter is created once per grid and then cleared and refilled, so a recycled
        // row never shows another group's items.
        if (itemAdapter == null) {
            itemAdapter = new GridItemAdapter(getContext());
            gridView.setAdapter(itemAdapter);
        }
        itemAdapter.clear();
        TemplateUtils.TemplateGroup data = getItem(groupPosition);
        for (TemplateUtils.TemplateItem item : data.items) {
            itemAdapter.add(item);
        }
        final GridItemAdapter groupItemAdapter = itemAdapter;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TemplateUtils.TemplateItem item = (TemplateUtils.TemplateItem) groupItemAdapter.getItem(position);
                TemplateUtils.AppType appType = item.getAppType();
                if (appType.equals(TemplateUtils.AppType.wps)) {
                    OfficeApp.getInstance().trackAppEvent("onlinetemplate_w");
                } else if (appType.equals(TemplateUtils.AppType.et)) {
                    OfficeApp.getInstance().trackAppEvent("onlinetemplate_s");
                } else if (appType.equals(TemplateUtils.AppType.wpp)) {
                    OfficeApp.getInstance().trackAppEvent("onlinetemplate_p");
                }
                // A template already on disk opens at once. Otherwise the download dialog path
                // runs, which needs the network check to pass.
                if (TemplateUtils.isTemplateDownloaded(item)) {
                    item.setLocalPath(TemplateUtils.getTemplateFilePath(item));
                    OnlineTemplateAdapter.this.openLocalTemplate(item);
                    return;
                }
                OnlineTemplateAdapter.this.retryDownload(item);
            }
        });
        RowBackgroundGridView gridView2 = this.currentHolder.gridView;
        int itemCount = gridView2.getAdapter().getCount();
        int numColumns = gridView2.getNumColumns();
        // itemHeight is reloaded from resources on each bind before the height sum.
        itemHeight = this.activity.getResources().getDimension(R.dimen.template_online_gridview_item_height);
        if (itemCount > 0) {
            // Rows are ceil(items / columns). For example, 4 items in 3 columns give 2 rows, and
            // with itemHeight 150 and vertical spacing 10 the height is 2 × 160 = 320. With no
            // items, the grid keeps its earlier height.
            float columnCount = (float) Math.ceil((double) (((float) itemCount) / numColumns));
            float itemH = itemHeight + gridView2.getVerticalSpacing();
            ViewGroup.LayoutParams params = gridView2.getLayoutParams();
            params.height = Math.round(columnCount * itemH);
            gridView2.setLayoutParams(params);
        }
        return convertView;
    }

    /**
     * Returns false with a toast when there is no network. When the online template setting is 0
     * and the connection is not Wi-Fi, it also returns false with a second toast. Any other case
     * returns true.
     */
    final boolean checkNetworkAndSettings() {
        if (!NetworkUtil.isNetworkAvailable(this.activity)) {
            this.activity.getResources().getString(R.string.documentmanager_template_error_net);
            Toast.makeText(this.activity, R.string.documentmanager_template_error_net, Toast.LENGTH_SHORT).show();
            return false;
        } else if (OfficeApp.getInstance().globalPrefs.getOnlineTemplateSetting() != 0 || NetworkUtil.isWifiConnected(this.activity)) {
            return true;
        } else {
            this.activity.getResources().getString(R.string.documentmanager_template_error_net_setting);
            Toast.makeText(this.activity, R.string.documentmanager_template_error_net_setting, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Only resets GridLayoutHelper. The cache file and the groups list are not touched.
     */
    public static void clearCache() {
        GridLayoutHelper.reset();
    }

    /**
     * If the file is missing, groups ends up empty. If parsing throws, the exception comes before
     * clear(), so groups keeps its previous contents.
     */
    private void loadCachedTemplates() {
        try {
            String path = templateCachePath;
            TemplateUtils.TemplateGroup[] templateGroups = null;
            if (new File(path).exists()) {
                templateGroups = TemplateGroupParser.parseTemplateGroups(FileUtil.readText(path));
            }
            this.groups.clear();
            if (templateGroups != null) {
                for (TemplateUtils.TemplateGroup templateGroup : templateGroups) {
                    this.groups.add(templateGroup);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (JSONException e3) {
            e3.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Finds the first group with an equal name in the groups field, then asks the adapter for its
     * position. It returns -1 when no group matches or that group has not yet been added to the
     * adapter.
     */
    final int findGroupPosition(String name) {
        TemplateUtils.TemplateGroup target = null;
        Iterator<TemplateUtils.TemplateGroup> it = this.groups.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TemplateUtils.TemplateGroup group = it.next();
            if (group.name.equals(name)) {
                target = group;
                break;
            }
        }
        if (target != null) {
            return getPosition(target);
        }
        return -1;
    }

    /**
     * The adapter is always emptied first. When groups is empty or a load is still running, the load runs on a background
     * thread, and postLoadAction then downloads thumbnails, fills the adapter and runs
     * runAfterLoad on the UI thread. Otherwise these steps run at once on the caller's thread.
     */
    final void loadTemplates(final Runnable runAfterLoad) {
        clear();
        // Deferred when groups is empty or a load is still running. Once groups holds data and no
        // load runs, later calls reuse it without fetching again.
        if ((this.loadThread != null && this.loadThread.isAlive()) || this.groups.size() == 0) {
            this.postLoadAction = new Runnable() {
                @Override
                public final void run() {
                    OnlineTemplateAdapter.this.downloadThumbnails();
                    OnlineTemplateAdapter.this.addGroupsToAdapter();
                    if (runAfterLoad != null) {
                        runAfterLoad.run();
                    }
                }
            };
            // If the thread is still alive, no new thread starts. The running load will pick up
            // the postLoadAction just set.
            if (this.loadThread == null) {
                this.loadThread = new Thread(this.loadRunnable, "loadOnlineTemplateThread");
                this.loadThread.start();
            } else if (!this.loadThread.isAlive()) {
                this.loadThread = new Thread(this.loadRunnable, "loadOnlineTemplateThread");
                this.loadThread.start();
            }
        } else {
            downloadThumbnails();
            addGroupsToAdapter();
            if (runAfterLoad != null) {
                runAfterLoad.run();
            }
        }
    }

    /**
     * Each item with a thumbnail on disk gets its path at once. Any other item starts a thumbnail
     * download when checkNetworkAndSettings passes, and that check runs again for each such item.
     */
    final void downloadThumbnails() {
        for (TemplateUtils.TemplateGroup group : this.groups) {
            for (final TemplateUtils.TemplateItem item : group.items) {
                if (TemplateUtils.isThumbDownloaded(item)) {
                    item.setThumbLocalPath(TemplateUtils.getThumbFilePath(item));
                } else if (checkNetworkAndSettings()) {
                    new TemplateDownloadTask(TemplateDownloadTask.DownloadType.thumb, new NetworkUtil.DownloadCallback() {
                        @Override
                        public final void onDownloaded(boolean isManual) {
                            // When the callback reports true, the path is set and
                            // notifyDataSetChanged redraws the rows so the new image appears.
                            if (isManual) {
                                String localPath = TemplateUtils.getThumbFilePath(item);
                                item.setThumbLocalPath(localPath);
                                OnlineTemplateAdapter.this.notifyDataSetChanged();
                                StringBuilder sb = new StringBuilder("downloadTemplateThumb():");
                                sb.append(localPath);
                            }
                        }
                    }).execute2(new TemplateUtils.TemplateItem[]{item});
                }
            }
        }
    }

    /**
     * Only appends, so callers must clear the adapter first to avoid duplicate rows, as
     * loadTemplates does.
     */
    final void addGroupsToAdapter() {
        for (TemplateUtils.TemplateGroup group : this.groups) {
            add(group);
        }
    }

    /**
     * Does nothing when the local file is missing. Otherwise it hands the path, type and subject
     * to DocumentManager.openTemplate.
     */
    final void openLocalTemplate(TemplateUtils.TemplateItem item) {
        if (new File(item.getLocalPath()).exists()) {
            TemplateDialog.TemplateItem tmpItem = new TemplateDialog.TemplateItem();
            tmpItem.filePath = item.getLocalPath();
            tmpItem.type = "TEMPLATE_TYPE_ONLINE";
            tmpItem.name = item.subject;
            DocumentManager.openTemplate(this.activity, tmpItem);
        }
    }

    /**
     * Nothing happens if the network check fails. On success the template opens. On an error or a
     * false result the error dialog appears, and it can call this method again.
     */
    final void retryDownload(final TemplateUtils.TemplateItem item) {
        if (checkNetworkAndSettings()) {
            new TemplateDownloadDialog(this.activity, item, new NetworkUtil.DownloadCallback() {
                @Override
                public final void onError(Exception e) {
                    OnlineTemplateAdapter.this.showDownloadErrorDialog(item);
                    e.getMessage();
                }

                @Override
                public final void onDownloaded(boolean success) {
                    if (success) {
                        item.setLocalPath(TemplateUtils.getTemplateFilePath(item));
                        OnlineTemplateAdapter.this.openLocalTemplate(item);
                        return;
                    }
                    OnlineTemplateAdapter.this.showDownloadErrorDialog(item);
                    StringBuilder sb = new StringBuilder("downloadTemplate() failed! ");
                    sb.append(item.subject);
                }
            }).startDownload();
        }
    }

    /**
     * The message shows the formatted subject. OK dismisses and retries the download, so the loop
     * goes on until the user cancels or a download succeeds. Cancel only dismisses.
     */
    final void showDownloadErrorDialog(TemplateUtils.TemplateItem item) {
        final CustomDialog dialog = new CustomDialog(this.activity, CustomDialog.IconType.error);
        final TemplateUtils.TemplateItem templateItem = item;
        dialog.setTitleResLeft(R.string.documentmanager_template_title_open);
        Resources resources = this.activity.getResources();
        Object[] objArr = new Object[1];
        objArr[0] = TemplateUtils.formatSubject(templateItem.subject);
        dialog.setMessage2(String.format(resources.getString(R.string.documentmanager_template_title_failed_info), objArr));
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dlg, int which) {
                dialog.dismiss();
                OnlineTemplateAdapter.this.retryDownload(templateItem);
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dlg, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
