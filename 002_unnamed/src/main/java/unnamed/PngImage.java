package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A PNG picture as a PDF image: its pixels decoded to 8-bit DeviceRGB samples (deflated by
 * PdfStream); a picture with transparency gets a second image, its alpha as DeviceGray, that this
 * one names as its /SMask and the page writes after it.
 */
public final class PngImage extends ImageObject {
    private PngImage mask;

    public PngImage(PdfImageFile image) {
        super(image);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image.getData(), 0, image.getData().length);
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] rgb = new byte[width * height * 3];
        byte[] alpha = null;
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            if (bitmap.hasAlpha()) {
                alpha = new byte[width * height];
            }
            for (int i = 0; i < pixels.length; i++) {
                rgb[3 * i] = (byte) (pixels[i] >> 16);
                rgb[3 * i + 1] = (byte) (pixels[i] >> 8);
                rgb[3 * i + 2] = (byte) pixels[i];
                if (alpha != null) {
                    alpha[i] = (byte) (pixels[i] >>> 24);
                }
            }
        }
        PdfTextBuilder result = new PdfTextBuilder(content);
        result.appendLine("/BitsPerComponent 8");
        result.appendLine("/ColorSpace/DeviceRGB");
        if (alpha != null) {
            mask = new PngImage(image, alpha);
            result.appendLine("/SMask " + mask.getId() + " 0 R");
        }
        this.content = result.toString();
        this.data = rgb;
    }

    /** The soft mask of a transparent PNG: one gray sample a pixel. */
    private PngImage(PdfImageFile image, byte[] alpha) {
        super(image);
        PdfTextBuilder result = new PdfTextBuilder(content);
        result.appendLine("/BitsPerComponent 8");
        result.appendLine("/ColorSpace/DeviceGray");
        this.content = result.toString();
        this.data = alpha;
    }

    public final PngImage getMask() {
        return mask;
    }
}
