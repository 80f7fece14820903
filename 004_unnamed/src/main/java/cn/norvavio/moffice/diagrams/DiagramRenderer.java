/*
 * Turns parsed diagram parts into a Bitmap. Parts are stored by PartType, one per type. The first
 * renderImage call on an instance builds a DiagramNode context, takes the color scheme from the
 * Theme part unless one was set, lays out the Colors part into colorsNode, and then lays out the
 * Data part inside width by height. Every call draws the laid-out Data frame onto a new
 * transparent image, scaled uniformly to the target size. createStyleBuilder and getColorsNode
 * expose the scheme and the color table.
 */
package cn.norvavio.moffice.diagrams;

import android.graphics.Bitmap;

import java.util.HashMap;

import unnamed.BaseBitmap;
import unnamed.BaseImporter;
import unnamed.BitmapConfig;
import unnamed.CanvasFactoryHolder;
import unnamed.Color2;
import unnamed.ColorScheme2;
import unnamed.ContentBuilder;
import unnamed.DiagramNode;
import unnamed.FloatRectangle;
import unnamed.ImageFacade;
import unnamed.LayoutContext;
import unnamed.MapMode;
import unnamed.NodeTree;
import unnamed.RenderManager;
import unnamed.RenderMode;
import unnamed.ResourceTable;
import unnamed.ScreenMetrics;
import unnamed.SlideRenderer;
import unnamed.TaskExecutor;
import unnamed.TextRenderer2;
import unnamed.Transform;
import unnamed.UnitConverter3;

/**
 * Отрисовка диаграмы по drawing диаграммы. 
 */
public final class DiagramRenderer 
{
  /**
   * The palette set by setStyle; when it is null, the first render fills it from the Theme part.
   */
  private ColorScheme2 styleOverride;
  /**
   * Контекст рисования
   */
  DiagramNode context;
  
  /**
   * Ширина и высота контента оригинального слайда/шейпа
   * для корректировки масштаба
   */
  float width, height;
  
  /**
   * Ширина и высота контента в рисуемом шейпе
   */
  float targetWidth, targetHeight;
  
  /**
   * Контент - сохраняется по месту
   */
  ResourceTable colorsNode;
  
  /**
   * Контент - сохраняется по месту
   */
  LayoutContext dataNode;
  
  /**
   * Компоненты по типам
   */
  private HashMap<PartType, NodeTree> partMap = new HashMap<PartType, NodeTree>();

  /**
   * Возвращает по типу часть IN-контента
   * @param partType - тип части; drawing, colors, data и т.п.
   * @return часть
   */
  public final NodeTree findPart(PartType partType) 
  {	   
	return partMap.get(partType);
  }
  
  final NodeTree getPart(PartType partType)
  {
    return partMap.get(partType);
  }

  /**
   * Each type holds one part; a later put for the same type replaces the earlier one.
   */
  final void putPart(NodeTree newPart, PartType type)
  {
	//заменяем данные по существующему типу
    if (partMap.containsKey(type))
	{
      partMap.remove(type);
	}
	  
    partMap.put(type, newPart);
  }

  public final void setStyle(ColorScheme2 style) 
  {
	styleOverride = style;
  }
  
  /**
   * Рисует изображение диаграммы в трансформированном контексте
   */
  public final Bitmap renderImage(float targetWidth, float targetHeight)
  {

    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
    
	// Layout runs once per instance. Later calls reuse it and only redraw at the new target size.
	if (context == null)
    {
      //получаем Canvas для шейпа
      TextRenderer2 canvas = CanvasFactoryHolder.createCanvas(ImageFacade.createBlank(1, 1, BitmapConfig.ARGB_4444));

      // заливаем общую палитру
      canvas.getLayout().setColor(Color2.transparent());
      canvas.finish();
	
      // The 1x1 blank canvas gives the context a canvas before any target image exists.
      context = new DiagramNode(this, canvas);   

      if (styleOverride == null)
      {
        //и, наконец, палитра для отрисовки
        NodeTree part = getPart(PartType.Theme);
        // The theme is used only when it is present and has nodes; otherwise styleOverride stays
        // null.
        if (part != null && part.getCount() > 0)
        {
          //импортёр данных цвета
          BaseImporter importer = RenderManager.getInstance().getFormatter(part.getRoot().getNodeType());
          //данные цвета
          LayoutContext output = importer.createChildElement(context, part.getRoot());
          //поднимаем все цвета, они понадобятся
          output.nested = true;   
          importer.layout(output);
        
          //сохраняем
          styleOverride = ((ContentBuilder) output.frame).getTheme();
          // The text and background slots are taken from the theme's dark and light slots.
          styleOverride.tx1 = styleOverride.dk1;
          styleOverride.tx2 = styleOverride.dk2;
          styleOverride.bg1 = styleOverride.lt1;
          styleOverride.bg2 = styleOverride.lt2;
        }
      }
    
      //и, наконец, палитра для отрисовки
      NodeTree part = getPart(PartType.Colors);
	
      //импортёр данных цвета
      BaseImporter importer = RenderManager.getInstance().getFormatter(part.getRoot().getNodeType());
      //данные цвета
      dataNode = importer.createChildElement(context, part.getRoot());
      // Bounds of Float.MAX_VALUE on both axes mean size never limits the color layout.
      dataNode.setInBounds(new FloatRectangle(0, 0, Float.MAX_VALUE, Float.MAX_VALUE));
      //поднимаем все цвета, они понадобятся
      dataNode.nested = true;
      
      // The scheme is assigned before layout so that colors resolve against it.
      dataNode.colorScheme = styleOverride;
      
      importer.layout(dataNode);
      
      colorsNode = (ResourceTable) dataNode.frame;
      
      // The Colors and Data parts must already be present; unlike Theme, they are not checked for
      // null.
      part = getPart(PartType.Data);
      
      // импортёр для основных данных диаграмы
      importer = RenderManager.getInstance().getFormatter(part.getRoot().getNodeType());
      dataNode = importer.createChildElement(context, part.getRoot());   
      // The data is laid out within the builder's size, which is then the reference for scaling
      // below.
      dataNode.setInBounds(new FloatRectangle(0, 0, width, height));
      dataNode.nested = true;

      importer.layout(dataNode);
    }
    
    //контектс рисования
    BaseBitmap image = ImageFacade.createBlank((int)this.targetWidth, (int)this.targetHeight, BitmapConfig.ARGB_4444);
    // A new image of the truncated target pixel size is made on every call.
    TextRenderer2 canvas = CanvasFactoryHolder.createCanvas(image);
    
    //заливаем фон
    canvas.getLayout().setColor(Color2.transparent());
    canvas.finish();
    
    
	float scaleY;
	// The scale stays 1 when width or height is not positive.
	float scaleX = scaleY = 1;
	
	//определяем масштаб
	if ((width > 0) && (height > 0))
	{
	  float contentWidth = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_PIXELY, this.targetWidth, ScreenMetrics.getInstance());
	  float contentHeight = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_PIXELY, this.targetHeight, ScreenMetrics.getInstance());
      scaleX = contentWidth / width;
      scaleY =  contentHeight / height;

     // The smaller ratio is applied to both axes so the content fits without distortion; for
     // example, ratios 0.5 and 0.8 both become 0.5.
     if (scaleX < scaleY) 
     {
       scaleY = scaleX;
     }
     else
     {
       scaleX = scaleY;
     }
	}

    // The scale is set on the canvas before drawing.
    Transform clipState = canvas.getClipState();
    clipState.setScaleX(scaleX);
    clipState.setScaleY(scaleY);
    
    //установка контекста рисования слайдов
    context.setLayout(canvas);

	// The executor is shut down in finally, even when drawing throws.
	TaskExecutor scheduler = new TaskExecutor("DiagramDoc");
    try
    {
      SlideRenderer slideRenderer = new SlideRenderer("DiagramDoc", scheduler, context, false);
      SlideRenderer.drawShapeBody(slideRenderer, dataNode.frame, RenderMode.FULL, canvas, null, false, true, true, false, false);
    }
    finally
    {
      scheduler.shutdown();
    }
    
    Object nativeBitmap = image.toNative();
    // Returns null unless the native form is an Android Bitmap.
    return nativeBitmap != null && nativeBitmap instanceof Bitmap ? (Bitmap)nativeBitmap : null;
  }

  /**
   * Carries styleOverride, which may still be null before the first render.
   */
  public  final ContentBuilder createStyleBuilder() 
  {
    ContentBuilder styleBuilder = new ContentBuilder();
    styleBuilder.setTheme(styleOverride);
    return styleBuilder;
  }

  public final ResourceTable getColorsNode()
  {
    return colorsNode;
  }
}
