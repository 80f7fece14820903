/*
 * Holds one process-wide clipboard state for copy and paste: a copied node fragment, a saved
 * fragment, a copied relationship and two hash values, next to an Android text ClipboardManager.
 * setClipboard must be called before hasClipboardContent, getPasteKind, setCopiedFragment or
 * getText, because each of them reads that manager. setCopiedFragment stores a fragment, writes
 * its plain text (built by extractText) to the system clipboard and remembers the hash of that
 * text. getPasteKind compares that hash to the current system text to tell text copied elsewhere
 * from the app's own copy, and otherwise classifies the fragment by its root node type.
 * copyFragment rebuilds a fragment's nodes at a target position and pairs each end node with its
 * start element.
 */
package unnamed;

import android.text.ClipboardManager;

public final class ClipboardHelper
{
    /**
     * Created by the first getInstance call and shared by every later caller.
     */
    private static ClipboardHelper instance;
    ClipboardManager clipboard;
    NodeTree copiedFragment;
    NodeTree savedFragment;
    Relationship copiedObject;
    /**
     * Hash of the system clipboard text as read back right after setCopiedFragment wrote it;
     * getPasteKind treats any other hash as text copied from outside.
     */
    int clipHash;
    /**
     * Hash recorded by setPicHash; a picture fragment is offered for pasting only into a document
     * whose hashCode equals this value.
     */
    int picHash;
    String sourceId;

    public static ClipboardHelper getInstance()
    {
        if(instance == null)
        {
            instance = new ClipboardHelper();
        }

        return instance;
    }

    /**
     * Returns the text from the fragment's root up to its tail, excluding the tail, or an empty
     * string when no fragment or an empty one is held.
     */
    private String getClipText()
    {
        String text = "";
       
        if(this.copiedFragment != null && this.copiedFragment.getCount() > 0)
        {
            text = extractText((this.copiedFragment).getRoot(), (this.copiedFragment.
                getTail()));
        }

        return text;
    }

    private boolean hasClipContent()
    {
       
        return this.copiedFragment != null && this.copiedFragment.getCount() > 0;
      
    }

    /**
     * Walks the nodes of root in order, from its root to its last node, and creates a matching
     * node at target's position through the advancing index to. Text pieces become TextNodes with
     * the same text; other elements are acquired from NodeFactory with every property copied. The
     * result is the first element created, or null when root is null or empty, or when it holds
     * only pieces and end nodes.
     */
    public static Node2 copyFragment(NodeTree root, Node2 target)
    {
        Node2 ret = null;
        if(root != null && root.getCount() > 0)
        {      
           
            NodeIndex from = new NodeIndex(root.getRoot());
            NodeIndex to = new NodeIndex(target);
            Node2 cNode = from.getNode();
          
            while(true)
            {
                Node2 node = null;
                OfficeXmlElement type = cNode.getNodeType();
                if(OfficeXmlElement.P2006_PIECE.equals(type))
                {
                    TextNode newNode = new TextNode(to);
                    newNode.setText(((TextNode)cNode).getText());
                }
                else if(OfficeXmlElement.ENDNODE.equals(type))
                {
                    // close the element that the previous node belongs to
                    node = to.movePreviousNode().getNode();
                    // Stepping back reads the last created node, and stepping forward again puts
                    // the new end node after it.
                    to.moveNextNode();
                    // For an end node, getStartNode is applied twice, past the element it already
                    // closes; for an atom it is applied once; any other node is itself the start
                    // the new end node closes.
                    if(node.isEnd())
                    {
                        node = (node.getStartNode()).getStartNode();
                    }
                    else if(node.isAtom())
                    {
                        node = node.getStartNode();
                    }

                    node = NodeFactory.acquireNode(to, OfficeXmlElement.ENDNODE, (ElementNode)node);
                }
                else
                {
                    node = NodeFactory.acquireNode(to, type, null);
                    if(ret == null)
                    {
                        ret = node;
                    }

                    int count = cNode.getAttributeCount();
                    if(count > 0)
                    {
                        for(int i = 0; i < count; i++)
                        {
                            Property prop = cNode.getPropertyAt(i);
                            node.setProperty(prop.getKey(), prop.getValue());
                        }
                    }
                }

               
                // The check comes before advancing, so the last source node is still copied before
                // the loop stops.
                if(from.isLast())
                {
                    break;
                }

                from.moveNextNode();
                cNode = from.getNode();
                
            }
            
                       
        }

        return ret;
    }

    /**
     * Appends the text of each P2006_PIECE node from start up to end, excluding end, and adds a
     * newline at each A2006_P node once some text exists, so a leading paragraph adds no blank
     * line. Example: P, piece "a", P, piece "b" gives "" then "a", then "a\n", then "a\nb".
     */
    private static String extractText(Node2 start, Node2 end)
    {
        String text = "";
      
        NodeIndex it = new NodeIndex(start);
        while(!(it.getNode()).equals(end))
        {
            Node2 node = it.getNode();
            if((node.getNodeType()).equals(OfficeXmlElement.P2006_PIECE))
            {
                text = (new StringBuilder()).append(text).append(((TextNode)node).getText()).toString();
            }

            if((node.getNodeType()).equals(OfficeXmlElement.A2006_P) && !text.equals(""))
            {
                text = (new StringBuilder()).append(text).append("\n").toString();
            }

            it.moveNextNode();
           
        }

        return text;
    }

    /**
     * Looks at each direct child of the slide's P2006_CSLD/P2006_SPTREE and returns true at the
     * first one whose placeholder matches target in all four properties PH_TYPE, PH_SZ, PH_IDX and
     * PH_ORIDENT; false if none matches.
     */
    private boolean samePlaceholder(Node2 sld, Node2 target)
    {
        boolean ret = false;
        Node2 cSld = sld.getChild(OfficeXmlElement.P2006_CSLD, 0);
        Node2 spTree = cSld.getChild(OfficeXmlElement.P2006_SPTREE, 0);
       
        NodeIndex it = new NodeIndex(spTree);
        EndNode end = spTree.getEndNode();
        it.moveNextNode();
        Node2 node = it.getNode();
       
        // Jumping to each child's end node before stepping skips nested nodes, so only direct
        // children of spTree are examined.
        for(; !node.equals(end); it.setNode(node.getEndNode()), it.moveNextNode(), node = it.getNode())
        {
            boolean sameIdx;
            Node2 ph = findPlaceholder(node);
            if(ph == null)
            {
                continue;
            }

            Property type1 = ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
            Property type2 = target.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);
            sameIdx = true;
            // A pair matches when both values are null or both are equal; one null and one set is
            // a mismatch. The same rule is used for all four properties.
            if(type1.getValue() != null && type2.getValue() != null)
            {
                if(!type1.getValue().equals(type2.getValue()))
                {
                    sameIdx = false;
                }
            }
            else if(type1.getValue() != null || type2.getValue() != null)
            {
                sameIdx = false;
            }

            Property se1 = ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_SZ);
            Property se2 = target.getProperty(OoxmlPropertyTag.PR_P2006_PH_SZ);
            boolean sameSize = true;
            if(se1.getValue() != null && se2.getValue() != null)
            {
                if(!se1.getValue().equals(se2.getValue()))
                {
                    sameSize = false;
                }
            }
            else if(se1.getValue() != null || se2.getValue() != null)
            {
                sameSize = false;
            }

            Property idx1 = ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
            Property idx2 = target.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX);
            boolean sameIdx2 = true;
            if(idx1.getValue() != null && idx2.getValue() != null)
            {
                if(!idx1.getValue().equals(idx2.getValue()))
                {
                    sameIdx2 = false;
                }
            }
            else if(idx1.getValue() != null || idx2.getValue() != null)
            {
                sameIdx2 = false;
            }

            Property user1 = ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_ORIDENT);
            Property user2 = target.getProperty(OoxmlPropertyTag.PR_P2006_PH_ORIDENT);
            boolean sameUser = true;
            if(user1.getValue() != null && user2.getValue() != null)
            {
                if(!user1.getValue().equals(user2.getValue()))
                {
                    sameUser = false;
                }
            }
            else if(user1.getValue() != null || user2.getValue() != null)
            {
                sameUser = false;
            }

            if(!sameIdx || !sameIdx2 || !sameSize || !sameUser)
            {
                continue;
            }

            ret = true;
            break;
        }

        return ret;
    }

    /**
     * For a P2006_SP node, scans forward from the node to its end node, or to the last node of the
     * tree, and returns the first P2006_PH found, including one nested deeper. Other node types,
     * or no placeholder, give null.
     */
    public static Node2 findPlaceholder(Node2 node)
    {   
        Node2 ret = null;
        if(node.getNodeType().equals(OfficeXmlElement.P2006_SP))
        {        
           
            NodeIndex it = new NodeIndex(node);
            Node2 item = it.getNode();
            for(EndNode end = node.getEndNode(); !it.isLast() && !item.equals(end); it.moveNextNode(), item = it.getNode())
            {
                switch(item.getNodeType())
                {
                    case P2006_PH:
                        ret = item;
                        return ret;

                    default:
                        break;
                }
            }
           
        }

        return ret;
    }

    public final NodeTree getCopiedFragment()
    {
       
        return this.copiedFragment;
     
    }

    public final NodeTree getSavedFragment()
    {
      
        return this.savedFragment;
       
    }

    public final Relationship getCopiedObject()
    {

        return this.copiedObject;
        
    }

    public final int getPicHash()
    {
        return this.picHash;
    }

    /**
     * True if the system clipboard has text or the internal fragment is not empty.
     */
    public final boolean hasClipboardContent()
    {
       
        return this.clipboard.hasText() || hasClipContent();
      
    }

    public final void setClipboard(ClipboardManager cb)
    {
        this.clipboard = cb;
    }

    /**
     * The order of checks matters: the SUN_JAVA platform gives None; next, system text whose hash
     * differs from clipHash wins as Text; a null target or empty fragment then gives None; only
     * after that does the fragment's root type decide.
     */
    public final PasteKind getPasteKind(Node2 targetNode)
    {
        PasteKind ret;
       
        HostEnvironment env = HostEnvironment.getInstance();
        if(env.getPlatformType().equals(PlatformType.SUN_JAVA))
        {
            ret = PasteKind.None;
        }
        else if(this.clipboard.hasText() && (this.clipboard.getText())
            .hashCode() != this.clipHash)
        {
            ret = PasteKind.Text;
        }
        else if(targetNode == null || !hasClipContent())
        {
            ret = PasteKind.None;
        }
        else
        {  
          
            switch(((this.copiedFragment).getRoot()).getNodeType())
            {
                case A2006_R:
                    
                    ret = PasteKind.RichText;
                    break;

                case P2006_SP:
                    
                    // A shape with no text that holds a placeholder is a placeholder paste; a
                    // shape with text, or one with no placeholder, pastes as Sp.
                    Node2 ph = findPlaceholder(this.copiedFragment.getRoot());
                    if(getClipText().equals("") && ph != null)
                    {
                        // a placeholder may only be pasted where the slide lacks it but its layout has it
                        SlideElement slide = (SlideElement)(targetNode.getRepository()).getRoot();
                        boolean fromLayout = false;
                        // If the target slide already has a matching placeholder, the layout is
                        // not consulted and the result is NotPaste; an empty layout target or a
                        // missing layout source also gives NotPaste.
                        if(!samePlaceholder(slide, ph))
                        {
                            String layoutTarget = slide.getLayoutTarget();
                            if(!layoutTarget.equals(""))
                            {
                                PackagePart layout = ((AbstractPresentation)slide.getDocument()).getSlideLayout(layoutTarget);
                                if(layout != null && layout.getSource() != null)
                                {
                                    Node2 sld = layout.getSource().getRoot();
                                    if(samePlaceholder(sld, ph))
                                    {
                                        fromLayout = true;
                                    }
                                }
                            }
                        }

                        ret = !fromLayout? PasteKind.NotPaste : PasteKind.PlaceHolder;
                    }
                    else
                    {
                       
                        ret = PasteKind.Sp;
                     
                    }
                    break;

                case P2006_PIC:
                    
                    // Pictures paste only into the document whose hashCode was stored by
                    // setPicHash; any other document gives None.
                    ret = (this.picHash == (targetNode.getDocument()).hashCode())? PasteKind.Pic : PasteKind.None;
                    break;

                default:
                    
                    ret = PasteKind.None;
                    break;
            }

        }
        return ret;
       
    }

    /**
     * Needs setClipboard first. The hash is taken from the text read back from the clipboard, so a
     * later getPasteKind sees this copy as the app's own content rather than outside Text.
     */
    public final void setCopiedFragment(NodeTree fragment)
    {
       
        this.copiedFragment = null;
        this.copiedFragment = fragment;
        this.clipboard.setText(getClipText());
        this.clipHash = (this.clipboard.getText()).hashCode();
       
    }

    public final void setCopiedObject(Relationship rel)
    {       
        this.copiedObject = null;
        this.copiedObject = rel;      
    }

    public final void setSavedFragment(NodeTree fragment)
    {
       
        this.savedFragment = null;
        this.savedFragment = fragment;
       
    }

    /**
     * Text of the fragment from its start node up to, but not including, its end node.
     */
    public final String getTextOf(Node2 fragment)
    {
        
        String result = extractText(fragment, (fragment.getEndNode()));
        return result;
        
    }

    public final void setPicHash(int hashCode)
    {
        this.picHash = hashCode;
    }

    public final String getText()
    {
        String ret = "";
       
        ret = ((this.clipboard.getText()).toString());
       
        return ret;
    }

    public final void setSourceId(String id)
    {
        this.sourceId = id;
    }

    /**
     * Both fragments start as empty NodeChains, so hasClipContent is false until
     * setCopiedFragment; the clipboard stays null until setClipboard.
     */
    private ClipboardHelper()
    {
        this.copiedFragment = new NodeChain();
        this.savedFragment = new NodeChain();
        this.copiedObject = null;
        this.clipHash = 0;
        this.picHash = 0;
        this.sourceId = null;
    }

}
