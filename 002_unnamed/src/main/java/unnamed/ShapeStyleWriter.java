/*
 * Builds the VML style attribute for a drawn item by collecting CSS-like name/value pairs in an
 * insertion-ordered map and joining them with joinWithColon. Position and size come from the
 * item's ShapeStyle geometry, and the positioning and relative-to values come from enumerated
 * ints. Wrap settings come from the ItemGeometry and the ItemView renderer. Hidden items skip
 * position, z-index, positioning, wrap and visibility entries, but still get size, rotation, text
 * anchor, flip and wrap-edited. The result is appended to the caller's attribute list as a "style"
 * name followed by its value, and only when it is non-empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShapeStyleWriter extends OoxmlValues {


  /**
   * A null item returns before anything is added, leaving attrlist unchanged.
   */
  public static void writeShapeStyle( Item item, ArrayList<String> attrlist )   {
    if ( item == null ) {
      return;
    }
    // LinkedHashMap keeps the put order, so entries appear in the style string in the order
    // written below. A repeated put replaces the value in place.
    Map<String, String> css1 = new LinkedHashMap<String,String>();
        
    if ( !item.isHidden()) {
      css1.put( "position", "absolute");
    }
    {
      float fValWidth = (float) 0.0;

      if ( item != null ) {
        ShapeStyle e = (ShapeStyle) item.getGeometry();
        // Geometry is skipped when the item depth is 20. Top-level items get margin-left and
        // margin-top with a pt suffix, while child items get left and top with no unit.
        if ( e != null && 20 != item.getDepth() ) {
          BoundsRect owner = e.getBounds();
          StringBuilder vx = new StringBuilder( 
              formatDecimal( owner.left ));
          StringBuilder vy = new StringBuilder(formatDecimal( owner.top));
          if ( ! item.isChild( )) {
            vx.append( "pt" );
            vy.append( "pt" );
            css1.put("margin-left", vx.toString()); 
            css1.put("margin-top", vy.toString() ); 
          }
          else {
            css1.put("left", vx.toString()); 
            css1.put("top", vy.toString() ); 
          }
          // Width is the bounds width times the style's width factor. For example, bounds 200 wide
          // with factor 0.5 gives 100, written as formatDecimal(100) plus "pt" for a top-level
          // item.
          fValWidth= owner.width() * e.getWidth(); 
          float fValHeight = owner.height() * e.getHeight();
          
          vx = new StringBuilder(formatDecimal( fValWidth ));
          vy = new StringBuilder(formatDecimal( fValHeight ));
          if ( !item.isChild()  ) {
           vx.append( "pt" );
           vy.append( "pt" );
            
          }
          css1.put("width", vx.toString());
          css1.put("height", vy.toString() );  
        }
      }
    }
    if ( ! item.isHidden()) {
      // The stored order is offset by 2. A draggable item with a non-negative result is moved far
      // below zero: order 3 gives 5, and 5 - 2147483647 = -2147483642. Negative results are left
      // alone, so the subtraction cannot overflow.
      int zOrder = 2 + item.getZOrder(); 
      // Adjust for draggables
      if ( item.isDraggable() && zOrder >= 0 ) {
      zOrder -= Integer.MAX_VALUE;
      }  
      css1.put("z-index", Integer.toString( zOrder ));  
    }

    if ( !item.isHidden()) {
      ShapeStyle e2 = (ShapeStyle) item.getGeometry();
      FixedPoint gpt;
  
      if ( e2 != null) {
        // Percent values are scaled by 10 and truncated, so 12.57 becomes 125.
        if ( (gpt=e2.getOrigin() ) != null  ) {
          css1.put("mso-left-percent", 
              Integer.toString((int) (gpt.floatValue() * 10.0F)));  
        }
        if ( (gpt=e2.getPivot() ) != null ) {
          css1.put("mso-top-percent", 
              Integer.toString((int) (gpt.floatValue() * 10.0F)));  
  
        }
        int index;
        // Horizontal position is written only for a non-zero layer. Values 1 to 5 map to left,
        // center, right, inside and outside, and anything else maps to absolute.
        if ( (index=e2.getLayer()) != 0 ) {
          String relativePos;
          switch( index) {
          case 0:
            relativePos = "absolute";
            break;
          case  1:
              relativePos = "left";
              break;
          case 2:
            relativePos = "center";
            break;
          case 3:
            relativePos = "right";
            break;
          case 4:
            relativePos = "inside";
            break;
          case 5:
            relativePos = "outside";
            break;
            default:
                relativePos = "absolute";
                break;
            }
          css1.put("mso-position-horizontal", relativePos );  
        }
        // Vertical position follows the same rule, with top, center, bottom, inside and outside.
        if ( (index=e2.getPriority()) != 0 ) {
          String relativePos;
            switch( index) {
            case 0:
              relativePos = "absolute";
              break;
            case  1:
                relativePos = "top";
                break;
            case 2:
              relativePos = "center";
              break;
            case 3:
              relativePos = "bottom";
              break;
            case 4:
              relativePos = "inside";
              break;
            case 5:
              relativePos = "outside";
              break;
              default:
                  relativePos = "absolute";
                  break;
            }
            css1.put("mso-position-vertical", relativePos );  
          }
        String relativePos; 
        // The four relative-to entries are always written when the geometry exists, and unknown
        // values fall back to page.
        switch( e2.getGravity() ) {
        case 0: // H
          relativePos = "margin";
          break;
        case 1:
          relativePos = "page";
          break;
        case 2:
          relativePos = "text";
          break;
        case 3:
          relativePos = "char";
          break;
        case 4:
          relativePos = "left-margin-area";
          break;
        case 5:
          relativePos = "right-margin-area";
          break;
        case 6:
          relativePos = "inner-margin-area";
          break;
        case 7:
          relativePos = "outer-margin-area";
          break;
        default:
          relativePos = "page";
          break;
           
        }  
        css1.put(
                "mso-position-horizontal-relative", relativePos );
        switch( e2.getColor() ) {
        case 0: // V
          relativePos = "margin";
          break;
        case 1:
          relativePos = "page";
          break;
        case 2:
          relativePos = "text";
          break;
        case 3:
          relativePos = "line";
          break;
        case 4:
          relativePos = "top-margin-area";
          break;
        case 5:
          relativePos = "bottom-margin-area";
          break;
        case 6:
          relativePos = "inner-margin-area";
          break;
        case 7:
          relativePos = "outer-margin-area";
          break;
        default:
          relativePos = "page";
          break;
           
         
        }     
        css1.put(
                "mso-position-vertical-relative", relativePos );
        FixedPoint vx;
        // Width and height percentages use the same times-10 truncation.
        if ( (vx=e2.getScale() ) != null ) {
          css1.put("mso-width-percent", 
              Integer.toString((int) (vx.floatValue() * 10.0F)));
        }
        if ( (vx=e2.getOffset() ) != null ) {
          css1.put("mso-height-percent", 
              Integer.toString((int) (vx.floatValue() * 10.0F)));
        }
         
        switch( e2.getStyleId()) {
        case 0:
          relativePos = "margin";
          break;
        case 1:
          relativePos = "page";
          break;
        case 2:
          relativePos = "left-margin-area";
          break;
        case 3:
          relativePos = "right-margin-area";
          break;
        case 4:
          relativePos = "inner-margin-area";
          break;
        case 5:
          relativePos = "outer-margin-area";
          break;
        default:
          relativePos = "page";
          break;
           
         
        }     
        css1.put( "mso-width-relative", relativePos );

        switch( e2.getState()) {
        case 0:
          relativePos = "margin";
          break;
        case 1:
          relativePos = "page";
          break;
        case 2:
          relativePos = "top-margin-area";
          break;
        case 3:
          relativePos = "bottom-margin-area";
          break;
        case 4:
          relativePos = "inner-margin-area";
          break;
        case 5:
          relativePos = "outer-margin-area";
          break;
        default:
          relativePos = "page";
          break;
           
         
        }     
        css1.put( "mso-height-relative", relativePos );
        }
      }


    if ( ! item.isHidden()) {
      // Wrap distances are written only for top-level items with geometry. They go in the order
      // left, top, right, bottom, each via String.valueOf plus pt, so 9.0 gives "9.0pt".
      if ( !item.isChild() && item.getGeometry() != null) {
        ItemGeometry geom = item.getGeometry();
        float distance1, distance2, distance3, distance4;
        distance1= geom.getOpacity();
        distance2=geom.getRotation();
        distance3=geom.getScaleX();
        distance4=geom.getScaleY();
        css1.put("mso-wrap-distance-left",
            String.valueOf( distance1 ) + "pt");
        css1.put("mso-wrap-distance-top",
            String.valueOf( distance2 ) + "pt");
        css1.put("mso-wrap-distance-right",
            String.valueOf( distance3 ) + "pt");
        css1.put("mso-wrap-distance-bottom",
            String.valueOf( distance4 )  + "pt");
      }
      // A loaded item is marked hidden, and any other item visible.
      css1.put( "visibility", item.isLoaded() ? "hidden" : "visible");

      {
        int value = 0;
        // With no renderer the value stays 0. Only 2 maps to none; every other value maps to
        // square.
        ItemView view = ( ItemView) item.getRenderer();
        if ( view != null ) {
          value = view.getVisibility();
        }
        String funame;
        switch ( value) {
        case 2:
          funame = "none";
          break;
        default:
        case 0:
          funame = "square";
            
          break;
        }
        css1.put("mso-wrap-style", funame );
      }
    }
        
    if ( item.getGeometry() != null ) {
      FixedPoint drep = item.getGeometry().getRotationValue();
      // Rotation is packed as 16.16 fixed point: the integer part times 65536 plus the fraction.
      // For example, 45 with no fraction gives 2949120, written as 2949120fd; a zero value writes
      // nothing.
      int value = drep.getIntegerPart() * 0x10000;
      value += drep.getFraction();

      String rotation;
      if (  value!=  0 ) {
        rotation = String.valueOf(value);
          css1.put( "rotation", rotation + "fd");
      }
    }

    if ( item.getRenderer() != null ) {
      // Anchor values 0 to 9 map to the names below, and other values fall back to top. With no
      // renderer, no anchor is written.
      int anchorValue = item.getRenderer().getOrder();


      String anchorName;
      switch ( anchorValue) {
      case 0:
        anchorName="top" ;
        break;
      case 1:
        anchorName="middle" ;
        break;
      case 2:
        anchorName="bottom" ;
        break;
      case 3:
        anchorName="top-center" ;
        break;
      case 4:
        anchorName="middle-center" ;
        break;
      case 5:
        anchorName="bottom-center" ;
        break;
      case 6:
        anchorName="top-baseline" ;
        break;
      case 7:
        anchorName="bottom-baseline" ;
        break;
      case 8:
        anchorName="top-center-baseline" ;
        break;
      case 9:
        anchorName="bottom-center-baseline" ;
        break;
      default:
        anchorName = "top";
        break;
      }
      css1.put("v-text-anchor", anchorName);
    }

    boolean b1 = item.isFlipX();
    boolean b2 = item.isFlipY();
        
    // A single flip writes x or y, and both flips together write "x y" through the later check.
    if (true == b1 && ! b2) {
      css1.put("flip", "x");
    }
    else if (true == b2 && ! b1) {
      css1.put( "flip", "y");
    }
        
    if (b1 && b2) {
      css1.put( "flip","x y");
    }
        
    // wrap-edited is written only when the item is locked, so its value is always the true flag.
    if ( ( b1=item.isLocked())== true) {
      css1.put(
          "mso-wrap-edited", toTrueFalseFlag( b1));
    }
        
    String style = joinWithColon( css1);
     
    if (null != style && style.length() != 0) {
      attrlist.add("style");
      attrlist.add(style );
    }
  }


}
