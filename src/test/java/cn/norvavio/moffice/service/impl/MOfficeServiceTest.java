package cn.norvavio.moffice.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Page;
import cn.norvavio.moffice.service.doc.PictureFormat;
import cn.norvavio.moffice.service.excel.Workbook;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Another app binds the document service by the action that the manifest gives it and reaches
 * it as a binder of another process, through the service interface's transactions: it opens a document
 * that python-docx made (the writer's DocumentsImpl) and saves its first page as a picture, and
 * opens LibreOffice's workbook of two sheets (the spreadsheet's WorkbooksImpl, through the platform
 * loader) and saves it as .xls.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MOfficeServiceTest {

    /** The client's side of a binder in another process: no local object, each call a transaction. */
    private static IBinder remote(final IBinder service) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
    }

    private static File input(String path) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), new File(path).getName());
        Files.copy(MOfficeServiceTest.class.getResourceAsStream(path), file.toPath());
        return file;
    }

    @Test
    public void anotherAppOpensADocumentAndAWorkbook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File docx = input("/writer/report.docx");
        File xls = input("/sheet/a.xls");
        // the system starts the service that the manifest names for the action, and hands its binder on
        Intent bind = new Intent("cn.norvavio.moffice.service.OfficeService").setPackage(app.getPackageName());
        ServiceInfo found = app.getPackageManager().resolveService(bind, 0).serviceInfo;
        Service service = Robolectric.buildService(Class.forName(found.name).asSubclass(Service.class), bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(found.packageName, found.name), remote(service.onBind(bind)));
        IBinder[] connected = new IBinder[1];
        app.bindService(bind, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                connected[0] = binder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        OfficeService office = OfficeService.Stub.asInterface(connected[0]);

        Document document = office.openDocment(docx.getPath(), null);
        assertEquals(docx.getPath(), document.getPath());
        assertEquals(1, office.getDocments().getCount());
        assertTrue(document.getPageCount() > 0);
        Page page = document.getPage(0);
        File png = new File(app.getFilesDir(), "page1.png");
        assertTrue(page.saveToImage(png.getPath(), PictureFormat.PNG, 100, page.getWidth(), page.getHeight(), 3));
        Bitmap picture = BitmapFactory.decodeFile(png.getPath());
        int ink = 0;
        for (int y = 0; y < picture.getHeight(); y += 2) {
            for (int x = 0; x < picture.getWidth(); x += 2) {
                ink += Color.red(picture.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("the page's text shows", ink > 50);
        // as a 1-bit picture the page's pixels start after the palette: its lower left corner is white paper
        File bmp = new File(app.getFilesDir(), "page1.bmp");
        assertTrue(page.saveToImage(bmp.getPath(), PictureFormat.BMP1, 100, page.getWidth(), page.getHeight(), 3));
        Bitmap mono = BitmapFactory.decodeFile(bmp.getPath());
        assertEquals(Color.WHITE, mono.getPixel(0, mono.getHeight() - 1));

        Workbook workbook = office.openWorkbook(xls.getPath(), null);
        File saved = new File(app.getFilesDir(), "saved.xls");
        assertEquals(0, workbook.saveAs(saved.getPath(), app.getFilesDir().getPath(), app.getFilesDir().getPath(), 0));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        assertArrayEquals(new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0}, Arrays.copyOf(bytes, 4));
        assertTrue("the second sheet is kept", new String(bytes, "ISO-8859-1").contains("Other"));
    }
}
