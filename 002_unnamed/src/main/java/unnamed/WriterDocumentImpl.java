/*
 * Exposes one Writer document through the remote Document interface: opening and loading a file,
 * saving, reporting pages and printing to a PDF. Opening releases earlier state, loads the file
 * with a progress callback and, on success, builds the view settings, layout document and layout
 * manager in a DocumentState that WriterPage objects share. Page counting waits for loading to end
 * and completes the layout under the session lock. The inner PrintJob turns print settings into
 * page ranges, renders each page to a temporary JPEG through WriterPage and adds single pages or
 * composed multi-page sheets to a PdfWriter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Page;
import cn.norvavio.moffice.service.doc.PictureFormat;
import cn.norvavio.moffice.service.doc.SaveFormat;
import cn.norvavio.moffice.service.doc.print.PagesNum;
import cn.norvavio.moffice.service.doc.print.PrintOrder;
import cn.norvavio.moffice.service.doc.print.PrintOutPages;
import cn.norvavio.moffice.service.doc.print.PrintSetting;
import cn.norvavio.moffice.writer.view.ScaledLayoutValues;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * 接口实现类
 */
public final class WriterDocumentImpl extends Document.Stub {

	DocumentState state;
	/**
	 * Cached by getPageCount; getPage refreshes it only while it is zero or less.
	 */
	int pageCount = 0;
	private int errorCode;
	/**
	 * True once openDocument has created the session. A session handed to the constructor leaves
	 * it false, and releaseResources then drops that session without closing it.
	 */
	boolean opened = false;

	public WriterDocumentImpl(Context ctx) {
		state = new DocumentState();
		this.state.mContext = ctx;
	}

	public WriterDocumentImpl(Context ctx, WriterDocument document) {
		opened = false;
		state = new DocumentState();
		this.state.mContext = ctx;
		this.state.session = document;
		init();
	}

	private void releaseResources() {
		if (!opened)
			this.state.session = null;

		// Each reference is nulled after disposal, so a repeated call, such as close after
		// openDocument, has nothing left to dispose.
		if (state.drawer != null) {
			state.drawer.dispose();
			state.drawer = null;
		}
		if (state.layout != null) {
			state.layout.dispose();
			state.layout = null;
		}
		if (this.state.session != null) {
			this.state.session.close();
			this.state.session = null;
		}
		if (state.view != null) {
			state.view.dispose();
			state.view = null;
		}
		state.path = "";
		pageCount = 0;

	}

	/**
	 * Requires state.session to be set. Builds a 595.35 by 841.95 view at zoom 1, a layout with
	 * its editor disabled and a layout manager, all over that view.
	 */
	private void init() {
		UnitConverter4.initialize();
		state.view = new ScaledLayoutValues(595.35f, 841.95f);
		state.view.setViewMode(0);
		state.view.setZoom(1.0f, false);
		state.view.setContext(state.mContext);
		state.view.init();
		state.layout = new LayoutDocument(state.session, state.view);
		state.layout.editor.disable();

		state.drawer = new LayoutManager(state.layout, state.view);
		state.drawer.init();
	}

	/**
	 * 打开文档
	 * 
	 * @return 错误码，0 表示成功
	 */
	public int openDocument(final String fileName, String password) {
		// Releases any earlier document first, so an instance holds at most one at a time.
		releaseResources();

		this.state.path = fileName;
		opened = true;
		this.state.session = new WriterDocument();
		// The openFile result stands only if load reports nothing: onError replaces it with the
		// load error, and onFinish resets it to 0.
		errorCode = this.state.session.openFile(fileName, password);
		ProgressListener load_call_back = new ProgressListener() {

			@Override
			public void onProgress(int percent) {
			}

			@Override
			public void onError(int errorcode) {
				errorCode = errorcode;
			}

			@Override
			public void onFinish() {
				errorCode = 0;
			}

		};
		try {
			this.state.session.load(load_call_back, new FlagHolder());
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = -1;
		}

		// Layout objects exist only after a zero result; DocumentsImpl.open drops instances that
		// return anything else.
		if (errorCode == 0) {
			init();
		}
		return errorCode;
	}

	@Override
	public String getName() throws RemoteException {
		return this.state.session == null ? null : this.state.session.getName();
	}

	@Override
	public String getPath() throws RemoteException {
		return this.state.session == null ? null : this.state.session.getPath();
	}

	@Override
	public boolean save(boolean showDialog) throws RemoteException {
		boolean retv = false;
		if (this.state.session != null) {
			try {
				this.state.session.save();
				retv = true;
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return retv;
	}

	@Override
	public boolean saveAs(String fileName, SaveFormat format, String password, String encType) throws RemoteException {
		boolean retv = false;
		if (this.state.session != null) {
			try {
				this.state.session.saveAs(fileName);
				retv = true;
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return retv;
	}

	/**
	 * A fresh PrintJob per call keeps cursors, ranges and the PDF writer from carrying over
	 * between prints.
	 */
	@Override
	public boolean printOut(PrintSetting printSetting) throws RemoteException {
		if (printSetting == null) {
			return false;
		}
		PrintJob printJob = new PrintJob();
		return printJob.print(printSetting);
	}

	@Override
	public void close() throws RemoteException {
		releaseResources();
	}

	/**
	 * Polls every 500 ms until loading ends, then completes the layout under the session lock
	 * before reading the count; an interrupt is logged and polling goes on.
	 */
	@Override
	public int getPageCount() throws RemoteException {
		while (this.state.session.isLoading()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		this.state.session.lock();
		state.drawer.completeLayout();
		pageCount = state.layout.getPageCount();
		this.state.session.unlock();
		return pageCount;
	}

	/**
	 * Index is zero-based: with five pages, index 2 gives a WriterPage for the third layout page,
	 * while -1, 5 or a missing layout page gives null.
	 */
	@Override
	public Page getPage(int index) throws RemoteException {
		if (pageCount <= 0) {
			getPageCount();
		}
		Page aPage = null;
		if (index >= 0 && index < pageCount) {
			PageState pageState = this.state.layout.getPage(index);
			if (pageState != null)
				aPage = new WriterPage(this.state, pageState, index);
		}
		return aPage;
	}

	/**
	 * 打印引擎
	 * 
	 */
	final class PrintJob {

		/**
		 * pageCursor is the next page number to hand out from pageRanges[rangeIndex].
		 */
		int rangeIndex;
		int pageCursor;
		/**
		 * First page number of the document. Ranges hold page numbers that include it and
		 * renderPage subtracts it, so with offset 1, page 3 is layout index 2.
		 */
		int pageOffset = 1;
		int rows;
		int columns;
		int printItem;
		int pagesPerSheetCount;
		float cellWidth;
		float cellHeight;
		float paperWidth;
		float paperHeight;
		PrintSetting printSetting;
		PrintOutPages pageType;
		PrintOrder printOrder;
		Canvas canvas;
		Bitmap sheetBitmap;
		Vector<Span> pageRanges;
		PdfWriter pdfWriter;
		String tempFilePath = Environment2.getPrimaryDir() + "bitmapprint.tmp";
		boolean drawLines;
		boolean fitToCell;

		/**
		 * 根据打印布局计算距离原点的相对坐标
		 */
		private PointF cellOffset(float paperWidth, float paperHeight, int columnCount, int rowCount, int pageIndex) {
			// left2Right fills slots row by row; other orders fill column by column. With 3
			// columns, 2 rows and slot 4, left2Right gives column 1, row 1; otherwise it gives
			// column 2, row 0.
			float cellWidth = paperWidth / columnCount;
			float cellHeight = paperHeight / rowCount;
			PointF pointF = null;
			if (this.printOrder == PrintOrder.left2Right) {
				int column = pageIndex % columnCount;
				int row = (pageIndex / columnCount);
				pointF = new PointF(cellWidth * column, cellHeight * row);
			} else {
				int column = pageIndex / rowCount;
				int row = pageIndex % rowCount;
				pointF = new PointF(cellWidth * column, cellHeight * row);
			}
			return pointF;
		}

		private void layoutPages(PagesNum pagesNum) throws RemoteException {

			columns = 1;
			rows = 1;
			fitToCell = false;
			switch (pagesNum) {
			case num2:
				columns = 2;
				rows = 1;
				cellWidth = paperWidth;
				cellHeight = paperHeight / 2;
				pagesPerSheetCount = 2;
				fitToCell = true;
				break;
			case num4:
				columns = 2;
				rows = 2;
				cellWidth = paperHeight / 2;
				cellHeight = paperWidth / 2;
				pagesPerSheetCount = 4;
				break;
			case num6:
				columns = 3;
				rows = 2;
				cellWidth = paperWidth / 2;
				cellHeight = paperHeight / 3;
				pagesPerSheetCount = 6;
				fitToCell = true;
				break;
			case num8:
				columns = 4;
				rows = 2;
				cellWidth = paperWidth / 2;
				cellHeight = paperHeight / 4;
				pagesPerSheetCount = 8;
				fitToCell = true;
				break;
			case num9:
				columns = 3;
				rows = 3;
				cellWidth = paperHeight / 3;
				cellHeight = paperWidth / 3;
				pagesPerSheetCount = 9;
				break;
			case num16:
				columns = 4;
				rows = 4;
				cellWidth = paperHeight / 4;
				cellHeight = paperWidth / 4;
				pagesPerSheetCount = 16;
				break;
			default:
				pagesPerSheetCount = 0;
				break;
			}

			// page bitmap per sheet
			int index = 0;
			Bitmap pageBitmap = null;
			// fitToCell sheets swap paper width and height, and cellHeight holds the rendered page
			// width while cellWidth holds its height, as the swapped arguments show. For num2 on
			// 600 by 800 paper, the sheet is 800 by 600 and each page is drawn 400 by 600 at x 0
			// and x 400.
			float sheetWidth = fitToCell ? paperHeight : paperWidth;
			float sheetHeight = fitToCell ? paperWidth : paperHeight;
			RectF dstCellRect = new RectF(0, 0, UnitConverter4.toPixelsX(cellHeight), UnitConverter4.toPixelsY(cellWidth));
			while ((pageBitmap = renderPage(cellHeight, cellWidth)) != null) {

				// index is the next free slot; slot 0 starts a new white sheet whose canvas state
				// is saved until flushSheet restores it.
				if (index == 0) {
					// create a new sheet
					int width = (int) UnitConverter4.toPixelsX(sheetWidth);
					int height = (int) UnitConverter4.toPixelsY(sheetHeight);
					sheetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					this.canvas = new Canvas(sheetBitmap);
					canvas.drawColor(Color.WHITE);
					canvas.save();
				}

				Rect srcRect = new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight());
				// repeat fills every remaining slot with the same page, leaving index at
				// pagesPerSheetCount so the check below flushes the sheet.
				if (printOrder == PrintOrder.repeat) {
					for (; index < pagesPerSheetCount; ++index) {
						PointF corner = cellOffset(sheetWidth, sheetHeight, columns, rows, index);
						dstCellRect.offsetTo(UnitConverter4.toPixelsX(corner.x), UnitConverter4.toPixelsY(corner.y));
						canvas.drawBitmap(pageBitmap, srcRect, dstCellRect, null);
					}

				} else {
					PointF corner = cellOffset(sheetWidth, sheetHeight, columns, rows, index);
					dstCellRect.offsetTo(UnitConverter4.toPixelsX(corner.x), UnitConverter4.toPixelsY(corner.y));
					canvas.drawBitmap(pageBitmap, srcRect, dstCellRect, null);
				}

				if (index >= pagesPerSheetCount - 1) {
					// flush to file
					flushSheet(sheetWidth, sheetHeight);
					index = 0;
					continue;
				}
				++index;
			}

			// flush the last partially filled sheet
			if (index > 0) {
				flushSheet(sheetWidth, sheetHeight);
			}
		}

		/**
		 * Ranges are walked in the given order, moving to the next range's start once the cursor
		 * passes an end; -1 means all are used. Ranges [1,2] and [5,5] yield 1, 2, 5, then -1.
		 */
		private int nextPageIndex() {
			final int rangeCount = pageRanges.size();
			if (rangeIndex >= rangeCount) {
				return -1;
			}

			if (this.pageCursor > pageRanges.elementAt(rangeIndex).end) {
				++rangeIndex;
				if (rangeIndex >= rangeCount) {
					return -1;
				}
				this.pageCursor = pageRanges.elementAt(rangeIndex).start;
			}
			final int index = this.pageCursor;
			++this.pageCursor;
			return index;
		}

		private void printSinglePages() throws RemoteException {
			while (true) {
				Bitmap pageBitmap = renderPage(paperWidth, paperHeight);
				if (pageBitmap == null) {
					// no more pages
					break;
				}
				pdfWriter.addPage(pageBitmap, (int) paperWidth, (int) paperHeight, true);
			}
		}

		/**
		 * For odd-only or even-only printing, numbers of the unwanted parity are skipped before
		 * the offset is removed; even-only over 1..4 passes 2 and 4.
		 */
		private Bitmap renderPage(float width, float height) throws RemoteException {
			PrintOutPages pageType = printSetting.getPrintPageType();
			int pageIndex = nextPageIndex();
			if (pageType != PrintOutPages.wdPrintAllPages) {
				boolean oddPage = pageType == PrintOutPages.wdPrintEvenPagesOnly;
				while (pageIndex >= 0 && oddPage == ((pageIndex % 2) == 1)) {
					pageIndex = nextPageIndex();
				}
			}

			// page number starts from 0
			pageIndex -= pageOffset;
			// Exhaustion (-1) and any page number below pageOffset both give null, which callers
			// treat as the end of pages.
			if (pageIndex < 0) {
				return null;
			}
			// Deleting the old image first means a failed save decodes to null instead of to the
			// previous page.
			File file = new File(tempFilePath);
			if (file.exists()) {
				file.delete();
			}

			Page page = getPage(pageIndex);
			if (page == null) {
				return null;
			}
			page.saveToImage(tempFilePath, PictureFormat.JPEG, 100, width, height, printSetting.getPrintItem());
			return BitmapFactory.decodeFile(tempFilePath);
		}

		/**
		 * Writes the current sheet as one PDF page, with optional divider lines, then clears it so
		 * the next page starts a new sheet; returns false when no sheet is open.
		 */
		private boolean flushSheet(float width, float height) {
			if (sheetBitmap == null) {
				return false;
			}

			canvas.restore();
			// Lines go only between cells: 3 columns give vertical lines at one and two thirds of
			// the width.
			if (this.drawLines && (columns >= 2 || rows >= 2)) {

				Paint paint = new Paint();
				paint.setColor(0xFF222222);
				paint.setStrokeWidth(1f);
				float canvasWidth = UnitConverter4.toPixelsX(width);
				float canvasHeight = UnitConverter4.toPixelsY(height);
				float cellWidth = canvasWidth / columns;
				for (int i = 1; i < columns; ++i) {
					float x = cellWidth * i;
					canvas.drawLine(x, 0, x, canvasHeight, paint);
				}

				float cellHeight = canvasHeight / rows;
				for (int i = 1; i < rows; ++i) {
					float y = cellHeight * i;
					canvas.drawLine(0, y, canvasWidth, y, paint);
				}
			}
			pdfWriter.addPage(sheetBitmap, (int) width, (int) height, !fitToCell);
			sheetBitmap = null;
			canvas = null;
			return true;
		}

		private void close() {
			if (pdfWriter != null) {
				pdfWriter.close();
				pdfWriter = null;
			}
		}

		/**
		 * Counts pages, reads the first page number, builds ranges, opens the PDF and prints
		 * single pages or sheets. Returns false for no pages, no ranges, an output file the writer
		 * cannot open, or a RemoteException, closing the writer on each of those paths.
		 */
		protected boolean print(PrintSetting printSetting) throws RemoteException {
			try {
				this.printSetting = printSetting;

				// count page number

				int pageCount = getPageCount();
				if (pageCount <= 0) {
					return false;
				}

				// page numbers may not start from 0: use the first section's start page number
				WriterDocument doc = WriterDocumentImpl.this.state.session;
				MarkerList.Marker sect = doc.createCopier().getElements().getFirstMarker();
				if (sect != null) {
					pageOffset = sect.properties.getInt(365, 1);
				}

				// create print range
				pageRanges = new Vector<Span>();
				switch (this.printSetting.getPrintOutRange()) {
				// Digits build startPage until a '-' switches to endPage; any other character ends
				// the entry, and the appended comma ends the last one. "1,3-5" gives [1,1] and
				// [3,5]; a reversed "5-3" is dropped.
				case wdPrintRangeOfPages: {
					int index = 0;
					int startPage = 0;
					int endPage = 0;
					String ranges = this.printSetting.getPrintPages();
					ranges += ',';
					boolean first = true;
					for (int i = 0, count = ranges.length(); i < count; ++i) {
						char c = ranges.charAt(i);
						if (c >= '0' && c <= '9') {
							int digit = c - '0';
							if (first) {
								startPage = startPage * 10 + digit;
							} else {
								endPage = endPage * 10 + digit;
							}
							continue;
						}
						if (c == '-') {
							first = false;
							continue;
						}
						if (first) {
							pageRanges.add(new Span(startPage, startPage));
						} else {
							if (endPage >= startPage) {
								pageRanges.add(new Span(startPage, endPage));
							}
						}
						first = true;
						startPage = endPage = 0;
					}
					break;
				}
				case wdPrintFormTo: {
					// Start and end are shifted by pageOffset, so they act as zero-based indexes:
					// 0 to 2 with offset 1 becomes [1,3] and renders indexes 0 to 2.
					int start = this.printSetting.getPrintStart() + pageOffset;
					int end = this.printSetting.getPrintEnd() + pageOffset;
					if (start <= end) {
						pageRanges.add(new Span(start, end));
					}
					break;
				}
				default: {
					// All pages: numbers pageOffset through pageCount - 1 + pageOffset.
					pageRanges.add(new Span(0 + pageOffset, pageCount - 1 + pageOffset));
					break;
				}
				}
				if (pageRanges.size() <= 0) {
					return false;
				}

				rangeIndex = 0;
				pageCursor = pageRanges.elementAt(rangeIndex).start;

				// create pdf
				final String outputFilePath = this.printSetting.getOutputFile();
				pdfWriter = new PdfWriter();
				if (!pdfWriter.open(outputFilePath)) {
					pdfWriter.close();
					pdfWriter = null;
					return false;
				}
				pdfWriter.setCopies(printSetting.getPrintCopies(), printSetting.getCollate());
				drawLines = printSetting.getDrawLines();
				pageType = printSetting.getPrintPageType();
				paperWidth = printSetting.getPrintZoomPaperWidth();
				paperHeight = printSetting.getPrintZoomPaperHeight();
				printOrder = printSetting.getPrintOrder();
				printItem = printSetting.getPrintItem();

				PagesNum pagesNum = printSetting.getPagesPerSheet();
				if (pagesNum == PagesNum.num1) {
					printSinglePages();
				} else {
					layoutPages(pagesNum);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				close();
				return false;
			}

			close();
			return true;
		}
	}
}
