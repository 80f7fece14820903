package cn.norvavio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ShadowShownSurfaceView;

/**
 * The home-screen widget: its cards show the documents of the recent list, newest first, and
 * open them, and a document opened in the writer comes first once the writer is left; its "new"
 * button opens the document manager's template dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MofficeAppWidgetProvider_4x2Test {

    @Test
    public void cardsShowTheRecentDocuments() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = recent("plan.doc", "costs.doc", "talk.doc");
        // placed on the home screen after the documents were opened
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MofficeAppWidgetProvider_4x2.class, R.layout.public_widget_layout_4x2);
        shadowOf(Looper.getMainLooper()).idle();

        View view = widgets.getViewFor(id);
        assertEquals("talk.doc", ((TextView) view.findViewById(R.id.widget_leftName)).getText().toString());
        assertEquals("costs.doc", ((TextView) view.findViewById(R.id.widget_middleName)).getText().toString());
        assertEquals("plan.doc", ((TextView) view.findViewById(R.id.widget_rightName)).getText().toString());

        // A card opens its own document, also where the other cards hold documents of its kind.
        StartProgram.tap(home(view).findViewById(R.id.widget_leftContent));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(new File(dir, "talk.doc").getPath(), open.getStringExtra("FILEPATH"));

        // "new" starts the document manager on the template dialog
        StartProgram.tap(view.findViewById(R.id.app_widget_open_btn));
        Intent create = shadowOf(app).getNextStartedActivity();
        assertEquals(DocumentManager.class.getName(), create.getComponent().getClassName());
        Robolectric.buildActivity(DocumentManager.class, create).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(cn.norvavio.moffice.R.id.documentTemplates).isShown());
    }

    @Test
    @Config(shadows = ShadowShownSurfaceView.class)
    public void aDocumentOpenedInTheWriterComesFirstOnceTheWriterIsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = recent("plan.txt", "costs.txt", "talk.txt");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MofficeAppWidgetProvider_4x2.class, R.layout.public_widget_layout_4x2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("talk.txt", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_leftName)).getText().toString());

        // another app hands plan.txt to the writer, and the Home key leaves it
        Writer writer = (Writer) StartProgram.open(new File(dir, "plan.txt"));
        StartProgram.settleUntil(writer::isLoaded);
        StartProgram.home(writer);
        View view = widgets.getViewFor(id);
        assertEquals("plan.txt", ((TextView) view.findViewById(R.id.widget_leftName)).getText().toString());
        assertEquals("talk.txt", ((TextView) view.findViewById(R.id.widget_middleName)).getText().toString());
    }

    /** The widget's view as the home screen shows it, at the size its provider asks for (250 x 110 dp). */
    private static View home(View widget) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        float dp = home.getResources().getDisplayMetrics().density;
        FrameLayout screen = new FrameLayout(home);
        screen.addView(widget, new FrameLayout.LayoutParams((int) (250 * dp), (int) (110 * dp)));
        home.setContentView(screen);
        StartProgram.settle();
        return widget;
    }

    /** Documents of these names, opened in this order: the newest comes first in the recent list. */
    private static File recent(String... names) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
        dir.mkdirs();
        for (String name : names) {
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            out.write(name.getBytes("UTF-8"));
            out.close();
            OfficeApp.getInstance().addRecentFileAndSave(file.getPath());
        }
        return dir;
    }
}
