/*
 * Runs the slide-sharing panel of the presentation screen. The constructor finds the panel's
 * buttons and registers a package add/remove receiver. It also installs a slide-selection callback
 * that caps how many slides may be selected and keeps the share button and count text in step.
 * shareCompositeImage draws the selected slides on a worker thread into one tall bitmap with a
 * watermark and saves it under the cache's share folder. It then calls showShareDialog on the UI
 * thread, which either shares straight to the single matching app or shows a chooser. Matching-app
 * lists are cached in static fields shared by every instance.
 */
package cn.norvavio.moffice.presentation.ui.weibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.shell.ShareAppList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;
import unnamed.EditorView;
import unnamed.ViewMode;
import unnamed.SharedBitmap;
import unnamed.SlideListManager;
import unnamed.SlideListController;
import unnamed.BitmapStorage;
import unnamed.ShareHelper;
import unnamed.PathUtil;

public final class WeiboShareHelper {
    private static final String TAG = null;
    /**
     * Static caches of resolved share targets, shared across instances; null means the list has
     * not been queried yet. In the shown code only weiboApps and weiboTabApps are filled, by their
     * getters.
     */
    public static List<ResolveInfo> weiboApps = null;
    public static List<ResolveInfo> weiboTabApps = null;
    public static List<ResolveInfo> facebookApps = null;
    public static List<ResolveInfo> facebookPostApps = null;
    public static List<ResolveInfo> twitterApps = null;
    public static List<ResolveInfo> twitterPostApps = null;
    public static List<ResolveInfo> otherApps = null;
    /**
     * Selection caps returned by getMaxShareCount. With useWeiboTab false, a sixth selection is
     * refused because the count is already 5 and 5 >= 5.
     */
    private static int defaultMaxCount = 5;
    private static int extendedMaxCount = 10;
    /**
     * Watermark decoded once, lazily, on the share worker thread, then kept for every later share
     * and every instance.
     */
    private static Bitmap logoBitmap;
    /**
     * Set by the package receiver when an installed or removed package matches
     * ShareAppList.weiboPatterns. Both app-list getters re-query while it is true.
     */
    private boolean appsChanged = false;
    public int selectedIndex = -1;
    private BroadcastReceiver packageReceiver;
    private SlideListManager shareSelection;
    private SlideListController.SlideCallback selectionListener;
    /**
     * Chooses both the cap (10 instead of 5) and which app list showShareDialog offers.
     */
    private boolean useWeiboTab = false;
    private Button weiboButton;
    private Button shareButton;
    private TextView countText;
    private Presentation presentation;
    private ViewGroup rootView;
    public static final String[] facebookPackages = new String[] { "com.facebook.katana" };
    public static final String[] facebookActivities = new String[] { "com.facebook.katana.ComposerActivity" };
    public static final String[] twitterPackages = new String[] { "com.twitter.android" };
    public static final String[] twitterActivities = new String[] { "com.twitter.android.PostActivity" };

    private int getMaxShareCount() {
        return this.useWeiboTab ? extendedMaxCount : defaultMaxCount;
    }

    /**
     * The root view must hold the ppt_sinaweibo, ppt_sharebtn and ppt_share_selected_count views.
     * In the English UI the first button's layout params are used at once.
     */
    public WeiboShareHelper(ViewGroup rootView, Presentation presentation) {
        this.presentation = presentation;
        this.rootView = rootView;
        this.weiboButton = ((Button) this.rootView.findViewById(R.id.ppt_sinaweibo));
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english) {
            // Sets a 90 dp width in pixels; at density 2.0 the width becomes 180 px.
            this.weiboButton.getLayoutParams().width = (int)(90.0F * OfficeApp.density);
        }
        this.shareButton = ((Button) this.rootView.findViewById(R.id.ppt_sharebtn));
        this.countText = ((TextView) this.rootView.findViewById(R.id.ppt_share_selected_count));
        this.packageReceiver = new BroadcastReceiver() {
            public final void onReceive(Context context, Intent intent) {
                // Package broadcasts carry a package: URI, so the scheme-specific part is the bare
                // package name.
                if (PathUtil.contains(ShareAppList.weiboPatterns, intent.getData().getSchemeSpecificPart())) {
                    WeiboShareHelper.this.appsChanged = true;
                }
            }
        };
        // The data scheme is required: an intent filter without one does not match intents that
        // carry data, and package broadcasts always do.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        this.presentation.registerReceiver(this.packageReceiver, filter);
        // The slide list whose selected count drives the share button, the count text and the cap
        // check.
        this.shareSelection = this.presentation.getSlideController().getSlideList();
        // Selection callback. execute refreshes the UI after a change. shouldBlockSelection
        // refuses a new selection at the cap. onItemDeselected disables sharing once nothing is
        // left.
        this.selectionListener = new SlideListController.SlideCallback() {
            public final boolean execute() {
                if (WeiboShareHelper.this.countText != null)
                    WeiboShareHelper.this.updateCountText(WeiboShareHelper.this.shareSelection.getSelectedCount());


                // Same enabled/background rule as show(), so the button matches the selection
                // after every change.
                if(WeiboShareHelper.this.shareSelection.getSelectedCount() <= 0)
                {
                    WeiboShareHelper.this.shareButton.setBackgroundResource(R.drawable.ppt_share_unsharebutton);
                    WeiboShareHelper.this.shareButton.setEnabled(false);
                }
                else
                {
                    WeiboShareHelper.this.shareButton.setEnabled(true);
                    WeiboShareHelper.this.shareButton.setBackgroundResource(R.drawable.ppt_share_sharebutton);
                }

                return false;
            }

            // Re-enables the share button first, then returns true only when the selection already
            // holds the cap. At the cap it first shows a toast formatted with the cap; for
            // example, with 5 selected and a cap of 5 it returns true.
            public final boolean shouldBlockSelection() {
                boolean st = true;
                if (WeiboShareHelper.this.shareButton.isEnabled() == false)
                    WeiboShareHelper.this.shareButton.setEnabled(true);
                if (WeiboShareHelper.this.shareSelection.getSelectedCount() >= WeiboShareHelper.this.getMaxShareCount()) {
                    String str = WeiboShareHelper.this.presentation.getResources().getString(R.string.ppt_share_number_restricted);
                    str = String.format(str, new Object[] { Integer.valueOf(WeiboShareHelper.this.getMaxShareCount()) });
                    Toast.makeText(WeiboShareHelper.this.presentation, str, Toast.LENGTH_SHORT).show();
                    st = true;
                } else {
                    st = false;
                }
                return st;
            }

            public final boolean onItemDeselected() {
                if (WeiboShareHelper.this.shareSelection.getSelectedCount() == 0) {
                    WeiboShareHelper.this.shareButton.setEnabled(false);
                }
                return false;
            }
        };
        this.presentation.getSlideController().setCallback(this.selectionListener);
    }

    /**
     * Returns the cached list unless it is null or a relevant package changed. Otherwise it
     * rebuilds the list from all image send targets and keeps only entries whose package matches
     * the names below.
     */
    public final List<ResolveInfo> getWeiboApps() {
        if ((weiboApps == null) || ( this.appsChanged == true)){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            PackageManager packageManager = this.presentation.getPackageManager();
            // Only activities that accept the
            // default category are returned. The list is cached in a static field and queried
            // again only when it is null or appsChanged is set.
            weiboApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Walks backwards so that removing index i never shifts entries that have not been
            // visited yet.
            for (int i = -1 + weiboApps.size(); i >= 0; i--) {
                ResolveInfo resolveInfo = weiboApps.get(i);
                String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
                // Keeps the two exact package names and any package starting with the given
                // prefix; everything else is removed from the list.
                boolean weiBoApps= ("com.sina.weibo".equals(pkgName)) || "com.sina.mfweibo".equals(pkgName)
                        || pkgName.startsWith("com.sina.weibo");

                if (weiBoApps == false)
                    weiboApps.remove(i);
            }
        }

        return weiboApps;
    }

    /**
     * Same caching and filtering scheme as getWeiboApps. Here an entry is kept only when
     * PathUtil.contains matches its package against the single listed name.
     */
    public final List<ResolveInfo> getWeiboTabApps() {
        String[] weiboTabPackages = null;
        if ((weiboTabApps == null) || (appsChanged) == true) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            PackageManager packageManager = this.presentation.getPackageManager();
            weiboTabApps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = -1 + weiboTabApps.size(); i >= 0; i--) {
                ResolveInfo resolveInfo = (ResolveInfo) weiboTabApps.get(i);
                weiboTabPackages = new String[] { "com.sina.weibotab" };
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                String packagename = activityInfo.applicationInfo.packageName;
                boolean found = PathUtil.contains(weiboTabPackages, packagename);
                if (found == false)
                    weiboTabApps.remove(i);
            }
        }
        return weiboTabApps;
    }

    /**
     * Closes the panel and returns the editor to read-only or edit mode, following the document's
     * read-only flag. It also resets the share button to enabled with its normal background.
     */
    public final void hide() {
        this.rootView.setVisibility(View.GONE);
        this.shareButton.setEnabled(true);
        if (this.presentation.isReadOnly())
            this.presentation.getPresentationController().getModeManager().setMode(ViewMode.READONLY);
        else
            this.presentation.getPresentationController().getModeManager().setMode(ViewMode.EDIT);
        // Casts the presentation controller to EditorView to read the current slide index; the
        // note view is refreshed only when that slide has notes.
        int i = ((EditorView) this.presentation.getPresentationController()).getCurrentIndex();
        if (this.presentation.getPresentationController().getPresentation().hasNotes(i) == true)
            this.presentation.getNoteView().updateNoteVisibility();

        this.shareButton.setBackgroundResource(R.drawable.ppt_share_sharebutton);
        this.presentation.getPresentationController().updateShape(null);
    }



    public final void setUseWeiboTab(boolean useWeiboTab) {
        this.useWeiboTab = useWeiboTab;
    }



    /**
     * Builds the count text from two formatted resources. With 3 selected and a cap of 5, the
     * "already selected" text formatted with 3 is followed directly by the count text formatted
     * with 5.
     */
    public final void updateCountText(int count) {
        String selectedText = this.presentation.getResources().getString(R.string.ppt_share_already_selected);
        String maxText = this.presentation.getResources().getString(R.string.ppt_share_selected_count);
        selectedText = String.format(selectedText, new Object[] { Integer.valueOf(count) });
        maxText = String.format(maxText, new Object[] { Integer.valueOf(getMaxShareCount()) });
        selectedText = selectedText + maxText;
        this.countText.setText(selectedText);
    }

    // 显示
    public final void show()
    {
        // The count text is hidden in the English UI. updateCountText still sets its text, but it
        // is not shown.
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english)
            this.countText.setVisibility(View.GONE);
        else
            this.countText.setVisibility(View.VISIBLE);
        this.rootView.setVisibility(View.VISIBLE);
        if (this.shareSelection.getSelectedCount() <= 0) {
            this.shareButton.setBackgroundResource(R.drawable.ppt_share_unsharebutton);
            this.shareButton.setEnabled(false);
        }
        else {
            this.shareButton.setEnabled(true);
            this.shareButton.setBackgroundResource(R.drawable.ppt_share_sharebutton);
        }
        this.presentation.getPresentationController().updateShape(null);
    }

    // 显示分享对话框
    public final void showShareDialog(final String imagePath) {
        List appInfos = null;
        if (this.useWeiboTab == false)
            appInfos = getWeiboApps();
        else
            appInfos = getWeiboTabApps();


        if (appInfos.size() == 1) {
            ResolveInfo resolveInfo = (ResolveInfo) appInfos.get(0);
            ShareAppList.setSelectedResolveInfo(resolveInfo);
            ShareHelper.shareImage(this.presentation, "", imagePath);
        } else {
            ShareAppList shareAppList = new ShareAppList(this.presentation,appInfos);
            // The chooser dialog hosts the ShareAppList as its custom view. Tapping an item shares
            // the image and dismisses the dialog; Cancel only dismisses it.
            CustomDialog shareDialog = new CustomDialog(this.presentation, CustomDialog.IconType.info).setTitleResLeft(R.string.ppt_share_to).setCustomView(shareAppList);
            shareAppList.setAppListItemClickListener(new ShareAppList.ItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view,
                                              int position, long id) {
                    ShareHelper.shareImage(WeiboShareHelper.this.presentation, "", imagePath);
                    shareDialog.dismiss();
                }
            });
            shareDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            shareDialog.show();
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public final void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * The path is built before the worker starts, and the loading indicator is shown on the
     * calling thread. Drawing and saving run off the UI thread.
     */
    public final void shareCompositeImage() {
        final String folderPath = BitmapStorage.getCacheDir().toString() + File.separator + "share";
        this.presentation.showLoading();
        new Thread(new Runnable() {
            public void run() {
                final Bitmap mergeBitmap;
                if (WeiboShareHelper.logoBitmap == null)
                    WeiboShareHelper.logoBitmap = BitmapFactory.decodeResource(WeiboShareHelper.this.presentation
                            .getResources(), R.drawable.ppt_watermark);
                ArrayList<Integer> selectedIndices = WeiboShareHelper.this.shareSelection.getSelectedIndices();
                Bitmap tempBitmap = logoBitmap;
                if (selectedIndices.size() > 0) {
                    Rect srcRect = new Rect();
                    Rect dstRect = new Rect();
                    Paint paint = null;
                    // Each slide gets a strip 400 dp wide with a 4:3 ratio. At density 2.0, j is
                    // 800 and k is 600, so three selected slides give an 800×1800 bitmap.
                    int j = (int)(400.0F * OfficeApp.density);
                    int k = j * 3 / 4;
                    mergeBitmap = Bitmap.createBitmap(j, selectedIndices.size() * k, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mergeBitmap);
                    // Sorting places the slides top to bottom in document order, whatever order
                    // they were selected in.
                    Collections.sort(selectedIndices);
                    for (int i = 0; i < selectedIndices.size(); i++) {
                        Object slideIndex = selectedIndices.get(i);
                        // Each slide image is stretched from its full size into its own j×k strip.
                        // A slide with no image leaves its strip transparent.
                        SharedBitmap bitmap = Presentation.getInstance().getSlideImage(Integer.valueOf((Integer) slideIndex), false);
                        Bitmap slideBitmap = null;
                        if (bitmap != null) {
                            slideBitmap = (Bitmap) bitmap.getBitmap().toNative();
                            srcRect.set(0, 0, slideBitmap.getWidth(), slideBitmap.getHeight());
                            dstRect.set(0, i * k, j, i * k + k);
                            canvas.drawBitmap(slideBitmap, srcRect, dstRect, paint);
                            // The slide image is recycled once drawn, since its pixels are already
                            // copied onto the canvas.
                            bitmap.recycle();
                        }
                    }
                    // Puts the watermark in the bottom-left corner: its top is the total height
                    // minus the logo height, for example 1800 minus the logo's height.
                    float top = (float) selectedIndices.size() * k - tempBitmap.getHeight();
                    canvas.drawBitmap(tempBitmap, 0, top, paint);
                } else {
                    mergeBitmap = null;
                }
                if (mergeBitmap != null) {
                    // The composite is saved to folderPath, and that same path is later passed to
                    // showShareDialog as the image to share. The bitmap is recycled after saving
                    // to free its pixels.
                    BitmapStorage.saveBitmap(mergeBitmap, folderPath);
                    mergeBitmap.recycle();
                    // Hiding the loading indicator and opening the dialog touch views, so they are
                    // posted to the UI thread.
                    WeiboShareHelper.this.presentation.runOnUiThread(new Runnable() {
                        public final void run() {
                            WeiboShareHelper.this.presentation.hideLoading();
                            WeiboShareHelper.this.showShareDialog(folderPath);
                        }
                    });
                }
            }
        }).start();
    }
}
