/*
 * Converts a binary shape's custom geometry properties into DrawingML custGeom markup appended
 * under a given shape node. writeGeometry creates the custGeom children in a fixed order. It then
 * reads the packed property tables through PropertyUtils.parseGeometry and writes formula guides
 * (G names), scaled coordinate guides (T names), the text rectangle and the path list. Formula
 * guides must be parsed first because they fill geomRefs, which resolveOffsetRef consults when a
 * later coordinate encodes a guide reference; the map is never cleared, so it persists in the
 * instance across calls. Line shape types are handed to PresetShapePathWriter, while other shapes
 * decode a command table against a point table, with writeCubicBez and writePoint emitting the
 * point elements.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import unnamed.FormulaEvaluator3.FormulaNode;

public final class FreeformGeometryWriter extends PresetShapeBase
{
	/**
	 * Formula guide nodes keyed by their record index in the formula table; while it stays null,
	 * resolveOffsetRef returns 0 for every reference.
	 */
	Map<Integer, FormulaNode> geomRefs = null;

	public FreeformGeometryWriter(NodeTree cc)
	{
		super(cc);
	}

	/**
	 * Sets each rect edge to the matching edge name when the coordinate is positive and to 0
	 * otherwise; for example left 0, top 0, right 21600, bottom 21600 gives l=0, t=0, r="r",
	 * b="b".
	 */
	private void writeRect(int l, int t, int r, int b, ElementNode pr)
	{
		if(l > 0) pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_L, "l");
		else      pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_L, 0);

		if(t > 0) pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_T, "t");
		else      pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_T, 0);

		if(r > 0) pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_R, "r");
		else      pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_R, 0);

		if(b > 0) pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_B, "b");
		else      pr.setProperty(OoxmlPropertyTag.PR_A2006_RECT_B, 0);
	}

	/**
	 * Appends one pt element at idx with its x and y; callers first move idx to the parent's end
	 * node so the point lands inside that parent.
	 */
	private void writePoint(NodeIndex idx, int x, int y)
	{
		ElementNode point = shape.appendElement(idx, OfficeXmlElement.A2006_PT);
		point.setProperty(OoxmlPropertyTag.PR_A2006_PT_X, x);
		point.setProperty(OoxmlPropertyTag.PR_A2006_PT_Y, y);
	}

	private void writeGuide(NodeIndex idx, String name, String fmla)
	{
		ElementNode pr = shape.appendElement(idx, OfficeXmlElement.A2006_GD);
		pr.setProperty(OoxmlPropertyTag.PR_A2006_GD_NAME, name);
		pr.setProperty(OoxmlPropertyTag.PR_A2006_GD_FMLA, fmla);
	}

	/**
	 * Writes a cubicBezTo running from point seNo-1 to point seNo of the point table, whose
	 * records are seRecSz bytes (two ints when 8, two shorts otherwise) after a 6-byte header.
	 * Nothing is appended when either point lies outside data. With both fractions at 0, type 7
	 * gives control points (x1,y1) and (x2,y1), type 8 gives (x1,y1) and (x1,y2), and both end at
	 * (x2,y2); e.g. from (0,0) to (100,50), type 7 writes (0,0), (100,0), (100,50).
	 */
	private void writeCubicBez(byte[] data, int seRecSz, int seNo, NodeIndex wrIdx, short segmentType)
	{
		int indexFirstPoint = 0;
		int indexLastPoint = 0;
		int[] points = new int[6];

		int pointSize = seRecSz == 8 ? 8 : 4;
		if (!hasBytes(data, (seNo - 1)*seRecSz + 6, pointSize) || !hasBytes(data, seNo*seRecSz + 6, pointSize))
			return;

		ElementNode cubicbezto = shape.appendElement(wrIdx, OfficeXmlElement.A2006_CUBICBEZTO);

		// the curve runs from the previous point to the current one
		indexFirstPoint = (seNo - 1)*seRecSz + 6;
		int x1, y1;
		int x2 = 0;
		int y2 = 0;
		if ( seRecSz == 8 )
		{
			x1 = ByteUtil.readInt(data, indexFirstPoint); //x0
			y1 = ByteUtil.readInt(data, indexFirstPoint + 4); //y0
		}
		else
		{
			x1 = ByteUtil.readShort(data, indexFirstPoint); //x0
			y1 = ByteUtil.readShort(data, indexFirstPoint + 2); //y0
		}

		indexLastPoint = indexFirstPoint + seRecSz;
		if ( seRecSz == 8 )
		{
			x2 = ByteUtil.readInt(data, indexLastPoint); //x3
			y2 = ByteUtil.readInt(data, indexLastPoint + 4); //y3
		}
		else if ( seRecSz == 4 )
		{
			x2 = ByteUtil.readShort(data, indexLastPoint); //x3
			y2 = ByteUtil.readShort(data, indexLastPoint + 2); //y3
		}

		int w = x2 - x1;
		int h = y2 - y1;
		float f1 = 0.0f;
		float f2 = 0.0f;

		if ( segmentType == 7 )
		{
			points[0] = Math.round(x1 + f1*w); //x1
			points[1] = y1; //y1
			points[2] = x2; //x2
			points[3] = Math.round(y1 + f2*h); //y2
		}
		else if ( segmentType == 8 )
		{
			points[0] = x1; //x1
			points[1] = Math.round(y1 + f1*h); //y1
			points[2] = Math.round(x1 + f2*w); //x2
			points[3] = y2; //y2
		}
		points[4] = x2; //x3
		points[5] = y2; //y3

		// Each point is appended at the end of the cubicBezTo, keeping the order control, control,
		// end.
		for ( int i = 0; i < 3; i++ )
		{
			wrIdx.setNode(cubicbezto.getEndNode());
			writePoint(wrIdx, points[i*2], points[i*2 + 1]);
		}
	}

	private static boolean isOffsetRef(int num)
	{
		// True for values from Integer.MIN_VALUE up to MIN_VALUE + 127, which callers treat as a
		// guide reference; subtracting MIN_VALUE gives the index 0..127, e.g. MIN_VALUE + 3
		// becomes 3.
		return num >= Integer.MIN_VALUE && num <= -2147483521;
	}

	/**
	 * Evaluates the formula stored under that index against all parsed formulas and rounds the
	 * result to an int; gives 0 when no formulas were parsed or the index has no entry.
	 */
	private int resolveOffsetRef(int num)
	{
		if (geomRefs == null)
			return 0;
		FormulaNode node = geomRefs.get(num);
		return node == null ? 0 : (int)Math.round(FormulaEvaluator3.evaluate(geomRefs, node));
	}

	private static boolean hasBytes(byte[] data, int position, int size)
	{
		// Checks that size bytes starting at position fit inside data; e.g. length 14, position 6,
		// size 8 passes because 6 <= 14 - 8. Null data or a negative position or size fails.
		return data != null && position >= 0 && size >= 0 && position <= data.length - size;
	}

	/**
	 * Builds the whole custGeom for one shape. guideNo carries on through the coordinate and
	 * connection guides, so the text rectangle guides and the rect edges can refer to the four
	 * names that follow them.
	 */
	public final void writeGeometry(ChangeListener3 binShape, EndNode drawingmlShape, int shapeType)
	{
		NodeIndex widx = new NodeIndex(drawingmlShape);

		shape.appendElement(widx, OfficeXmlElement.A2006_CUSTGEOM);
		widx.movePreviousNode();

		shape.appendElement(widx, OfficeXmlElement.A2006_AVLST);

		ElementNode gdLst = shape.appendElement(widx, OfficeXmlElement.A2006_GDLST);
		shape.appendElement(widx, OfficeXmlElement.A2006_AHLST);
		shape.appendElement(widx, OfficeXmlElement.A2006_CXNLST);
		ElementNode rect = shape.appendElement(widx, OfficeXmlElement.A2006_RECT);

		ElementNode pathLst = shape.appendElement(widx, OfficeXmlElement.A2006_PATHLST);

		// Values 1 and 3 make decoded paths end with a close element; the default is 1.
		int fillOk = PropertyUtils.getIntProperty(binShape, 324, 1);

		int indexVertProp = 326;
		BinaryProperty vertp = (BinaryProperty)binShape.getProperty(indexVertProp);

		int indexSegProp = 325;
		BinaryProperty seginfoP = (BinaryProperty)binShape.getProperty(indexSegProp);

		//guides
		int indexGdLst = 337;
		BinaryProperty gdLstP = (BinaryProperty)binShape.getProperty(indexGdLst);

		//cxn
		int indexCxnLst = 338;
		BinaryProperty cxnLstP = (BinaryProperty)binShape.getProperty(indexCxnLst);

		//formulas
		int indexGuides = 342;
		BinaryProperty gdsP = (BinaryProperty)binShape.getProperty(indexGuides);

		//rect
		int indexRect = 343;
		BinaryProperty rectP = (BinaryProperty)binShape.getProperty(indexRect);

		//shapePath
		int indexShPath = 896;
		BinaryProperty shpPathP = (BinaryProperty)binShape.getProperty(indexShPath);

		// Bounds default to 0..21600 on each axis, giving shapeW and shapeH of 21600; every path
		// size and scaling guide uses these extents.
		int left = PropertyUtils.getIntProperty(binShape, 320, 0);
		int top = PropertyUtils.getIntProperty(binShape, 321, 0);
		int right = PropertyUtils.getIntProperty(binShape, 322, 21600);
		int bottom = PropertyUtils.getIntProperty(binShape, 323, 21600);
		int shapeW = right - left;
		int shapeH = bottom - top;

        // For a shape path that PropertyUtils flags as special, only the rect is written, and the
        // guide, connection and path lists stay empty.
        if (PropertyUtils.isSpecialShape(shpPathP))
		{
			writeRect(left, top, right, bottom, rect);
			return;
		}

		//parse geometry tables
		BinaryRecord gdLstR = PropertyUtils.parseGeometry(gdLstP);
		BinaryRecord rectR = PropertyUtils.parseGeometry(rectP);
		BinaryRecord cxnLR = PropertyUtils.parseGeometry(cxnLstP);
		BinaryRecord gdsR = PropertyUtils.parseGeometry(gdsP);

		
		// Each 8-byte formula record becomes guide G<n> and is stored in geomRefs under its record
		// index, so later offset references can be evaluated; records of any other size are
		// skipped.
		if (gdsR.data != null)
		{
			int guideNo = 0;
			byte[] data = gdsR.data;
			int complexSize = (int)gdsR.firstShort;
			int sizeRec = (int)gdsR.thirdShort;
			for (int j = 0; j < complexSize; j++)
			{
				FormulaNode fl = null;
				int position = j*sizeRec + 6;
				if (sizeRec == 8 && hasBytes(data, position, 8))
				{
					widx.setNode(gdLst.getEndNode());
					fl = FormulaEvaluator3.parse(binShape, data, position);
					writeGuide(widx, new StringBuilder().append("G").append(guideNo).toString(), fl.toText());
					guideNo++;
					if (geomRefs == null)
						geomRefs = new HashMap<Integer, FormulaNode>();
					geomRefs.put(j, fl);
				}
			}
		}
		
		int x1 = 0;
		int y1 = 0;
		int guideNo = 0;

		byte[] gdData = gdLstR.data;
		int gdCount = (int)gdLstR.firstShort;
		int gdRecSize = (int)gdLstR.thirdShort;
		for (int j = 0; j < gdCount; j++)
		{
			int position = j*gdRecSize + 6;
			if ((gdRecSize == 8 || gdRecSize == 4) && !hasBytes(gdData, position, gdRecSize))
				break;
			if (gdRecSize == 8)
			{
				x1 = ByteUtil.readInt(gdData, position);
				y1 = ByteUtil.readInt(gdData, position + 4);

				// Only 8-byte coordinates can hold references, and each one is replaced by the
				// rounded value of the guide it names.
				if (isOffsetRef(x1)) x1 = resolveOffsetRef(x1 - Integer.MIN_VALUE);
				if (isOffsetRef(y1)) y1 = resolveOffsetRef(y1 - Integer.MIN_VALUE);
			}
			else if (gdRecSize == 4)
			{
				x1 = ByteUtil.readShort(gdData, position);
				y1 = ByteUtil.readShort(gdData, position + 2);
			}

			widx.setNode(gdLst.getEndNode());
			writeGuide(widx, new StringBuilder().append("T").append(guideNo).toString(), new StringBuilder().append("*/ ").append(x1).append(" w ").append(shapeW).toString());
			guideNo++;

			writeGuide(widx, new StringBuilder().append("T").append(guideNo).toString(), new StringBuilder().append("*/ ").append(y1).append(" h ").append(shapeH).toString());
			guideNo++;
		}

		// Connection records are read only when a text rectangle table also exists; each 4-byte
		// value becomes a guide rescaled by 60000/65536, e.g. 65536 gives 60000.
		if (rectR.data != null && cxnLR.data != null)
		{
			byte[] data = cxnLR.data;
			int complexSize = (int)cxnLR.firstShort;
			int sizeRec = (int)cxnLR.thirdShort;

			for (int j = 0; j < complexSize; j++)
			{
				int position = j*sizeRec + 6;
				if (sizeRec == 4 && hasBytes(data, position, 4))
				{
					x1 = ByteUtil.readInt(data, position);
					widx.setNode(gdLst.getEndNode());
					writeGuide(widx, new StringBuilder().append("T").append(guideNo).toString(), new StringBuilder().append("*/ ").append(x1).append(" 60000 65536").toString());
					guideNo++;
				}
			}
		}

		//textRect

		if (rectR.data != null)
		{
			byte[] data = rectR.data;
			int sizeRec = (int)rectR.thirdShort;
			if (sizeRec == 16) 	//currently we need only 1st and 2nd point
			{
				for (int j = 0; j < 2; j++)
				{
					int position = j*8 + 6;
					if (!hasBytes(data, position, 8))
						break;
					x1 = ByteUtil.readInt(data, position);
					y1 = ByteUtil.readInt(data, position + 4);
					widx.setNode(gdLst.getEndNode());
					if (isOffsetRef(x1))
						writeGuide(widx, new StringBuilder().append("T").append(j*2 + guideNo).toString(), new StringBuilder().append("*/ G").append(x1 - Integer.MIN_VALUE).append(" w ").append(shapeW).toString());
					else
						writeGuide(widx, new StringBuilder().append("T").append(j*2 + guideNo).toString(), new StringBuilder().append("*/ ").append(x1).append(" w ").append(shapeW).toString());
					if (isOffsetRef(y1))
						writeGuide(widx, new StringBuilder().append("T").append(j*2 + guideNo + 1).toString(), new StringBuilder().append("*/ G").append(y1 - Integer.MIN_VALUE).append(" h ").append(shapeH).toString());
					else
						writeGuide(widx, new StringBuilder().append("T").append(j*2 + guideNo + 1).toString(), new StringBuilder().append("*/ ").append(y1).append(" h ").append(shapeH).toString());
				}
			}
		}

		// Without a text rectangle table the rect falls back to the shape bounds; otherwise its
		// edges name the four T guides written just above.
		if (rectR.data == null)
		{
			writeRect(left, top, right, bottom, rect);
		}
		else
		{
			rect.setProperty(OoxmlPropertyTag.PR_A2006_RECT_L, new StringBuilder().append("T").append(guideNo).toString());
			rect.setProperty(OoxmlPropertyTag.PR_A2006_RECT_T, new StringBuilder().append("T").append(guideNo + 1).toString());
			rect.setProperty(OoxmlPropertyTag.PR_A2006_RECT_R, new StringBuilder().append("T").append(guideNo + 2).toString());
			rect.setProperty(OoxmlPropertyTag.PR_A2006_RECT_B, new StringBuilder().append("T").append(guideNo + 3).toString());
		}

		boolean isLine = PropertyUtils.isLineShapeType(shapeType);
		if (isLine)
		{
			PresetShapePathWriter sp = new PresetShapePathWriter(shape);
			sp.writePath(binShape, seginfoP, widx, pathLst, shapeW, shapeH, shapeType);
		}
		else
		{
			widx.setNode(pathLst.getEndNode());
			ElementNode pathNode = shape.appendElement(widx, OfficeXmlElement.A2006_PATH);
			pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_W, shapeW);
			pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_H, shapeH);

			// vertR supplies the 16-bit segment commands and data0 the point coordinates;
			// indexPoint counts the points the commands have consumed so far.
			BinaryRecord seginfoR = PropertyUtils.parseGeometry(seginfoP);
			int seInfosz = (int)seginfoR.thirdShort;
			byte[] data0 = seginfoR.data;

			BinaryRecord vertR = PropertyUtils.parseGeometry(vertp);
			int complexSize = (int)vertR.firstShort;
			int indexPoint = 0;
			short segmentType = 0;

			for (int j = 0; j < complexSize; j++)
			{
				int indexRecord = (int)vertR.thirdShort * j + 6;
				short word = 0;

				if (!hasBytes(vertR.data, indexRecord, 2))
					break;
				// The top 3 bits give the segment type and the rest the repeat count; e.g. 0x2003
				// is type 1 with count 3. Escape types 5 and 6 instead carry a command in bits
				// 8-12 and the count in the low 8 bits.
				int xcrd = ByteUtil.readUShort(vertR.data, indexRecord);
				segmentType = (short)(xcrd >> 13);

				int pointNo = 0; // amount of points for segement
				if ((5 == segmentType) || (6 == segmentType)) //escape command
				{
					//command type
					word = (short)((xcrd >> 8) & 0x001f);
					// Command 10 turns off fill and extrusion, and command 11 turns off only
					// extrusion. Commands 7 and 8 draw the span from point indexPoint-1 to
					// indexPoint as a cubic Bézier.
					switch (word)
					{
					case 10: //NOFILL
							pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_FILL, "none");
							pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_EXTRUSIONOK, 0);
							break;
					case 11:
							pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_EXTRUSIONOK, 0);
							break;
					case 7:
					case 8: // written as a cubic bezier curve
							widx.setNode(pathNode.getEndNode());
							writeCubicBez(data0, seInfosz, indexPoint, widx, word);

							break;
					}
					pointNo = (int)(xcrd&0x00ff);
				}
				else
					pointNo = (int)(xcrd&0x1fff);

				// Type 4 opens another path of the same size unless it is the last command, so a
				// trailing type 4 adds no empty path.
				if ((4 == segmentType) && (j + 1 < complexSize)) // start a new path
				{
					widx.setNode(pathLst.getEndNode());
					pathNode = shape.appendElement(widx, OfficeXmlElement.A2006_PATH);
					pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_W, shapeW);
					pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_H, shapeH);
					continue;
				}

				// Type 2 always emits exactly one segment, whatever count it carries.
				if ( 2 == segmentType ) pointNo = 1;

				int signLimPt = PropertyUtils.getPointCount((short)segmentType); //amount points in main segement

				// Types without points of their own write nothing, except type 3, which closes the
				// current path when fillOk is 1 or 3.
				if ( signLimPt == 0 )
				{
					if ( 3 == segmentType )
						if (fillOk == 1 || fillOk == 3)
						{
							widx.setNode(pathNode.getEndNode());
							shape.appendElement(widx, OfficeXmlElement.A2006_CLOSE);
						}
					continue;
				}

				// The command repeats pointNo times, each time appending one segment element
				// filled with signLimPt consecutive points; e.g. count 3 with one point each
				// consumes 3 points. indexPoint advances even when a point lies beyond the table,
				// so later commands keep their alignment.
				for (int k = 0; k < pointNo; k++)
				{
					widx.setNode(pathNode.getEndNode());
					ElementNode segment = shape.appendElement(widx, PropertyUtils.getPathSegmentType(segmentType));

					for (int l = 0; l < signLimPt; l++)
					{
						int position = (indexPoint + l)*seInfosz + 6;
						if (hasBytes(data0, position, seInfosz == 8 ? 8 : 4))
						{
							if (seInfosz == 8)
							{
								x1 = ByteUtil.readInt(data0, position);
								y1 = ByteUtil.readInt(data0, position + 4);
								
								if (isOffsetRef(x1)) x1 = resolveOffsetRef(x1 - Integer.MIN_VALUE);
								if (isOffsetRef(y1)) y1 = resolveOffsetRef(y1 - Integer.MIN_VALUE);
							}
							else if (seInfosz == 4)
							{
								x1 = ByteUtil.readShort(data0, position);
								y1 = ByteUtil.readShort(data0, position + 2);
							}
							widx.setNode(segment.getEndNode());
							writePoint(widx, x1, y1);
						}
					}
					indexPoint += signLimPt;
				}
			}

			//write only points list
			if (vertR.data == null)
			{
				// Without a command table the points form one polyline: the first is written as
				// moveTo and the rest as lnTo, and the path is then closed when fillOk is 1 or 3.
				int pointNum = (int)seginfoR.firstShort;
				for (int j = 0; j < pointNum; j++)
				{
					int position = (j + indexPoint)*(int)seginfoR.thirdShort + 6;
					if ((seginfoR.thirdShort == (short)8 || seginfoR.thirdShort == (short)4) && !hasBytes(data0, position, (int)seginfoR.thirdShort))
						break;

					OfficeXmlElement sgType = OfficeXmlElement.A2006_LNTO;
					if (j == 0) sgType = OfficeXmlElement.A2006_MOVETO;
					widx.setNode(pathNode.getEndNode());
					ElementNode sT = shape.appendElement(widx, sgType);
					if (seginfoR.thirdShort == (short)8)
					{
						x1 = ByteUtil.readInt(data0, position);
						y1 = ByteUtil.readInt(data0, position + 4);

						if (isOffsetRef(x1)) x1 = resolveOffsetRef(x1 - Integer.MIN_VALUE);
						if (isOffsetRef(y1)) y1 = resolveOffsetRef(y1 - Integer.MIN_VALUE);
					}
					else if (seginfoR.thirdShort == (short)4)
					{
						x1 = ByteUtil.readShort(data0, position);
						y1 = ByteUtil.readShort(data0, position + 2);
					}

					widx.setNode(sT.getEndNode());
					writePoint(widx, x1, y1);
				}
				if ( fillOk == 1 || fillOk == 3)
				{
					widx.setNode(pathNode.getEndNode());
					shape.appendElement(widx, OfficeXmlElement.A2006_CLOSE);
				}
			}
		}
	}
}
