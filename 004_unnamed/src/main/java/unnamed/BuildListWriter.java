/*
 * Writes the bldLst element for a BuildContainer. It adds one bldP entry for each BuildItem whose
 * target shape is marked selected in the embedded relation data kept under the current document
 * target. Each entry carries shape id, group id, the animBg flag and a build mode. The list
 * element is appended before the loop and removed again if no entry was added, so an empty bldLst
 * never stays in the tree.
 */
package unnamed;

/**
 * The Class BuildListWriter.
 */
public final class BuildListWriter extends NodeWriter {
    
    /**
     * Instantiates a new build list writer.
     * 
     * @param root the document
     */
    BuildListWriter(final NodeTree root) {
        super(root);
    }

    @Override
    public final void write(final PptRecord handler, final NodeIndex current) {
        if (!(handler instanceof BuildContainer)) {
            return;
        }
        BuildContainer animation = (BuildContainer) handler;
        
        PptRecord[] builds = animation.getBuildItems();
        // A null or zero-length build array returns before anything is appended.
        if (builds == null || builds.length <= 0) {
            return;
        }

        ElementNode root = this.shape.appendElement(current, OfficeXmlElement.P2006_BLDLST);
        
        for (PptRecord element : builds) {
            // The cursor is reset before the type check, so skipped records leave it at the list's
            // end like accepted ones.
            current.setNode(root.getEndNode());
            
            if (!(element instanceof BuildItem)) {
                continue;
            }
            BuildItem item = (BuildItem) element;
            
            BuildTarget target1 = item.getTarget();
            String data_path = this.shape.getDocument().getTarget();
            DataSet rm = this.shape.getRelations().getEmbeddedInfo();
            
            // The selection record for the document target decides which shapes get a bldP;
            // unselected shapes are passed over silently.
            SelectionState2 list = rm.getRecord(data_path);
            if (list.isSelected(target1.getShapeId())) {
                
                BuildTarget target2 = item.getTarget();
                ElementNode bldp = this.shape.appendElement(current, OfficeXmlElement.P2006_BLDP );
                bldp.setProperty(OoxmlPropertyTag.PR_P2006_BLDP_SPID, target2.getShapeId());
                bldp.setProperty(OoxmlPropertyTag.PR_P2006_BLDP_GRPID, target2.getGroupId());
   
                BuildParams params = item.getParams();
                bldp.setProperty(OoxmlPropertyTag.PR_P2006_BLDP_ANIMBG, params.getAnimBackground());

                // Build type codes 0 to 3 map to allAtOnce, p, cust and whole; any other code
                // leaves the build attribute unset.
                switch (params.getBuildType()) {
                    case 3:
                        bldp.setProperty(OoxmlPropertyTag.PR_P2006_BLDP_BUILD, "whole");
                        break;
                    case 0:
                        bldp.setProperty(OoxmlPropertyTag.PR_P2006_BLDP_BUILD, "allAtOnce");
                        break;
                    case 1:
                        bldp.setProperty(OoxmlPropertyTag.PR_P2006_BLDP_BUILD, "p");
                        break;
                    case 2:
                        bldp.setProperty(OoxmlPropertyTag.PR_P2006_BLDP_BUILD, "cust");
                        break;
                }
            }
        }     
        // This undoes the up-front append when the loop added no child, for example when every
        // target was unselected.
        if (root.countAllChildren() == 0) {
            this.shape.removeSubtree(root);
        }
    }
}
