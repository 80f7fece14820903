/*
 * Base for print setting components built from a view. The constructor stores the view's context,
 * then runs preInit and initView, so subclass field initializers have not yet run inside those
 * hooks. It keeps a dirty flag and reports each setDirty call to the DirtyListener, even when the
 * value is unchanged; restore, save and clearDirty all reset it to false. It also provides helpers
 * for error toasts and bottom popups.
 */
package cn.norvavio.moffice.common.beans.print;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * 具备listener,以及维护dirty标记
 *
 */
public abstract class PrintComponent {
	protected Context mContext;
	private boolean dirty;
	protected DirtyListener listener;
	
	public PrintComponent(final View view) {
		this.mContext = view.getContext();
		preInit();
		this.initView(view);
	}
	
	protected void preInit(){}
	
	protected abstract void initView(final View view);
	
	/**
	 * Code 1 shows the no-data message and 0 the generic print error; any other code shows
	 * nothing.
	 */
	protected final void showToast(final short errorCode){
		final StringTable st = Environment2.getStringTable();
		if (errorCode == 1) {
			Toast.makeText(mContext, st.lookupCode("public_no_print_data"),
					400).show();
		}
		else if (errorCode == 0) {
			Toast.makeText(mContext, st.lookupCode("public_print_error"), 400)
					.show();
		}
	}
	
	/**
	 * The popup is 50 px per row with at least two rows, so the default five rows give 250 px. It
	 * is focusable and outside-touchable with an empty bitmap background, and it opens at the
	 * bottom of the parent's window.
	 */
	protected final void showPopup(final View parent,final View popView, final PopupWindow.OnDismissListener onDismiss) {
		int row = this.getPopupRowCount();
		if (row <= 1) {
			row = 2;
		}
		final PopupWindow popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT, 50 * row, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(onDismiss);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(final View v, final MotionEvent me) {
				// An outside touch dismisses the popup and is consumed; every other touch goes on
				// to the popup.
				if (me.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// 显示有关联的菜单
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Subclasses override this to size the popup; values of 1 or less are raised to 2.
	 */
	protected int getPopupRowCount() {
		return 5;
	}
	
	public final void setListener(final DirtyListener listener) {
		this.listener = listener;
	}
	
	protected final boolean isDirty() {
		return this.dirty;
	}
	
	/**
	 * The listener is notified on every call, including when the flag already held the value.
	 */
	protected void setDirty(final boolean val) {
		this.dirty = val;
		if (this.listener != null) {
			this.listener.onDirtyChanged(val);
		}
	}
	
	/**
	 * Drops the context, so showToast and showPopup need a live component.
	 */
	public void destroy() {
		this.mContext = null;
	}
	
	public void restore() {
		this.setDirty(false);
	}
	
	public void save() {
		this.setDirty(false);
	}
	
	public void clearDirty() {
		this.setDirty(false);
	}
	
	public interface DirtyListener {
		void onDirtyChanged(final boolean dirty);
	}
}
