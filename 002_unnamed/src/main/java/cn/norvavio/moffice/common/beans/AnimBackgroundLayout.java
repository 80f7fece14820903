/*
 * Frame layout that, after each normal layout pass, moves its anim_image child onto a thumbnail
 * rectangle that OfficeApp computes from the activity and file path given through the two setters.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

public class AnimBackgroundLayout extends FrameLayout{
    private Activity activity;
    private String filePath;
    public AnimBackgroundLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }
	@Override
    protected void onLayout(boolean changed, int left, 
      int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    ImageView imageView = (ImageView)findViewById(R.id.anim_image);
    // This overrides the position set by super.onLayout, so it must run after that call; it is
    // skipped until both setters have run or while the image is absent.
    if(imageView != null && activity != null && filePath != null){
        OfficeApp.getInstance();
        Rect rect = OfficeApp.getThumbnailRect(activity,filePath);
        imageView.layout(rect.left, rect.top, rect.right, rect.bottom);
    }
}
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }
}
