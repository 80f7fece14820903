/*
 * A view that opens a presentation from a fixed external-storage path and builds a slide canvas
 * controller over it when constructed. Its onDraw paints only a red circle of radius 20 centred at
 * (100, 100).
 */
package cn.norvavio.moffice.presentation._test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import unnamed.OfficeDocumentManager;
import unnamed.SlideCanvasController;

public class MyView extends View {
	
	private OfficeDocumentManager document;
	private SlideCanvasController renderer;
	
	public MyView(Context context) {
		super(context);
		document = new OfficeDocumentManager();
		document.openDocument("/sdcard/_test_files/pptx_10/001_1(2010).pptx");
		
		// The controller is given the document after openDocument has run on it.
		renderer = new SlideCanvasController(document, null, false);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint ptPaint = new Paint();
		ptPaint.setColor(Color.RED);
		canvas.drawCircle(100, 100, 20, ptPaint);
	}
	
}
