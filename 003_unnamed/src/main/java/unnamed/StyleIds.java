/*
 * Numeric style ids kept as public static fields that are not final, so code that reads them gets
 * whatever value they hold at the time. TitleFontId and DefaultFillId are int, while the others
 * are short. The values fall in three runs: 0x180 to 0x19e, 0x1bf to 0x1d7, and 0x1fb to 0x1fe.
 */
package unnamed;

public final class StyleIds
{
	public static int TitleFontId = 0x181;
	/**
	 * Written in decimal; in hex 448 is 0x1c0, which lies between NoneId and ClipId.
	 */
	public static int DefaultFillId = 448;
	public static short LabelFontId = 0x180;
	public static short AxisFontId = 0x182;
	public static short LegendFontId = 0x185;
	public static short TickFontId = 0x186;

	public static short MarkerSizeId = 0x189;
	public static short MarkerShapeId = 0x18a;
	public static short LineWidthId = 0x18b;
	public static short LineStyleId = 0x18c;
	public static short FillPatternId = 0x18d;
	public static short BorderStyleId = 0x18e;
	public static short ShadowId = 0x18f;
	public static short GlowId = 0x190;
	public static short ArrowId = 0x191;
	public static short GridId = 0x192;
	public static short TextColorId = 0x193;
	public static short AxisColorId = 0x194;
	public static short SeriesColorId = 0x195;
	public static short PointColorId = 0x196;
	public static short PlotColorId = 0x197;
	/**
	 * Listed among the color ids, but its value 0x183 lies inside the range of the font ids 0x180
	 * to 0x186.
	 */
	public static short BackgroundId = 0x183;
	public static short AreaColorId = 0x198;
	public static short BarColorId = 0x199;
	public static short PieColorId = 0x19a;
	public static short DoughnutColorId = 0x19b;
	public static short BubbleColorId = 0x19c;
	public static short RadarColorId = 0x19e;

	public static short NoneId = 0x1bf;
	public static short ClipId = 0x1c1;
	public static short ZOrderId = 0x1c2;
	public static short RotationId = 0x1c3;
	public static short ScaleId = 0x1c4;
	public static short OffsetId = 0x1c5;
	public static short SpacingId = 0x1c6;
	public static short GapId = 0x1c7;
	public static short OverlapId = 0x1c8;
	public static short DepthId = 0x1c9;
	public static short ThicknessId = 0x1ca;
	public static short LengthId = 0x1cb;
	public static short WidthId = 0x1cc;
	public static short HeightId = 0x1cd;
	public static short AlignId = 0x1ce;
	public static short WrapId = 0x1cf;
	public static short IndentId = 0x1d0;
	public static short MarginId = 0x1d1;
	public static short PaddingId = 0x1d2;

	public static short BorderId = 0x1d3;
	public static short EdgeId = 0x1d4;
	public static short CornerId = 0x1d5;
	public static short RadiusId = 0x1d6;
	public static short AngleId = 0x1d7;
	public static short HatchId = 0x1fb;
	public static short DashId = 0x1fc;
	public static short DotId = 0x1fd;
	public static short SymbolId = 0x1fe;
}
