/*
 * Writes fixed DrawingML paths for a handful of shape types; FreeformGeometryWriter calls it for
 * line shapes. Each case pairs a list of section type codes with a flat array of x,y pairs.
 * PropertyUtils maps each code to an element type and a point count, and indexPt takes the points
 * from the array in order. Every section is appended at the end of its path node and every point
 * at the end of its section. Shape types without a case write nothing.
 */
package unnamed;

public final class PresetShapePathWriter
{

	/**
	 * Element type and point count of the section being written; both are reloaded from secList
	 * before each section, so nothing carries over between sections or cases.
	 */
	private OfficeXmlElement  secType;
	/**
	 * Node tree that receives every appended element.
	 */
	private NodeTree wr;
	private BinaryProperty dgpt;
	private BinaryProperty dgsg;
	private int pointNo;          //amount of points in the current segment

	public PresetShapePathWriter(NodeTree wr_)
	{
		wr = wr_;
		dgpt = null;
		dgsg = null;
		pointNo = 1;
	}

	private void writePoint(NodeIndex idx, int x, int y)
	{
		ElementNode point = wr.appendElement(idx, OfficeXmlElement.A2006_PT);
		point.setProperty(OoxmlPropertyTag.PR_A2006_PT_X, x);
		point.setProperty(OoxmlPropertyTag.PR_A2006_PT_Y, y);
	}

	/**
	 * Appends a path sized shapeW by shapeH at widx and returns it so that sections can be
	 * appended inside it.
	 */
	private ElementNode createPath(NodeIndex widx, int shapeW, int shapeH)
	{
 		ElementNode pathNode = wr.appendElement(widx, OfficeXmlElement.A2006_PATH);
		pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_W, shapeW);
		pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_H, shapeH);
		return pathNode;
	}

	/**
	 * Chooses the path set by shapeType. Only type 19 checks seginfoP, and only type 23 reads a
	 * value from binShape.
	 */
	public final void writePath(ChangeListener3 binShape, BinaryProperty seginfoP, NodeIndex widx, Node2 pathLst, int shapeW, int shapeH, int shapeType)
	{
		switch (shapeType)
		{
		// Writes two paths over the same points. The first takes sections 2 and 1 with fill off,
		// and the second takes all four sections 2, 1, 0, 3 with stroke off. indexPt restarts at 0
		// for each path. Points are written only when seginfoP is null; otherwise both paths stay
		// empty.
		case 19:
			 {
				short[] secList = new short[]{2, 1, 0, 3};
				int[] basePt = new int[]{0, 21600, 21600};
				int[] pt = new int[]{-1, 0, 11929, 0, 21600, 9670, 21600, 21600, 0, 21600};

				//create open sections
				int j, k, l, m, indexPt;
				m = 2;
				for (j = 0; j < 2; j++)
				{
					// m is the number of leading secList entries the current path uses: 2 for the
					// first path and 4 for the second.
					if (j == 1) m = 4;

					widx.setNode(pathLst.getEndNode());
					ElementNode pathNode = createPath(widx, shapeW, shapeH);
					pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_EXTRUSIONOK, 0);
					if (j == 0) pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_FILL, "none");
					else pathNode.setProperty(OoxmlPropertyTag.PR_A2006_PATH_STROKE, 0); //false

					//write path if property is null
					if (seginfoP == null)
					{
						indexPt = 0;
						for (l = 0; l < m; l++) //for section
						{
							pointNo = PropertyUtils.getPointCount(secList[l]);
							secType = PropertyUtils.getPathSegmentType(secList[l]);
							widx.setNode(pathNode.getEndNode());
							ElementNode segment = wr.appendElement(widx, secType);
							for (k = 0; k < pointNo; k++) //point for segment
							{
								widx.setNode(segment.getEndNode());
								writePoint(widx, pt[indexPt*2], pt[indexPt*2 + 1]);
								indexPt++;
							}
						}
					}
				} // for j
				break;
			}
		// The six-entry section list is walked twice through j % cntSe, and vals is consumed as
		// one continuous run across both passes.
		case 23:
			 {
				short[] secList = new short[]{2, 1, 1, 1, 1, 3};
				int cntSe = secList.length;
				int tAngle;
				int j, k, indexPt;

				//open paths
				widx.setNode(pathLst.getEndNode());
				ElementNode pathNode = createPath(widx, shapeW, shapeH);
				indexPt = 0;

				int adVal = PropertyUtils.getIntProperty(binShape, 327, 5400);
				//coordinates assignment
				tAngle = Math.round(0.552381f*adVal + 4835f);
				// Some points depend on adVal and tAngle; e.g. adVal 5400 gives tAngle =
				// round(0.552381 * 5400 + 4835) = 7818, so one point is (21600 - 7818, 21600 -
				// 5400) = (13782, 16200).
				int[] vals = new int[]{0, 10800, 0, 4835, 4835, 0, 10800, 0, 16765, 0, 21600, 4835, 21600, 10800, 21600, 16765, 16765, 21600, 10800, 21600, 4835, 21600, 0, 16765, 0, 10800, adVal, 10800, adVal, 21600 - tAngle, tAngle, 21600 - adVal, 10800, 21600 - adVal, 21600 - tAngle, 21600 - adVal, 21600 - adVal, 21600 - tAngle, 21600 - adVal, 10800, 21600 - adVal, tAngle, 21600 - tAngle, adVal, 10800, adVal, tAngle, adVal, adVal, tAngle, adVal, 10800};

				for (j = 0; j < cntSe * 2; j++) //for section
				{
					pointNo = PropertyUtils.getPointCount(secList[j%cntSe]);
					secType = PropertyUtils.getPathSegmentType(secList[j%cntSe]);
					widx.setNode(pathNode.getEndNode());
					ElementNode segment = wr.appendElement(widx, secType);
					for (k = 0; k < pointNo; k++) //point for segment
					{
						widx.setNode(segment.getEndNode());
						writePoint(widx, vals[indexPt*2], vals[indexPt*2 + 1]);
						indexPt++;
					}
				} // for j
				break;
			}
		// One path; secList and vals are walked in step, with each section taking as many pairs as
		// its code's point count.
		case 74:
			 {
				int j, n, k, indexPt;
				short[] secList = new short[]{2, 1, 1, 1, 1, 1, 0, 0, 1, 1, 1, 1, 1, 3};
				int[] vals = new int[]{10860, 2187, 10451, 1746, 9529, 1018, 9015, 730, 7865, 152, 6685, 0, 5415, 0, 4175, 152, 2995, 575, 1967, 1305, 1150, 2187, 575, 3222, 242, 4220, 0, 5410, 242, 6560, 575, 7597, 10860, 21600, 20995, 7597, 21480, 6560, 21600, 5410, 21480, 4220, 21115, 3222, 20420, 2187, 19632, 1305, 18575, 575, 17425, 152, 16275, 0, 15005, 0, 13735, 152, 12705, 730, 12176, 1018, 11254, 1746, 10860, 2187};

				//open path
				widx.setNode(pathLst.getEndNode());
				ElementNode pathNode = createPath(widx, shapeW, shapeH);
				indexPt = 0;
				n = secList.length;
				for (j = 0; j < n; j++) //for section
				{
					pointNo = PropertyUtils.getPointCount(secList[j]);
					secType = PropertyUtils.getPathSegmentType(secList[j]);
					widx.setNode(pathNode.getEndNode());
					ElementNode segment = wr.appendElement(widx, secType);
					for (k = 0; k < pointNo; k++) //point for segment
					{
						widx.setNode(segment.getEndNode());
						writePoint(widx, vals[indexPt*2], vals[indexPt*2 + 1]);
						indexPt++;
					}
				} // for j
				break;
			}
		// Same single-path pattern as the cases above, with the points in vals taken in order.
		case 91:
			 {
				int j, k, indexPt;
				short[] secList = new short[]{2, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 3};
				int n = secList.length;
				int[] vals = new int[]{21600, 6079, 15126, 0,  15126, 2912, 12427, 2912, 5564, 2912, 0, 7052, 0, 12158, 0, 21600, 6474,  21600, 6474, 12158, 6474, 10550, 9139, 9246, 12427, 9246, 15126, 9246, 15126, 12158};

				//open path
				indexPt = 0;
				widx.setNode(pathLst.getEndNode());
				ElementNode pathNode = createPath(widx, shapeW, shapeH);
				for (j = 0; j < n; j++) //for section
				{
					pointNo = PropertyUtils.getPointCount(secList[j]);
					secType = PropertyUtils.getPathSegmentType(secList[j]);
					widx.setNode(pathNode.getEndNode());
					ElementNode segment = wr.appendElement(widx, secType);
					for (k = 0; k < pointNo; k++) //point for segment
					{
						widx.setNode(segment.getEndNode());
						writePoint(widx, vals[indexPt*2], vals[indexPt*2 + 1]);
						indexPt++;
					}
				} // for j
				break;
			}
		// Same single-path pattern, drawing its points from pt in order.
		case 95:
			 {
				short[] secList = new short[]{2, 1, 1, 0, 1, 1, 3};
				int[] pt = new int[]{5400, 10800, 5400, 7817, 7817, 5400, 10800, 5400, 13782, 5399, 16199, 7817, 16200, 10799, 21600, 10800, 21600, 4835, 16764, 0, 10800, 0, 4835, 0, 0, 4835, 0, 10800};
				int j, k, indexPt;
				int n = secList.length;

				//open path
				indexPt = 0;
				widx.setNode(pathLst.getEndNode());
				ElementNode pathNode = createPath(widx, shapeW, shapeH);
				for (j = 0; j < n; j++) //for section
				{
					pointNo = PropertyUtils.getPointCount(secList[j]);
					secType =  PropertyUtils.getPathSegmentType(secList[j]);
					widx.setNode(pathNode.getEndNode());

					ElementNode segment =  wr.appendElement(widx, secType);
					for (k = 0; k < pointNo; k++) //point for segment
					{
						widx.setNode(segment.getEndNode());
						writePoint(widx, pt[indexPt*2], pt[indexPt*2 + 1]);
						indexPt++;
					}
				} // for j
				break;
			}
		// Same single-path pattern; pt must hold at least as many pairs as the sections' point
		// counts add up to.
		case 101:
			 {
				int j, k, indexPt;
				short[] secList = new short[]{2, 0, 0, 1, 1, 0, 0, 0, 1, 0, 1, 0, 3};
				int n = secList.length;
				int[] pt = new int[]{15662, 14285, 21600, 8310, 18630, 8310, 18630, 3721, 14430, 0, 9250, 0, 4141, 0, 0, 3799, 0, 8485, 0,21600,6110, 21600, 6110, 8310, 6110, 6947, 7362, 5842, 8907, 5842, 9725, 5842, 11269, 5842, 12520, 6947, 12520, 8310, 9725, 8310};

				indexPt = 0;
				widx.setNode(pathLst.getEndNode());
				ElementNode pathNode = createPath(widx, shapeW, shapeH);
				for (j = 0; j < n; j++) //for section
				{
					pointNo = PropertyUtils.getPointCount(secList[j]);
					secType = PropertyUtils.getPathSegmentType(secList[j]);
					widx.setNode(pathNode.getEndNode());
					ElementNode segment = wr.appendElement(widx, secType);
					for (k = 0; k < pointNo; k++) //point for segment
					{
						widx.setNode(segment.getEndNode());
						writePoint(widx, pt[indexPt*2], pt[indexPt*2 + 1]);
						indexPt++;
					}
				} // for j
				break;
			}
		default:
			break;
		}
	}
}
