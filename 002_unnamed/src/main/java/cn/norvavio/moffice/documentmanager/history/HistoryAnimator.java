/*
 * Pairs computing a target rectangle from a global anchor and screen height with building the
 * matching scale animation.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/**
 * 定义缩放动画及其目标区域。
 */
public interface HistoryAnimator {

	Rect computeRect(Rect globalAnchor, int screenHeight);
	ScaleAnimation createAnimation(Rect globalAnchor, int screenHeight);

}
