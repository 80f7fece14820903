/*
 * Represents one page of a document, sharing its DocumentState with WriterDocumentImpl and keeping
 * the page container and its zero-based index. Size queries read the page setup at the container's
 * start offset. saveToImage locks the session, draws the page with a PageDrawer onto a white
 * bitmap and unlocks. It then writes the bitmap as BMP through BmpWriter, or as PNG or JPEG
 * through Bitmap.compress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Page;
import cn.norvavio.moffice.service.doc.PictureFormat;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 页面类
 */
public final class WriterPage extends Page.Stub {

	DocumentState state;
	LayoutContainer pageItem;
	int pageIndex = 0;

	public WriterPage(DocumentState layoutstate, LayoutContainer pageItem, int index) {
		this.state = layoutstate;
		this.pageItem = pageItem;
		this.pageIndex = index;
	}

	@Override
	public float getHeight() throws RemoteException {
		// Returns 0 when there is no page container or no page setup at its offset.
		if (this.pageItem != null) {
			PageSize size = this.state.session.getPageSetup(this.pageItem.getStartOffset());
			if (size != null)
				return size.getHeight();
		}
		return 0.0f;
	}

	@Override
	public float getWidth() throws RemoteException {
		if (this.pageItem != null) {
			PageSize size = this.state.session.getPageSetup(pageItem.getStartOffset());
			if (size != null)
				return size.getWidth();
		}
		return 0.0f;
	}

	@Override
	public boolean saveToImage(String fileName, PictureFormat format, int quality, float width, float height, int printItem) throws RemoteException {
		// Width and height are checked before pixel conversion and must each lie in 1..1920;
		// otherwise false is returned and nothing is drawn.
		if (width > 1920 || width < 1 || height > 1920 || height < 1) {
			return false;
		}
		// Quality is clamped to 1..100: 150 becomes 100, and 0 or -5 become 1.
		quality = quality > 100 ? 100 : quality;
		quality = quality <= 0 ? 1 : quality;
		this.state.session.lock();

		Bitmap bitmap = null;
		try {
			this.state.drawer.setPosition(pageIndex);
			LayoutContainer page = this.state.layout.getPage(pageIndex);

			if (page != null) {
				PageDrawer pageDrawer = new PageDrawer(this.state);
				LayoutContainer pageItem = page;
				width = UnitConverter4.toPixelsX(width);
				height = UnitConverter4.toPixelsY(height);
				bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				canvas.drawColor(Color.WHITE);
				pageDrawer.drawPage(pageItem, canvas, printItem);
				ElementPools.recycleContainer(page);
			} else {
				return false;
			}
		} finally {
			// Unlocking in finally also covers the early return when the page is missing.
			this.state.session.unlock();
		}
		if (bitmap != null) {
			// Only PNG uses PNG compression; every other format that is not a BMP variant is saved
			// as JPEG.
			Bitmap.CompressFormat compressFormat = format == PictureFormat.PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			boolean success = true;
			try {
				// If the file cannot be created, the bitmap is recycled and false is returned.
				FileUtil.createFile(fileName);
			} catch (IOException e) {
				success = false;
				bitmap.recycle();
				e.printStackTrace();
				return success;
			}

			if (format == PictureFormat.BMP24 || format == PictureFormat.BMP24GRAY || format == PictureFormat.BMP8GRAY || format == PictureFormat.BMP1) {
				BmpWriter bmpWriter = new BmpWriter();
				success = bmpWriter.saveAsBmp(bitmap, fileName, format);
			} else { // JPG or PNG
				FileOutputStream outputStream = null;
				try {
					outputStream = new FileOutputStream(fileName);
					success = bitmap.compress(compressFormat, quality, outputStream);
				} catch (Exception e) {
					success = false;
					e.printStackTrace();
				} finally {
					try {
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e) {
						success = false;
						e.printStackTrace();
					}
				}
			}
			bitmap.recycle();
			return success;
		}
		return false;
	}
}
