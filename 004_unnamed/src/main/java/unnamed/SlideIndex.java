/*
 * Maps each layout target listed in a master part to its own PlaceholderList, and keeps the
 * targets in document order in slideTargets. loadSlides reads the part's P2006_SLDlAYOUTIDLST only
 * while the map is empty, so later calls do nothing. It resolves each P2006_SLDlAYOUTID
 * relationship id to its target and registers a new empty PlaceholderList for that target.
 * getSlide then returns that list, or null for an unknown target.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SlideIndex
{
    List slideTargets;
    public Map slidesByTarget;
    boolean badFlag;

    public final boolean isBad()
    {
        return this.badFlag;
    }

    public final void setBad(boolean newVal)
    {
        this.badFlag = newVal;
    }

    public final String getSlideTarget(int index)
    {       
        // An index at or past the size gives an empty string instead of throwing.
        return this.slideTargets.size() > index? (String)this.slideTargets.get(index) : "";
    }

    public final void loadSlides(PackagePart part)
    {
        if(this.slidesByTarget.size() <= 0)
        {
            NodeTree tree = part.getSource();
            NodeIndex iter = new NodeIndex(tree.getRoot());
            iter.moveNextNode();
            // the layout id list among the master's children
            Node2 node = tree.getRoot().getChild(OfficeXmlElement.P2006_SLDlAYOUTIDLST);
            // Without a layout id list nothing is loaded.
            if(node != null)
            {
                iter.setNode(node);
                NodeIndex end = new NodeIndex(node.getEndNode());
                iter.moveNextNode();
                while(!iter.isSameNode(end))
                {
                    node = iter.getNode();
                    OfficeXmlElement type = node.getNodeType();
                    if(type == OfficeXmlElement.P2006_SLDlAYOUTID)
                    {
                        String refId = (String)node.getProperty(OoxmlPropertyTag.PR_P2006_SLDLAYOUTID_R2006_ID).getValue();
                        Relationship rel = part.getRelationships().getById(refId);
                        String target = rel.getTarget();
                        this.slideTargets.add(target);
                        PlaceholderList layout = new PlaceholderList();
                        this.slidesByTarget.put(target, layout);
                    }
                    
                    // Jumping past each child's subtree means only direct children of the list are
                    // read.
                    iter.setNode(node.getEndNode());
                    iter.moveNextNode();
                }
            }
        }
    }

    public final PlaceholderList getSlide(String target)
    {
       
        return (PlaceholderList)this.slidesByTarget.get(target);
    
    }

    public SlideIndex()
    {
        this.slideTargets = new ArrayList();
        this.slidesByTarget = new HashMap();
        this.badFlag = false;
    }

}
