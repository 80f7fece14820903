/*
 * Runs a background thread that serves picture requests. PictureBlock enqueues requests; run takes
 * the oldest and loads its bitmap from BitmapCache at the requested size. It then posts message 1
 * to the handler when no bitmap came back, or message 0 carrying the zoomed page rectangle to
 * repaint. The queue's monitor guards both the request list and the running flag, and dispose
 * stops the loop and wakes the waiting thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.Vector;

/**
 * 公共的图片获取线程，负责获取图片，发出重画请求
 * 
 */
public final class PictureProducer extends Thread {
	boolean running = true;
	RequestQueue requests = new RequestQueue();
	TextEditor editor;
	Handler handler;

	/**
	 * 构造函数
	 * 
	 * @param e
	 * @param h
	 */
	public PictureProducer(TextEditor e, Handler h) {
		super("PictureProducer");
		editor = e;
		handler = h;
	}

	/**
	 * 清空请求队列
	 */
	public final void dispose() {
		requests.dispose();
	}

	/**
	 * 产生图片 
	 */
	@Override
	public final void run() {
		while (running) {

			// take blocks until a request exists or dispose runs, and returns the head without
			// removing it, so the request keeps blocking duplicates until it is finished.
			PictureRequest request = requests.take();
			if (request != null) {
				Image2 image = BitmapCache.getInstance().getBitmap(
						request.picture, request.width, request.height, false);

				Bitmap bitmap = null;

				if (image != null) {
					bitmap = ((BitmapImage) image).getBitmap();
				}

				if (bitmap == null && handler != null) {
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				}

				if (bitmap != null && editor != null) {
					float zoom = editor.getLayoutController().getZoom();
					// The page rectangle is scaled by the current zoom and truncated to ints; e.g.
					// left 10.5 at zoom 2 gives 21.
					RectF pageRect = RectUtils.scaleRectF(request.pageRect,
							zoom);

					Rect dstRect = new Rect((int) pageRect.left,
							(int) pageRect.top, (int) pageRect.right,
							(int) pageRect.bottom);

					if (handler != null && editor.getContentRenderer() != null) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.obj = dstRect;
						handler.sendMessage(msg);
					}
				}

				requests.remove(request);

				try {
					// Pauses between requests; an interrupt is printed and the loop continues.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 请求队列
	 * 
	 */
	final class RequestQueue {
		Vector<PictureRequest> requests = new Vector<PictureRequest>();

		/**
		 * 往队列添加图片请求
		 * 
		 * @param index
		 * @param pageRect
		 * @param image
		 * @param w
		 * @param h
		 */
		public final synchronized void enqueue(int index, RectF pageRect,
				ImageInfo image, int w, int h) {
			// A pending request with the same element index makes this a no-op, even if its size
			// or rectangle differ.
			for (int i = requests.size() - 1; i >= 0; i--) {
				PictureRequest r = requests.get(i);

				if (r.pageIndex == index) {
					return;
				}
			}

			PictureRequest r = new PictureRequest(index, pageRect, image, w, h);
			requests.add(r);
			// Wakes the producer thread blocked in take.
			notify();
		}

		/**
		 * 从队列里删除请求
		 * 
		 * @param request
		 */
		public final synchronized void remove(PictureRequest request) {
			requests.remove(request);
		}

		/**
		 * 取出队列首个请求
		 * 
		 * @return
		 */
		public final synchronized PictureRequest take() {
			// The loop re-checks after every wakeup; once dispose has run it returns null and
			// run's loop ends because running is false.
			while (requests.size() == 0 && running) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return requests.size() > 0 ? requests.get(0) : null;
		}

		/**
		 * 清空请求队列
		 */
		public final synchronized void dispose() {
			// running is cleared under the queue's monitor, and notify wakes take so the thread
			// sees the change.
			running = false;
			requests.removeAllElements();
			notify();
		}
	}

	/**
	 * 图片请求
	 */
	final class PictureRequest {
		int pageIndex;
		RectF pageRect;
		ImageInfo picture;
		int width;
		int height;

		PictureRequest(int index, RectF pageRect, ImageInfo image, int w, int h) {
			this.pageIndex = index;
			this.pageRect = pageRect;
			this.picture = image;
			this.width = w;
			this.height = h;
		}
	}
}
