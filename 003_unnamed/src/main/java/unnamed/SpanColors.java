/*
 * Supplies the six chip colours for range spans. For each colour it lazily loads a normal
 * drawable, a selected drawable and a bitmap from fixed resource ids, caching each one in a static
 * field. nextColor hands out colours round-robin through a static index shared by every caller.
 * setContext has to run before the first load of any resource, since every load reads through
 * mContext; cached objects are reused after that.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public final class SpanColors
{
    /**
     * Six colours in the same order as the colors array that nextColor walks.
     */
    public enum RangeColor
    {
        BLUE, 
        GREEN, 
        ORANGE, 
        PURPLE, 
        RED, 
        YELLOW;
        
        /**
         * A fixed RGB value per colour. Every constant has a case, so the trailing return is not
         * reached.
         */
        public final int getColor()
        {
            switch (this)
            {
                case BLUE:
                    return Color.rgb(125, 159, 208);
                case GREEN:
                    return Color.rgb(136, 183, 158);
                case ORANGE:
                    return Color.rgb(232, 189, 125);
                case PURPLE:
                    return Color.rgb(166, 150, 210);
                case RED:
                    return Color.rgb(225, 163, 144);
                case YELLOW:
                    return Color.rgb(218, 202, 125);
            }
            return Color.BLUE;
        }
    }

    /**
     * Read only when a drawable or bitmap is loaded for the first time.
     */
    public static Context mContext;
    /**
     * Index of the next colour to hand out; nextColor resets it to 0 when it reaches
     * colors.length.
     */
    public static int nextColorIndex = 0;
    public static RangeColor[] colors =
    {
            RangeColor.BLUE, RangeColor.GREEN, RangeColor.ORANGE, RangeColor.PURPLE, RangeColor.RED, RangeColor.YELLOW
    };

    /**
     * Cached per colour, filled on first request and never cleared by this class.
     */
    public static Bitmap blueBitmap;
    public static Drawable blueDrawable;
    public static Drawable blueSelectedDrawable;

    public static Bitmap greenBitmap;
    public static Drawable greenDrawable;
    public static Drawable greenSelectedDrawable;

    public static Bitmap orangeBitmap;
    public static Drawable orangeDrawable;
    public static Drawable orangeSelectedDrawable;

    public static Bitmap purpleBitmap;
    public static Drawable purpleDrawable;
    public static Drawable purpleSelectedDrawable;

    public static Bitmap redBitmap;
    public static Drawable redDrawable;
    public static Drawable redSelectedDrawable;

    public static Bitmap yellowBitmap;
    public static Drawable yellowDrawable;
    public static Drawable yellowSelectedDrawable;

    /**
     * Loads the colour's selected drawable on first use. mutate() separates the cached drawable's
     * state from other drawables of the same resource, but callers still receive that one cached
     * object, so every span of this colour shares it and its bounds.
     */
    public static Drawable getSelectedDrawable(RangeColor scheme)
    {
        Drawable original = null;
        switch (scheme)
        {
            case BLUE:
                if (blueSelectedDrawable == null)
                {
                    blueSelectedDrawable = mContext.getResources().getDrawable(2130837803);
                }
                original = blueSelectedDrawable;
                break;
            case GREEN:
                if (greenSelectedDrawable == null)
                {
                    greenSelectedDrawable = mContext.getResources().getDrawable(2130837806);
                }
                original = greenSelectedDrawable;
                break;
            case ORANGE:
                if (orangeSelectedDrawable == null)
                {
                    orangeSelectedDrawable = mContext.getResources().getDrawable(2130837809);
                }
                original = orangeSelectedDrawable;
                break;
            case PURPLE:
                if (purpleSelectedDrawable == null)
                {
                    purpleSelectedDrawable = mContext.getResources().getDrawable(2130837812);
                }
                original = purpleSelectedDrawable;
                break;
            case RED:
                if (redSelectedDrawable == null)
                {
                    redSelectedDrawable = mContext.getResources().getDrawable(2130837815);
                }
                original = redSelectedDrawable;
                break;
            case YELLOW:
                if (yellowSelectedDrawable == null)
                {
                    yellowSelectedDrawable = mContext.getResources().getDrawable(2130837818);
                }
                original = yellowSelectedDrawable;
                break;
        }
        return original.mutate();
    }

    /**
     * The index wraps before it is read, so calls return BLUE, GREEN, ORANGE, PURPLE, RED, YELLOW
     * and then BLUE again, counting across all spans ever created.
     */
    public static RangeColor nextColor()
    {
        if (SpanColors.nextColorIndex == SpanColors.colors.length)
        {
            SpanColors.nextColorIndex = 0;
        }
        return SpanColors.colors[SpanColors.nextColorIndex++];
    }

    /**
     * Same lazy pattern as getSelectedDrawable for the unselected drawable, with its own set of
     * cache fields.
     */
    public static Drawable getDrawable(RangeColor scheme)
    {
        Drawable original = null;
        switch (scheme)
        {
            case BLUE:
                if (blueDrawable == null)
                {
                    blueDrawable = mContext.getResources().getDrawable(2130837805);
                }
                original = blueDrawable;
                break;
            case GREEN:
                if (greenDrawable == null)
                {
                    greenDrawable = mContext.getResources().getDrawable(2130837808);
                }
                original = greenDrawable;
                break;
            case ORANGE:
                if (orangeDrawable == null)
                {
                    orangeDrawable = mContext.getResources().getDrawable(2130837811);
                }
                original = orangeDrawable;
                break;
            case PURPLE:
                if (purpleDrawable == null)
                {
                    purpleDrawable = mContext.getResources().getDrawable(2130837814);
                }
                original = purpleDrawable;
                break;
            case RED:
                if (redDrawable == null)
                {
                    redDrawable = mContext.getResources().getDrawable(2130837817);
                }
                original = redDrawable;
                break;
            case YELLOW:
                if (yellowDrawable == null)
                {
                    yellowDrawable = mContext.getResources().getDrawable(2130837820);
                }
                original = yellowDrawable;
                break;
        }
        return original.mutate();
    }

    /**
     * Decodes each colour's bitmap once and returns the cached Bitmap directly, without mutate or
     * a copy.
     */
    public static Bitmap getBitmap(RangeColor scheme)
    {
        Bitmap bitmap = null;
        Resources resources = mContext.getResources();
        switch (scheme)
        {
            case BLUE:
                if (blueBitmap == null)
                {
                    blueBitmap = BitmapFactory.decodeResource(resources, 2130837804);
                }
                bitmap = blueBitmap;
                break;
            case GREEN:
                if (greenBitmap == null)
                {
                    greenBitmap = BitmapFactory.decodeResource(resources, 2130837807);
                }
                bitmap = greenBitmap;
                break;
            case ORANGE:
                if (orangeBitmap == null)
                {
                    orangeBitmap = BitmapFactory.decodeResource(resources, 2130837810);
                }
                bitmap = orangeBitmap;
                break;
            case PURPLE:
                if (purpleBitmap == null)
                {
                    purpleBitmap = BitmapFactory.decodeResource(resources, 2130837813);
                }
                bitmap = purpleBitmap;
                break;
            case RED:
                if (redBitmap == null)
                {
                    redBitmap = BitmapFactory.decodeResource(resources, 2130837816);
                }
                bitmap = redBitmap;
                break;
            case YELLOW:
                if (yellowBitmap == null)
                {
                    yellowBitmap = BitmapFactory.decodeResource(resources, 2130837819);
                }
                bitmap = yellowBitmap;
                break;
        }
        return bitmap;
    }

    /**
     * Resources already cached keep coming from whichever context was set when they were first
     * loaded.
     */
    public static void setContext(Context c)
    {
        SpanColors.mContext = c;
    }
}
