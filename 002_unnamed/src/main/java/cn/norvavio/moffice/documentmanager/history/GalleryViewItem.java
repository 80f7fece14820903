/*
 * Builds one item of the document history gallery: a scaled preview inside a frame, a type icon
 * labelled with the file's extension, and an overlay that shows either a progress bar or an update
 * text. The constructor loads the shadow and border sizes into static fields and calls setup,
 * which sizes a frame from the window, fits the image into it and gets the bitmap. The star
 * subclass overrides setup to show a star view instead. getItemRect repeats the same size math
 * from an Activity to find an item's image rectangle on screen without building views.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.io.File;

import unnamed.BitmapHolder;
import unnamed.BitmapUtils3;
import unnamed.BuildFlags;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.ViewUtils;

public class GalleryViewItem extends FrameLayout {
    // ===========================================================
    // Constants
    // ===========================================================
    public static int shadowSize;
    /**
     * Both static sizes are shared by every instance and by getItemRect, and each constructor or
     * getItemRect call reloads them from resources. Adding 0.5 before the int cast rounds each one
     * to the nearest pixel.
     */
    public static int borderSize;
    private static final String TAG = null;

    // ===========================================================
    // Fields
    // ===========================================================
    private int[]        imageSize     = new int[2];
    /**
     * Owns the displayed bitmap; recycle frees it, and setup only puts it on the ImageView while
     * it is not yet recycled.
     */
    private BitmapHolder imageBitmap   = null;
    private ViewGroup    itemView;

    private FrameLayout  updateFrame;
    private TextView     updateText;
    private ProgressBar  updateProgress;
    private String       filePath;

    // ===========================================================
    // Constructors
    // ===========================================================

    public GalleryViewItem(Context context, int widthSize,
                           int heightSize, String imageFile, String path) {
        super(context);
        this.filePath = path;
        shadowSize = (int) (context
                .getResources()
                .getDimension(
                        R.dimen.documents_history_gallery_viewitem_shadow) + 0.5);
        borderSize = (int) (context
                .getResources()
                .getDimension(
                        R.dimen.documents_history_gallery_viewitem_border) + 0.5);
        setup(context, widthSize, heightSize, imageFile, path);
        this.filePath = path;
    }

    // 按原图宽高比例将图片缩放到最大尺寸以内。
    private static int[] fitSize(int[] imageSize, int[] maxSize) {
        float width = 0, height = 0;
        // When the image is narrower than 0.7070707 of its height, the height is pinned to the
        // frame height and the width follows the image ratio; otherwise the width is pinned.
        // Example: a 100x200 image in a 600x848 frame gives 141.4 > 100, so the height is 848 and
        // the width is 848 / 200 * 100 = 424. Callers check that both image sides are positive
        // before calling.
        if (imageSize[1] * 0.7070707F > imageSize[0]) {
            height = maxSize[1];
            width = height / imageSize[1] * imageSize[0];
        } else {
            width = maxSize[0];
            height = width / imageSize[0] * imageSize[1];
        }
        int[] ret = { (int) width, (int) height };
        return ret;
    }

    // 依据长宽大小决定外框的大小。
    private static int[] computeFrameSize(int widthSize, int heightSize) {
        // heightSize * 9 / 10 is integer math done before the float store, so 1001 gives 900. The
        // width is 0.7070707 of that height, clamped to three quarters of widthSize, with the
        // height then recomputed from the same ratio. Example: 800x1000 gives height 900 and width
        // 636, which exceeds 600, so the result is 600x848.
        float height = heightSize * 9 / 10;
        float width = height * 0.7070707F;
        if (width > widthSize * 3 / 4) {
            width = widthSize * 3 / 4;
            height = width / 0.7070707F;
        }
        int[] ret = { (int) width, (int) height };
        return ret;
    }

    // ===========================================================
    // Methods
    // ===========================================================

    protected void setup(Context context, int widthSize, int heightSize,
                         String imageFile, String path) {

        // 依据窗口尺寸计算外框大小
        int[] maxSize = computeFrameSize(widthSize, heightSize);

        // 获取原始图片尺寸
        int[] resSize = null;
        boolean isLocal = !ScreenUtil.isRemotePath(imageFile);

        File file = new File(imageFile);
        if (file.exists()) {
            resSize = BitmapUtils3.getImageSize(imageFile);
        }
        // Falls back to the application's bitmap for the document path when the image file is
        // absent or its size is not two positive values. If that bitmap has no positive size
        // either, imageSize keeps its {0, 0} default.
        if (resSize == null || resSize[0] <= 0 || resSize[1] <= 0) {
            // 获取缩略图尺寸
            Bitmap bitmap = OfficeApp.getAppServices().getFileBitmap(path);
            resSize = new int[] { bitmap.getWidth(), bitmap.getHeight() };

            imageBitmap = new BitmapHolder(bitmap, false);
            if (resSize[0] > 0 && resSize[1] > 0) {
                // 图片显示的宽高
                imageSize = fitSize(resSize, maxSize);
            }

        } else {
            // 图片显示的宽高
            imageSize = fitSize(resSize, maxSize);

            // 按显示尺寸解码图片
            Bitmap bitmap = BitmapUtils3.decodeScaledFile(imageFile,
                    imageSize[0], imageSize[1]);
            // The file is decoded at the fitted display size, so the bitmap matches the area it
            // fills.
            imageBitmap = new BitmapHolder(bitmap, isLocal);
        }
        // 创建ImageView并设置图片
        ImageView image;

        LayoutInflater inflater = LayoutInflater.from(context);
        itemView = (ViewGroup) inflater.inflate(
                R.layout.documents_history_galleryview, null);
        addView(itemView);

        image = (ImageView) itemView.findViewById(R.id.image_history_gallery);
        FrameLayout itemFrame = (FrameLayout) itemView
                .findViewById(R.id.image_history_itemtyp_frame);
        updateFrame = (FrameLayout) itemView
                .findViewById(R.id.image_history_update_frame);
        ImageView icon = (ImageView) itemView
                .findViewById(R.id.image_history_itemtype);
        icon.setBackgroundDrawable(OfficeApp.getAppServices().getFileDrawable(path));
        updateText = (TextView) itemView.findViewById(R.id.image_history_update_text);
        updateProgress = (ProgressBar) itemView.findViewById(R.id.image_history_update);

        TextView iconText = (TextView) itemView.findViewById(R.id.image_history_itemtype_text);
        iconText.setText(PathUtil.getExtension(path).toUpperCase());

        // The item takes the whole frame size, while the image inside gets only the fitted size
        // minus border and shadow.
        this.setLayoutParams(new MyGallery.LayoutParams(maxSize[0], maxSize[1]));

        if (!imageBitmap.isRecycled()) {
            image.setImageBitmap(imageBitmap.getBitmap());
        }

        image.setScaleType(ImageView.ScaleType.FIT_XY);

        // Border and shadow sit on both sides, so each image side loses twice their sum; with
        // border 2 and shadow 4, a 424x848 fit becomes 412x836.
        image.getLayoutParams().width = imageSize[0] - (borderSize + shadowSize) * 2;
        image.getLayoutParams().height = imageSize[1] - (borderSize + shadowSize) * 2;

        // Half the leftover frame space centres the image: in a 600x848 frame with a 424x848 fit,
        // paddingW is 88 and paddingH is 0.
        int paddingW = (int) ((maxSize[0] - imageSize[0]) / 2.0f);
        int paddingH = (int) ((maxSize[1] - imageSize[1]) / 2.0f);
        itemFrame.setPadding(paddingW, paddingH + borderSize * 2 + shadowSize, 0, 0);
        // A top margin of paddingH puts the overlay at the fitted image's top edge, and the right
        // margin keeps it one border plus one shadow in from the right.
        LayoutParams updateLP = (LayoutParams) updateFrame.getLayoutParams();
        updateLP.topMargin = paddingH;
        updateLP.rightMargin = borderSize + shadowSize;
    }

    /**
     * A missing or already recycled bitmap is ignored, so repeated calls do nothing more.
     */
    public final void recycle() {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }
    }

    /**
     * Shows the overlay with the progress bar instead of the update text; showUpdateText does the
     * reverse, and hideUpdate hides the whole overlay.
     */
    public final void showProgress() {
        updateFrame.setVisibility(VISIBLE);
        updateText.setVisibility(GONE);
        updateProgress.setVisibility(VISIBLE);
    }

    public final void showUpdateText() {
        updateFrame.setVisibility(VISIBLE);
        updateProgress.setVisibility(GONE);
        updateText.setVisibility(VISIBLE);
    }

    public final void hideUpdate() {
        updateFrame.setVisibility(GONE);
    }

    public final String getFilePath() {
        return filePath;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
    private static final class StarView extends LinearLayout {
        private View     starContainer;
        private TextView starText;

        public StarView(Context context) {
            super(context);
            starContainer = LayoutInflater.from(context).inflate(
                    R.layout.documents_history_gallery_star_view, null);
            LayoutParams starLP = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            starLP.gravity = Gravity.CENTER;
            addView(starContainer, starLP);
            starText = (TextView) starContainer.findViewById(R.id.star_text);
        }

        /**
         * Sizes the bordered star layout from the item size: width is 75% of w, and height is 55%
         * of h when w < h or 65% otherwise, each capped at 300 pixels. Example: 600x848 gives
         * 450x466, which both cap to 300. Text size and bottom padding depend first on the pad or
         * tablet check and then on orientation, with the padding scaled by OfficeApp.density.
         */
        public final void resize(int w, int h) {
            LinearLayout starLayout = (LinearLayout) starContainer
                    .findViewById(R.id.star_border_layout);
            FrameLayout.LayoutParams starLP = (FrameLayout.LayoutParams) starLayout
                    .getLayoutParams();
            if (w < h) {
                starLP.width = (int) (w * 0.75f);
                starLP.height = (int) (h * 0.55f);
            } else {
                starLP.width = (int) (w * 0.75f);
                starLP.height = (int) (h * 0.65f);
            }
            starLP.width = Math.min(starLP.width, 300);
            starLP.height = Math.min(starLP.height, 300);
            if (BuildFlags.isPadVersion() || ScreenUtil.isTablet(getContext())) {
                starText.setTextSize(17);
                starText.setPadding(0, 0, 0, (int) (30.0F * OfficeApp.density));
            } else {
                final int orientation = getContext().getResources()
                        .getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    starText.setTextSize(14);
                    starText.setPadding(0, 0, 0, (int) (20.0F * OfficeApp.density));
                } else {
                    starText.setTextSize(12);
                    starText.setPadding(0, 0, 0, (int) (12.0F * OfficeApp.density));

                }
            }
        }
    }

    /**
     * A gallery item that shows a star view instead of a document preview; it has no image and no
     * file path.
     */
    public static class GalleryStarViewItem extends GalleryViewItem {
        private View view;

        /**
         * The base constructor sets the static border size and then dispatches to the override
         * below, so the null image file and path never reach the base setup.
         */
        public GalleryStarViewItem(Context context, int widthSize, int heightSize) {
            super(context, widthSize, heightSize, null, null);
        }

        @Override
        protected final void setup(Context context, int widthSize,
                                   int heightSize, String imageFile, String path) {
            super.removeAllViews();
            // 依据窗口尺寸计算外框大小
            int[] maxSize = computeFrameSize(widthSize, heightSize);
            view = new StarView(context);
            addView(view);
            // Both sides shrink by two borders but not by the shadow; for example, a 600x848 frame
            // with border 2 gives 596x844.
            int w = maxSize[0] - 2 * GalleryViewItem.borderSize;
            int h = maxSize[1] - 2 * GalleryViewItem.borderSize;
            this.setLayoutParams(new MyGallery.LayoutParams(w, h));
            ((StarView) view).resize(w, h);
        }

        /**
         * Recomputes the item and star sizes for a new window size; the star view must already
         * exist, which setup ensures during construction.
         */
        public final void resize(int widthSize, int heightSize) {
            int[] maxSize = computeFrameSize(widthSize, heightSize);
            int w = maxSize[0] - 2 * GalleryViewItem.borderSize;
            int h = maxSize[1] - 2 * GalleryViewItem.borderSize;
            this.setLayoutParams(new MyGallery.LayoutParams(w, h));
            ((StarView) view).resize(w, h);
        }
    }

    /**
     * Computes, without building views, the screen rectangle of the image an item for filePath
     * would show, centred in the gallery area below the toolbar and top gap. It repeats setup's
     * frame and fit math against the file's thumbnail path. A null filePath returns an empty Rect.
     */
    public static Rect getItemRect(Activity activity, String filePath) {
        float topBarHeight = activity.getResources().getDimension(
                R.dimen.documents_maintoolbar_height);
        // Refreshes the shared static sizes the same way the constructor does, so they are current
        // even before any item has been built.
        shadowSize = (int) (activity
                .getResources()
                .getDimension(
                        R.dimen.documents_history_gallery_viewitem_shadow) + 0.5);
        borderSize = (int) (activity
                .getResources()
                .getDimension(
                        R.dimen.documents_history_gallery_viewitem_border) + 0.5);
        Rect rect = new Rect();
        if (activity == null || filePath == null) {
            return rect;
        }

        float galleryPadding = activity.getResources().getDimension(
                R.dimen.documents_history_gallery_topgap);
        Point position = new Point(0, (int) (galleryPadding + topBarHeight));

        float maintoolbar = activity.getResources().getDimension(
                R.dimen.documents_maintoolbar_height);
        int[] size = new int[2];
        size[0] = ViewUtils.getScreenWidth(activity);
        float paddingV = activity.getResources().getDimension(
                R.dimen.documents_history_gallery_topgap);
        // The gallery height is five sixths of the screen height left after the status bar,
        // toolbar and top gap; for example, 1920 - 60 - 100 - 40 = 1720 gives 1433.
        size[1] = (int) ((ViewUtils.getScreenHeight(activity)
                - ScreenUtil.getStatusBarHeight(activity) - maintoolbar - paddingV) * 5.0f / 6.0f);
        // The centre point lies half the screen width across and toolbar plus top gap plus half
        // the gallery height down; for example, 540 across and 100 + 40 + 716 = 856 down.
        position.x += size[0] / 2;
        position.y += size[1] / 2;

        int left, top, width, height;
        int[] resSize = null;
        int[] imageSize = new int[2];
        String imageFile;
        imageFile = OfficeApp.getInstance().getThumbPath(filePath);
        File image = new File(imageFile);
        Bitmap bitmap;
        int[] maxSize;

        // 依据窗口尺寸计算外框大小
        maxSize = computeFrameSize(size[0], size[1]);
        if (image.exists()) {
            resSize = BitmapUtils3.getImageSize(imageFile);
        }
        // Same fallback as setup: the app bitmap for the document is used when the thumbnail file
        // is missing or unreadable, and imageSize stays {0, 0} if that bitmap has no positive
        // size.
        if (resSize == null || resSize[0] <= 0 || resSize[1] <= 0) {
            // 获取缩略图尺寸
            bitmap = OfficeApp.getAppServices().getFileBitmap(filePath);
            resSize = new int[] { bitmap.getWidth(), bitmap.getHeight() };
            if (resSize[0] > 0 && resSize[1] > 0) {
                // 图片显示的宽高
                imageSize = fitSize(resSize, maxSize);
            }
        } else {
            // 图片显示的宽高
            imageSize = fitSize(resSize, maxSize);
        }

        String debugMessage = "getGalleryItemImageSize:" + imageSize[0]
                + "," + imageSize[1];

        imageSize[0] -= (borderSize + shadowSize) * 2;
        imageSize[1] -= (borderSize + shadowSize) * 2;
        // 计算ImageView的Position。
        width = imageSize[0];
        height = imageSize[1];
        // The rectangle is centred on the gallery centre; with width 412 and centre x 540, left is
        // 334.
        left = position.x - width / 2;
        top = position.y - height / 2;
        rect = new Rect(left, top, left + width, top + height);

        return rect;
    }
}
