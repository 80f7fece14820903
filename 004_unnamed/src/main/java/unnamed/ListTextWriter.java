package unnamed;

/**
 * 
 * Writes shape text formatted as list
 * 
 *
 */
public final class ListTextWriter extends PresetShapeBase {

	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for this shape
	 */
	public ListTextWriter(NodeTree propertyContext) {
		super (propertyContext);
	}
	
	
	/**
	 * Constructor for super class
	 * 
	 * @param propertyContext property binary data for shape
	 */
	public ListTextWriter(
		NodeTree propertyContext,
		PptContext geometry)
	{
		super (propertyContext);
		this.geometry = geometry;
	}
	
	
	/**
	 * Gets ppr element text level
	 * 
	 * @param level text level
	 * @return ppr element according to text level.
	 */
	public static OfficeXmlElement getLevelPpr(int level) {
		// Maps a zero-based text level to its level paragraph-properties element. Level 9 has no
		// element of its own and shares the ninth; levels outside 0 to 9 return null.
		OfficeXmlElement retval = null;
		switch (level) {
		case 0:
			retval = OfficeXmlElement.A2006_LVL1PPR;
			break;
		case 1:
			retval = OfficeXmlElement.A2006_LVL2PPR;
			break;
		case 2:
			retval = OfficeXmlElement.A2006_LVL3PPR;
			break;
		case 3:
			retval = OfficeXmlElement.A2006_LVL4PPR;
			break;
		case 4:
			retval = OfficeXmlElement.A2006_LVL5PPR;
			break;
		case 5:
			retval = OfficeXmlElement.A2006_LVL6PPR;
			break;
		case 6:
			retval = OfficeXmlElement.A2006_LVL7PPR;
			break;
		case 7:
			retval = OfficeXmlElement.A2006_LVL8PPR;
			break;
		case 8:
			retval = OfficeXmlElement.A2006_LVL9PPR;
			break;
		case 9:
			retval = OfficeXmlElement.A2006_LVL9PPR;
			break;
		default:
			break;
		}
		return retval;
	}


	/**
	 * Writes paragraph list formatting
	 * 
	 * @param data text character formatting data
	 * @param endNode parent position for node creation
	 */
	public final void writeListLevels(TableBox data, EndNode endNode) {
		NodeIndex idx = new NodeIndex(endNode);
		ElementNode defaultTextStyle = shape.appendElement(idx,
			OfficeXmlElement.P2006_DEFAULTTEXTSTYLE);
		// Level elements are added inside defaultTextStyle, not beside it.
		idx = new NodeIndex(defaultTextStyle.getEndNode());
	
		TableBox listData = null;
		// Anything other than a TableBox, including null, writes only the empty defaultTextStyle
		// element.
		if (data != null && data instanceof TableBox) {
			listData = (TableBox) data;
	
			CharacterRun[] tableB = listData.getTableB();
			CharacterRun[] tableA = listData.getTableA();
	
			ParagraphPropsWriter ppw = new ParagraphPropsWriter(shape, geometry);
			ppw.setUseSchemeColors(true);
	
			// One level element per entry of tableB, in level order; tableA must be at least as
			// long as tableB for the paired lookup.
			for (int i = 0; i < tableB.length; i++) {
				ElementNode lvlPpr = shape.appendElement(idx, getLevelPpr(i));
	
				ppw.applyParagraphProperties(tableB[i], tableA[i], lvlPpr, i, null);
			}
		}
	}

}
