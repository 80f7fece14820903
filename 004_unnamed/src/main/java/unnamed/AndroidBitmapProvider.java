/*
 * Loads Android bitmaps by decoding an app resource id through the stored context's resources,
 * then wraps the decoded image with ImageFacade.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

public final class AndroidBitmapProvider implements BitmapProvider {
    private Context context;

    public AndroidBitmapProvider(Context context) {
        this.context = context;
    }

    @Override
    public final BaseBitmap loadBitmap(int resId) {
        return ImageFacade.wrap(BitmapFactory.decodeResource(this.context.getResources(), resId));
    }

}
