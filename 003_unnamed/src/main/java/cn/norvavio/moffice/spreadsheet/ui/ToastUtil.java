/*
 * Shows messages through one shared Toast, cancelling whatever is on screen and then posting the
 * new show to a Handler. The offset variants save the toast's original gravity and offsets before
 * moving it, and the plain variants put them back, so a moved position does not carry into later
 * plain messages.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
    /**
     * Must be assigned by the caller before any show method runs, because each method calls cancel
     * on it directly.
     */
    public static Toast toast;
    /**
     * Created on the first show call and bound to that thread's Looper, so the first call must
     * come from a thread with a Looper, and later shows all run on that thread.
     */
    private static Handler mHandler;
    /**
     * Marks the toast whose original position is saved; null means there is nothing to restore.
     */
    private static Toast sMovedToast;
    private static int sDefaultGravity;
    private static int sDefaultXOffset;
    private static int sDefaultYOffset;

    private static void saveDefaultPosition() {
        // Saves once per toast: a second moved show in a row keeps the first saved position rather
        // than the moved one, while a newly assigned toast object does not match and is saved
        // again.
        if (sMovedToast != toast) {
            sDefaultGravity = toast.getGravity();
            sDefaultXOffset = toast.getXOffset();
            sDefaultYOffset = toast.getYOffset();
            sMovedToast = toast;
        }
    }

    private static void restoreDefaultPosition() {
        // Restores only for the toast that was saved, then clears the marker so a second restore
        // does nothing.
        if (sMovedToast == toast) {
            toast.setGravity(sDefaultGravity, sDefaultXOffset, sDefaultYOffset);
            sMovedToast = null;
        }
    }
    
    public static void showResAtOffset(final int resId, final int duration, final int yOffset) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Cancelled at once, but the new text and position are applied later, in the posted
        // runnable.
        toast.cancel();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(resId);
                toast.setDuration(duration);
                saveDefaultPosition();
                toast.setGravity(Gravity.CENTER, 0, yOffset);
                toast.show();
            }
        });
    }

    public static void showRes(final int resId, final int duration) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        toast.cancel();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(resId);
                toast.setDuration(duration);
                restoreDefaultPosition();
                toast.show();
            }
        });
    }
    
    public static void showText(final String text, final int duration){
    	if (mHandler == null) {
            mHandler = new Handler();
        }
    	toast.cancel();
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(text);
                restoreDefaultPosition();
                toast.setDuration(duration);
                toast.show();
            }
        });
    }
    /**
     * 在指定的x，y 显示一个 res 消息 toast
     * @param resId R.string 里定义的字符id
     * @param duration toast 显示的时间
     * @param xOffset x 轴偏移量，大于 0 向右偏移，小于0 向左偏移
     * @param yOffset y 轴偏移量，大于 0 向下偏移，小于0 向上偏移
     */
    public static void showResAtGravity(final int resId, final int duration, final int xOffset, final int yOffset) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        toast.cancel();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                toast.setText(resId);
                toast.setDuration(duration);
                saveDefaultPosition();
                toast.setGravity(Gravity.TOP | Gravity.LEFT, xOffset, yOffset);
                toast.show();
            }
        });
    }
}
