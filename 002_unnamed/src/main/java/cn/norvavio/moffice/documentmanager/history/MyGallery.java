/*
 * A horizontal gallery view that keeps the selected adapter item centered and lays out neighbours
 * on both sides. layoutChildren rebuilds the children around the selection, and
 * fillToGalleryLeft/fillToGalleryRight add items through makeAndAddView and setUpChild, reusing
 * views parked in the inherited recycler. Dragging calls scrollByOffset directly, while keys, taps
 * and flings move one item at a time through FlingRunnable, which feeds Scroller deltas into
 * scrollByOffset each animation frame; scrollByOffset then picks the child at the center as the
 * new selection. Inserting and removing items chain three Handlers (fade, per-item slide, fade-in)
 * and finish by updating the adapter, positions and selection. The animating flag blocks touch
 * input for the whole chain.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Scroller;

import java.util.ArrayList;

import unnamed.ViewUtils;

/**
 * Registered as its own GestureDetector listener, so onDown, onScroll, onFling, onSingleTapUp and
 * onLongPress are all called from gestureDetector inside onTouchEvent.
 */
public class MyGallery extends MyAbsSpinner implements GestureDetector.OnGestureListener {
	/**
	 * Vertical placement used by setUpChild; only CENTER_VERTICAL, TOP and BOTTOM change the child
	 * top, and setGravity requests a layout only when the value differs.
	 */
	private int gravity;

	private float unselectedAlpha;

	/**
	 * Left most edge of a child seen so far during layout.
	 */
	private int leftEdge;

	/**
	 * Right most edge of a child seen so far during layout.
	 */
	private int rightEdge;

	/**
	 * The position of the item that received the user's down touch.
	 */
	private int downTouchPosition;

	/**
	 * The view of the item that received the user's down touch.
	 */
	private View downTouchView;

	/**
	 * Set by the fill methods when they start from a gallery with no children; FlingRunnable.run
	 * clears it before each step and ends the fling if a step set it again.
	 */
	private boolean reachedEdge;

	/**
	 * The currently selected item's child.
	 */
	private View selectedView;

	/**
	 * While true, the overriding postSelectionNotify suppresses selection notification;
	 * flingEndRunnable and centerSelectedView clear it and post the notification themselves.
	 */
	private boolean flinging;

	/**
	 * Set on an "invoke" (center or enter) key down and checked on the key up.
	 */
	private boolean receivedInvokeKeyDown;

	/**
	 * Built in showContextMenuForPosition and handed to the framework through getContextMenuInfo.
	 */
	private MyAdapterView.AdapterContextMenuInfo contextMenuInfo;
	/**
	 * Set by onDown and cleared by every onScroll, so with callbackDuringFling off only the first
	 * scroll step of a gesture posts flingEndRunnable.
	 */
	private boolean tapPending;
	/**
	 * True from the start of an insert or remove animation until its last step;
	 * onInterceptTouchEvent returns it and onTouchEvent ignores events while it is set.
	 */
	private boolean animating;
	private OnAnimatingListener animatingListener;
	/**
	 * Run on each ACTION_UP that onTouchEvent processes, before onMovementFinished.
	 */
	private Runnable keyUpCallback;
	private OnInsertListener insertListener;
	private OnRemoveListener removeListener;

	/**
	 * Horizontal spacing between items.
	 */
	private int spacing;

	/**
	 * How long the transition animation should run when a child view changes
	 * position, measured in milliseconds.
	 */
	private int animationDuration;

	private FlingRunnable flingRunnable;

	/**
	 * Posted 250 ms after the first scroll of a gesture when callbackDuringFling is off; it ends
	 * the fling state and lets the delayed selection notification through.
	 */
	private Runnable flingEndRunnable;
	private boolean callbackDuringFling;
	/**
	 * When false, onSingleTapUp fires the item click only for a tap on the item that is already
	 * selected.
	 */
	private boolean callbackOnUnselectedItemClick;

	/**
	 * Moves one item to its new place with a sliding animation. The last
	 * message of a batch either starts the appear animation of an inserted
	 * item or finishes the removal of an item.
	 */
	private Handler handler = new Handler() {

		// Each message moves one item to the rect in "layout" and draws it shifted by -translate
		// at first, sliding to its place over "duration" ms. The view comes from the attached
		// children, else the recycler, else a fresh adapter view.
		@Override
		public void handleMessage(Message msg) {
			final Bundle data = msg.getData();
			int position = data.getInt("position");
			int duration = data.getInt("duration");
			float translate = data.getFloat("translate");
			final int[] layout = data.getIntArray("layout");

			String count = "handler gallery count:" + MyGallery.this.getChildCount() + " position:" + position
					+ " firstPos:" + firstPosition;
			// Child indexes are adapter positions minus firstPosition; for example position 7 with
			// firstPosition 5 is child index 2.
			View child = MyGallery.this.getChildAt(position - firstPosition);
			if (child == null) {
				child = MyGallery.this.recycler.retrieve(position);
				if (child == null) {
					child = MyGallery.this.adapter.getView(position, null, null);
				}
			}
			// Swaps the view at that index for the resolved view while keeping the index, so later
			// index lookups still map to the same position.
			MyGallery.this.removeViewsInLayout(position - firstPosition, 1);
			MyGallery.this.addViewInLayout(child, position - firstPosition, child.getLayoutParams());

			Animation animation = new TranslateAnimation(-translate, 0.0F, 0.0F, 0.0F);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(duration);
			final View targetView = child;
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation endedAnimation) {
					// Only the message flagged "last" carries the follow-up step; the others just
					// slide.
					if (data.getBoolean("last")) {
						if (data.getBoolean("insert")) {
							Bundle newData = new Bundle();
							// Places the item to fade in one width plus spacing left of the first
							// shifted neighbour; for example a target left of 500, width 200 and
							// spacing 30 give 270.
							int left = layout[0] - targetView.getWidth() - spacing;
							int right = layout[2] - targetView.getWidth() - spacing;
							int[] newLayout = new int[]{left, layout[1], right, layout[3]};
							newData.putInt("position", data.getInt("appearPosition"));
							newData.putIntArray("layout", newLayout);
							Message appearMsg = Message.obtain();
							appearMsg.setData(newData);
							// The fade-in of the inserted item starts 500 ms after this slide
							// ends.
							appearHandler.sendMessageDelayed(appearMsg, 500L);
						} else {
							final int removePos = data.getInt("removePos");
							final int nextSelectPos = data.getInt("nextSelectPos");
							// The removal is committed 500 ms after the last slide, then animating
							// is cleared and the listener told.
							postDelayed(new Runnable() {

								@Override
								public void run() {
									targetView.requestLayout();
									finishRemove(removePos, nextSelectPos);
									setAnimating(false);
									if (removeListener != null) {
										removeListener.onRemoveFinished();
									}
								}
							}, 500L);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation repeatedAnimation) {
				}

				@Override
				public void onAnimationStart(Animation startedAnimation) {
				}
			});

			AnimationSet animationSet = new AnimationSet(true);
			// The child is laid out at its final rect first; the translation only offsets the
			// drawing, so the item visually starts at its old place.
			child.layout(layout[0], layout[1], layout[2], layout[3]);
			animationSet.addAnimation(animation);
			animationSet.setDuration(duration);
			child.startAnimation(animationSet);
		}
	};
	/**
	 * The message codes pick which neighbours slide after the fade-out; removeItem sends
	 * appearMessage only for removing the last item.
	 */
	private final int disappearMessage = 1;
	private final int appearMessage = 2;

	/**
	 * Fades out the item to remove, then moves its neighbours into its place.
	 */
	private Handler disappearHandler = new Handler() {

		// Fades out the attached item at "position" over 500 ms, then slides its neighbours in.
		// Unlike handler, there is no recycler or adapter fallback, so the item must be attached.
		@Override
		public void handleMessage(Message msg) {
			final int position = msg.getData().getInt("position");
			View child = MyGallery.this.getChildAt(position - firstPosition);
			MyGallery.this.removeViewsInLayout(position - firstPosition, 1);
			MyGallery.this.addViewInLayout(child, position - firstPosition, child.getLayoutParams());


			Animation animation = new AlphaAnimation(1.0F, 0.0F);
			animation.setDuration(500L);

			switch (msg.what) {
			case disappearMessage:
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation endedAnimation) {
						// A middle item was removed: the items after it close the gap.
						moveFollowingItemsLeft(position);
					}

					@Override
					public void onAnimationRepeat(Animation repeatedAnimation) {
					}

					@Override
					public void onAnimationStart(Animation startedAnimation) {
					}
				});
				break;
			case appearMessage:
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation endedAnimation) {
						// The last item was removed: the items before it move right into the gap.
						movePrecedingItemsRight(position);
					}

					@Override
					public void onAnimationRepeat(Animation repeatedAnimation) {
					}

					@Override
					public void onAnimationStart(Animation startedAnimation) {
					}
				});
				break;
			default:
				break;
			}
			// Touch stays blocked from here until finishRemove's runnable clears the flag.
			setAnimating(true);
			child.startAnimation(animation);
		}
	};

	/**
	 * Fades in an inserted item at its final place.
	 */
	private Handler appearHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			final int position = data.getInt("position");
			View child = MyGallery.this.getChildAt(position - firstPosition);
			MyGallery.this.removeViewsInLayout(position - firstPosition, 1);
			MyGallery.this.addViewInLayout(child, position - firstPosition, child.getLayoutParams());


			Animation animation = new AlphaAnimation(0.0F, 1.0F);
			animation.setDuration(500L);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation endedAnimation) {
					// Clearing these keeps the next layoutChildren from running handleDataChanged
					// over the inserted item.
					dataChanged = false;
					needSync = false;
					setNextSelectedPositionInt(position);
					setSelectedPositionInt(position);
					checkSelectionChanged();
					setAnimating(false);
					if (insertListener != null) {
						insertListener.onInsertFinished();
					}
				}

				@Override
				public void onAnimationRepeat(Animation repeatedAnimation) {
				}

				@Override
				public void onAnimationStart(Animation startedAnimation) {
				}
			});
			int[] layout = data.getIntArray("layout");
			child.requestLayout();
			child.layout(layout[0], layout[1], layout[2], layout[3]);
			child.startAnimation(animation);
		}
	};

	private boolean firstDrawDone;

	private GestureDetector gestureDetector;

	public MyGallery(Context context) {
		this(context, null);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The setter calls below override the field defaults, leaving animationDuration at 300 ms and
	 * spacing at 30 px.
	 */
	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		spacing = 0;
		animationDuration = 400;
		flingRunnable = new FlingRunnable();
		// Runs after the 250 ms delay posted by onScroll when callbackDuringFling is off.
		flingEndRunnable = new Runnable() {

			@Override
			public void run() {
				flinging = false;
				postSelectionNotify();
			}
		};
		callbackDuringFling = true;
		callbackOnUnselectedItemClick = true;

		firstDrawDone = false;

		gestureDetector = new GestureDetector(context, this);
		// Long press must stay enabled, or onLongPress never reaches the context menu path.
		gestureDetector.setIsLongpressEnabled(true);

		setGravity(Gravity.CENTER_VERTICAL);
		setAnimationDuration(300);
		setSpacing(30);
		setUnselectedAlpha(0.6F);

		// Makes the framework ask getChildStaticTransformation for each child when drawing.
		setStaticTransformationsEnabled(true);
		setAnimationCacheEnabled(false);
	}

	/**
	 * Helper for makeAndAddView to set the position of a view and fill out its
	 * layout parameters.
	 * 
	 * @param child
	 *            The view to position.
	 * @param offset
	 *            Offset from the selected view to position this view at.
	 * @param x
	 *            X-coordinate to position this view at.
	 * @param fromLeft
	 *            Whether x is the left edge of the view.
	 */
	private void setUpChild(View child, int offset, int x, boolean fromLeft) {
		// A child without params gets WRAP_CONTENT for both sides from
		// generateDefaultLayoutParams.
		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		if (lp == null) {
			lp = (LayoutParams) generateDefaultLayoutParams();
		}

		// Appending when filling rightwards and inserting at index 0 when filling leftwards keeps
		// child order equal to adapter order.
		addViewInLayout(child, fromLeft ? -1 : 0, lp);

		// Only the item at nextSelectedPosition, offset 0, is marked selected.
		child.setSelected(offset == 0);

		// Measures against the specs saved by the spinner's last measure pass, minus
		// spinnerPadding on each axis.
		int childHeightSpec = ViewGroup.getChildMeasureSpec(lastHeightSpec,
				spinnerPadding.top + spinnerPadding.bottom, lp.height);
		int childWidthSpec = ViewGroup.getChildMeasureSpec(lastWidthSpec,
				spinnerPadding.left + spinnerPadding.right, lp.width);

		child.measure(childWidthSpec, childHeightSpec);
		int myHeight = getMeasuredHeight();
		int childHeight = child.getMeasuredHeight();
		int childTop = 0;
		// Any gravity but CENTER_VERTICAL, TOP and BOTTOM leaves the
		// child at top 0. For example, height 300, padding 10/10 and child height 100 give 10 +
		// 180/2 = 100.
		switch (gravity) {
		case Gravity.CENTER_VERTICAL:
			childTop = spinnerPadding.top + (myHeight - spinnerPadding.bottom - spinnerPadding.top - childHeight) / 2;
			break;
		case Gravity.TOP:
			childTop = spinnerPadding.top;
			break;
		case Gravity.BOTTOM:
			childTop = myHeight - spinnerPadding.bottom - childHeight;
			break;
		default:
			break;
		}

		int childBottom = childTop + child.getMeasuredHeight();

		int width = child.getMeasuredWidth();
		int childLeft;
		int childRight;
		// x is the left edge when filling rightwards and the right edge otherwise; for example x
		// 500 and width 200 give 300..500 when fromLeft is false.
		if (fromLeft) {
			childLeft = x;
			childRight = x + width;
		} else {
			childLeft = x - width;
			childRight = x;
		}
		child.layout(childLeft, childTop, childRight, childBottom);
	}

	/**
	 * After the item at the given position faded out, slides the items behind
	 * it to the left.
	 */
	private void moveFollowingItemsLeft(int position) {
		// Hides the selected view, keeping its space, and queues one slide per following child so
		// each takes the slot of the one before it. Nothing is queued when no child follows the
		// selection.
		View current = getSelectedView();
		current.setVisibility(View.INVISIBLE);
		ArrayList<Message> cmds = new ArrayList<>();
		if (getChildAt(selectedPosition + 1 - firstPosition) != null) {
			// dif is half the width difference between the removed and the next item, used to keep
			// the shifted items centered in their new slots.
			int dif = (current.getLayoutParams().width
					- getChildAt(selectedPosition + 1 - firstPosition).getLayoutParams().width) / 2;
			// append a view on the right
			if (firstPosition + getChildCount() < itemCount) {
				// Attaches the next adapter item past the right end, placed where the current last
				// child will slide to, so the right side fills in as the row moves left.
				View child = recycler.retrieve(firstPosition + getChildCount());
				if (child == null) {
					child = adapter.getView(firstPosition + getChildCount(), null, null);
				}
				if (child != null) {
					int left = getChildAt(getChildCount() - 1).getLeft() - dif;
					int top = getCenterOfGalleryY() - child.getLayoutParams().height / 2;
					int right = getChildAt(getChildCount() - 1).getLeft() - dif + child.getLayoutParams().width;
					int bottom = getCenterOfGalleryY() + child.getLayoutParams().height / 2;
					child.layout(left, top, right, bottom);
					addViewInLayout(child, -1, child.getLayoutParams());
				}
			}
			View preView = current;
			// Covers every attached child after the removed one, including the item just appended.
			for (int i = 1; i < getChildCount() - position + firstPosition; i++) {
				View child = getChildAt(position - firstPosition + i);
				if (child == null) {
					child = recycler.retrieve(position + i);
					if (child == null) {
						child = adapter.getView(position + i, null, null);
					}
				}
				if (child != null) {
					child.getLocationOnScreen(new int[2]);
					preView.getLocationOnScreen(new int[2]);
					Bundle data = new Bundle();
					data.putInt("position", position + i);
					// Negative, so handler starts each item one slot to the right; widths 200 and
					// 200 with spacing 30 give -230, drawn 230 px right of the target at first.
					data.putFloat("translate",
							-((current.getWidth() + getChildAt(selectedPosition - firstPosition).getLayoutParams().width)
									/ 2 + spacing));
					// The target rect starts at the predecessor's current left edge, shifted by
					// dif.
					int left = preView.getLeft() + dif;
					int top = getCenterOfGalleryY() - child.getLayoutParams().height / 2;
					int right = preView.getLeft() + dif + child.getWidth();
					int bottom = getCenterOfGalleryY() + child.getLayoutParams().height / 2;
					data.putIntArray("layout", new int[]{left, top, right, bottom});
					data.putInt("duration", 500);
					Message cmd = Message.obtain();
					cmd.setData(data);
					cmds.add(cmd);
					preView = child;
				}
			}
			// All slides are posted with no delay and run together; only the final message carries
			// the follow-up data.
			for (int i = 0; i < cmds.size(); i++) {
				Message cmd = cmds.get(i);
				if (i == cmds.size() - 1) {
					Bundle d = cmd.getData();
					d.putBoolean("last", true);
					d.putInt("removePos", position);
					// After the removal the following item moves into the removed position, so
					// that same position becomes the selection.
					d.putInt("nextSelectPos", position);
					cmd.setData(d);
				}
				handler.sendMessageDelayed(cmd, 0L);
			}
		}
	}

	/**
	 * Removes the faded out item from the layout and the adapter and selects
	 * the given position.
	 */
	private void finishRemove(int removePos, int nextSelectPos) {
		// Detaching the view makes the next child take its index, matching the adapter after
		// removeItem.
		detachViewsFromParent(removePos - firstPosition, 1);
		itemCount--;
		adapter.removeItem(removePos);
		setNextSelectedPositionInt(nextSelectPos);
		// Edges restart from the view bounds and only widen to children that stick out past them.
		rightEdge = getWidth();
		leftEdge = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			leftEdge = leftEdge < child.getLeft() ? leftEdge : child.getLeft();
			rightEdge = rightEdge > child.getRight() ? rightEdge : child.getRight();
		}
		dataChanged = false;
		needSync = false;
		// With dataChanged and needSync cleared first, this sets the selection without a resync;
		// updateSelectedView then points selectedView at the child now at that position.
		setSelectedPositionInt(nextSelectPos);
		checkSelectionChanged();
		updateSelectedView();
		selectedView.invalidate();
	}

	/**
	 * Whether the given {@link MotionEvent} is a scroll to the right.
	 * 
	 * @param e1
	 *            First down touch event.
	 * @param e2
	 *            Move touch event.
	 * @return Whether the given {@link MotionEvent} is a scroll to the right.
	 */
	private static boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	/**
	 * Returns the view for adapter position pos laid out at x. A recycled view is reused only
	 * while the data is unchanged, and its old bounds widen leftEdge/rightEdge; otherwise the
	 * adapter builds one with this view as parent.
	 */
	private View makeAndAddView(int pos, int offset, int x, boolean fromLeft) {
		View child;
		if (!dataChanged) {
			child = recycler.retrieve(pos);
			if (child != null) {
				// Can reuse an existing view
				int childLeft = child.getLeft();
				// Remember left and right edges of where views have been placed
				rightEdge = Math.max(rightEdge, child.getMeasuredWidth() + childLeft);
				leftEdge = Math.min(leftEdge, childLeft);
				setUpChild(child, offset, x, fromLeft);
				return child;
			}
		}
		// Nothing found in the recycler -- ask the adapter for a view
		child = adapter.getView(pos, null, this);
		if (child != null) {
			setUpChild(child, offset, x, fromLeft);
		}
		return child;
	}

	/**
	 * After the last item faded out, slides the items before it to the right.
	 */
	private void movePrecedingItemsRight(int position) {
		// Used when the last item is removed: hides the selected view and queues slides for the
		// items before it, each moving right to end at its right-hand neighbour's right edge less
		// dif.
		View current = getSelectedView();
		current.setVisibility(View.INVISIBLE);
		int dif = (current.getLayoutParams().width
				- getChildAt(selectedPosition - 1 - firstPosition).getLayoutParams().width) / 2;
		ArrayList<Message> cmds = new ArrayList<>();
		// append a view on the left
		if (getChildCount() != itemCount) {
			View child = recycler.retrieve(firstPosition - 1);
			if (child == null) {
				child = adapter.getView(firstPosition - 1, null, null);
			}
			if (child == null) {
				return;
			}
			int left = getChildAt(0).getRight() + dif - child.getLayoutParams().width;
			int top = getCenterOfGalleryY() - child.getLayoutParams().height / 2;
			int right = getChildAt(0).getRight() + dif;
			int bottom = getCenterOfGalleryY() + child.getLayoutParams().height / 2;
			child.layout(left, top, right, bottom);
			addViewInLayout(child, 0, child.getLayoutParams());

			assert child.getApplicationWindowToken() != null;
			// Inserting at index 0 moved every child up by one, so firstPosition is decremented to
			// keep index arithmetic right.
			firstPosition--;
		}
		View preView = current;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(position - firstPosition - i);
			if (child == null) {
				child = recycler.retrieve(position - i);
				if (child == null) {
					child = adapter.getView(position - i, null, null);
				}
			}
			if (child != null) {
				Bundle data = new Bundle();
				data.putInt("position", position - i);
				// Positive, so handler starts each item one slot to the left and slides it right;
				// widths 200 and 200 with spacing 30 give 230.
				data.putFloat("translate",
						(current.getWidth() + getChildAt(selectedPosition - firstPosition - 1).getLayoutParams().width)
								/ 2 + spacing);
				int left = preView.getRight() - dif - child.getWidth();
				int top = getCenterOfGalleryY() - child.getLayoutParams().height / 2;
				int right = preView.getRight() - dif;
				int bottom = getCenterOfGalleryY() + child.getLayoutParams().height / 2;
				data.putIntArray("layout", new int[]{left, top, right, bottom});
				data.putInt("duration", 500);
				Message cmd = Message.obtain();
				cmd.setData(data);
				cmds.add(cmd);
				preView = child;
			}
		}
		for (int i = 0; i < cmds.size(); i++) {
			Message cmd = cmds.get(i);
			if (i == cmds.size() - 1) {
				Bundle d = cmd.getData();
				d.putBoolean("last", true);
				d.putInt("removePos", position);
				// The previous item becomes the new last item and the selection.
				d.putInt("nextSelectPos", position - 1);
				cmd.setData(d);
			}
			handler.sendMessageDelayed(cmd, 0L);
		}
	}

	/**
	 * Calls the long click listener for the pressed item first, then stores the menu info and asks
	 * the parent chain to show the context menu for this view; haptic feedback runs only when a
	 * menu was shown.
	 */
	private boolean showContextMenuForPosition(View v, int position, long id) {
		if (onItemLongClickListener != null && downTouchView != null) {
			onItemLongClickListener.onItemLongClick(downTouchView, downTouchPosition);
		}
		contextMenuInfo = new MyAdapterView.AdapterContextMenuInfo(v, position, id);
		boolean result = super.showContextMenuForChild(this);
		if (result) {
			performHapticFeedback(0);
		}
		return result;
	}

	/**
	 * Scrolls the items so that the child at the given index is centered.
	 * 
	 * @return Whether the child exists.
	 */
	private boolean scrollToChild(int childPosition) {
		// Starts an animated scroll that brings the child at the given index to the center; the
		// selection changes later, in scrollByOffset, when that child crosses the center.
		boolean result = false;
		View child = getChildAt(childPosition);
		if (child != null) {
			// For example, a gallery center of 540 and a child center of 700 give -160, which
			// moves the children left by 160.
			int distance = getCenterOfGalleryX() - getCenterOfView(child);
			flingRunnable.startFling(distance);
			result = true;
		}
		return result;
	}

	/**
	 * Gets the center of a given view.
	 * 
	 * @param view
	 * @return The center of the given view.
	 */
	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * Gets the center of the Gallery.
	 * 
	 * @return The center of the Gallery.
	 */
	private int getCenterOfGalleryX() {
		// Width 1080 with padding 20 on both sides gives 520 + 20 = 540.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	private int getCenterOfGalleryY() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
	}

	/**
	 * Centers the selected view.
	 */
	private void centerSelectedView() {
		// An off-center selection starts a fling whose end, through endFling(true), calls this
		// again; once the distance is 0, a notification held back during the fling is posted.
		if (getChildCount() == 0 || selectedView == null) {
			return;
		}
		int childCenter = getCenterOfView(selectedView);
		int galleryCenter = getCenterOfGalleryX();
		int distance = galleryCenter - childCenter;
		if (distance != 0) {
			flingRunnable.startFling(distance);
			return;
		}
		if (flinging) {
			flinging = false;
			super.postSelectionNotify();
		}
		invalidate();
	}

	/**
	 * Fill the gallery from the left.
	 */
	private void fillToGalleryLeft() {
		// Adds items leftwards from the first child's left edge less spacing until the padding
		// edge or position 0 is reached, moving firstPosition with each one. With no children it
		// starts from position 0 at the right padding edge and sets reachedEdge.
		int itemSpacing = spacing;
		int galleryLeft = getPaddingLeft();
		View rightChild = getChildAt(0);
		int position;
		int end;
		if (rightChild != null) {
			position = firstPosition - 1;
			end = rightChild.getLeft() - itemSpacing;
		} else {
			end = getRight() - getLeft() - getPaddingRight();
			reachedEdge = true;
			position = 0;
		}
		for (; end > galleryLeft && position >= 0; position--) {
			View child = makeAndAddView(position, position - nextSelectedPosition, end, false);
			firstPosition = position;
			end = child.getLeft() - itemSpacing;
		}
	}

	/**
	 * Fill the gallery from the right.
	 */
	private void fillToGalleryRight() {
		// Appends items rightwards from the last child's right edge plus spacing until past the
		// right padding edge or out of items. With no children it starts from the last item at the
		// left padding edge and sets reachedEdge.
		int itemSpacing = spacing;
		int galleryRight = getRight() - getLeft() - getPaddingRight();
		int childCount = getChildCount();
		int numItems = this.itemCount;
		View leftChild = getChildAt(childCount - 1);

		int position;
		int offset;
		if (leftChild != null) {
			position = firstPosition + childCount;
			offset = leftChild.getRight() + itemSpacing;
		} else {
			position = this.itemCount - 1;
			firstPosition = position;
			offset = getPaddingLeft();
			reachedEdge = true;
		}
		for (; offset < galleryRight && position < numItems; position++) {
			View child = makeAndAddView(position, position - nextSelectedPosition, offset, true);
			offset = child.getRight() + itemSpacing;
		}
	}

	/**
	 * Centers only when no scroll is running; a running one centers the selection itself when it
	 * ends.
	 */
	private void onMovementFinished() {
		if (flingRunnable.scroller.isFinished()) {
			centerSelectedView();
		}
		clearPressedState();
	}

	/**
	 * Clear pressed state for all children and the gallery itself.
	 */
	private void clearPressedState() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).setPressed(false);
		}
		setPressed(false);
	}

	/**
	 * Returns true whenever a previous item exists, whether or not its view is attached.
	 */
	private boolean selectPrevious() {
		if (itemCount > 0 && nextSelectedPosition > 0) {
			scrollToChild(nextSelectedPosition - firstPosition - 1);
			return true;
		}
		return false;
	}

	private boolean selectNext() {
		if (itemCount > 0 && nextSelectedPosition < itemCount - 1) {
			scrollToChild(nextSelectedPosition - firstPosition + 1);
			return true;
		}
		return false;
	}

	/**
	 * Points selectedView at the child for nextSelectedPosition and moves focus to it if the
	 * gallery has focus; the old view loses selected and focusable state only when a new child
	 * exists.
	 */
	private void updateSelectedView() {
		View oldSelectedView = this.selectedView;
		View child = getChildAt(nextSelectedPosition - firstPosition);
		this.selectedView = child;
		if (child != null) {
			child.setFocusable(true);
			if (hasFocus()) {
				child.requestFocus();
			}
			if (oldSelectedView != null) {
				oldSelectedView.setSelected(false);
				oldSelectedView.setFocusable(false);
			}
		}
	}

	/**
	 * Removes the item at the given position with an animation.
	 */
	public final void removeItem(int position, OnRemoveListener removeListener) {
		// Needs a selected view, a nonempty adapter and a position other than -1, or nothing
		// happens and the listener is never called. Removing the only item happens at once;
		// removing the last item slides the earlier ones right; any other position slides the
		// later ones left.
		this.removeListener = removeListener;
		View current = getSelectedView();
		if (current != null && itemCount != 0 && position != -1) {
			if (position == 0 && itemCount == 1) {
				current.setVisibility(View.GONE);
				detachAllViewsFromParent();
				adapter.removeItem(position);
				// With nothing left, both positions go to -1 before the listener runs.
				firstPosition = -1;
				selectedPosition = -1;
				itemCount--;
				setAnimating(false);
				if (removeListener != null) {
					removeListener.onRemoveFinished();
				}
			} else if (position == itemCount - 1) {
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				data.putInt("position", position);
				msg.what = appearMessage;
				msg.setData(data);
				disappearHandler.sendMessageDelayed(msg, 0L);
			} else {
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				data.putInt("position", position);
				msg.what = disappearMessage;
				msg.setData(data);
				disappearHandler.sendMessageDelayed(msg, 0L);
			}
		}
	}

	/**
	 * Inserts an item at the given position with an animation.
	 */
	public final void insertItem(int position, String item, OnInsertListener insertListener) {
		// Adds the item to the adapter, inserts its view at the matching index when that index is
		// in the attached range, and slides every later child one slot right before fading the new
		// item in. Needs the same conditions as removeItem.
		this.insertListener = insertListener;
		View current = getSelectedView();
		if (current != null && itemCount != 0 && position != -1) {
			adapter.insertFile(position, item);
			itemCount++;
			View view = adapter.getView(position, null, null);
			if (position - firstPosition < getChildCount()) {
				addViewInLayout(view, position - firstPosition, view.getLayoutParams());
			}
			// Half the width difference between the selected and new views, used to keep shifted
			// items aligned.
			int dif = (current.getLayoutParams().width - view.getLayoutParams().width) / 2;
			ArrayList<Message> cmds = new ArrayList<>();
			for (int i = 1; i < getChildCount() - position + firstPosition; i++) {
				View child = getChildAt(position - firstPosition + i);
				if (child == null) {
					child = recycler.retrieve(position + i);
					if (child == null) {
						child = adapter.getView(position + i, null, null);
					}
				}
				if (child != null) {
					Bundle data = new Bundle();
					data.putInt("position", position + i);
					// For widths of 200 and spacing 30 this is 230; handler draws the item 230 px
					// left of its new rect at first, which is its old place.
					data.putFloat("translate", (current.getWidth() + view.getLayoutParams().width) / 2 + spacing);
					// For example, an old rect of 300..500 with width 200, dif 0 and spacing 30
					// gives a target of 530..730.
					int left = child.getLeft() + child.getWidth() - dif + spacing;
					int right = child.getRight() + child.getWidth() - dif + spacing;
					data.putIntArray("layout", new int[]{left, child.getTop(), right, child.getBottom()});
					data.putInt("duration", 500);
					Message cmd = Message.obtain();
					cmd.setData(data);
					cmds.add(cmd);
				}
			}
			// With no child after the insertion point there is nothing to slide, so the selection
			// and listener are handled here and a full layout places the new view.
			if (cmds.isEmpty()) {
				setNextSelectedPositionInt(position);
				setSelectedPositionInt(position);
				checkSelectionChanged();
				setAnimating(false);
				requestLayout();
				if (insertListener != null) {
					insertListener.onInsertFinished();
				}
				return;
			}
			// Sent in reverse so the message for the item right after the insertion, which carries
			// the "last" flag, is queued after the others.
			for (int i = cmds.size() - 1; i >= 0; i--) {
				Message cmd = cmds.get(i);
				if (i == 0) {
					Bundle d = cmd.getData();
					d.putBoolean("last", true);
					d.putBoolean("insert", true);
					d.putInt("appearPosition", position);
					cmd.setData(d);
				}
				String count = "gallery count:" + getChildCount() + " msg positon:" + cmd.getData().getInt("position");
				handler.sendMessageDelayed(cmd, 0L);
			}
			setAnimating(true);
		}
	}

	@Override
	final void setNextSelectedPositionInt(int position) {
		super.setNextSelectedPositionInt(position);
		updateSelectedView();
	}

	/**
	 * Moves all children by the given offset, recycles the ones that left the
	 * gallery, fills the gap and updates the selection to the child at the
	 * center.
	 */
	final void scrollByOffset(int deltaX) {
		// Scrolls the children by deltaX, recycles and detaches those fully past the padding edge
		// they moved toward, fills the opposite side and, if the selection no longer spans the
		// center, selects the child that does or the nearest one.
		if (getChildCount() == 0) {
			return;
		}
		boolean toLeft = deltaX < 0;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetLeftAndRight(deltaX);
		}
		int childCount = getChildCount();
		// The local copy keeps the recycler keys based on the positions before detaching.
		int firstPosition = this.firstPosition;
		int count;
		int start;
		if (toLeft) {
			int galleryLeft = getPaddingLeft();
			count = 0;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getRight() >= galleryLeft) {
					break;
				}
				recycler.put(firstPosition + i, child);
				count++;
			}
			start = 0;
		} else {
			int galleryRight = getWidth() - getPaddingRight();
			start = 0;
			count = 0;
			// start ends up as the lowest detached index, so one detachViewsFromParent call
			// removes the whole run at the right end.
			for (int i = childCount - 1; i >= 0; i--) {
				View child = getChildAt(i);
				if (child.getLeft() <= galleryRight) {
					break;
				}
				recycler.put(firstPosition + i, child);
				count++;
				start = i;
			}
		}
		detachViewsFromParent(start, count);
		if (toLeft) {
			// Only scrolling left removes children from the front, so only then does firstPosition
			// advance.
			this.firstPosition = count + this.firstPosition;
		}
		if (toLeft) {
			fillToGalleryRight();
		} else {
			fillToGalleryLeft();
		}
		// Recycled views not reused by the fill are dropped here.
		recycler.clear();
		View selected = this.selectedView;
		if (this.selectedView != null) {
			int galleryCenter = getCenterOfGalleryX();
			if (selected.getLeft() > galleryCenter || selected.getRight() < galleryCenter) {
				// find the child at the center, or else the one closest to it
				int closestDistance = Integer.MAX_VALUE;
				int index = getChildCount() - 1;
				int closestIndex = 0;
				// Walks from the last child down, stopping at one spanning the center and
				// otherwise keeping the child whose nearer edge is closest. For example, with
				// center 540 and children at 100..300, 330..530 and 560..760, the distances are
				// 240, 10 and 20, so index 1 wins.
				while (true) {
					if (index < 0) {
						index = closestIndex;
						break;
					}
					View child = getChildAt(index);
					if (child.getLeft() <= galleryCenter && child.getRight() >= galleryCenter) {
						break;
					}
					int distance = Math.min(Math.abs(child.getLeft() - galleryCenter),
							Math.abs(child.getRight() - galleryCenter));
					if (distance < closestDistance) {
						closestIndex = index;
					} else {
						distance = closestDistance;
					}
					index--;
					closestDistance = distance;
				}
				int newSelectedPosition = this.firstPosition + index;
				if (newSelectedPosition != nextSelectedPosition) {
					setNextSelectedPositionInt(newSelectedPosition);
					setSelectedPositionInt(newSelectedPosition);
					checkSelectionChanged();
				}
			}
		}
		invalidate();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	/**
	 * The scrollbar counts items: each item is one unit, the offset is the selected position and
	 * the range is itemCount, so item 3 of 10 puts the thumb at 3/10.
	 */
	@Override
	protected int computeHorizontalScrollExtent() {
		return 1;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return nextSelectedPosition;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return itemCount;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The layer-type call runs once, on the first draw, and only when the canvas is hardware
		// accelerated.
		if (!firstDrawDone) {
			if (ViewUtils.isCanvasHardwareAccelerated(canvas)) {
				ViewUtils.setLayerType(this, (Paint) null);
			}
			firstDrawDone = true;
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// KeyEvent.dispatch calls this view's own onKeyDown/onKeyUp, so key events do not go to
		// the children.
		return event.dispatch(this, null, null);
	}

	@Override
	protected void dispatchSetPressed(boolean pressed) {
		// Only the selected child mirrors the gallery's pressed state.
		if (selectedView != null) {
			selectedView.setPressed(pressed);
		}
	}

	/**
	 * Left empty so the gallery's selected state does not reach the children; setUpChild sets it
	 * per child instead.
	 */
	@Override
	public void dispatchSetSelected(boolean selected) {
	}

	@Override
	final int getChildHeight(View child) {
		return child.getMeasuredHeight();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Draws the selected child last and keeps the others in order; for 5 children with the
		// selection at index 2, the order is 0, 1, 3, 4, 2.
		int selectedIndex = nextSelectedPosition - firstPosition;
		if (selectedIndex >= 0) {
			if (i == childCount - 1) {
				// Draw the selected child last
				i = selectedIndex;
			} else if (i >= selectedIndex) {
				// Move the children to the right of the selected child earlier one
				i++;
			}
		}
		return i;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation transformation) {
		// Returning true makes the framework apply the transformation for every child; it is left
		// unchanged here.
		return true;
	}

	@Override
	protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return contextMenuInfo;
	}

	/**
	 * Stops any scroll without recentering, remembers which item the touch started on and shows it
	 * pressed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Kill any existing fling/scroll
		flingRunnable.stopFling(false);
		downTouchPosition = pointToPosition((int) e.getX(), (int) e.getY());
		if (downTouchPosition >= 0) {
			downTouchView = getChildAt(downTouchPosition - firstPosition);
			downTouchView.setPressed(true);
		}
		tapPending = true;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// With callbackDuringFling off, a fling cancels the pending end runnable so notifications
		// stay held until centerSelectedView.
		if (!callbackDuringFling) {
			removeCallbacks(flingEndRunnable);
			if (!flinging) {
				flinging = true;
			}
		}
		int[] location = new int[2];
		View view = getSelectedView();
		if (view != null) {
			view.getLocationOnScreen(location);
			if (isScrollingRight(e1, e2) && view.getWidth() / 2 + location[0] >= getCenterOfGalleryX()) {
				selectPrevious();
			} else if (!isScrollingRight(e1, e2) && location[0] + view.getWidth() / 2 < getCenterOfGalleryX()) {
				selectNext();
			}
		}
		return true;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus && selectedView != null) {
			selectedView.requestFocus(direction);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return animating;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (selectPrevious()) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selectNext()) {
				playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// The flag is only remembered here; the click happens on key up, and the key also goes
			// on to the superclass.
			receivedInvokeKeyDown = true;
			// fall through
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Shows the selected item and the gallery pressed for the standard pressed duration
			// and clicks the selected item; the flag is reset on every invoke key up.
			if (receivedInvokeKeyDown && itemCount > 0) {
				View selected = this.selectedView;
				if (selected != null) {
					selected.setPressed(true);
				}
				setPressed(true);
				postDelayed(new Runnable() {

					@Override
					public void run() {
						clearPressedState();
					}
				}, ViewConfiguration.getPressedStateDuration());
				performItemClick(getChildAt(nextSelectedPosition - firstPosition), nextSelectedPosition,
						adapter.getItemId(nextSelectedPosition));
			}
			receivedInvokeKeyDown = false;
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// blockLayoutRequests stays set only while layoutChildren runs.
		blockLayoutRequests = true;
		layoutChildren();
		blockLayoutRequests = false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Does nothing when the touch did not start on an item.
		if (downTouchPosition >= 0) {
			performHapticFeedback(0);
			long id = getItemIdAtPosition(downTouchPosition);
			showContextMenuForPosition(downTouchView, downTouchPosition, id);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Stops the parent from taking over the drag once scrolling starts.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (!callbackDuringFling) {
			if (tapPending) {
				if (!flinging) {
					flinging = true;
				}
				postDelayed(flingEndRunnable, 250L);
			}
		} else if (flinging) {
			flinging = false;
		}
		// distanceX is the previous minus the current x, so its sign is flipped; it is truncated
		// before negation, so 2.7 becomes -2.
		scrollByOffset((int) distanceX * -1);
		tapPending = false;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean handled = false;
		if (downTouchPosition >= 0) {
			// The tapped item is brought to the center, and the click fires even if it was not
			// selected when callbackOnUnselectedItemClick is set.
			scrollToChild(downTouchPosition - this.firstPosition);
			if (callbackOnUnselectedItemClick || downTouchPosition == this.nextSelectedPosition) {
				performItemClick(downTouchView, downTouchPosition, adapter.getItemId(downTouchPosition));
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// touches are ignored while animating
		if (!animating) {
			// Events reach the gesture detector only while no insert or remove animation runs;
			// during one they are consumed unhandled.
			handled = gestureDetector.onTouchEvent(event);
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				if (keyUpCallback != null) {
					keyUpCallback.run();
				}
				onMovementFinished();
			} else if (action == MotionEvent.ACTION_CANCEL) {
				onMovementFinished();
			}
		}
		return handled;
	}

	/**
	 * onInterceptTouchEvent and onTouchEvent read this flag to block touch during insert and
	 * remove.
	 */
	public void setAnimating(boolean animating) {
		String log = "setAnimating " + animating + "\n" + new Throwable().getStackTrace()[0].toString();
		this.animating = animating;
		if (this.animatingListener != null) {
			OnAnimatingListener listener = this.animatingListener;
		}
	}

	/**
	 * Used by FlingRunnable for scrolls to a child or to the center; the insert and remove slides
	 * use a fixed 500 ms.
	 */
	public void setAnimationDuration(int animationDuration) {
		this.animationDuration = animationDuration;
	}

	public void setCallbackDuringFling(boolean callbackDuringFling) {
		this.callbackDuringFling = callbackDuringFling;
	}

	public void setCallbackOnUnselectedItemClick(boolean callbackOnUnselectedItemClick) {
		this.callbackOnUnselectedItemClick = callbackOnUnselectedItemClick;
	}

	public void setGravity(int gravity) {
		if (this.gravity != gravity) {
			this.gravity = gravity;
			requestLayout();
		}
	}

	public void setKeyupCallback(Runnable keyUpCallback) {
		this.keyUpCallback = keyUpCallback;
	}

	public void setOnAnimatingListener(OnAnimatingListener animatingListener) {
		this.animatingListener = animatingListener;
	}

	/**
	 * No layout is requested; the new spacing applies from the next fill or layout.
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	@Override
	public boolean showContextMenu() {
		// Only when the gallery itself is pressed and a selection exists.
		if (isPressed() && nextSelectedPosition >= 0) {
			int index = nextSelectedPosition - firstPosition;
			View v = getChildAt(index);
			return showContextMenuForPosition(v, nextSelectedPosition, nextSelectedItemId);
		}
		return false;
	}

	@Override
	public boolean showContextMenuForChild(View v) {
		// A negative position means the view is not an item of this gallery.
		final int position = getPositionForView(v);
		if (position < 0) {
			return false;
		}
		return showContextMenuForPosition(v, position, adapter.getItemId(position));
	}

	@Override
	final void layoutChildren() {
		int childrenLeft = spinnerPadding.left;
		int childrenWidth = getRight() - getLeft() - spinnerPadding.left - spinnerPadding.right;
		if (dataChanged) {
			handleDataChanged();
		}
		if (itemCount == 0) {
			resetList();
			return;
		}
		if (selectedPosition >= 0) {
			setNextSelectedPositionInt(selectedPosition);
		}
		recycleAllViews();
		detachAllViewsFromParent();
		rightEdge = 0;
		leftEdge = 0;
		// Set before the selected view is added, so fillToGalleryRight continues at
		// nextSelectedPosition + 1.
		firstPosition = nextSelectedPosition;
		View sel = makeAndAddView(nextSelectedPosition, 0, 0, true);
		// put the selected view in the center
		sel.offsetLeftAndRight(childrenLeft + childrenWidth / 2 - sel.getWidth() / 2);
		fillToGalleryRight();
		fillToGalleryLeft();
		recycler.clear();
		invalidate();
		checkSelectionChanged();
		dataChanged = false;
		needSync = false;
		setSelectedPositionInt(nextSelectedPosition);
		updateSelectedView();
	}

	@Override
	final void postSelectionNotify() {
		// Selection notifications wait until the fling ends.
		if (!flinging) {
			super.postSelectionNotify();
		}
	}

	public final boolean isAnimating() {
		return animating;
	}

	/**
	 * checkLayoutParams accepts only this type, and setUpChild casts children's params to it.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	/**
	 * Executes the delta scrolls from a fling or scroll movement.
	 */
	private final class FlingRunnable implements Runnable {
		private int lastFlingX;
		private Scroller scroller = new Scroller(MyGallery.this.getContext());

		public FlingRunnable() {
		}

		/**
		 * Ending with scrollIntoSlots recenters the selection, which may start another scroll if
		 * it is off-center.
		 */
		private void endFling(boolean scrollIntoSlots) {
			scroller.forceFinished(true);
			if (scrollIntoSlots) {
				centerSelectedView();
			}
		}

		public final void stopFling(boolean scrollIntoSlots) {
			// Pending frames are removed first so a stopped scroll does not resume.
			MyGallery.this.removeCallbacks(this);
			endFling(scrollIntoSlots);
		}

		public final void startFling(int distance) {
			// A zero distance starts nothing, which is what lets centerSelectedView reach its
			// centered branch.
			if (distance != 0) {
				MyGallery.this.removeCallbacks(this);
				lastFlingX = 0;
				// The scroller runs from 0 to -distance; for startFling(-160) it goes to 160, and
				// a first frame at x 40 gives a delta of -40, moving the children 40 px left.
				scroller.startScroll(0, 0, -distance, 0, animationDuration);
				MyGallery.this.postOnAnimation(this);
			}
		}

		@Override
		public final void run() {
			if (itemCount == 0) {
				endFling(true);
				return;
			}
			reachedEdge = false;
			boolean more = scroller.computeScrollOffset();
			int x = scroller.getCurrX();
			int delta = lastFlingX - x;
			// Each step is clamped to the content width less one pixel, and downTouchPosition is
			// set to the first or last attached position depending on direction.
			if (delta > 0) {
				downTouchPosition = firstPosition;
				// Don't fling more than 1 screen
				delta = Math.min(getWidth() - getPaddingLeft() - getPaddingRight() - 1, delta);
			} else {
				int offsetToLast = getChildCount() - 1;
				downTouchPosition = offsetToLast + firstPosition;
				delta = Math.max(-(getWidth() - getPaddingRight() - getPaddingLeft() - 1), delta);
			}
			scrollByOffset(delta);
			// Continues while the scroller has frames left and no fill in this step started from
			// an empty gallery; otherwise the scroll ends and the selection is centered.
			if (more && !reachedEdge) {
				lastFlingX = x;
				MyGallery.this.postOnAnimation(this);
			} else {
				endFling(true);
			}
		}
	}

	/**
	 * Called once a removal is committed: at once for the only item, otherwise after the delayed
	 * finishRemove.
	 */
	public interface OnRemoveListener {
		void onRemoveFinished();
	}

	/**
	 * Called after the inserted item has faded in, or at once when no item followed the insertion
	 * point.
	 */
	public interface OnInsertListener {
		void onInsertFinished();
	}

	public interface OnAnimatingListener {
	}
}
