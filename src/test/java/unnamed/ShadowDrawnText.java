package unnamed;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNativeCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Keeps the text that canvases draw glyph by glyph (drawPosText), in the order drawn, each glyph
 * that falls within the canvas's clip (a glyph clipped away shows nowhere): the writer's editor
 * draws its page's text so, into a bitmap that its surface then shows, and the words that the page
 * shows are read here. Tests that need it name it in their @Config.
 */
@Implements(value = Canvas.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
public class ShadowDrawnText extends ShadowNativeCanvas {

    private static final StringBuffer DRAWN = new StringBuffer();

    @RealObject
    private Canvas canvas;

    /** How much text was drawn so far. */
    public static int mark() {
        return DRAWN.length();
    }

    /** The text drawn since the mark (spaces are not drawn). */
    public static String since(int mark) {
        return DRAWN.substring(mark);
    }

    @Implementation
    protected void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
        for (int i = 0; i < count; i++) {
            float x = pos[2 * i], y = pos[2 * i + 1];
            if (!canvas.quickReject(x, y - paint.getTextSize(), x + 1, y)) {
                DRAWN.append(text[index + i]);
            }
        }
        reflector(Drawing.class, canvas).drawPosText(text, index, count, pos, paint);
    }

    @ForType(Canvas.class)
    private interface Drawing {
        @Direct
        void drawPosText(char[] text, int index, int count, float[] pos, Paint paint);
    }
}
