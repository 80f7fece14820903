package cn.norvavio.moffice.documentmanager.history.template;

import static cn.norvavio.moffice.StartProgram.above;
import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.put;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartWriterActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import unnamed.AppConfig;

/**
 * New from a template: the recent tab's "new" button lists the bundled templates, and one opens
 * in its editor; in the Chinese build its online tab lists the templates of the template stand-in,
 * and the one tapped is downloaded and opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TemplateDialogTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newButtonOpensTheChosenTemplateInItsEditor() throws Exception {
        DocumentManager manager = launch();

        tap(manager.findViewById(R.id.historyfiles_documentbtn));
        settle();
        tap(manager.findViewById(R.id.documents_toolbar_btn_newfile));
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the template dialog shows", dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(R.id.documentTemplates);
        assertEquals(4, grid.getAdapter().getCount());
        // it covers the recent tab (drawn, its window's bottom row is opaque) under its title
        View window = dialog.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        assertEquals(0xff, Color.alpha(drawn.getPixel(window.getWidth() / 2, window.getHeight() - 1)));
        TextView title = (TextView) dialog.findViewById(R.id.tab_navigation_bar_textview);
        assertEquals("Select template", title.getText().toString());
        assertTrue(above(title, grid));
        tap(grid.getChildAt(0));

        Intent open = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertNotNull(open);
        assertEquals(StartWriterActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("NEWDOCUMENT", false));
        assertEquals("Blank document", open.getStringExtra("TEMPLATENAME"));
        assertEquals("doc", open.getStringExtra("TEMPLATETYPE"));
    }

    @Test
    @Config(qualifiers = "+zh-rCN")
    public void onlineTabListsTheServersTemplatesAndOpensTheOneTapped() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        File memo = put(folder, "templates/wps/Memo.txt", "To:\nFrom:\nSubject:\n");
        put(folder, "templates/et/Budget.csv", "item,cost\nrent,700\n");
        StandInServer server = StandInServer.start(0, folder);
        try {
            DocumentManager manager = launch();
            AppConfig.onlineTemplateRequestServerUrl = server.url() + "/templates";
            AppConfig.onlineTemplateRequestCdnUrl = server.url() + "/templates/thumbs";
            tap(manager.findViewById(R.id.historyfiles_documentbtn));
            settle();
            tap(manager.findViewById(R.id.documents_toolbar_btn_newfile));
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            tap(button(dialog.getWindow().getDecorView(), manager.getString(R.string.documentmanager_template_online_title)));
            // Any network may fetch templates, not only Wi-Fi (the online tab shows the setting button).
            tap(dialog.findViewById(R.id.btn_setting));
            Dialog setting = ShadowDialog.getLatestDialog();
            tap(setting.findViewById(R.id.btn_anynet));
            tap(button(setting.getWindow().getDecorView(), manager.getString(R.string.public_ok)));

            ListView groups = (ListView) dialog.findViewById(R.id.files_detail);
            List<GridView> grids = new ArrayList<GridView>();
            settleUntil(() -> grids(groups, grids) == 2);
            assertEquals(2, grids(groups, grids));
            // the first template's picture, the middle of its cell in its group's grid
            View cell = shown("Memo");
            while (!(cell.getParent() instanceof GridView)) {
                cell = (View) cell.getParent();
            }
            tap(cell);
            // The template downloads, then opens in its editor.
            Intent[] open = new Intent[1];
            settleUntil(() -> {
                for (ShadowActivity.IntentForResult next; (next = shadowOf(manager).getNextStartedActivityForResult()) != null;) {
                    open[0] = StartWriterActivity.class.getName().equals(next.intent.getComponent().getClassName())
                            ? next.intent : open[0];
                }
                return open[0] != null;
            });
            assertNotNull(open[0]);
            assertArrayEquals(Files.readAllBytes(memo.toPath()),
                    Files.readAllBytes(new File(open[0].getStringExtra("FILEPATH")).toPath()));
        } finally {
            server.stop();
        }
    }

    /** The templates that the online tab shows, over all its groups; grids gets each group's grid. */
    private static int grids(ListView groups, List<GridView> grids) {
        grids.clear();
        int count = 0;
        for (int i = groups.getHeaderViewsCount(); i < groups.getAdapter().getCount(); i++) {
            GridView grid = (GridView) groups.getAdapter().getView(i, null, groups).findViewById(R.id.gridview);
            grids.add(grid);
            count += grid.getAdapter().getCount();
        }
        return count;
    }

    @Test
    @Config(qualifiers = "+zh-rCN")
    // its own sandbox: TemplateUtils keeps the first server address it resolved for the process
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlineTabListsAServerWithFewerPresentationsThanARow() throws Exception {
        File folder = Files.createTempDirectory("standin").toFile();
        put(folder, "templates/wps/Memo.txt", "To:\nFrom:\nSubject:\n");
        put(folder, "templates/wpp/Intro.txt", "Welcome\n");
        put(folder, "templates/wpp/Pitch.txt", "Our plan\n");
        StandInServer server = StandInServer.start(0, folder);
        try {
            DocumentManager manager = launch();
            AppConfig.onlineTemplateRequestServerUrl = server.url() + "/templates";
            AppConfig.onlineTemplateRequestCdnUrl = server.url() + "/templates/thumbs";
            tap(manager.findViewById(R.id.historyfiles_documentbtn));
            settle();
            tap(manager.findViewById(R.id.documents_toolbar_btn_newfile));
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            tap(button(dialog.getWindow().getDecorView(), manager.getString(R.string.documentmanager_template_online_title)));
            tap(dialog.findViewById(R.id.btn_setting));
            Dialog setting = ShadowDialog.getLatestDialog();
            tap(setting.findViewById(R.id.btn_anynet));
            tap(button(setting.getWindow().getDecorView(), manager.getString(R.string.public_ok)));

            // two presentations on the server, fewer than a row asks for: the first is skipped as
            // ever, the other shows beside the document (the list was never filled before)
            ListView groups = (ListView) dialog.findViewById(R.id.files_detail);
            List<GridView> grids = new ArrayList<GridView>();
            settleUntil(() -> grids(groups, grids) == 2);
            assertEquals(2, grids(groups, grids));
            assertNotNull(shown("Memo"));
            assertNotNull(shown("Pitch"));
        } finally {
            server.stop();
        }
    }
}
