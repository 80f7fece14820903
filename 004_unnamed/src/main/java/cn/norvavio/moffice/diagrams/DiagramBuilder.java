/*
 * Holds one shared builder that collects the XML streams, size and DiagramStyle, parses them into
 * a DiagramRenderer and hands that renderer out. Callers set the style, size and streams, call
 * load, then getDataRelationId, then loadDrawing; Diagram follows this order. The renderer
 * persists across loads: a new one is created only on the first load or when the current one
 * already holds a drawing part. Construction registers the node pool with NodeFactory and installs
 * an Android host environment if none is present.
 */
package cn.norvavio.moffice.diagrams;

import android.content.Context;

import java.io.InputStream;

import unnamed.AndroidHostEnvironment;
import unnamed.ColorScheme2;
import unnamed.HostEnvironment;
import unnamed.NodeFactory;
import unnamed.NodeIndex;
import unnamed.NodePool;
import unnamed.NodeTree;
import unnamed.OfficeXmlElement;
import unnamed.OoxmlPropertyTag;
import unnamed.Property;
import unnamed.XmlParser;

public final class DiagramBuilder
{
  /**
   * Kept between loads. load replaces it only when it already holds a Drawing part.
   */
  private DiagramRenderer renderer;	
	
  /**
   * Поток данных drawing
   */
  private InputStream drawingStream = null;
	
  /**
   * Поток цветовой схемы
   */
  private InputStream colorsStream = null;
  
  /**
   * Поток данных диаграммы
   */
  private InputStream dataStream = null;
  
  /**
   * Поток данных тем
   */
  private InputStream themeStream = null;
  
  /**
   * Поток описания стилей диаграммы
   */
  private InputStream quickStyleStream = null;
  
  /**
   * Поток описания структуры объектов диаграммы
   */
  private InputStream layoutStream = null;
  
  /**
   * Парсер данных xml
   */
  private XmlParser parser;
  
  private NodePool partCache;
  
  /**
   * Размеры
   */
  private float width, height;
  
  /**
   * Пользовательский стиль рендеринга
   */
  private DiagramStyle style;
  
  /**
   * Created on the first getInstance call; arguments to later calls are ignored.
   */
  private static DiagramBuilder instance = null;
	
  private DiagramBuilder(Context context, String primaryPath, String secondaryPath)
  {
    parser = new XmlParser();
    partCache = new NodePool();
    // NodeFactory is pointed at this builder's pool.
    NodeFactory.setRepository(partCache);	
	  
    // An environment installed earlier takes priority and is left as it is.
    if (HostEnvironment.getInstance() == null)
    {
 	  //подменяем враппер окружения на версию под Android
 	  HostEnvironment.setInstance(new AndroidHostEnvironment(context, primaryPath, secondaryPath));
    }
  }
	
  public static DiagramBuilder getInstance(Context context, String primaryPath, String secondaryPath)
  {
    if (instance == null) 
	{
	  instance = new DiagramBuilder(context, primaryPath, secondaryPath);
	}
		
	return instance;
  }
	
  /**
   * Устанавливает пользовательские стили построения диаграммы
   * @param style - описатель стиля
   */
  public final void setStyle(DiagramStyle style) 
  {
	this.style = style;
  }
	
  public final void setSize(float width, float height)
  {
	this.width = width;
	this.height = height;
  }

  public final void setColorsStream(InputStream stream)
  {
    this.colorsStream = stream;
  }
	
  public final void setLayoutStream(InputStream stream)
  {
	this.layoutStream = stream;
  }
	  
  /**
   * setStyle must be called first, because each color is read from style. Parts parsed here
   * replace earlier parts of the same type. The method returns true on every normal exit.
   */
  public final boolean load()
  {
	//Если не сделано, сделаем
    if (renderer == null)
    {
	  renderer = new DiagramRenderer();
    }
    //если это drawing, значит при пересчёте заменяем рендорер новым
	else if (renderer.getPart(PartType.Drawing) != null)
	{
	  // A fresh renderer has no context, so its first renderImage lays out the new parts again
	  // instead of reusing the old layout.
	  renderer = new DiagramRenderer();	
	} 

    // The DiagramStyle slots are copied into the color scheme type the renderer uses.
    ColorScheme2 newStyle = new ColorScheme2();
    newStyle.accent1 = style.accent1;
    newStyle.accent2 = style.accent2;
    newStyle.accent3 = style.accent3;
    newStyle.accent4 = style.accent4;
    newStyle.accent5 = style.accent5;
    newStyle.accent6 = style.accent6;
    newStyle.dk1 = style.dark1;
    newStyle.dk2 = style.dark2;
    newStyle.lt1 = style.light1;
    newStyle.lt2 = style.light2;
    newStyle.tx1 = style.text1;
    newStyle.tx2 = style.text2;
    newStyle.bg1 = style.background1;
    newStyle.bg2 = style.background2;
    newStyle.hlink = style.followedHyperlink;
    newStyle.folHlink = style.hyperlink;
    newStyle.phClr = style.background;
    
    // The size comes from setSize; Diagram passes the scaled size key.
    renderer.width =this. width;
    renderer.height = this.height;
    renderer.setStyle(newStyle);
    // Each stream is parsed and stored under its part type.
    renderer.putPart(parser.parse(colorsStream),PartType.Colors);
    renderer.putPart(parser.parse(layoutStream),PartType.Layout);
    renderer.putPart(parser.parse(quickStyleStream),PartType.QuickStyle);
    renderer.putPart(parser.parse(dataStream),PartType.Data);
    renderer.putPart(parser.parse(themeStream),PartType.Theme);
		    
    return true;
  }
	
  public final void setQuickStyleStream(InputStream stream)
  {
	this.quickStyleStream = stream;
  }
			
  /**
   * Walks the parsed data part backwards from its tail and stops at the first DSP2008 data-model
   * extension element found, returning its relationship id. It returns null when there is no data
   * part, no such element, or no value. load must have run, or renderer is null.
   */
  public final String getDataRelationId()
  {	  
	String relId = null;
		
	NodeTree tree = renderer.getPart(PartType.Data);
	if (tree != null)
    {
      NodeIndex index = new NodeIndex(tree.getTail());
	      
      // The loop ends when the index reports isFirst, before that position is checked.
      while (!index.isFirst())
      {
		if (index.getNode().getNodeType().equals(OfficeXmlElement.DSP2008_DATAMODELEXT))
	    {
	      Property property = index.getNode().getProperty(OoxmlPropertyTag.PR_DSP2008_DATAMODELEXT_RELID);

	      if (property.getValue() != null) {
	      relId = (String)property.getValue();
	      }
	     
	      break;
	    }
	   
	    index.movePreviousNode();
	  }
	}
		
    return relId;
  }

  public final void setDataStream(InputStream stream)
  {
  	this.dataStream = stream;
  }
	
  /**
   * Adds the parsed drawing as the Drawing part. Without a prior load, renderer is null, nothing
   * is parsed and null is returned.
   */
  public final DiagramRenderer loadDrawing(InputStream stream)
  {
    drawingStream = stream;
    if (renderer != null)
    {
	  renderer.putPart(parser.parse(drawingStream), PartType.Drawing);
    }

    return renderer;
  }
}
