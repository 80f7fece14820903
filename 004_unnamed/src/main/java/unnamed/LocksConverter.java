/*
 * Writes the non-visual properties wrapper and its locks element for one drawing kind, then copies
 * lock attributes from two flag properties. Each lock value bit is honored only when a matching
 * companion bit is set; otherwise the attribute is left off. The helpers at the top isolate single
 * bits of those flags.
 */
package unnamed;

public final class LocksConverter extends PresetShapeBase {
  public LocksConverter(NodeTree tree) {
    super(tree);
  }

  private static boolean hasNoChangeAspectFlag(int flags) {
    // Tests bit 23, the companion of the aspect bit read by noChangeAspectValue.
    return ((flags &= 8388608) >> 23 == 1);
  }

  private static int noChangeAspectValue(int flags) {
    // Returns bit 7 as 0 or 1; for flags 0x00800080, bit 23 is set and this returns 1.
    return (flags &= 128) >> 7;
  }

  private static boolean hasNoGroupFlag(int flags) {
    // Tests bit 24, which gates the bit read by noRotationValue.
    return ((flags &= 16777216) >> 24 == 1);
  }

  private static int noRotationValue(int flags) {
    return (flags &= 256) >> 8;
  }

  /**
   * Kind selects the wrapper: 0 gives shape locks, 1 picture locks, 2 graphic-frame locks, 3 group
   * locks, and 4 a connector wrapper with no locks element.
   */
  public final void writeLocks(ChangeListener3 props, EndNode parent, int kind) {
    NodeIndex index = new NodeIndex(parent);
    ElementNode locks;
    switch(kind) {
    case 0:
      locks = this.shape.appendElement(index, OfficeXmlElement.P2006_CNVSPPR);
      locks = this.shape.appendElement(new NodeIndex(locks.getEndNode()), OfficeXmlElement.A2006_SPLOCKS);
      break;
    case 1:
      locks = this.shape.appendElement(index, OfficeXmlElement.P2006_CNVPICPR);
      locks = this.shape.appendElement(new NodeIndex(locks.getEndNode()), OfficeXmlElement.A2006_PICLOCKS);
      break;
    case 2:
      locks = this.shape.appendElement(index, OfficeXmlElement.P2006_CNVGRAPHICFRAMEPR);
      locks = this.shape.appendElement(new NodeIndex(locks.getEndNode()), OfficeXmlElement.A2006_GRAPHICFRAMELOCKS);
      break;
    case 3:
      locks = this.shape.appendElement(index, OfficeXmlElement.P2006_CNVGRPSPPR);
      locks = this.shape.appendElement(new NodeIndex(locks.getEndNode()), OfficeXmlElement.A2006_GRPSPLOCKS);
      break;
    case 4:
      // Connectors get only the wrapper and return before any flag is read.
      this.shape.appendElement(index, OfficeXmlElement.P2006_CNVCXNSPPR);
      return;
    default:
      locks = null;
      break;
    }

    if(props != null) {
      IntProperty property;
      if((property = (IntProperty)props.findProperty(507)) != null) {
        int flags = property.getValue();
        // Bit 20 of property 507 gates bit 4, which becomes noChangeArrowheads.
        if(((flags & 0x100000) >> 20 == 1)) {
          locks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, (flags & 0x10) >> 4);
        }
      }

      if((property = (IntProperty)props.findProperty(127)) != null) {
        int flags = property.getValue();
        // Graphic frames write noGrp even when its value is 0; other kinds write noGrp and noRot
        // only when the value is 1.
        if(kind == 2) {
          if(((flags & 0x10000) >> 16 == 1)) {
            int noGroup = (flags & 1) >> 0;
            locks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP, noGroup);
          }

          if(hasNoChangeAspectFlag(flags)) {
            int noChangeAspect = noChangeAspectValue(flags);
            locks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEASPECT, noChangeAspect);
          }
        } else {
          if(hasNoGroupFlag(flags)) {
            int noRotation = noRotationValue(flags);
            if(noRotation != 0) {
              locks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOROT, noRotation);
            }
          }

          // bit 16 marks bit 0 as set
          if(((flags & 0x10000) >> 16 == 1)) {
            int noGroup = (flags & 1) >> 0;
            if(noGroup != 0) {
              locks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOGRP, noGroup);
            }
          }

          if(hasNoChangeAspectFlag(flags)) {
            int noChangeAspect = noChangeAspectValue(flags);
            locks.setProperty(OoxmlPropertyTag.PR_A2006_SPLOCKS_NOCHANGEASPECT, noChangeAspect);
          }
        }
      }
    }
  }

}
