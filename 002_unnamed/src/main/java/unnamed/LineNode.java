/*
 * A line entry in a CircularList. It holds an index that starts as -1 and a list of TypoCellState
 * children. init resets it for pooled reuse, and dispose frees its child list.
 */
package unnamed;

public class LineNode extends CircularList.ListNode {

   int lineIndex;
   
   CircularList<TypoCellState> children; 
  

   public LineNode() {
     lineIndex = -1;
     children = new CircularList<>();
   }
   
  
   public final int getLineIndex() {
     return lineIndex; 
   }


   public final CircularList<TypoCellState> getChildren() {
     return children;
   }
   
   
   public final void setLineIndex(int idx) {
     lineIndex = idx;
   }
   

   @Override
   public void dispose() {
     // After dispose, children is null, so init must not run on this node again.
     if (null != children) {
       children.dispose();
       children = null;
     }
   }
   
   
   @Override
   public void init() {
     lineIndex = -1;
     
     // A non-empty child list goes back to the pools, so a reused line starts with no leftover
     // cells.
     if (!children.isEmpty())
       ElementPools.recycleSliceList(children);
   }

}
