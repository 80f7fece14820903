/*
 * Lists the slides of one presentation as thumbnail and title rows. generateThumbnails renders
 * each slide that has no file yet to a 100 by 75 PNG under cacheDir, decodes the files into the
 * given map under slideNumber-index keys, sets titles and posts a refresh after each slide.
 * getView and getItem read only the static thumbnailCache and thumbnailTitles, so rows show
 * results only when those maps are the ones passed in. cacheDir is unset until initCacheDir runs,
 * so that call must come first.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.presentation.Presentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

public final class ThumbnailAdapter extends BaseAdapter {

    private String cacheDir;
    /**
     * Shared by every adapter and keyed by makeKey; a missing key makes getView show the default
     * image.
     */
    public static HashMap<String, BitmapHolder2> thumbnailCache = new HashMap<String, BitmapHolder2>();

    public static HashMap<String, String> thumbnailTitles = new HashMap<String, String>();

    private Bitmap pendingBitmap = null;
    private Context mContext;
    private int slideNumber;
    private int count;
    private LayoutInflater inflater;

    private boolean cacheReady = false;

    /**
     * Set whenever a slide has to be rendered; generateThumbnails never clears it, only
     * setGenerating does.
     */
    private static boolean generating = false;

    public ThumbnailAdapter(Context context, int slideNumber, int num) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.count = num;
        this.slideNumber = slideNumber;
    }

    /**
     * Same key format that generateThumbnails builds, e.g. presentation 2 and slide 5 give "2-5".
     */
    private static String makeKey(int ppt, int slide) {
        return ppt + "-" + slide;
    }

    /**
     * Recycles every cached bitmap and empties both static maps, so every adapter then shows
     * default images and no titles.
     */
    public static void clearCache() {
        if (thumbnailCache != null) {
            Iterator<Entry<String, BitmapHolder2>> iterator = thumbnailCache.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, BitmapHolder2> element = iterator.next();
                BitmapHolder2 bmp = element.getValue();
                if (bmp != null) {
                    bmp.recycle();
                }
            }
            thumbnailCache.clear();
            thumbnailTitles.clear();
        }
    }

    public static boolean isGenerating() {
        return generating;
    }

    public static void setGenerating(boolean isGenerating) {
        generating = isGenerating;
    }

    /**
     * The file cacheDir/slideNumber_i is the persistent cache and the map the in-memory one, so a
     * repeated run renders nothing and only decodes files whose key is not yet in the map.
     */
    public final void generateThumbnails(HashMap<String, BitmapHolder2> thumbnails,
            HashMap<String, String> thumbnailTitles) {
        BitmapHolder2 colonneCurrent;

        int i = 0;
        while (i < count) {
            int slideNumber = this.slideNumber;
            boolean exist = new File(this.cacheDir + "/" + slideNumber + "_" + i).exists();
            if (!exist) {
                generating = true;
                BitmapHolder2 upBitmap = BitmapHolder2.create(100, 75,
                                Bitmap.Config.RGB_565);
                pendingBitmap = SlideManager.renderSlideBitmap(upBitmap,
                        this.slideNumber, i, 100, 75);
                int ppt = this.slideNumber;
                Bitmap temp = this.pendingBitmap;
                if (temp != null) {
                    String fileName = cacheDir + "/" + ppt + "_" + i;
                    File f = new File(fileName);
                    FileOutputStream fos = null;
                    // The PNG is encoded in memory and written in one piece; on any exception the
                    // stream is closed and the partial file deleted, so the next run renders that
                    // slide again.
                    try {
                        if (!f.exists()) {
                            f.createNewFile();
                        }
                        fos = new FileOutputStream(f);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        temp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        baos.flush();
                        fos.close();
                        baos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                        f.delete();
                    }
                }
                // Both bitmaps are released after each slide, so only one rendered slide is held
                // while generating.
                upBitmap.recycle();
                if (this.pendingBitmap != null
                        && !this.pendingBitmap.isRecycled()) {
                    this.pendingBitmap.recycle();
                    this.pendingBitmap = null;
                }
            }

            String key = this.slideNumber + "-" + i;

            // Decodes even a file that was just written; the holder wraps whatever decodeBitmap
            // returned, which is null if the file could not be read.
            if (thumbnails.get(key) == null) {
                Bitmap bitmapImage = BitmapStorage.decodeBitmap(cacheDir + "/"
                        + this.slideNumber + "_" + i);
                colonneCurrent = BitmapHolder2.wrap(bitmapImage);
                thumbnails.put(key, colonneCurrent);
            }

            if (!thumbnails.containsKey(key)) {
                break;
            } else {
                String title = SlideManager.getSlideTextAt(this.slideNumber,
                        i);
                // A slide with no text gets the default title plus its 1-based number, e.g. index
                // 0 gets suffix 1.
                if ("".equals(title) || title == null) {
                    title = mContext.getResources().getString(
                            R.string.pp_default_slide_title)
                            + (i + 1);
                }
                thumbnailTitles.put(key, title);
                ((Presentation) this.mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // notifyDataSetChanged is posted through the Presentation activity's
                        // runOnUiThread, so generateThumbnails can run on another thread; mContext
                        // must be a Presentation.
                        ThumbnailAdapter.this.notifyDataSetChanged();
                    }
                });
            }
            i += 1;
        }
    }

    public final void initCacheDir() {
        cacheDir = BitmapStorage.getCacheDir().toString();
    }

    public final int getSlideNumber() {
        return slideNumber;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int in) {
        return thumbnailCache.get(makeKey(slideNumber, in));
    }

    @Override
    public final long getItemId(int in) {
        return in;
    }

    /**
     * A recycled convertView brings its ViewHolder in the tag, so findViewById runs only for newly
     * inflated rows.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.thumbnail_list_item, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.pp_thumb_list_item);
            holder.title = (TextView) convertView.findViewById(R.id.pp_thumb_list_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!thumbnailCache.containsKey(makeKey(slideNumber, position))) {
            holder.thumbnail
                    .setImageResource(R.drawable.pp_slide_thumbnails_default);
        } else {
            holder.thumbnail
                    .setImageBitmap(thumbnailCache.get(makeKey(slideNumber,
                                    position)).getBitmap());
        }
        holder.title.setText(thumbnailTitles.get(makeKey(slideNumber, position)));
        return convertView;
    }

    /**
     * A row's views, stored as that row's tag.
     */
    final class ViewHolder {

        ImageView thumbnail;
        TextView title;
    }
}
