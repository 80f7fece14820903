/*
 * Picks a shared painter for a frame by testing the frame's runtime type against a fixed chain of
 * classes and returning the painter cached for the first match. All painters live in fields of a
 * single RenderFactory, which is created on the first call to instance() and kept afterwards. Each
 * painter is itself built the first time a frame of its type arrives and is then reused for every
 * later frame of that type. A frame whose type matches no branch gets null back, so callers must
 * handle that result.
 */
package unnamed;

public final class RenderFactory {
   /**
    * Single holder for the cached painters; it stays null until instance() first runs and is never
    * reset here.
    */
   private static RenderFactory instance;
   /**
    * Each Painter field caches the painter of exactly one branch in rendererFor and is filled
    * lazily there. The field's content is defined by the branch that assigns it, not by its name:
    * for example, bulletRenderer holds the PieRenderTask for TextShape frames, and
    * connectorRenderer holds the BorderRenderer for ShapeStyle3 frames.
    */
   Painter textRenderer;
   Painter listRenderer;
   Painter chartRenderer;
   Painter lineRenderer;
   Painter connectorRenderer;
   Painter placeholderRenderer;
   Painter tableRenderer;
   Painter arcRenderer;
   Painter rectRenderer;
   Painter oleRenderer;
   Painter videoRenderer;
   Painter paragraphRenderer;
   Painter runRenderer;
   Painter hyperlinkRenderer;
   Painter fieldRenderer;
   Painter lineBreakRenderer;
   Painter bitmapRenderer;
   Painter bodyRenderer;
   Painter autoShapeRenderer;
   Painter tabRenderer;
   Painter groupShapeRenderer;
   Painter smartArtRenderer;
   Painter contentRenderer;
   Painter maskRenderer;
   Painter bulletRenderer;
   Painter numberingRenderer;
   Painter pictureElementRenderer;
   Painter slideFrameElementRenderer;
   Painter groupElementRenderer;
   Painter frameElementRenderer;
   Painter groupContentRenderer;
   Painter tableElementRenderer;
   Painter borderElementRenderer;
   Painter textElementRenderer;
   Painter shapeElementRenderer;
   Painter lineElementRenderer;
   Painter chartElementRenderer;
   Painter connectorElementRenderer;
   Painter smartElementRenderer;
   Painter oleElementRenderer;
   Painter effectRenderer;
   Painter linkRenderer;

   /**
    * Builds the factory on the first call and returns that same object on later calls.
    */
   private static RenderFactory instance() {
      if (instance == null) {
         instance = new RenderFactory();
      }

      return instance;
   }

   /**
    * Every branch follows one pattern: if the cached field is null, construct the painter and
    * store it, then return the stored object. As a result, all frames of one type share a single
    * painter, so painters must not keep per-frame state between calls.
    */
   public static Painter rendererFor(Frame frame) {
      Painter renderer = null;
      // Branches are tested from top to bottom and the first instanceof that holds wins. A frame
      // matching several of the listed types gets the earlier branch's painter, so moving a branch
      // can change which painter a frame receives.
      if (frame instanceof ShapeRow) {
         if (instance().pictureElementRenderer == null) {
            // ShapeRow frames get PictureRenderer, whose paint only strokes the inner bounds of
            // state.current.
            instance().pictureElementRenderer = new PictureRenderer();
         }

         renderer = instance().pictureElementRenderer;
      } else if (frame instanceof SlideShapeNode) {
         if (instance().slideFrameElementRenderer == null) {
            instance().slideFrameElementRenderer = new SlideFrameRenderer();
         }

         renderer = instance().slideFrameElementRenderer;
      } else if (frame instanceof TextShape) {
         if (instance().bulletRenderer == null) {
            instance().bulletRenderer = new PieRenderTask();
         }

         renderer = instance().bulletRenderer;
      } else if (frame instanceof PlainShape) {
         if (instance().numberingRenderer == null) {
            instance().numberingRenderer = new BlankRenderTask();
         }

         renderer = instance().numberingRenderer;
      } else if (frame instanceof ShapeNode2) {
         if (instance().effectRenderer == null) {
            instance().effectRenderer = new ShapeRenderTask();
         }

         renderer = instance().effectRenderer;
      } else if (frame instanceof TimeOffset) {
         if (instance().linkRenderer == null) {
            instance().linkRenderer = new PlaceholderRenderTask();
         }

         renderer = instance().linkRenderer;
      } else if (frame instanceof MasterSlideBase) {
         if (instance().tableElementRenderer == null) {
            instance().tableElementRenderer = new FrameRenderer2();
         }

         renderer = instance().tableElementRenderer;
      } else if (frame instanceof SlideBase) {
         if (instance().groupContentRenderer == null) {
            instance().groupContentRenderer = new GroupRenderer();
         }

         renderer = instance().groupContentRenderer;
      } else if (frame instanceof ShapeBlock) {
         if (instance().textRenderer == null) {
            instance().textRenderer = new GeometryPainter();
         }

         renderer = instance().textRenderer;
      } else if (frame instanceof ScaledShapeNode) {
         if (instance().frameElementRenderer == null) {
            instance().frameElementRenderer = new BlankPainter();
         }

         renderer = instance().frameElementRenderer;
      } else if (frame instanceof FillColorNode) {
         if (instance().listRenderer == null) {
            instance().listRenderer = new PicturePainter();
         }

         renderer = instance().listRenderer;
      } else if (frame instanceof FillBoundsNode) {
         if (instance().oleElementRenderer == null) {
            instance().oleElementRenderer = new AutoShapePainter();
         }

         renderer = instance().oleElementRenderer;
      } else if (frame instanceof LegendArea) {
         if (instance().bitmapRenderer == null) {
            instance().bitmapRenderer = new ShapeOutlinePainter();
         }

         renderer = instance().bitmapRenderer;
      } else if (frame instanceof ShapeNode) {
         if (instance().groupElementRenderer == null) {
            instance().groupElementRenderer = new ShapeRenderer();
         }

         renderer = instance().groupElementRenderer;
      } else if (frame instanceof TextBodyNode) {
         if (instance().borderElementRenderer == null) {
            instance().borderElementRenderer = new BoundsRenderer();
         }

         renderer = instance().borderElementRenderer;
      } else if (frame instanceof ShapeGroup) {
         if (instance().textElementRenderer == null) {
            instance().textElementRenderer = new EmptyShapePainter();
         }

         renderer = instance().textElementRenderer;
      } else if (frame instanceof TextLineGroup) {
         if (instance().shapeElementRenderer == null) {
            instance().shapeElementRenderer = new EmptyGroupPainter();
         }

         renderer = instance().shapeElementRenderer;
      } else if (frame instanceof SubContainerShape) {
         if (instance().lineElementRenderer == null) {
            instance().lineElementRenderer = new BulletPainter();
         }

         renderer = instance().lineElementRenderer;
      } else if (frame instanceof TextRun) {
         if (instance().chartElementRenderer == null) {
            instance().chartElementRenderer = new AxisTitlePainter();
         }

         renderer = instance().chartElementRenderer;
      } else if (frame instanceof TableShape) {
         if (instance().connectorElementRenderer == null) {
            instance().connectorElementRenderer = new EmptyTextPainter();
         }

         renderer = instance().connectorElementRenderer;
      } else if (frame instanceof PictureShape) {
         if (instance().smartElementRenderer == null) {
            instance().smartElementRenderer = new EmptyRenderer();
         }

         renderer = instance().smartElementRenderer;
      } else if (frame instanceof ParagraphProps) {
         if (instance().chartRenderer == null) {
            instance().chartRenderer = new NullRenderer();
         }

         renderer = instance().chartRenderer;
      } else if (frame instanceof CellLayout) {
         if (instance().lineRenderer == null) {
            instance().lineRenderer = new NoOpPainterA();
         }

         renderer = instance().lineRenderer;
      } else if (frame instanceof ShapeStyle3) {
         if (instance().connectorRenderer == null) {
            instance().connectorRenderer = new BorderRenderer();
         }

         renderer = instance().connectorRenderer;
      } else if (frame instanceof BodyProperties) {
         if (instance().placeholderRenderer == null) {
            instance().placeholderRenderer = new NoOpPainterB();
         }

         renderer = instance().placeholderRenderer;
      } else if (frame instanceof ItemStyleHolder) {
         if (instance().tableRenderer == null) {
            instance().tableRenderer = new ShapeFramePainter();
         }

         renderer = instance().tableRenderer;
      } else if (frame instanceof PlotArea2) {
         if (instance().arcRenderer == null) {
            instance().arcRenderer = new GridLinePainter();
         }

         renderer = instance().arcRenderer;
      } else if (frame instanceof BarChartBase) {
         if (instance().rectRenderer == null) {
            instance().rectRenderer = new NoOpPainterC();
         }

         renderer = instance().rectRenderer;
      } else if (frame instanceof LineGroup) {
         if (instance().oleRenderer == null) {
            instance().oleRenderer = new NoOpPainterE();
         }

         renderer = instance().oleRenderer;
      } else if (frame instanceof PlotGroup) {
         if (instance().videoRenderer == null) {
            instance().videoRenderer = new NullRenderTask();
         }

         renderer = instance().videoRenderer;
      } else if (frame instanceof FixedGridlines) {
         if (instance().paragraphRenderer == null) {
            instance().paragraphRenderer = new BarSeriesPainter();
         }

         renderer = instance().paragraphRenderer;
      } else if (frame instanceof Gridlines) {
         if (instance().runRenderer == null) {
            instance().runRenderer = new ColumnSeriesPainter();
         }

         renderer = instance().runRenderer;
      } else if (frame instanceof AxisLine) {
         if (instance().hyperlinkRenderer == null) {
            instance().hyperlinkRenderer = new LineChartRenderTask();
         }

         renderer = instance().hyperlinkRenderer;
      } else if (frame instanceof PieSeries) {
         if (instance().lineBreakRenderer == null) {
            instance().lineBreakRenderer = new CategoryBarRenderTask();
         }

         renderer = instance().lineBreakRenderer;
      } else if (frame instanceof PolarSeries) {
         if (instance().fieldRenderer == null) {
            instance().fieldRenderer = new AreaRenderTask();
         }

         renderer = instance().fieldRenderer;
      } else if (frame instanceof ValueAxisView) {
         if (instance().tabRenderer == null) {
            instance().tabRenderer = new TickLabelPainter();
         }

         renderer = instance().tabRenderer;
      } else if (frame instanceof ValueAxis) {
         if (instance().bodyRenderer == null) {
            instance().bodyRenderer = new AxisLabelPainter();
         }

         renderer = instance().bodyRenderer;
      } else if (frame instanceof ValueAxis2) {
         if (instance().autoShapeRenderer == null) {
            instance().autoShapeRenderer = new AxisLabelRenderTask();
         }

         renderer = instance().autoShapeRenderer;
      } else if (frame instanceof LineDefaults) {
         if (instance().groupShapeRenderer == null) {
            instance().groupShapeRenderer = new NoOpPainterD();
         }

         renderer = instance().groupShapeRenderer;
      } else if (frame instanceof FillDefaults) {
         if (instance().smartArtRenderer == null) {
            instance().smartArtRenderer = new EmptyRenderTask();
         }

         renderer = instance().smartArtRenderer;
      } else if (frame instanceof SeriesCollection) {
         if (instance().contentRenderer == null) {
            instance().contentRenderer = new ShapeBoxPainter();
         }

         renderer = instance().contentRenderer;
      } else if (frame instanceof SeriesSelection) {
         if (instance().maskRenderer == null) {
            instance().maskRenderer = new RotatedTextPainter();
         }

         renderer = instance().maskRenderer;
      }

      // The result is still null when no branch matched, which includes a null frame, because
      // instanceof is false for null.
      return renderer;
   }
}
