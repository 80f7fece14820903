/*
 * Reads the payload as a little-endian int and turns it into one time-node or behavior property
 * per method. The methods for enumerated kinds map known codes to strings or AnimationEffect2
 * constants and write nothing for unknown codes. The numeric kinds store the int unchanged;
 * createProperty writes nothing.
 */
package unnamed;

public class ContainerRecord extends PropertyRecord {

	public ContainerRecord(byte[] data) {
		super(data);
	}

	public void createDisplay(Node2 xmlnode) {
		int display = ByteUtils.readIntLe(data);
		// Flips the lowest bit: a stored 0 becomes 1 and 1 becomes 0, while other values keep
		// their upper bits, so 2 becomes 3.
		xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_DISPLAY, display ^ 1);
	}

	public void createMasterRes(Node2 xmlnode) {
		int masterRel = ByteUtils.readIntLe(data);
		// Codes 0, 1 and 2 map to sameClick, lastClick and nextClick; any other value leaves the
		// property unset.
		if (masterRel == 0)
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_MASTERREL, "sameClick");
		else if (masterRel == 1)
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_MASTERREL, "lastClick");
		else if (masterRel == 2)
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_MASTERREL, "nextClick");

	}

	public void createNodeTypeProp(Node2 xmlnode) {
		int value = ByteUtils.readIntLe(data);
		String nodetype = null;
		switch (value) {
		case 1:
			nodetype = "clickEffect";
			break;
		case 2:
			nodetype = "withEffect";
			break;
		case 3:
			nodetype = "afterEffect";
			break;
		case 4:
			nodetype = "mainSeq";
			break;
		case 5:
			nodetype = "interactiveSeq";
			break;
		case 6:
			nodetype = "clickPar";
			break;
		case 7:
			nodetype = "withGroup";
			break;
		case 8:
			nodetype = "afterGroup";
			break;
		case 9:
			nodetype = "tmRoot";
			break;
		}
		// Values outside 1 to 9, including 0, leave nodeType unset rather than writing a default.
		if (nodetype != null)
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_NODETYPE, nodetype);
	}

	public void createOverride(Node2 xmlnode) {
		int value = ByteUtils.readIntLe(data);
		// 0 maps to normal and 1 to childStyle; other values write nothing.
		if (value == 0)
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_OVERRIDE, "normal");
		else if (value == 1)
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_OVERRIDE, "childStyle");

	}

	@Override
	public void createProperty(Node2 xmlnode) {

	}

	public void createTimeEffDir(Node2 xmlnode) {
		int tmpDir = ByteUtils.readIntLe(data);
		xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_PRESETSUBTYPE, tmpDir);
	}

	public void createTimeEffId(Node2 xmlnode) {
		int tmpEffId = ByteUtils.readIntLe(data);
		xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_PRESETID, tmpEffId);
	}

	public void createTimeEffType(Node2 xmlnode) {
		int type = ByteUtils.readIntLe(data);
		AnimationEffect2 effect = null;
		switch (type) {
		case 1:
			effect = AnimationEffect2.ENTR;
			break;
		case 2:
			effect = AnimationEffect2.EXIT;
			break;
		case 3:
			effect = AnimationEffect2.EMPH;
			break;
		case 4:
			effect = AnimationEffect2.PATH;
			break;
		case 5:
			effect = AnimationEffect2.VERB;
			break;
		case 6:
			effect = AnimationEffect2.MEDIACALL;
			break;
		}
		// Codes 1 to 6 select the preset class; anything else leaves it unset.
		if (effect != null) {
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_PRESETCLASS, effect);
		}
	}

	public void createTimeGroupID(Node2 xmlnode) {
		int tmpGrpId = ByteUtils.readIntLe(data);
		xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_GRPID, tmpGrpId);
	}
}
