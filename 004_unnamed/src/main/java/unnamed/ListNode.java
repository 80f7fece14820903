package unnamed;

import java.io.Serializable;

/**
 * Each node stores its own links and owner, so the list can remove it without searching.
 */
public
class ListNode<ValueType extends ListNode> implements Serializable
{ 
    protected
    ListNode(ValueType previous,ValueType next)
    {
        this.previous=previous;
        this.next=next;
    }

   /**
    * Returns the previous node, or null at the start of the list or when
    * this node is not in a list.<p>
    *
    * Null is returned so that <code>while (n != null)</code> loops
    * work for circular linked lists. 
    *
    * @return Raw node or <code>null</code>.
    **/
    public final ValueType getPrevious()
    {
        // Also returns null for a node that is in no list.
        return (owner==null||previous==owner.head)?
               null:(ValueType)previous;
    }

   /**
    * Returns the next node, or null at the end of the list or when
    * this node is not in a list.<p>
    *
    * Null is returned so that <code>while (n != null)</code> loops
    * work for circular linked lists. 
    *
    * @return Raw node or null.
    **/
    public final ValueType getNext()
    {
        return (owner==null||next==owner.tail)?
               null:(ValueType)next;
    }

   /**
    Returns List or null.

    @return List or null.
    */
    public final CircularList2<ValueType> getOwner()
    { return owner; }

   /**
    Returns <code>true</code> if <code>this.owner!=null</code>.
    @return <code>true</code> if <code>this.owner!=null</code>.
    */
    public final boolean isValid()
    {
        return owner!=null;
    }

    /**
     * Owner and links are transient. A deserialized node has a null owner and reads as not being
     * in any list.
     */
    protected
    transient CircularList2<ValueType> owner=null;

    protected
    transient ListNode previous;

    protected
    transient ListNode next;
}
