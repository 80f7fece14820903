/*
 * A queue of TextRun4 nodes kept in a CircularList. Every run added here has its parent cleared
 * first, so queued runs are not attached to any layout node. first and takeNext return null on an
 * empty queue instead of calling the list.
 */
package unnamed;

public final class RunList {
  
  CircularList<TextRun4> runs = new CircularList<>();
  
  


  public final CircularList<TextRun4> getRuns() {
    return runs;
  }

  
  public final TextRun4 first() {
    return runs.isEmpty() ? null : runs.first();
  }
  
  
  public final TextRun4 takeNext() {
    return runs.isEmpty() ? null : runs.removeFirst();
  }
  

  public final void clear() {
    // Sends the runs back to the element pools instead of just dropping them.
    ElementPools.recycleList(runs);
  }
    
  
  public final boolean empty(){
    return runs.isEmpty();
  }
  
    
  public final void dispose() {
    if (null != runs)
      runs.dispose();
  }


  public final void addFirst(TextRun4 run) {
    run.setParent(null);
    runs.addFirst(run);
  }
  
  
  public final void addLast(TextRun4 run) {
    run.setParent(null);
    runs.addLastNode(run);
  }


  /**
   * Clears the parent of each incoming run before the two lists are merged with appendAll. The
   * runs keep the same detached state that addFirst and addLast give.
   */
  public final void transferFrom(CircularList<TextRun4> oneList) {
    CircularList.Cursor2<TextRun4> cursor = oneList.iterator();
    
    while (!cursor.isEnd())
      cursor.next().setParent(null);
    
    oneList.appendAll(runs);
    runs.appendAll(oneList);
  }


  public final void remove(TextRun4 run) {
    runs.removeNode(run);
  }
  
}
