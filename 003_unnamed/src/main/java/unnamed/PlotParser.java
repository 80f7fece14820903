/*
 * Reads a fill description for a CellStyle or a CellRef2 into a ShapeProperties and attaches it
 * when the element ends. bindPlot or bindPlotArea must be called first; each picks the target,
 * clears the other, and starts a fresh property set and stop list. Nested handlers store a shape
 * code, margins, an angle and (color, position) stops in the shared fields. onEnd then fills in
 * defaults, pads and sorts the stops, and writes the rotation and the two end colors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class PlotParser extends NoOpElementHandler {
   private Sheet host;
   private GroupHandler groupHandler;
   private PositionHandler positionHandler;
   private MarginsHandler margins;
   private ValuesHandler valuesHandler;
   private ShapeHandler shapeHandler;
   private AngleHandler angleHandler;
   /**
    * Alpha factor that ScaleHandler reads as a value over 100000, so 50000 gives 0.5;
    * ValuesHandler applies it only to a stop that had a scale child.
    */
   private double scale;
   private CellStyle chart;
   /**
    * Written to LineWidthId in every onEnd, even when no angle child appeared, in which case it
    * holds the value from an earlier element or 0.
    */
   private int rotation;
   private int[] sortedPoints;
   private int pos;
   private PresentationResources context;
   /**
    * Flat list of stops as color then position, so even indexes hold colors and odd indexes hold
    * positions; positions run from 0 to 65536.
    */
   private ArrayList<Integer> pairs;
   private CellRef2 chartArea;
   private boolean textIsRef;
   /**
    * Set in onElement when child 16618 reads none; it decides the default shape code when no shape
    * child appeared.
    */
   private boolean noFill;
   private ShapeProperties props;
   /**
    * True once ShapeHandler has run for this element, which keeps onEnd from overwriting its shape
    * code.
    */
   private boolean shapeSet;
   /**
    * Maps shape names to codes; it is built lazily on the first shape child and shared by every
    * instance.
    */
   public static HashMap<String, Integer> shapeCodes;

   public PlotParser(Sheet sheet) {
      this.host = sheet;
      this.groupHandler = new GroupHandler();
      this.positionHandler = new PositionHandler();
      this.valuesHandler = new ValuesHandler();
      this.shapeHandler = new ShapeHandler();
      this.angleHandler = new AngleHandler();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      this.shapeSet = false;
      this.noFill = false;
      XmlNode value = node.getChild(16618);
      if(value != null && value.toString().equals("none")) {
         this.noFill = true;
      }

   }

   public final void bindPlot(CellStyle chart, PresentationResources context) {
      this.chart = chart;
      this.chartArea = null;
      this.context = context;
      this.props = new ShapeProperties();
      this.pairs = new ArrayList<>();
   }

   public final void bindPlotArea(CellRef2 chartArea, PresentationResources context) {
      this.chartArea = chartArea;
      this.chart = null;
      this.context = context;
      this.props = new ShapeProperties();
      this.pairs = new ArrayList<>();
   }

   @Override
   public final void onEnd(int id) {
      int size = this.pairs.size();
      // Without a shape child, the code is 7 when the fill is none and 4 otherwise.
      if(!this.shapeSet) {
         if(this.noFill) {
            this.props.setValue(Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(7));
         } else {
            this.props.setValue(Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(4));
         }
      }

      this.props.setValue(Integer.valueOf(StyleIds.LineWidthId), Integer.valueOf(this.rotation));
      // An empty stop list falls through to the fixed end colors 0xFFFFFF and 0 below.
      if(size != 0) {
         int maxColor = 0;
         int minColor = 0;
         int maxPos = -1;
         int minPos = 200000;

         // Scans the positions at odd indexes and keeps the colors of the lowest and highest; on
         // ties the first one wins, because the comparisons are strict.
         for(int i = 1; i < this.pairs.size(); i += 2) {
            int position = this.pairs.get(i).intValue();
            if(position > maxPos) {
               maxColor = this.pairs.get(i - 1).intValue();
               maxPos = position;
            }

            if(position < minPos) {
               minColor = this.pairs.get(i - 1).intValue();
               minPos = position;
            }
         }

         // make the stops cover the whole range from 0 to 65536
         if(minPos != 0) {
            size += 2;
            this.pairs.add(Integer.valueOf(minColor));
            this.pairs.add(Integer.valueOf(0));
         }

         if(maxPos != 65536) {
            size += 2;
            this.pairs.add(Integer.valueOf(maxColor));
            this.pairs.add(Integer.valueOf(65536));
         }

         // size counts list entries, so it is twice the number of stops.
         this.sortedPoints = new int[size];

         for(int i = 0; i < size; ++i) {
            this.sortedPoints[i] = this.pairs.get(i).intValue();
         }

         int[] points = this.sortedPoints;

         // sort the (color, position) pairs by position
         for(int i = 1; i < points.length; i += 2) {
            int minValue = points[i];
            int minIndex = -1;

            for(int j = i + 2; j < points.length; j += 2) {
               if(points[j] < minValue) {
                  minValue = points[j];
                  minIndex = j;
               }
            }

            if(minIndex != -1) {
               int position = points[i];
               int color = points[i - 1];
               points[i] = points[minIndex];
               points[i - 1] = points[minIndex - 1];
               points[minIndex] = position;
               points[minIndex - 1] = color;
            }
         }

         this.props.setValue(Integer.valueOf(StyleIds.PlotColorId), this.sortedPoints);
         // swap red and blue of the first and last stop colors
         int startColor = ((this.sortedPoints[0] & 16711680) >> 16) + (this.sortedPoints[0] & '\uff00') + ((this.sortedPoints[0] & 255) << 16);
         int endColor = ((this.sortedPoints[size - 2] & 16711680) >> 16) + (this.sortedPoints[size - 2] & '\uff00');
         size -= 2;
         endColor = ((this.sortedPoints[size] & 255) << 16) + endColor;
         this.props.setValue(Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(startColor));
         this.props.setValue(Integer.valueOf(StyleIds.BackgroundId), Integer.valueOf(endColor));
      } else {
         this.props.setValue(Integer.valueOf(StyleIds.TitleFontId), Integer.valueOf(Integer.parseInt("FFFFFF", 16)));
         this.props.setValue(Integer.valueOf(StyleIds.BackgroundId), Integer.valueOf(Integer.parseInt("000000", 16)));
      }

      // The CellStyle wins when both are bound, but each bind method clears the other, so only one
      // is ever set.
      if(this.chart != null) {
         this.chart.setShade(this.props);
      } else if(this.chartArea != null) {
         this.chartArea.setShade(this.props);
      }

   }

   @Override
   public final ElementListener onChild(int id) {
      Object child;
      switch(id) {
      case 16612:
         child = this.shapeHandler;
         break;
      case 16613:
         child = this.angleHandler;
         break;
      case 16616:
         child = this.groupHandler;
         break;
      default:
         child = null;
      }

      return (ElementListener)child;
   }

   final class AngleHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(16609);
         if(value != null) {
            // The angle is read in 60000ths of a degree, with the fraction truncated. A value from
            // 0 to 90 becomes 90 minus itself, and a value from 91 to 360 becomes 450 minus
            // itself, so 30 becomes 60 and 180 becomes 270. Values outside 0 to 360 pass through
            // unchanged.
            int angle = value.toInt() / 60000;
            if(angle >= 0 && angle <= 90) {
               angle = 90 - angle;
            } else if(angle > 90 && angle <= 360) {
               angle = 450 - angle;
            }

            // Stored multiplied by 65536, so 60 degrees gives 3932160.
            PlotParser.this.rotation = angle * 65536;
         }

      }
   }

   final class ShapeHandler extends NoOpElementHandler {
      ShapeHandler() {
         // The margins handler is created here because it is reached only through the shape
         // handler.
         PlotParser.this.margins = PlotParser.this.new MarginsHandler();
      }

      @Override
      public final void onElement(int id, XmlNode node) {
         PlotParser.this.shapeSet = true;
         String shape = "";
         XmlNode value;
         if((value = node.getChild(16612)) != null) {
            shape = value.toString();
         }

         // A shape child without a value gets code 7, the same as the default for a none fill.
         if(shape.equals("")) {
            PlotParser.this.props.setValue(Integer.valueOf(StyleIds.LabelFontId), Integer.valueOf(7));
         } else {
            ShapeProperties shapeProps = PlotParser.this.props;
            int key = StyleIds.LabelFontId;
            if(PlotParser.shapeCodes == null) {
               PlotParser.shapeCodes = new HashMap<>();
               PlotParser.shapeCodes.put("rect", Integer.valueOf(5));
               PlotParser.shapeCodes.put("shape", Integer.valueOf(6));
               PlotParser.shapeCodes.put("circle", Integer.valueOf(6));
            }

            shapeProps.setValue(Integer.valueOf(key), Integer.valueOf(PlotParser.shapeCodes.get(shape).intValue()));
         }

      }

      @Override
      public final ElementListener onChild(int id) {
         Object child;
         switch(id) {
         case 16611:
            child = PlotParser.this.margins;
            break;
         default:
            child = null;
         }

         return (ElementListener)child;
      }
   }

   final class MarginsHandler extends NoOpElementHandler {
      int top = 0;
      int right = 0;
      int bottom = 0;
      int left = 0;

      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value;
         if((value = node.getChild(16486)) != null) {
            this.top = value.toInt();
         }

         if((value = node.getChild(16465)) != null) {
            this.right = value.toInt();
         }

         if((value = node.getChild(16485)) != null) {
            this.left = value.toInt();
         }

         if((value = node.getChild(16467)) != null) {
            this.bottom = value.toInt();
         }

      }

      @Override
      public final void onEnd(int id) {
         // The sides go to four style keys in the order left, top, right, bottom; a side with no
         // value keeps its previous value, because these fields are not reset between elements.
         PlotParser.this.props.setValue(Integer.valueOf(StyleIds.FillPatternId), Integer.valueOf(this.left));
         PlotParser.this.props.setValue(Integer.valueOf(StyleIds.BorderStyleId), Integer.valueOf(this.top));
         PlotParser.this.props.setValue(Integer.valueOf(StyleIds.ShadowId), Integer.valueOf(this.right));
         PlotParser.this.props.setValue(Integer.valueOf(StyleIds.GlowId), Integer.valueOf(this.bottom));
      }
   }

   final class ValuesHandler extends NoOpElementHandler {
      String text;
      boolean formulaPending;
      private ScaleHandler scaleHandler = new ScaleHandler();

      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(16430);
         if(value != null) {
            // textIsRef, which PositionHandler sets for child 16491, sends the value through the
            // context's resolveColor first; otherwise the value is taken as hex text as it stands.
            if(PlotParser.this.textIsRef) {
               this.text = PlotParser.this.context.resolveColor(value.toString());
            } else {
               this.text = value.toString();
            }
         }

         this.formulaPending = false;
      }

      @Override
      public final void onEnd(int id) {
         // The plain hex parse runs first; when a scale child appeared, its result is replaced by
         // ColorCodes.parseColorWithAlpha using the current scale.
         int color = Integer.parseInt(this.text, 16);
         if(this.formulaPending) {
            color = ColorCodes.parseColorWithAlpha(this.text, (float)PlotParser.this.scale);
            this.formulaPending = false;
         }

         PlotParser.this.pairs.add(Integer.valueOf(color));
         // The position is the one PositionHandler stored before it entered this stop's values.
         PlotParser.this.pairs.add(Integer.valueOf(PlotParser.this.pos));
      }

      @Override
      public final ElementListener onChild(int id) {
         Object child;
         switch(id) {
         case 16437:
            this.formulaPending = true;
            child = this.scaleHandler;
            break;
         default:
            child = null;
         }

         return (ElementListener)child;
      }

      final class ScaleHandler extends NoOpElementHandler {
         @Override
         public final void onElement(int id, XmlNode node) {
            XmlNode value = node.getChild(16430);
            if(value != null) {
               PlotParser.this.scale = value.toDouble() / 100000.0D;
            }

         }
      }
   }

   final class PositionHandler extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode value = node.getChild(16614);
         if(value != null) {
            double position = value.toDouble();
            // Maps a value out of 100000 onto 0 to 65536, so 50000 becomes 32768 and 100000
            // becomes 65536.
            PlotParser.this.pos = (int)(position / 100000.0D * 65536.0D);
         }

      }

      @Override
      public final ElementListener onChild(int id) {
         Object child;
         switch(id) {
         case 16488:
            PlotParser.this.textIsRef = false;
            child = PlotParser.this.valuesHandler;
            break;
         case 16491:
            PlotParser.this.textIsRef = true;
            child = PlotParser.this.valuesHandler;
            break;
         default:
            child = null;
         }

         return (ElementListener)child;
      }
   }

   final class GroupHandler extends NoOpElementHandler {
      @Override
      public final ElementListener onChild(int id) {
         Object child;
         switch(id) {
         case 16615:
            child = PlotParser.this.positionHandler;
            break;
         default:
            child = null;
         }

         return (ElementListener)child;
      }
   }
}
