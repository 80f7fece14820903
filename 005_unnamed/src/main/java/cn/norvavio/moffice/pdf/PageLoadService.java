/*
 * Loads PDF page objects on a dedicated looper thread. On the thread that constructs the service,
 * it keeps a three-slot window of loaded pages: previous, current and next. setDocument resets the
 * window and the page count, and loadPageAndNeighbors shifts the window and queues loads. The
 * worker measures each page under a lock and posts it back, and uiHandler files it into the window
 * before notifying the listener. Page indexes are one-based, from 1 to the page count.
 */
package cn.norvavio.moffice.pdf;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import unnamed.PdfCharTypes;
import unnamed.RecordingCanvas;

public final class PageLoadService extends Thread {
	
	/**
	 * volatile because the worker reads it while setDocument writes it from another thread.
	 */
	private volatile PdfCharTypes document;
	private Handler handler;
	PageLoadListener listener;
	/**
	 * Held by the worker for a whole load and by setDocument while swapping, so the document never
	 * changes in the middle of a load.
	 */
	private Object lock = new Object();
	/**
	 * Index 0 holds page currentPage-1, index 1 holds currentPage and index 2 holds currentPage+1;
	 * null means not loaded yet.
	 */
	private LoadedPage[] loadedPages = { null, null, null };
	/**
	 * -1 means no page is shown, so the first valid request always takes the jump branch of
	 * loadPageAndNeighbors.
	 */
	private int currentPage = -1;
	private int pageCount;
	/**
	 * Bound to the constructing thread's looper; message 0 carries a loaded page, and message 2
	 * retries a request made before the worker's handler existed.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 0) {
				LoadedPage page = (LoadedPage) msg.obj;
				// Pages more than one away from the current page are not cached but still reach
				// the listener.
				if (Math.abs(currentPage - page.pageIndex) <= 1) {
					if (currentPage == page.pageIndex)
						loadedPages[1] = page;
					else if (currentPage + 1 == page.pageIndex)
						loadedPages[2] = page;
					else
						loadedPages[0] = page;
				}
				listener.onPageLoaded(page);
			} else if (msg.what == 2)
				requestPage(msg.arg1);
		}
	};
	
	private void clearLoadedPages() {
		loadedPages[0] = null;
		loadedPages[1] = null;
		loadedPages[2] = null;
	}
	
	/**
	 * Message codes 0, 1 and 2 are the current, next and previous page loads.
	 */
	private void cancelLoadMessages() {
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}
	
	public final boolean hasDocument() {
		return document != null;
	}
	
	@Override
	public final void run() {
		// Must come before the Handler is created so that it binds to this thread's looper;
		// handler stays null until then, which requestPage checks.
		Looper.prepare();
		currentThread().setName("LoadPageService");
		handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
					case 1:
					case 2:
					synchronized(lock) {
					// All three codes do the same work; the separate codes let removeMessages drop
					// the loads for one direction only.
					int pageIndex = msg.arg1;
					if (document == null)
						break;
					// Out-of-range neighbour requests, such as page 0 or pageCount+1, are dropped
					// here.
					if (pageIndex > 0 && pageIndex <= pageCount) {
						RecordingCanvas page = document.getPage(pageIndex, true);
						LoadedPage loadedpage = new LoadedPage(page, pageIndex);
						// When getPage yields null the size comes from the page box instead; an
						// IOException leaves width and height at 0.
						if (page == null) {
							try {
								RectF box = document.getPageBox(pageIndex);
								loadedpage.width = box.width();
								loadedpage.height = box.height();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							loadedpage.width = page.getWidth();
							loadedpage.height = page.getHeight();
						}
						Message.obtain(uiHandler, 0, loadedpage).sendToTarget();
					}
					}
				}
			}

		};
		Looper.loop();
	}

	public final void setListener(PageLoadListener pageloadlistener) {
		listener = pageloadlistener;
	}

	public final void setDocument(PdfCharTypes document) {
		// Queued loads for the old document are dropped first; the lock then waits for any running
		// load to finish.
		cancelLoadMessages();
		synchronized(lock){
			this.document = document;
			pageCount = 0;
			if (document != null)
				pageCount = document.getPageCount();
		}
		currentPage = -1;
		clearLoadedPages();
	}

	public final void requestPage(int page) {
		// Before run() has created the worker handler, the request is reposted to uiHandler as
		// message 2 and retried until the handler exists.
		if (handler != null)
			loadPageAndNeighbors(page);
		else
			Message.obtain(uiHandler, 2, page, 0).sendToTarget();
	}

	public final void loadPageAndNeighbors(int pageIndex) {
		if (pageIndex <= 0 || pageIndex > pageCount)
			return;
		if (currentPage != pageIndex) {
			// Stepping forward, e.g. from 4 to 5, cancels queued previous-page loads and slides
			// the window left. It always queues page 6 and reloads 5 or 4 only if that slot is
			// empty.
			if (currentPage + 1 == pageIndex) {
				handler.removeMessages(2);
				loadedPages[0] = loadedPages[1];
				loadedPages[1] = loadedPages[2];
				loadedPages[2] = null;
				if (loadedPages[1] == null)
					Message.obtain(handler, 0, pageIndex, 0).sendToTarget();
				Message.obtain(handler, 1, pageIndex + 1, 0).sendToTarget();
				if (loadedPages[0] == null)
					Message.obtain(handler, 2, pageIndex - 1, 0).sendToTarget();
			} else if (currentPage - 1 == pageIndex) {
				// Mirror of the forward step: queued next-page loads are cancelled and the window
				// slides right.
				handler.removeMessages(1);
				loadedPages[2] = loadedPages[1];
				loadedPages[1] = loadedPages[0];
				loadedPages[0] = null;
				if (loadedPages[1] == null)
					Message.obtain(handler, 0, pageIndex, 0).sendToTarget();
				Message.obtain(handler, 2, pageIndex - 1, 0).sendToTarget();
				if (loadedPages[2] == null)
					Message.obtain(handler, 1, pageIndex + 1, 0).sendToTarget();
			} else {
				// A jump, or the first request, discards everything; the neighbour in the
				// direction of travel is queued first.
				cancelLoadMessages();
				clearLoadedPages();
				Message.obtain(handler, 0, pageIndex, 0).sendToTarget();
				if (pageIndex > currentPage) {
					Message.obtain(handler, 1, pageIndex + 1, 0).sendToTarget();
					Message.obtain(handler, 2, pageIndex - 1, 0).sendToTarget();
				} else {
					Message.obtain(handler, 2, pageIndex - 1, 0).sendToTarget();
					Message.obtain(handler, 1, pageIndex + 1, 0).sendToTarget();
				}
			}
		}
		// A current page that is already cached is redelivered to the listener, since no load for
		// it was queued.
		if (loadedPages[1] != null)
			Message.obtain(uiHandler, 0, loadedPages[1]).sendToTarget();
		currentPage = pageIndex;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public static interface PageLoadListener {

		public abstract void onPageLoaded(LoadedPage loadedpage);
	}

	public static final class LoadedPage {

		public RecordingCanvas page;
		public int pageIndex;
		public float width;
		public float height;

		LoadedPage(RecordingCanvas page, int pageIndex) {
			this.page = page;
			this.pageIndex = pageIndex;
		}
	}

}
