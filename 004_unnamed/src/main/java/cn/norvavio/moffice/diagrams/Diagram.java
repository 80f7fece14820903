/*
 * Renders a diagram described by four XML files (data, colors, layout and quick style) into a
 * Bitmap and keeps a PNG copy of the result on disk. renderBitmapWithStyle first checks the cache:
 * if the size key matches and the PNG still exists, it reuses the soft-referenced bitmap or
 * decodes the PNG. Otherwise it drives the shared DiagramBuilder in a fixed order: style, size,
 * load, resolve the drawing file, loadDrawing, renderImage, then write the PNG. The cache fields
 * and fileName persist between calls. renderText returns the PNG path, rendering first only when
 * the cache does not match.
 */
package cn.norvavio.moffice.diagrams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

import unnamed.ColorPalette;
import unnamed.Environment2;
import unnamed.PropertyMap;
import unnamed.TextRenderer;
import unnamed.UnitConverter4;

public class Diagram implements TextRenderer
{
  /**
   * Paths to the four XML parts; createBuilder opens a fresh FileInputStream on each of them for
   * every full render.
   */
  String dataPath;
  String colorsPath;
  String layoutPath;
  String quickStylePath;	
  
  /**
   * The soft reference lets the collector drop the bitmap under memory pressure; the PNG at
   * cachePath is then decoded instead.
   */
  SoftReference<Bitmap> cachedBitmap = null;
  /**
   * A null cachePath means no usable PNG. cachedWidth and cachedHeight are the scaled size keys
   * the cache was made for.
   */
  String cachePath = null;
  int cachedWidth = 0;
  int cachedHeight = 0;
 
  /**
   * Path of the drawing file. Once it is set, by setName or by the first render, the relationship
   * lookup is skipped.
   */
  String fileName;
  
  /**
   * Built lazily on the first call without a palette, and reused for every later call without one.
   */
  DiagramStyle defaultStyle = null;
  
  String dataRelId;
  
  /**
   * Создаёт диаграмму по XML-описаниям
   * @param colorsPath - цветовая палитра диаграммы
   * @param dataPath - контент текста и т.п...
   * @param layoutPath - структура расположения объектов
   * @param styleStylePath - стиль отображения (линии, градиенты и т.п.)
   */
  public Diagram(String colorsPath, String dataPath, String layoutPath, String styleStylePath)
  {  
	this.colorsPath = colorsPath;
	this.dataPath = dataPath;
	this.layoutPath = layoutPath;
	this.quickStylePath = styleStylePath;
  }
  
  
  /**
   * Returns true only when both size keys match and the PNG still exists on disk, so a deleted
   * file forces a re-render even if the soft reference still holds a bitmap.
   */
  private boolean isCacheValid(int cx, int cy)
  {	
	  if ((cachedWidth == cx) &&
		  (cachedHeight == cy) && 
	      (cachePath != null) &&
	      new File(cachePath).exists())
	  {
		  return true;
	  }
	  
	  return false;
  }
  
  
  private Bitmap renderBitmapWithStyle(ColorPalette style, float width, float height, PropertyMap map)
  {
	  Bitmap bitmap = null;
	  
	  //если кэш не подходит для параметров
	  int cx = (int)(width * 12700);
	  // Sizes are multiplied by 12700 and truncated to int, for example 10.5 gives 133350. These
	  // values serve both as the cache key and as the builder size.
	  int cy = (int)(height * 12700);
	  // When the soft reference is empty or has been cleared, the PNG is decoded and wrapped
	  // again. A failed decode leaves bitmap null, so the code falls through to a full render.
	  if (isCacheValid(cx, cy))
	  {
		  // приоритет soft reference, на странице может быть много диаграм
		  if ((cachedBitmap == null) || ((bitmap = cachedBitmap.get()) == null))
		  {			
		    bitmap = BitmapFactory.decodeFile(cachePath);	
		    if (bitmap != null)
		    {
			  cachedBitmap = new SoftReference<Bitmap>(bitmap);	
			}
		 
		  }
	  }
	  
	  // кэш не подходит, рендерим с нуля
	  if (bitmap == null)
	  { 
		// The cache is cleared before rendering, so any early return leaves cachePath null and the
		// next isCacheValid call false. The new size key is recorded now.
		cachePath = null;
	    cachedBitmap = null;
	    cachedWidth = cx;
	    cachedHeight = cy;
	    
		// Null when any of the four XML files cannot be opened.
		DiagramBuilder builder = createBuilder();	

		if (builder == null)
		{
		  return null;	
		}
	   
	    DiagramStyle style1;
	    if (style == null)
	    {
	      if (defaultStyle == null)
	      {
			defaultStyle = new DiagramStyle();  
		    defaultStyle.accent1 = 0xFF4F81BD;
		    defaultStyle.accent2 = 0xFFC0504D;
		    defaultStyle.accent3 = 0xFF9BBB59;
		    defaultStyle.accent4 = 0xFF8064A2;
		    defaultStyle.accent5 = 0xFF4BACC6;
		    defaultStyle.accent6 = 0xFFF79646;
		    defaultStyle.dark1 = 0xFF000000;
		    defaultStyle.dark2 = 0xFF1F497D;
		    defaultStyle.light1 = 0xFFFFFFFF;
		    defaultStyle.light2 = 0xFFEEECE1;
		    defaultStyle.hyperlink = 0xFF800080;
		    defaultStyle.followedHyperlink = 0xFF0000FF;
		    defaultStyle.text1 = defaultStyle.dark1;
		    defaultStyle.text2 = defaultStyle.dark2;
		    defaultStyle.background1 = defaultStyle.light1;
		    defaultStyle.background2 = defaultStyle.light2;
	      }
	      
	      style1 = defaultStyle;
	    }
	    else
	    {
          // Copies the palette into the style slots one field by one. Only this path sets
          // background, from colorShadow; the default path keeps DiagramStyle's initial value.
          style1 = new DiagramStyle();  
          style1.accent1 = style.colorSteelBlue;
          style1.accent2 = style.colorRed;
          style1.accent3 = style.colorGreen;
          style1.accent4 = style.colorLavender;
          style1.accent5 = style.colorAqua;
          style1.accent6 = style.colorOrange;
          style1.dark1 = style.colorBlack;
          style1.dark2 = style.colorDarkBlue;
          style1.light1 = style.colorWhite;
          style1.light2 = style.colorBeige;
          style1.text1 = style.colorDefaultForeground;
          style1.text2 = style.colorDefaultBackground;
          style1.background1 = style.colorDefaultLight;
          style1.background2 = style.colorDefaultAccent;
          style1.followedHyperlink = style.colorBlue;
          style1.hyperlink = style.colorPurple;
          style1.background = style.colorShadow;
	    }

	    // Style and size must be set before load, which copies them into the renderer.
	    builder.setStyle(style1);
	  
	    builder.setSize(cx, cy);
	 
	    // load parses the XML streams into renderer parts. getDataRelationId then reads those
	    // parsed parts, so it must run after load.
	    try
	    {   
	      //заполняем контент орисовки
	      builder.load();
	  	
	      //находим, наконец, путь к файлу с изображением диаграммы
	      if (fileName == null)
	      {
	        dataRelId = builder.getDataRelationId();
	        // With no relationship id in the data part there is no drawing to open, and the render
	        // ends with null.
	        if (dataRelId == null) return null;
	  	 
	        // The map resolves the relationship id into the path of the drawing file.
	        fileName = map.getValue(dataRelId);
	      }

	      File file = new File(fileName);
	      FileInputStream fs = new FileInputStream(file);
		  // Parses the drawing into the builder's renderer and returns that same renderer.
		  DiagramRenderer renderer = builder.loadDrawing(fs);
		
		  // The point sizes are converted to pixels separately on each axis.
		  bitmap = (renderer).renderImage(UnitConverter4.toPixelsX(width),
				                          UnitConverter4.toPixelsY(height));
		
		if (bitmap != null)
		{
		  // The PNG name is the last path segment plus ".png" in the primary directory, so
		  // "/a/b/d1.xml" becomes primaryDir + "d1.xml.png". A name without "/" gives index -1,
		  // and the whole name is used.
		  cachedBitmap = new SoftReference<Bitmap>(bitmap);	
		  //подменяем png в кэше
		  cachePath = Environment2.getPrimaryDir() + fileName.substring(fileName.lastIndexOf("/") + 1) + ".png";

		  File cacheFile = new File(cachePath);
		
		  OutputStream stream;
		  try 
		  {
			stream = new FileOutputStream(cacheFile);
			// Write errors are only printed and cachePath stays set. Because isCacheValid checks
			// that the file exists, a missing PNG just causes a re-render next time.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();  
		  } 
		  catch (FileNotFoundException e1) {
			e1.printStackTrace();
		  } catch (IOException e) {
			e.printStackTrace();
		  }
        }
        }
        catch (FileNotFoundException e)
        {
        	// A missing drawing file ends the render with null; cachePath was already cleared.
        	e.printStackTrace();
        	return null;
        }			
	  }
	  
	  return bitmap;
  }
  
  
  /**
   * Gets the process-wide builder, passing the environment's user data cast to Context along with
   * two directories. It then hands the builder new streams for all four parts. If any file cannot
   * be opened, it returns null.
   */
  private DiagramBuilder createBuilder()
  {
	  String primary = Environment2.getPrimaryDir();
	  String secondary = Environment2.resolveSecondary("");
	  DiagramBuilder builder = DiagramBuilder.getInstance((Context) Environment2.getUserData(), primary, secondary);
	  try
	  {
		builder.setDataStream(new FileInputStream(dataPath));
		builder.setColorsStream(new FileInputStream(colorsPath));
		builder.setLayoutStream(new FileInputStream(layoutPath));
		builder.setQuickStyleStream(new FileInputStream(quickStylePath));	
	  } 
	  catch (FileNotFoundException e)
	  {
		e.printStackTrace();
		builder = null;
	  }
	  
	  return builder;
  }
  
  
  /**
   * Создаёт Bitmap для отображения по месту диаграмы
   * @param widthPt - ширина диаграммы в пунктах
   * @param heightPt - высота диаграммы в пунктах
   * @return картинка
   */  
  public final Bitmap renderBitmap(float widthPt, float heightPt, PropertyMap map)
  {
	  // Uses the default palette, because a null style selects defaultStyle.
	  return renderBitmapWithStyle(null, widthPt, heightPt, map);  
  }
  

  /**
   * Returns the PNG path and renders first only when the cache does not match cx and cy. The
   * result is null if rendering failed.
   */
  public final String renderText(ColorPalette style, int cx, int cy, PropertyMap map) 
  {
	 if (!isCacheValid(cx, cy))
	 {  	  
	   renderBitmapWithStyle(style, (float) cx, (float) cy, map);
	 }

	 return cachePath;
  }

  /**
   * Задаёт имя файла с изображением диаграммы. 
   * Можно установить, если мы связываем файл 
   * с изображением и хотим как-то настроить имя. 
   * По умолчанию имя берётся из архива с диаграммой
   * @param name - имя файла
   */
  public final void setName(String name)
  { 
	  // Used as the drawing file path on the next full render, in place of the relationship
	  // lookup.
	  fileName = name;
  }
  
  
  /**
   * 
   * @return текущее имя файла, который показывается в месте диаграммы
   */
  public final String getTitle()
  {
	  return fileName;
  }
  
  /**
   * These getters return the constructor's paths: colors here, then data, layout and quick style.
   */
  public final String getSubtitle()
  {
	  return colorsPath;
  }
  
  public final String getFooter()
  {
	  return dataPath;
  }
  
  public final String getLabel()
  {
	  return layoutPath;
  }
  
  public final String getHint()
  {
	  return quickStylePath;
  }
}
