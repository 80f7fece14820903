/*
 * Draws one sheet of a workbook and turns touch, scroll, zoom and key input into updates of the
 * SheetViewController held in engine. The engine's viewState holds scroll, frozen-pane and mode
 * data, and its layoutState holds the panes. Scroll changes are written into viewState, the panes
 * are recomputed, and then drawFrame runs. A pinch first captures a snapshot in onPointerDown,
 * which onDraw paints while the static snapshotActive flag is set; onZoomStep updates it live, and
 * onZoomIn or onZoomOut apply the final level. setSheet binds a workbook sheet, and the
 * frozen-pane paths that read currentSheet rely on it having run.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseView;

import unnamed.BatchListener;
import unnamed.CellOperationManager;
import unnamed.CellRange4;
import unnamed.Command;
import unnamed.EventBridge;
import unnamed.KeyEventHandler;
import unnamed.SelectionNavigator;
import unnamed.Sheet;
import unnamed.SheetDrawLayer;
import unnamed.SheetHost;
import unnamed.SheetLayer;
import unnamed.SheetViewController;
import unnamed.SpreadsheetInputConnection;
import unnamed.ViewPanes;
import unnamed.Workbook2;

/**
 * 电子表格主渲染视图
 */
public final class GridSurfaceView extends EvBaseView {
    /**
     * Owns viewState, layoutState, layerManager and cacheRenderer, so all layout and drawing goes
     * through it; onDestroy sets it to null, and nothing else may run after that.
     */
    public SheetViewController engine = null;
    
    /**
     * Created lazily by the first onPointerDown; onZoomIn, onZoomOut and onZoomStep dereference it
     * or the toast without a null check, so they depend on a pinch having started first.
     */
    protected SheetCanvasHelper zoomPreview = null;
    protected ZoomMetrics zoomController = null;

    /**
     * Starts as an EmptySheetModel so the engine has a model before any sheet is loaded; setSheet
     * replaces it with the current sheet's cache.
     */
    protected SheetHost selection = null;
    
    private Workbook2 sheetBook = null;
    private Sheet currentSheet = null;
    
    public KeyEventHandler keyHandler = new KeyEventHandler();
    private SpreadsheetInputConnection inputConnection;
    
    protected final int stateIdle = 0;
    protected final int stateBusy = 1;
    /**
     * onDrawEnd and onScrollTo forward to the base class only while this equals stateIdle.
     */
    protected int touchState = stateIdle;
    /**
     * Set in onDrawEnd when a drag that began at the top turns into a back-board pull; while it is
     * set, drags drive backBoardView instead of scrolling, and the next onDrawMove clears it.
     */
    private boolean zoomGestureActive = false;
    /**
     * Set by onDrawStart only when the view is at scrollY 0 and the back board is usable;
     * onDrawEnd clears it as soon as a drag fails the upward test.
     */
    private boolean pinchCandidate = false;
    /**
     * When true, onDrawEnd and onScrollTo stop forwarding scrolls to the base class.
     */
    protected boolean scrollBlocked = false;

    protected CellMenuHandler sheetDelegate = new CellMenuHandler();

    public GridSurfaceView(Context context) {
        this(context, null);
    }

    public GridSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: the engine is bound to the empty model and zoom metrics before buffers
     * are sized from the current view size, and the header navigator and first frame follow once
     * the engine exists.
     */
    public GridSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        engine = new SheetViewController(this);
        selection = new EmptySheetModel();
        zoomController = new ZoomMetrics(context);
        engine.setSheet(selection, zoomController);
        engine.cacheRenderer.createBuffers(viewWidth, viewHeight);
        headerView = new SelectionNavigator(this);
        setDrawingCacheEnabled(false);
        drawFrame();
    }
    
    /**
     * With keepVisible false the current scrollX/scrollY are reapplied. Otherwise the target comes
     * from the selection: unfrozen, getScrollY() is clamped to maxColumnCount - 1 and mapped by
     * columnPosition, and getScrollX() is clamped to maxRowCount - 1 and mapped by rowPosition.
     * For example, 300 with 256 columns becomes 255. Frozen targets subtract the frozen width or
     * height, and the two adjustments are ignored.
     */
    final void scrollToSelection(boolean keepVisible, float scrollXAdjust, float scrollYAdjust) {
    	SheetLayout sheet = engine.viewState;
    	int _scrollX, _scrollY;
		if (!keepVisible) {
			_scrollX = scrollX;
			_scrollY = scrollY;
		} else if (selection.isFrozen()) {
			// 冻结状态下按冻结点调整滚动位置
			if (currentSheet.getFreezeX() > 0) {
				_scrollX = sheet.columnPosition(selection.getPixelHeight())
						- sheet.frozenColumnsWidth;
			} else {
				_scrollX = sheet.columnPosition(selection.getScrollY());
			}

			if (currentSheet.getFreezeY() > 0) {
				_scrollY = sheet.rowPosition(selection.getPixelWidth())
						- sheet.frozenRowsHeight;
			} else {
				_scrollY = sheet.rowPosition(selection.getScrollX());
			}
			scrollXAdjust = 0;
			scrollYAdjust = 0;
		} else {
			int scrollY = selection.getScrollY(), scrollX = selection
					.getScrollX();
			if (scrollY >= sheet.maxColumnCount - 1)
				scrollY = sheet.maxColumnCount - 1;
			if (scrollX >= sheet.maxRowCount - 1)
				scrollX = sheet.maxRowCount - 1;
			_scrollX = sheet.columnPosition(scrollY);
			_scrollY = sheet.rowPosition(scrollX);
		}
		engine.layoutState.resetRects();
		// The -1 pair is the marker onScrollBlocked checks, so the next position it receives is
		// taken as absolute rather than as a delta.
		scrollX = scrollY = -1;
		scrollTo((int) (_scrollX - scrollXAdjust), (int) (_scrollY
				- scrollYAdjust));
	}
    
	/**
	 * Clamping comes before onScrollChanged, so viewState and the panes never see an out-of-range
	 * offset.
	 */
	private void scrollByDelta(int deltaX, int deltaY) {
		scrollX += deltaX;

		scrollY += deltaY;
		
		clampScroll();
		onScrollChanged(scrollX, scrollY);
		drawFrame();
    }
    
    /**
     * hysteresis is the starting zoom percent shown in the toast. In a nonzero mode it is stored
     * in scaleFactor, and onZoomIn later divides the final level by it. Full refresh is switched
     * off, and a snapshot of the current render is taken with its pivot at (hs, v). snapshotActive
     * then makes onDraw paint that snapshot instead of the live sheet.
     */
    @Override
    public final void onPointerDown(int hysteresis, int hs, int v) {
    	if (engine.viewState.mode != 0) {
            engine.viewState.scaleFactor = hysteresis;
		}
		SheetCanvasHelper.snapshotActive = true;
		engine.layerManager.setFullRefresh(false);
		if (zoomPreview == null) {
			zoomPreview = new SheetCanvasHelper(engine.viewState);
		}
		// The toast is built once and reused; later text changes happen in onZoomStep.
		if (zoomToast == null) {
			zoomToast = Toast.makeText(getContext(), Integer.toString(hysteresis) + "%",
					Toast.LENGTH_SHORT);
			zoomToast.setGravity(Gravity.CENTER, 0, 0);
		}
		zoomPreview.snapshot = engine.renderCache();
		float initialZoom = zoomController.getZoom();
		zoomPreview.zoomLevel = initialZoom;
		zoomPreview.saveBaseDigitWidth();
		zoomPreview.setPivot(hs, v);
		zoomToast.show();
    }

	private Toast zoomToast = null;

	/**
	 * Layer slot 3 is cast to SheetDrawLayer; an empty slot is ignored.
	 */
	public final void setOverlayListener(TextOverlay listener) {
		SheetLayer layer = engine.layerManager.layers[3];
		if (layer != null) {
			((SheetDrawLayer)layer).setListener(listener);
		}
	}
	
	/**
	 * The scroll limits all come from viewState: the lower bounds are the frozen-area start
	 * offsets, and the upper bounds are the total column width and row height.
	 */
	@Override
    public final int getMinScrollX() {
    	return engine.viewState.frozenColumnsStart;
    }
    
	@Override
    public final int getMinScrollY() {
    	return engine.viewState.frozenRowsStart;
    }
    
	@Override
    public final int getMaxScrollX() {
    	return engine.viewState.getTotalColumnWidth();
    }
    
	@Override
    public final int getMaxScrollY() {
    	return engine.viewState.getTotalRowHeight();
    }
    
    public final SheetLayout getSheetModel() {
        return engine.viewState;
    }
    
    /**
     * Pane 3 is the same pane whose screenInfo getVisibleArea reports.
     */
    public final ViewPanes.Pane getRenderLayer() {
    	return engine.layoutState.panes[3];
    }

    /** The cells the main pane shows, as a range of the sheet. */
    public final CellRange4 getVisibleArea() {
    	CellRange range = engine.layoutState.panes[3].screenInfo;
    	// CellRange4 takes its arguments in start row, start column, end row, end column order.
    	return new CellRange4(range.startRow, range.startColumn, range.endRow, range.endColumn);
    }

	public final void refreshSelection() {
    	engine.layerManager.resetSelection(selection);
	}
	
	private SelectionNavigator headerView;
	public final SelectionNavigator getHeaderView() {
		return headerView;
	}

	@Override
	protected final void onViewSizeChanged(int w, int h) {
		// The old snapshot matches the previous size, so it is dropped before the render buffers
		// are rebuilt at the new size.
		if (zoomPreview != null) {
			zoomPreview.clearSnapshot();
		}
		engine.cacheRenderer.createBuffers(w, h);
	}

	@Override
	protected final android.graphics.Bitmap createBitmap(int w, int h) {
		// The larger side becomes the height, and the width is that times 0.70665085, rounded. For
		// w 800 and h 1280: 1280 × 0.70665085 + 0.5 ≈ 905.01, giving a 905 × 1280 bitmap in either
		// orientation.
		h = w > h ? w : h;
        float dpiScale = 0.70665085F;
		int scaled = (int) (h * dpiScale + 0.5f);
        return engine.renderBitmap(scaled, h);
	}

	@Override
	public final void onSurfaceSizeChanged(int width, int height) {
        SheetViewController vc = engine;
        // The width goes into minRowExtent and the height into minColumnExtent; the rects are
        // reset before the panes are recomputed from them.
        vc.viewState.minRowExtent = width;
        vc.viewState.minColumnExtent = height;
        vc.layoutState.resetRects();
        vc.layoutState.computePanes(vc.viewState);
	}

	@Override
	public final void onScrollChanged(int offX, int offY) {
        SheetViewController vc = engine;
        // The cached rects are reset only in a nonzero mode; in mode 0 the panes are recomputed
        // over the existing rects.
        if (vc.viewState.mode != 0) {
            vc.layoutState.resetRects();
        }
        vc.viewState.scrollX = offX;
        vc.viewState.scrollY = offY;
        vc.layoutState.computePanes(vc.viewState);
	}
	
    @Override
    public final void onDrawStart(int x, int y) {
        // While a cell operation is showing, it is suspended for the duration of the drag.
        if (CellOperationManager.getInstance() != null) {
            CellOperationManager.getInstance().setSuspended(CellOperationManager.getInstance().isShowing());
        }
		if (scrollY == 0 && SpreadsheetToolbarManager.backBoardView.isUsable()) {
			pinchCandidate = true;
		} else {
			pinchCandidate = false;
		}
        super.onDrawStart(x, y);
    }
    
    @Override
    public final void onDrawMove(int deltaX, int deltaY) {
    	// A drag that is not a fling moves mode 2 back to 1 and refreshes; onDrawEnd moves it to 2
    	// again.
    	if (!isScrolling() && engine.viewState.mode == 2) {
    		engine.viewState.mode = 1;
    		onRefresh();
    	}
		// The move after an active back-board pull only ends that pull and does not scroll the
		// sheet.
		if (zoomGestureActive) {
			zoomGestureActive = false;
			SpreadsheetToolbarManager.backBoardView.onDragEnd();
		} else {
	    	touchState = stateIdle;
	        super.onDrawMove(deltaX, deltaY);
		}
	}
    
	@Override
	public final void onDrawEnd(int x, int y) {
		if (zoomGestureActive) {
			SpreadsheetToolbarManager.backBoardView.onDragMove(y);
		} else {
			// The pull starts only for an upward drag (y < 0) that is steeper than it is wide. For
			// x = 10 and y = -40 the ratio is 0.25, so it starts; for x = 50 and y = -20 the ratio
			// is 2.5, so pinchCandidate is cleared.
			if (pinchCandidate) {
				if (y < 0 && !SpreadsheetToolbarManager.backBoardView
						.isShowing() && Math.abs(x * 1.0 / y) < 1) {
					zoomGestureActive = true;
					SpreadsheetToolbarManager.backBoardView.setShowing(true);
				} else {
					pinchCandidate = false;
				}
			}
			if (!zoomGestureActive && engine.viewState.mode == 1) {
				engine.viewState.mode = 2;
			}
			if (!scrollBlocked && touchState == stateIdle) {
				super.onDrawEnd(x, y);
			}
		}
	}

	@Override
	public final void onScrollTo(int x, int y) {
		if (!scrollBlocked && !zoomGestureActive && touchState == stateIdle) {
			super.onScrollTo(x, y);
		}
	}

	/**
	 * This only acts in a nonzero mode. At the left and top edges, the elastic offset in
	 * layoutState.scrollOffset absorbs scrolling up to one padded digit width horizontally and one
	 * text height vertically, and only the remainder reaches scrollByDelta.
	 */
	@Override
	protected final void onScrollBlocked(int x, int y) {
		boolean lastRowIsCurrent = true;
		int likelyScrollY = 0;
		SheetLayout sheet = engine.viewState;
		if (sheet.mode != 0) {
			if (scrollX == -1 && scrollY == -1) {
				scrollX = x;
				scrollY = y;
				clampScroll();
				onScrollChanged(scrollX, scrollY);
				drawFrame();
			} else {
				int deltaX = x - sheet.scrollX;
				int deltaY = y - sheet.scrollY;
				// Once dirty is set, the next delta is applied whole, without elastic absorption,
				// and the flag is cleared.
				if (sheet.dirty) {
					sheet.dirty = false;
					scrollByDelta(deltaX, deltaY);
				} else {
					boolean lastColIsCurrent;
					// With frozen panes, vertical absorption runs only when getRowOffset() is 0,
					// and horizontal absorption only when getColumnOffset() is 0.
					if (selection.isFrozen()) {
						int rowOffset = selection.getRowOffset();
						int columnOffset = selection.getColumnOffset();
						lastColIsCurrent = rowOffset == 0;
						if (columnOffset != 0) {
							lastRowIsCurrent = false;
						}
					} else {
						lastColIsCurrent = true;
					}
					int resetScrollX = sheet.getPaddedDigitWidth();
					int resetScrollY = sheet.getTextHeight();
					Point scroll = engine.layoutState.scrollOffset;
					// 滚动到边缘时先由弹性偏移吸收滚动量
					if (lastRowIsCurrent) {
						// Scrolling forward drains the offset first. With scroll.x 10 and deltaX
						// 4, 6 is left and nothing scrolls. With deltaX 15, the offset goes to 0
						// and deltaX becomes 5.
						if (deltaX >= 0) {
							if (scroll.x > 0) {
								int remaining = scroll.x - deltaX;
								if (remaining >= 0) {
									scroll.x = remaining;
									scrollX = 0;
									deltaX = 0;
								} else {
									deltaX -= scroll.x;
									scroll.x = 0;
								}
							}
						} else if (scroll.x == 0) {
							int scrollTo = sheet.scrollX + deltaX;
							if (scrollTo <= 0) {
								scrollX = 0;
								scroll.x = Math.min(Math.abs(scrollTo), resetScrollX);
								deltaX = 0;
							}
						} else if (scroll.x < resetScrollX) {
							int remaining = scroll.x - deltaX;
							if (remaining > resetScrollX) {
								scroll.x = resetScrollX;
							} else {
								scroll.x = remaining;
							}
							scrollX = 0;
							deltaX = 0;
						}
					}
					if (lastColIsCurrent) {
						// This mirrors the horizontal logic, except that the amount left to scroll
						// goes into likelyScrollY and deltaY itself is left untouched.
						if (deltaY >= 0) {
							if (scroll.y > 0) {
								int remaining = scroll.y - deltaY;
								if (remaining >= 0) {
									scroll.y = remaining;
									scrollY = 0;
								} else {
									likelyScrollY = deltaY - scroll.y;
									scroll.y = 0;
								}
							} else {
								likelyScrollY = deltaY;
							}
						} else if (scroll.y == 0) {
							int scrollTo = sheet.scrollY + deltaY;
							if (scrollTo <= 0) {
								scrollY = 0;
								scroll.y = Math.min(Math.abs(scrollTo), resetScrollY);
							} else {
								likelyScrollY = deltaY;
							}
						} else if (scroll.y < resetScrollY) {
							int remaining = scroll.y - deltaY;
							if (remaining > resetScrollY) {
								scroll.y = resetScrollY;
							} else {
								scroll.y = remaining;
							}
							scrollY = 0;
						} else {
							likelyScrollY = deltaY;
						}
					} else {
						likelyScrollY = deltaY;
					}
					scrollByDelta(deltaX, likelyScrollY);
				}
			}
		}
	}
	
	/**
	 * This is the same target calculation as scrollToSelection with keepVisible true, but the
	 * result is written into point with no adjustment. The point is zeroed first, and the frozen
	 * branch reads currentSheet.
	 */
	public final void getSelectionPosition(Point point) {
		point.x = point.y = 0;
		SheetLayout sheet = engine.viewState;
		int scrollY, scrollX;
		if (!selection.isFrozen()) {
			scrollY = selection.getScrollY();
			scrollX = selection.getScrollX();
			if (scrollY >= sheet.maxColumnCount - 1) {
				scrollY = sheet.maxColumnCount - 1;
			}
			if (scrollX >= sheet.maxRowCount - 1) {
				scrollX = sheet.maxRowCount - 1;
			}
			point.x = sheet.columnPosition(scrollY);
			point.y = sheet.rowPosition(scrollX);
		} else {
			if (currentSheet.getFreezeX() > 0) {
				point.x = sheet.columnPosition(selection.getPixelHeight())
						- sheet.frozenColumnsWidth;
			} else {
				point.x = sheet.columnPosition(selection.getScrollY());
			}

			if (currentSheet.getFreezeY() > 0) {
				point.y = sheet.rowPosition(selection.getPixelWidth())
						- sheet.frozenRowsHeight;
			} else {
				point.y = sheet.rowPosition(selection.getScrollX());
			}
		}
	}
	
	public final void addViewListener(Command listener) {
		sheetDelegate.onMenuClick(listener);
	}

    /**
     * Finishes a pinch: the snapshot is turned off, the toast is hidden, the level is applied to
     * the zoom metrics, viewState and the engine, and it is recorded in the selection and the
     * controller's zoom config. Scrolling by the preview's offset keeps the spot the user panned
     * to, and full refresh, turned off in onPointerDown, is turned back on last.
     */
    @Override
    public final void onZoomIn(int level) {
        SheetCanvasHelper.snapshotActive = false;
        if (zoomToast != null) {
            zoomToast.cancel();
        }
        zoomController.setZoom(level);
        if (engine.viewState.mode != 0) {
            engine.viewState.scaleFactor = level / engine.viewState.scaleFactor;
        }
        zoomPreview.snapshot = null;
        zoomPreview.zoomLevel = zoomController.getZoom();
        engine.viewState.zoomLevel = zoomController.getZoom();
        engine.setSheet(selection, zoomController);
        selection.setPosition((short) level, (short) 100);
        controller.getZoomConfig().setZoomLevel(level);
        scrollToSelection(true, zoomPreview.offset.x, zoomPreview.offset.y);
        engine.layerManager.setFullRefresh(true);
    }
	
    /**
     * Intermediate step of a pinch: the toast text, zoom and paint style follow the level, but the
     * snapshot stays active, so onDraw keeps showing the preview. zoomToast must already exist
     * from onPointerDown.
     */
    @Override
    public final void onZoomStep(int level) {
        zoomToast.setText(Integer.toString(level) + "%");
        zoomToast.show();
        zoomController.setZoom(level);
        engine.viewState.zoomLevel = zoomController.getZoom();
        engine.viewState.paintStyle.onSheetChanged(selection, zoomController);
        drawFrame();
    }
	
    /**
     * Applies the level like onZoomIn, but it then takes a fresh snapshot and leaves
     * snapshotActive set, so onDraw keeps painting the preview. Unlike onZoomIn, it leaves
     * scaleFactor, the toast and full refresh untouched.
     */
    @Override
    public final void onZoomOut(int level) {
        SheetCanvasHelper.snapshotActive = false;
        zoomController.setZoom(level);
        zoomPreview.snapshot = null;
        zoomPreview.zoomLevel = zoomController.getZoom();
        engine.viewState.zoomLevel = zoomController.getZoom();
        engine.setSheet(selection, zoomController);
        selection.setPosition((short) level, (short) 100);
        controller.getZoomConfig().setZoomLevel(level);
        scrollToSelection(true, zoomPreview.offset.x, zoomPreview.offset.y);
        zoomPreview.snapshot = engine.renderCache();
        zoomPreview.saveBaseDigitWidth();
        SheetCanvasHelper.snapshotActive = true;
    }

	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// One connection is created and reused for every request; outAttrs is not filled in.
		if (inputConnection == null) {
			inputConnection = new SpreadsheetInputConnection(this, true);
		}
		return inputConnection;
	}
	
	@Override
	public final void onDestroy() {
		if (engine != null) {
			engine.destroy();
			engine = null;
		}
		if (zoomPreview != null) {
			zoomPreview.destroy();
			zoomPreview = null;
		}
		zoomController = null;
		selection = null;
		sheetBook = null;
		// The listener is removed before currentSheet is dropped, so the sheet stops calling back
		// into this view; the base class is torn down last.
		if (currentSheet != null) {
			currentSheet.removeListener(sheetListener);
		}
		currentSheet = null;
		keyHandler = null;
		headerView = null;
		sheetListener = null;
		sheetDelegate = null;
		super.onDestroy();
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		// snapshotActive is static, so it is shared by every instance. Before setSheet sets
		// active, the whole sheet is drawn; after that, drawing follows the selection.
		if (SheetCanvasHelper.snapshotActive) {
			if (zoomPreview != null) {
				zoomPreview.draw(canvas, engine.paint);
			}
		} else {
			canvas.setDensity(0); // 禁止Canvas缩放
			if (!active) {
				engine.draw(canvas);
			} else {
				engine.drawAtSelection(canvas);
			}
		}
	}
	
	@Override
	protected final void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		EventBridge.getInstance().refresh();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
	    getContext();
	    boolean handled;
        // While the panel is shown, every other key is consumed here.
        if (Spreadsheet.isPanelHidden() || keyCode == KeyEvent.KEYCODE_BACK) {
            // The key handler gets the first chance, and the base class gets the key only if the
            // handler declines it or has been cleared by onDestroy.
            handled = keyHandler != null && keyHandler.onKeyDown(keyCode, event, this) || super.onKeyDown(keyCode, event);
        } else {
            handled = true;
        }

        return handled;
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyHandler != null) {
			keyHandler.onKeyUp(keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public final void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		EventBridge.getInstance().refresh();
	}
	
	@Override
	public final void setInitialize(Activity activity) {
		super.setInitialize(activity);
	}
	
	/**
	 * sheetBook is updated even when the call then returns early because the requested index is
	 * already shown. When leaving a sheet, its bitmap is recycled and its listener removed. In a
	 * nonzero mode its elastic offset is saved in cellPoints under the old index; in mode 0 any
	 * saved entry is removed. The new index's saved offset, if one exists, is restored and the
	 * mode is set to 1, otherwise 0. On the first call, with no current sheet, this step is
	 * skipped.
	 */
	public final void setSheet(int index, Workbook2 book) {
		// 1. 先销毁此前的数据
		// 2. 更新至新数据
		if (sheetBook != book) {
			sheetBook = book;
		}
		if (currentSheet != null) {
			if (currentSheet.getSheetIndex() == index) {
				return;
			}
			Bitmap bitmap = currentSheet.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			currentSheet.removeListener(sheetListener);
		}
		engine.layerManager.applyFillHandle();
		SheetLayout module = engine.viewState;
		Sheet data = currentSheet;
		if (data != null) {
			int oldIndex = data.getSheetIndex();
			// The offset is read through the static gridSurfaceView held by
			// SpreadsheetToolbarManager rather than through this instance.
			Point scroll = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.scrollOffset;
			if (!module.cellPoints.containsKey(oldIndex)) {
				if (module.mode != 0) {
		            module.cellPoints.put(oldIndex, new Point(scroll.x, scroll.y));
				}
			} else {
				if (module.mode != 0) {
					Point maybeExistsScroll = module.cellPoints.get(oldIndex);
					maybeExistsScroll.x = scroll.x;
					maybeExistsScroll.y = scroll.y;
				} else {
					module.cellPoints.remove(oldIndex);
				}
			}
			Point nowScroll = module.cellPoints.get(index);
			if (nowScroll != null) {
				scroll.x = nowScroll.x;
				scroll.y = nowScroll.y;
				module.mode = 1;
			} else {
				module.mode = 0;
			}
		}
		currentSheet = sheetBook.getSheet(index);
		sheetDelegate.book = currentSheet;
		headerView.resetAnchor();
		headerView.setLastPosition(currentSheet.getSelectionState().getRow(), currentSheet.getSelectionState().getColumn());
		
		currentSheet.addListener(sheetListener);
		
		selection = currentSheet.getSheetCache();
		active = true;

		int step = 100;
		// The zoom percent is getScaleFactor() / getSplitMode() × 100 in float math. For example,
		// 3 and 2 give 150.
		int result = (int) ((float)selection.getScaleFactor() / selection.getSplitMode() * step);
		String debugInfo = "缩放比例(分子) = " + selection.getScaleFactor() + " 缩放比例(分母) = " + selection.getSplitMode() + " 计算 = " + result;
		zoomController.setZoom(result);
		controller.getZoomConfig().setZoomLevel(result);
		engine.setSheet(selection, zoomController);
		// Layers are attached only after the engine is bound to the new model, and the view then
		// scrolls to the sheet's selection with no extra offset.
		engine.attachLayers();
		scrollToSelection(true, 0, 0);
	}
	
	/**
	 * Batch start and batch end both run the same refresh; finish and commit do nothing.
	 */
	private BatchListener sheetListener = new BatchListener() {
		@Override
		public final void onBatchStart() {
			onBatchEnd();
		}
		
		@Override
		public final void onBatchFinish() {
		}
		
		@Override
		public final void onBatchEnd() {
			SheetLayout module = engine.viewState;
			// If viewState still has frozen panes but the selection is no longer frozen, the
			// scroll is first moved to the frozen start offsets.
			if (module.frozenColumnsWidth > 0 || module.frozenRowsHeight > 0) {
				if (!selection.isFrozen()) {
					if (module.frozenColumnsWidth > 0) {
						scrollX = module.frozenColumnsStart;

					}

					if (module.frozenRowsHeight > 0) {
						scrollY = module.frozenRowsStart;
					}
				}
			}

			engine.setSheet(selection, zoomController);
			// The scroll is posted through UiDispatcher and uses keepVisible false, so it
			// reapplies the current scrollX/scrollY after the engine has been rebound.
			UiDispatcher.post(new Runnable() {

				@Override
				public void run() {
					scrollToSelection(false, 0, 0);
				}
			});
		}
		
		@Override
		public final void onBatchCommit() {
		}
	};

	@Override
	public final void setWillNotDraw(boolean willNotDraw) {
		super.setWillNotDraw(willNotDraw);
		boolean z = !willNotDraw;
		ViewGroup.LayoutParams p = getLayoutParams();
		// With drawing on, the layout height is pinned to the measured height; with drawing off,
		// it becomes MATCH_PARENT. When there are no layout params or the measured height is 0,
		// nothing changes, and no new layout is requested here.
		if (p != null) {
			int h = getMeasuredHeight();
			if (h != 0) {
				if (z) {
					p.height = h;
				} else {
					p.height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
			}
		}
	}
}
