package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.OutputStream;

/**
 * Draws a logo into the lower-left corner of a bitmap and writes the result out. All settings are
 * static fields shared by every call.
 */
public final class BitmapWatermark {

    private static String fontFamily = "Courier New";
    private static int textStyle = Typeface.BOLD;// normal, bold, italic
    private static int textColor = Color.WHITE; // color of text
    private static float fontSize = 22;
    private static float marginX = 20;
    private static float marginY = 20;
    private static Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.PNG;
    private static int outputQuality = 100; // 0-100
    private static int maxLogoSize = 220; // max size of logo
    private static float logoScale = 0.20f; //scale of logo image as proportion of bitmap width/height

    /**
     * Method that applies watermark over bitmap
     * @param input input bitmap
     * @param outputStream the bitmap with watermark object will be written to this outputStream
     * @param logoBitmap logo
     * @return true if successful
     */
    public static boolean applyWatermark(Bitmap input, OutputStream outputStream, Bitmap logoBitmap){
        // The canvas draws straight into input, so input must be a mutable bitmap, and the
        // caller's bitmap is changed in place.
        Canvas canvas = new Canvas(input);
        Paint paint = new Paint();

        float scale; //scale of logo image relative to the shorter side of the bitmap
        // The scale is taken against the shorter side; square inputs take the width branch.
        // Example: a 1000x600 input with a 300 px tall logo gives 0.20 * 600 / 300 = 0.4, so the
        // logo is drawn 120 px tall.
        if (input.getWidth() > input.getHeight()) {
            scale = logoScale * input.getHeight() / logoBitmap.getHeight();
        } else {
            scale = logoScale * input.getWidth() / logoBitmap.getWidth();
        }
        // creates matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scale, scale);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
                logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, true);

        // The left offset is marginX * logoScale = 20 * 0.20 = 4 px. The y value puts the logo's
        // bottom edge on the bitmap's bottom edge.
        canvas.drawBitmap(resizedBitmap, marginX * logoScale, input.getHeight()  - resizedBitmap.getHeight(), paint);

        // Returns false when compress cannot write the image. The stream is not closed here.
        return input.compress(outputFormat, 100, outputStream);
    }
}
