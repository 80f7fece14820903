package unnamed;

/**
 * Doubly linked list between a head and a tail sentinel. Real nodes always have non-null
 * neighbours, so linking needs no end checks. The size is kept in count, not recounted.
 */
public
class CircularList2<ValueType extends ListNode>
{
    public
    CircularList2()
    {
        // Sentinels pointing at each other is the empty state that isEmpty tests.
        head.next=tail;
        tail.previous=head;
    }

   /**
    Counts the nodes that precede the given node in its list by following
    the previous links. This is linear in the position of the node.

    @param node The node whose predecessors are counted.
    */
    static public
    int countNodes(ListNode node)
    {
        assert (node!=null);
        // In a list A, B, C, countNodes(C) is 2, because getPrevious returns null at the head
        // sentinel.
        int numElements=0;
        ListNode head=node.getPrevious();
        while (head!=null)
        {
            ++numElements;
            head=head.getPrevious();
        }
        return numElements;
    }

    private boolean isEmpty() { return head.next==tail; }

    /**
     * Returns null when empty, never the tail sentinel.
     */
    public final ValueType getFirst()
    { return isEmpty()?null:(ValueType)head.next; }

    public final ValueType getLast()
    { return isEmpty()?null:(ValueType)tail.previous; }

   /**
    Moves <code>newFirst</code> and all nodes after it in this list to the
    front of <code>other</code>.

    @param newFirst First node to move.
    */
    public final
    void spliceBefore
    (
        CircularList2<ValueType> other,
        ListNode newFirst
    )
    { spliceRange(other, newFirst, null); }

   /**
    Moves the nodes from <code>newFirst</code> up to, but not including,
    <code>newAfterLast</code> to the front of <code>other</code>.

    @param newFirst First node to move.
    @param newAfterLast Node to stop before; <code>null</code> moves
           everything up to the end of this list.
    */
    public final
    void spliceRange
    (
        CircularList2<ValueType> other,
        ListNode newFirst,
        ListNode newAfterLast
    )
    {
        assert (newFirst!=null);
        assert (newFirst.isValid());
        assert (other!=this);

        // A null newAfterLast means up to the end of this list.
        if (newAfterLast == null)
        {
            // Using the tail as the stop makes newLast the last real node.
            newAfterLast = tail;
        }

        // Example: moving B and C out of A, B, C, D gives oldFirst A, newLast C and newAfterLast
        // D. Afterwards the other list starts with B, C.
        ListNode oldFirst =newFirst.previous;
        ListNode newLast  =newAfterLast   .previous; // last node of the moved range
        ListNode oldTail  =other.head;           
        ListNode newAfterTail=other.head.next;   

        // Unlink the range here and link it in after other.head.
        oldFirst.next=newAfterLast;
        newAfterLast.previous=oldFirst;
        oldTail.next=newFirst;
        newFirst.previous=oldTail;
        newAfterTail.previous=newLast;
        newLast.next=newAfterTail;

        // Hand the moved nodes over to the other list.
        for
        (
            ListNode i=newFirst;
                     i!=newAfterTail;
                     i = i.next
        )
        {
            // Linear in the number of moved nodes. The loop stops at other's former first node,
            // which now follows newLast.
            i.owner=other;
            --count;
            ++other.count;
        }
    }

    // Inserts newEntry right after assistant.
    public final
    void addFirst(ValueType newEntry)
    {
        // newEntry must not be in any list, so remove it from its old list first.
        assert newEntry!=null;
        assert newEntry.getOwner()==null;
        newEntry.owner=this;                     // adopt newEntry.
        // head.next is read here before it is overwritten two lines below.
        head.next.previous=newEntry;
        newEntry.next    =head.next;
        head.next        =newEntry;
        newEntry.previous=head;
        ++count;
    }

    // Inserts newEntry right after assistant.
    public final
    void insertBefore(ValueType assistant,ValueType newEntry)
    {
        assert assistant!=null;
        assert newEntry != null;
        assert newEntry.getOwner()==null;
        newEntry.owner=this;                            // adopt newEntry.
        assistant.next.previous=newEntry;
        newEntry.next          =assistant.next;
        assistant.next         =newEntry;
        newEntry.previous      =assistant;
        ++count;
    }

   /**
    Moves the nodes from <code>first</code> up to, but not including,
    <code>last</code> out of this list and inserts them before
    <code>assistant</code> in the list of <code>assistant</code>.

    @param assistant Node to insert the moved nodes before.
    @param first     First node to move.
    @param last      Node to stop before; <code>null</code> means the last
                     node of this list.
    */
    public final
    void spliceAfter
    (
        ValueType assistant,
        ListNode first,
        ListNode last
    )
    {
        assert (assistant!=null);
        assert assistant.isValid();
        assert (first!=null);
        assert first.isValid();
        assert first.getOwner()!=this;

        // The moved nodes take their owner and count from the list that holds assistant.
        CircularList2<ValueType> recipient=assistant.getOwner();     

        if (last==null) last=getLast();

        // The order matters: each step reads links the next ones overwrite.
        first.previous.next=last;       // unlink source list               
        assistant.previous.next=first;  // tie in transferee
        ListNode newFirst  =first.previous;  
        first.previous=assistant.previous;             
        assistant.previous=last.previous; 
        last.previous.next=assistant;   // close gap in transferee

        // Consume last.previous before substituting it.
        ListNode newAfterLast=last.previous;
        last.previous=newFirst;           

        // Hand the moved nodes over to the recipient list.
        ListNode i=first;
        for
        (
            ;
            i!=newAfterLast;
            i = i.next
        )
        {
            i.owner=assistant.owner;
            --count;
            ++recipient.count;
        }
        if(i != null)
        {
            i.owner=assistant.owner;
            --count;
            ++recipient.count;
        }
    }

   /**
    Moves the nodes from <code>newFirst</code> up to, but not including,
    <code>newAfterLast</code> to the end of <code>other</code>.
    @param other
           List that receives the nodes.
    @param newFirst
           First node to be transferred from one list to another.
    @param newAfterLast
           The first node that will not be transferred; <code>null</code>
           moves everything up to the end of this list.
    */
    public final
    void spliceRangeToEnd
    (
        CircularList2<ValueType> other,
        ListNode newFirst,
        ListNode newAfterLast
    )
    {
        assert (newFirst!=null);
        assert (newFirst.isValid());
        assert(other!=this);

        // A null newAfterLast means up to the end of this list.
        if (newAfterLast == null)
        {
            newAfterLast = this.tail;
        }

        ListNode oldFirst =newFirst.previous;
        // Same steps as spliceRange, but anchored at other.tail, so the range lands after other's
        // current last node.
        ListNode newLast  =newAfterLast.previous; // last node of the moved range
        ListNode oldTail  =other.tail.previous;           
        ListNode newAfterTail=other.tail;   

        // Unlink the range here and link it in before other.tail.
        oldFirst.next=newAfterLast;
        newAfterLast.previous=oldFirst;
        oldTail.next=newFirst;
        newFirst.previous=oldTail;
        newAfterTail.previous=newLast;
        newLast.next=newAfterTail;

        // Hand the moved nodes over to the other list.
        for
        (
            ListNode i=newFirst;
                     i!=newAfterTail;
                     i = i.next
        )
        {
            // Linear in the number of moved nodes. The loop stops at other's tail sentinel.
            i.owner=other;
            --count;
            ++other.count;
        }
    }

    public final
    void addLast(ValueType newEntry)
    {
        assert (newEntry!=null);
        // newEntry must not be in any list.
        assert newEntry.getOwner()==null;
        newEntry.owner=this;
        // tail.previous is read here and then replaced by newEntry.
        tail.previous.next=newEntry;
        newEntry.previous=tail.previous;
        tail.previous=newEntry;
        newEntry.next=tail;
        ++count;
    }

    // Inserts newEntry right before assistant.
    public final
    void insertAfter(ValueType assistant,ValueType newEntry)
    {
        assert assistant != null;
        assert newEntry != null;
        assert newEntry.getOwner()==null;
        newEntry.owner=this;
        assistant.previous.next=newEntry;
        newEntry.previous=assistant.previous;
        assistant.previous=newEntry;
        newEntry.next=assistant;
        ++count;
    }

    public final
    void remove(ValueType entry)
    {
        // entry must belong to this list, since only this list's count is decremented.
        assert entry!=null;
        assert entry.getOwner()!=null;

        // Patch links...
        entry.previous.next=entry.next;
        entry.next.previous=entry.previous;

        // Decrement size...
        --count;

        // Mark Invalid...
        entry.owner=null;
        // Cleared links and owner make isValid false, so the node can be added again.
        entry.next=null;
        entry.previous=null;
    }

    public final void clear()
    {
    
        // Clear links...
        head.next=tail;
        tail.previous=head;
    
        // Reset count...
        count=0;

    }

    /**
     * Sentinels have null links of their own. getNext and getPrevious never return them.
     */
    protected ListNode head=new ListNode(null,null);
    protected ListNode tail=new ListNode(null,null);
    int count=0;

   /**
    * Returns the number of elements in this {@link CircularList2}.
    **/
    public final int getItemCount() { return count; }

    /**
     * Walks from the front, so cost is linear in index. index must be below getItemCount().
     */
    public final ValueType get(int index)
    {
        if(index >= count)
            throw new IndexOutOfBoundsException();
        ListNode node = head.next;
        do
        {
            if(index-- == 0)
                return (ValueType)node;
            node = node.getNext();
        }
        while(true);
    }
}
