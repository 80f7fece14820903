/*
 * Loads the spreadsheet's selection and cell icons from resources into static fields that other
 * classes read. init must run before any field is read, since until then every field is null. Each
 * further call replaces all fields with newly loaded objects.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class SpreadsheetIcons {
    private static Context context;
    /**
     * Three states of the small selection icon: default, pressed and disabled.
     */
    public static Drawable drawableNormal;
    public static Drawable drawablePressed;
    public static Drawable drawableDisabled;
    public static Bitmap bitmapSplit;
    public static BitmapDrawable bitmapDrawableLeft;
    public static BitmapDrawable bitmapDrawableRight;
    /**
     * The numbered bitmaps follow the load order, not their names: One is the middle image, Two
     * left, Three right, Four all and Five the down image.
     */
    public static Bitmap bitmapIconOne;
    public static Bitmap bitmapIconTwo;
    public static Bitmap bitmapIconThree;
    public static Bitmap bitmapIconFour;
    public static Bitmap bitmapIconFive;

    /**
     * The context is kept in a static field after this call.
     */
    public static void init(Context context) {
        SpreadsheetIcons.context = context;
        drawableNormal = context.getResources().getDrawable(R.drawable.phone_ss_ico_selected_small_default);
        drawablePressed = context.getResources().getDrawable(R.drawable.phone_ss_ico_selected_small_press);

        drawableDisabled = context.getResources().getDrawable(R.drawable.phone_ss_ico_selected_small_disable);
        // Left and right wrap the cell0 and cell1 images. Each decodeResource call decodes a full
        // bitmap at once, so every init call holds a new set in memory.
        bitmapDrawableLeft = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_cell0_default));
        bitmapDrawableRight = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_cell1_default));
        bitmapSplit = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_btn_line);
        bitmapIconOne = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_middle_default);
        bitmapIconTwo = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_left_default);
        bitmapIconThree = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_right_default);
        bitmapIconFour = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_all_default);
        drawableDisabled = context.getResources().getDrawable(R.drawable.phone_ss_ico_selected_small_disable);
        bitmapIconFive = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_ss_ico_down);
    }
}
