/*
 * Mirrors a presentation part's slide id list and master id list. init locates both nodes in the
 * part's source tree, loads the package entry names into slideTargets and records the largest
 * slide id and numeric target value. insertSlide, moveSlide and removeSlide then change the tree,
 * the relationships and slideTargets together, and each marks the part loaded. init must run
 * first, because every other method reads the nodes and the part it sets. indexOfMaster caches the
 * position of each master target.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SlideIdList
{
    private Node2 slideIdList;
    private Node2 masterIdList;
    private PackagePart presentation;
    private boolean changed;
    private int maxSlideId;
    private int maxMasterId;
    private int masterId;
    /**
     * insertSlide, moveSlide and removeSlide each change this list at the same index they change
     * in the slide id node list.
     */
    List<String> slideTargets;
    private List<String> removedSlides;
    /**
     * Map from master target to its position among the master id children, filled by
     * indexOfMaster.
     */
    Map masterIndexCache;
    private NamedIndex listener;

    public final List<String> getRemovedSlides()
    {
        return this.removedSlides;
    }

    public final boolean isChanged()
    {
       
        return this.changed;
     
    }

    public final int getMasterId()
    {
       
        return this.masterId;
     
    }

    public final int getMaxMasterId()
    {
        return this.maxMasterId;
    }

    public final NamedIndex getListener()
    {
       
        return this.listener;
      
    }

    public final void setChanged(boolean newVal)
    {
        this.changed = newVal;
    }

    public final void setListener(NamedIndex newVal)
    {
       
        this.listener = newVal;
       
    }

    /**
     * Inserting before removing shifts indices. Example with [A,B,C,D], from 1 to 3: remove=1 and
     * to=4, adding gives [A,B,C,D,B], and removing index 1 gives [A,C,D,B]. With from 3 to 1:
     * remove=4, adding gives [A,D,B,C,D], and removing gives [A,D,B,C]. In the tree, a new
     * P2006_SLDID is placed at the child now at to, or at the list's end node when there is none.
     * It gets the old id and relationship id, and then the old element is removed.
     */
    public final void moveSlide(int from, int to)
    {
        if(from != to)
        {
            // account for the shift caused by inserting before removing
            int remove;
            if(from < to)
            {
                remove = from;
                to++;
            }
            else
            {
                remove = from + 1;
            }

            String val = (String)this.slideTargets.get(from);
            this.slideTargets.add(to, val);
            this.slideTargets.remove(remove);
            Node2 oldId = this.slideIdList.getChild(OfficeXmlElement.P2006_SLDID, from);
            Node2 node = this.slideIdList.getChild(OfficeXmlElement.P2006_SLDID, to);
            node = node == null? this.slideIdList.getEndNode() : node;
            ElementNode newId = this.presentation.getSource().appendElement(new NodeIndex(node), OfficeXmlElement.P2006_SLDID);
            Property prop = oldId.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_ID);
            newId.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_ID, prop.getValue());
            prop = oldId.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID);
            Node2 id = newId;
            id.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID, prop.getValue());
            this.presentation.getSource().removeSubtree((ElementNode)oldId);
            this.presentation.setLoaded(true);
        }
    }

    /**
     * The tree is scanned only while slideIdList is unset. The scan walks at most getCount nodes,
     * records the master id list and stops at the slide id list; reaching P2006_NOTESSZ first
     * leaves slideIdList null.
     */
    public final void init(AbstractPresentation presentation)
    {
       
        Node2 node;
        if(this.presentation == null)
        {
            this.presentation = presentation.getPresentation();
        }

        if(this.slideIdList == null)
        {
            NodeTree tree = this.presentation.getSource();
            NodeIndex iterator = new NodeIndex(tree.getRoot());
            for(int i = tree.getCount(); i != 0; i--)
            {
                node = iterator.moveNextNode().getNode();
                if(node.getNodeType() == OfficeXmlElement.P2006_SLDMASTERIDLST)
                {
                    this.masterIdList = node;
                }
                else if(node.getNodeType() == OfficeXmlElement.P2006_NOTESSZ)
                {
                    break;
                }
                else if(node.getNodeType() == OfficeXmlElement.P2006_SLDIDLST)
                {
                    this.slideIdList = node;
                    break;
                }
            }

        }

        this.slideTargets = presentation.getPackage().listEntries();
        // masterId holds the number of master id children, not an id value.
        this.masterId = this.masterIdList.countChildren(OfficeXmlElement.P2006_SLDMASTERID);
        // A new slide's id and part number (getMaxMasterId) follow the largest ones in use.
        if (this.slideIdList != null) {
            for (Node2 id : this.slideIdList.getChildren(OfficeXmlElement.P2006_SLDID)) {
                updateMaxSlideId((Integer) id.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_ID).getValue());
            }
        }
        for (String target : this.slideTargets) {
            // Every non-digit is stripped and "0" is put in front, so a target with no digits
            // parses as 0. Example: "slides/slide12.xml" becomes "012", which is 12.
            updateMaxMasterId(Integer.parseInt("0" + target.replaceAll("\\D", "")));
        }
        
    }

    /**
     * The new slide goes at the child at index. When index equals the child count, the node after
     * the last child's end node is used, which needs at least one existing child. A new
     * relationship of type RELATIONSHIPS_SLIDE links the new id to target, and target is inserted
     * into slideTargets at the same index.
     */
    public final void insertSlide(int index, String target)
    {
        String relationId;
        ContentType type;
        Node2 node = this.slideIdList.getChild(OfficeXmlElement.P2006_SLDID, index);
        if(node == null)
        {
            node = this.slideIdList.getChild(OfficeXmlElement.P2006_SLDID, index - 1);
            node = (node.getEndNode()).getNext();
        }

       
        Property prop = node.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_ID);
        prop = node.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID);
        prop.getValue();
       
        NodeIndex source = new NodeIndex(node);
        relationId = this.presentation.getRelationships().generateId();
        // Pre-increment makes the id one past the largest seen: with ids 256 and 257 the new slide
        // gets 258, and with no slides at all the first id is 0, since maxSlideId starts at -1.
        int id = ++this.maxSlideId;
        node = this.presentation.getSource().appendElement(source, OfficeXmlElement.P2006_SLDID);
        node.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_ID, Integer.valueOf(id));
        node.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID, relationId);
        type = ContentType.RELATIONSHIPS_SLIDE;
        Relationship rel = new Relationship(type, target, relationId);
        this.presentation.getRelationships().add(rel);
        this.slideTargets.add(index, target);
        this.presentation.setLoaded(true);
        
    }

    public final void updateMaxSlideId(int slideId)
    {
        if(slideId > this.maxSlideId)
        {
            this.maxSlideId = slideId;
        }
    }

    /**
     * Resolves the relationship id of the master at index to that relationship's target.
     */
    public final String getMasterTarget(int index)
    {
        Node2 node = this.masterIdList.getChild(OfficeXmlElement.P2006_SLDMASTERID, index);
        Property prop = node.getProperty(OoxmlPropertyTag.PR_P2006_SLDMASTERID_RID);
        String relId = (String)prop.getValue();
        Relationship rel = this.presentation.getRelationships().getById(relId);
        return rel.getTarget();
    }

    public final void updateMaxMasterId(int newMasterId)
    {
       
        
        if(newMasterId > this.maxMasterId)
        {
            this.maxMasterId = newMasterId;
        }

        
    }

    /**
     * The target is read into removedSlides before it is removed from slideTargets, because the
     * removal shifts later indices.
     */
    public final void removeSlide(int index)
    {
       
        Node2 node = this.slideIdList.getChild(OfficeXmlElement.P2006_SLDID, index);
        Property prop = node.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_ID);
        prop = node.getProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID);
        String relId = (String)prop.getValue();
        this.presentation.getSource().removeSubtree((ElementNode)node);
        this.presentation.getRelationships().removeById(relId);
        this.removedSlides.add(this.slideTargets.get(index));
        this.slideTargets.remove(index);
        this.presentation.setLoaded(true);
        
    }

    /**
     * On a cache miss, walks each direct child of the master list, numbers the masters from 0 and
     * caches all of them. A target that is not present makes the get return null, and unboxing
     * that null throws NullPointerException.
     */
    public final int indexOfMaster(String target)
    {
        int index = 0;
        if(this.masterIndexCache.containsKey(target))
        {
            index = (Integer)this.masterIndexCache.get(target);
        }
        else
        {
            index = 0;
            NodeIndex it = new NodeIndex(this.masterIdList);
           
            NodeIndex itEnd = new NodeIndex(this.masterIdList.getEndNode());
            while(!it.isSameNode(itEnd))
            {
               
                it.moveNextNode();
                Node2 node = it.getNode();
               
                if(node.getNodeType() == OfficeXmlElement.P2006_SLDMASTERID)
                {
                    Property prop = node.getProperty(OoxmlPropertyTag.PR_P2006_SLDMASTERID_RID);
                    String relId = (String)prop.getValue();
                    Relationship rel = this.presentation.getRelationships().getById(relId);
                    this.masterIndexCache.put(rel.getTarget(), index);
                    index++;
                }
              
                // Jumping to the child's end node skips its subtree; the loop stops on reaching
                // the list's own end node.
                it.setNode(node.getEndNode());    
             
            }

            index = (Integer)this.masterIndexCache.get(target);
            
        }
        return index;
    }

    /**
     * The -1 values mean nothing found yet; init must run before use.
     */
    public SlideIdList()
    {
        this.slideIdList = null;
        this.masterIdList = null;
        this.presentation = null;
        this.changed = false;
        this.maxSlideId = -1;
        this.maxMasterId = -1;
        this.masterId = -1;
        this.slideTargets = new ArrayList<>();
        this.removedSlides = new ArrayList<>();
        this.masterIndexCache = new HashMap();
        this.listener = null;
    }
}
