package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;

/** In the Chinese build, with Weibo on the phone, two slides picked in the share mode go to Weibo as one image. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentationShareTest {

    @Test
    public void sharesTwoSlidesAsOneImage() throws Exception {
        ComponentName weibo = new ComponentName("com.sina.weibo", "com.sina.weibo.EditActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weibo);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weibo, send);
        Presentation presentation = PresentationOpenTest.open("/pres/deck.pptx");

        PresentationOpenTest.tap(presentation, R.id.ppt_maintoolbar_view_group_btn);
        PresentationOpenTest.tap(presentation, R.id.ppt_edittoolbar_weiboBtn);
        View targets = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow().getContentView();
        StartProgram.tap(((ViewGroup) targets.findViewById(R.id.writer_list)).getChildAt(0).findViewById(R.id.writer_item_layout));
        // the current slide comes picked; the next one is picked on the list
        Rect next = PresentationSlidesTest.thumbnail(presentation, 1);
        PresentationOpenTest.tapAt(presentation, next.centerX(), next.centerY(), 1);
        PresentationOpenTest.tap(presentation, R.id.ppt_sharebtn);

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(weibo, sent.getComponent());
        Bitmap image = BitmapFactory.decodeFile(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getPath());
        assertEquals(2 * image.getWidth() * 3 / 4, image.getHeight());
    }
}
