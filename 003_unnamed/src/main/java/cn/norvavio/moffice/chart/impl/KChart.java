/*
 * Loads a chart from an XML chart file into the first sheet of a new or template workbook, then
 * draws it onto a caller-supplied Android canvas or into a PNG file, and saves the workbook in a
 * chosen format. Call open first, because it sets both mChart and mBook; before that, draw and
 * save do nothing. A successful open also anchors the parsed chart on that sheet, so save writes
 * it along with the workbook.
 */
package cn.norvavio.moffice.chart.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.EditConstants;
import unnamed.DocumentIo;
import unnamed.Visitor;
import unnamed.Chart;
import unnamed.ChartDrawer;
import unnamed.Environment2;
import unnamed.OfficeApp2;
import unnamed.DefaultOfficeApp;
import unnamed.Workbook2;
import unnamed.Sheet;
import unnamed.EditableSource;
import unnamed.ClientAnchor;
import unnamed.NamespaceResolver;
import unnamed.SheetBuilder2;
import unnamed.PresentationResources;
import unnamed.XmlReader;

public class KChart implements DocumentIo
{
	/**
	 * Static, so the string-table lookup in initChartConfig runs only for the first KChart built
	 * in the process.
	 */
	private static boolean initTag = false;
	private Chart mChart;
	private Workbook2 mBook;

	static protected String getString(String key)
	{
		return Environment2.getStringTable().getString(key);
	}

	/**
	 * Copies the localized trend-line and series labels, plus the unsupported-chart message, into
	 * the shared EditConstants fields that chart code reads later.
	 */
	static public void initChartConfig()
	{
		EditConstants.strKeyT = getString("series") ;
		EditConstants.strKeyU = getString("linear") ;
		EditConstants.strKeyV = getString("polynomaial") ;
		EditConstants.strKeyW = getString("logarithmic") ;
		EditConstants.strKeyX = getString("exponential") ;
		EditConstants.strKeyY = getString("power") ;
		EditConstants.strKeyZ = getString("moving") ;
		EditConstants.strKeyA = getString("unsupportchart") ;
	}
	public KChart()
	{
		if(!initTag)
		{
			initChartConfig();
			initTag = true;
		}
	}

	/**
	 * The canvas must be an android.graphics.Canvas, otherwise the cast throws. The chart is laid
	 * out again at the given size on every call.
	 */
	public void draw(Object canvas, int left, int top, int width, int height) 
	{
		if(mChart != null)
		{
			mChart.layout(width, height);
			ChartDrawer renderer = new ChartDrawer();
			renderer.drawChart((Canvas)canvas, new Paint(),
					mChart, left, top, width, height);
		}
	}

	 public void draw(String file, int left, int top, int width, int height) 
	 {  
		 if(mChart != null)
		 {
		    ChartDrawer renderer = new ChartDrawer();  
	        Paint paint = new Paint();  
	        
	        // The bitmap has the requested size, while the chart is laid out and drawn at twice
	        // that size under a 0.5 scale. For width 400 the layout uses 800, and the output is
	        // 400 pixels wide. left and top are halved as well, so a left of 10 lands at pixel 5.
	        Bitmap drawTarget = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
	        Canvas canvas = new Canvas(drawTarget); 
	        
	        // render at double size and scale down by half
	        canvas.scale(0.5f, 0.5f);
	        
	        mChart.layout(width * 2, height * 2);
	        renderer.drawChart(canvas, paint,  
	                mChart, left, top, width * 2, height * 2);  
	        
	        try {  
	        	FileOutputStream out = new FileOutputStream(file);  
	            try {
	            // Writes a PNG. The quality value 90 has no effect on lossless PNG output.
	            drawTarget.compress(Bitmap.CompressFormat.PNG, 90, out);  
	            } finally {
	            out.close();  
	            }
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        } finally {
	            // The bitmap is recycled even when writing fails, so it must not be used after
	            // this.
	            drawTarget.recycle();  
	        }  
	        
		 }
	    }  
	
	public void open(String chartFile)
	{
		open(chartFile, null);
	}

	public void open(String chartFile, String templateFile)
	{
    	OfficeApp2 app = DefaultOfficeApp.getInstance();
    	// Environment2.getUserData must hold an Android Context, otherwise this cast throws.
    	app.attachContext((Context)Environment2.getUserData());
    	Sheet sheet = null;
        String tmpFile = chartFile;
		try {
			// With no template, a fresh book is created and its first sheet renamed. With a
			// template, that file's first sheet receives the chart.
			if(templateFile == null)
			{
				mBook = app.getEngine().createBook();
				sheet = mBook.getSheet(0);
				sheet.setName("renameSheet");
			}
			else
			{
				mBook = app.getEngine().openFile(templateFile,new EmptyListener());
				sheet = mBook.getSheet(0);
			}
	        SheetBuilder2 sheetBuilder = new SheetBuilder2(sheet, new PresentationResources());
	        FileInputStream in = new FileInputStream(tmpFile);
	        try {
	        XmlReader xmlReader = new XmlReader(in, sheetBuilder, NamespaceResolver.getInstance());
	        xmlReader.run();
	        } finally {
	        	in.close();
	        }
	        // If an IOException occurs before this line, mChart keeps its earlier value while
	        // mBook may already point to a new book.
	        mChart = sheetBuilder.getBook();
	        if(mChart != null)
	        	mChart.accept((Visitor) null);
	        
			// Places the chart at a fixed anchor on the sheet, so the saved workbook contains it.
			ClientAnchor clientAnchor = new ClientAnchor(1, 1, 1, 1, (short)6, 8, (short)11, 20);
			sheet.getHyperlinkMap().addItemAt(clientAnchor, mChart);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void save(String chartFile, String templateFile, String workDir, int option)
	{
		if(mBook != null)
		{
			int res = 0;
			// Options 1 to 6 are passed through unchanged, and anything else becomes 0. For
			// example, option 9 saves with format 0.
			switch(option)
			{
			case 1:
				res = 1;
				break;
			case 2:
				res = 2;
				break;
			case 3:
				res = 3;
				break;
			case 4:
				res = 4;
				break;
			case 5:
				res = 5;
				break;
			case 6:
				res = 6;
				break;
			default:
				res = 0;
				break;
			}
			try {
				mBook.saveAs(chartFile, res);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A listener whose methods all do nothing, supplied to openFile while the template is loaded.
	 */
	final class EmptyListener implements EditableSource
    {
        @Override
        public final void setValue(Workbook2 workbook)
        {
        }

        @Override
        public final void begin()
        {
        }

        @Override
        public final void end()
        {
        }

        @Override
        public final String getText()
        {
            return null;
        }

    }
}
