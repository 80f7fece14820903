/*
 * Copies an image referenced by a content URI into a file in the app's temporary directory and
 * returns that file's path. The static block creates the directory on first use of the class.
 */
package unnamed;

import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class TempPictureManager {
    private static final String TAG = null;
    private static File tempJpgFile;
    public static final File pictureDir = new File(OfficeApp.getInstance().tempPath);
    private static File tempPictureFile;
    final String[] imageExtensions;
    Writer writer;

    static {
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        tempJpgFile = new File(pictureDir, "tmpPicture.jpg");
    }

    public TempPictureManager(Writer writer) {
        this.imageExtensions = new String[]{"jpg", "jpeg", "jpe", "png", "bmp", "emf", "wmf", "gif"};
        this.writer = writer;
    }

    public static String copyUriToTempFile(Uri uri, Writer writer) {
        // Each call builds a new name from the current time in milliseconds, always with a .png
        // extension whatever the source format. The file is stored in the shared static field.
        tempPictureFile = new File(pictureDir, "tmp_pic_" + System.currentTimeMillis() + ".png");
        InputStream inputStream = null;

        try {
            inputStream = writer.getContentResolver().openInputStream(uri);
            FileUtil.copyStream(inputStream, tempPictureFile.getPath());
        } catch (FileNotFoundException e) {
            // A URI that cannot be opened yields null instead of a path.
            return null;
        }
        return tempPictureFile.getPath();
    }
}
