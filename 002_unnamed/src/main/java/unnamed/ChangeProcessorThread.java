/*
 * Runs document layout on a background thread that does all layout work. Other threads post
 * android Messages into a synchronized queue, either through handleChange, which classifies an
 * edit with the LayoutManager, or through LoadListener, which reports on the LoadThread that run
 * starts. Each loop of run takes the document lock and drains the queue through handleMessage.
 * When nothing is queued, it steps an idle state machine over states 2 to 5 that sets the sleep
 * time and checks background layout. Flags such as needsUpdate, set while processing, decide after
 * unlocking whether the editor is refreshed and uiHandler gets message 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.LinkedList;
import java.util.Queue;

public final class ChangeProcessorThread extends Thread {
  static final String TAG = null;
  /**
   * Counts idle loops in state 3. It returns to 0 each time it reaches 550 or an edit message
   * arrives in that state.
   */
  private int idleCounter;
  private static final int MSG_CLASSIFY_ADVANCE = 22;
  /**
   * Guarded by its own monitor. Producers on other threads and the run loop, including the
   * coalescing in handleMessage, lock it for every access.
   */
  private final Queue<Message> messageQueue = new LinkedList<Message>();
  private LayoutConfig layoutState;
  /**
   * Set when a message 9 or 22 is handled in the current batch. Later range messages in that batch
   * are then ignored, and after the batch it triggers the end-of-flow check and an editor update.
   * Reset at the start of each non-empty batch.
   */
  private boolean suppressChanges;
  /**
   * Cleared at the top of every loop. When set by the end of processing, the editor refreshes its
   * layout state, is marked dirty and redrawn, and uiHandler receives message 0.
   */
  private boolean needsUpdate;
  /**
   * Set by message 20. After the batch it requests more layout if layout is unfinished and
   * invalidates the editor.
   */
  private boolean needsRedraw;
  FlagHolder loadState = new FlagHolder();
  LayoutManager layoutManager;
  /**
   * -1 until run starts. States 0 and 1 follow the loading progress and 2 to 5 govern idle
   * behaviour; after construction every change goes through setState.
   */
  int state;
  Handler uiHandler = null;
  private Thread workerThread;
  private PageViewController editorContext;
  private LayoutDocument documentModel;
  WriterDocument documentLock;
  /**
   * Selection from the latest range message. pos -2 means none and is restored at the top of every
   * loop.
   */
  private ValidRange pendingRange = new ValidRange();
  private boolean released = false;

  /**
   * Runs on the caller's thread and only enqueues. Inserts and deletes that the layout manager
   * reports as HIT_OUTSIDE, and every other type, become message 9, which hands the record to
   * processEvent. The rest become message 22, whose arg1 is 1 for HIT_INSIDE, so processEvent
   * runs, and 0 otherwise, so the layout just advances.
   */
  public final void handleChange(ChangeRecord record) {
    final Message msg = Message.obtain();
    msg.obj = record;
    int result;
    switch (record.getType()) {
    case 1:
      result = this.layoutManager.classifyPoint(record.getDocument(), record.getOffset(), record.getLength());
      if (LayoutManager.HIT_OUTSIDE == result) {
        msg.what = 9;
        break;
      } else {
        msg.what = MSG_CLASSIFY_ADVANCE;
        if (LayoutManager.HIT_INSIDE == result) {
          msg.arg1 = 1;
        } else {
          msg.arg1 = 0;
        }
      }
      break;
    case 2:
      result = this.layoutManager.classifyPointAfter(record.getDocument(), record.getOffset(), record.getLength());
      if (LayoutManager.HIT_OUTSIDE == result) {
        msg.what = 9;
        break;
      } else {
        msg.what = MSG_CLASSIFY_ADVANCE;
        if (LayoutManager.HIT_INSIDE == result) {
          msg.arg1 = 1;
        }
      }
      break;
    default:
      msg.what = 9;
    }
    this.enqueue(msg);
  }

  public final void enqueue(Message msg) {
    synchronized (this.messageQueue) {
      this.messageQueue.add(msg);
    }
  }

  /**
   * True while this thread or the load thread it started is running. Before run has started the
   * load thread, only this thread is checked.
   */
  public final boolean isWorkerAlive() {
    return null == workerThread ? isAlive() : (isAlive() || workerThread.isAlive());
  }

  public final boolean isLayoutBusy() {
    return layoutManager.isComplete();
  }

  private boolean hasPendingMessages() {
    synchronized (this.messageQueue) {
      return !this.messageQueue.isEmpty();
    }
  }

  private Message pollMessage() {
    synchronized (this.messageQueue) {
      return this.messageQueue.poll();
    }
  }

  /**
   * Needs an editor whose layout engine is already set up. The document, its lock and the viewport
   * all come from it, and the LayoutManager is built and initialised here on the creating thread.
   */
  public ChangeProcessorThread(TextEditor editor, Handler handler) {
    super("Thread0");

    this.idleCounter = 0;
    this.layoutState = null;
    this.suppressChanges = false;
    this.needsUpdate = false;
    this.needsRedraw = false;
    this.state = -1;
    this.documentModel = null;
    this.documentLock = null;
    this.workerThread = null;
    this.editorContext = null;

    uiHandler = handler;
    editorContext = editor.getLayoutEngine();
    documentModel = editorContext.getLayoutManager();
    documentLock = documentModel.getDocument();
    layoutState = editorContext.getViewport();
    layoutManager = new LayoutManager(documentModel, layoutState);
    layoutManager.init();
  }

  /**
   * uiHandler is cleared first so LoadListener callbacks return without posting.
   */
  public void dispose() {
    this.uiHandler = null;
    if (this.messageQueue != null) {
      this.messageQueue.clear();
    }
    if (this.layoutManager != null) {
      this.layoutManager.dispose();
      this.layoutManager = null;
    }
    this.documentModel = null;
    this.documentLock = null;
    this.layoutState = null;
    this.editorContext = null;
    this.workerThread = null;
    this.loadState = null;
  }

  @Override
  public final void run() {
    // Starts at background priority; message 2, the end of loading, raises it to the default.
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    this.setState(0);
    final LoadListener listener = new LoadListener(this);

    // The load thread reports through listener, whose messages come back into this queue as 3, 2,
    // or 4 to 6.
    this.workerThread = new LoadThread(this, "Thread1", listener);
    this.workerThread.start();
    boolean isRunning = true;
    Exception failure = null;
    try {
      while (isRunning) {
        Message message;
        long sleep = 1L;

        // Per-loop flags start cleared so each loop reports only its own changes.
        this.needsUpdate = false;
        this.pendingRange.pos = -2;
        // All message handling and idle checks of one loop run while holding the document lock. It
        // is released before the main-thread post and the sleep.
        this.documentLock.lock();
        // Compared after processing: any height change in this loop makes the renderer refresh.
        float oldHeight = this.documentModel.height();
        if (this.hasPendingMessages()) {
          this.suppressChanges = false;
          this.needsRedraw = false;
          Message msg1;
          // Drains until the queue is empty or a handler returns false. The rest of this loop
          // still runs before the thread exits, and messages left in the queue are not handled.
          while (isRunning && (msg1 = this.pollMessage()) != null) {
            if (9 == msg1.what) {
              this.suppressChanges = true;
            }
            isRunning = this.handleMessage(msg1);
            msg1.recycle();
          }
          if (this.suppressChanges) {
            float newHeight = this.documentModel.height();
            // Heights are compared around this call alone, so the refresh here reflects a height
            // change made by the end-of-flow check itself.
            this.layoutManager.isFlowViewEnd();
            if (newHeight != this.documentModel.height()) {
              this.editorContext.getEditor().refreshRenderer();
            }
            this.needsUpdate = true;
          }
          if (this.needsRedraw) {
            if (!this.layoutManager.isComplete()) {
              this.layoutManager.needsMoreLayout();
            }
            this.editorContext.getEditor().getContentRenderer().setDirty(true);
            this.editorContext.getEditor().postInvalidate();
          }
        } else {
          // Idle path: states 2 and 5 sleep 50 ms per loop, every other state 1 ms.
          switch (this.state) {
          case 2:
            sleep = 50L;
            break;
          case 3:
            // With 1 ms sleeps, this checks for the end of layout about every 550 loops.
            ++this.idleCounter;
            if (this.idleCounter >= 550) {
              if (this.layoutManager.isEndOfLayout()) {
                this.needsUpdate = true;
              }
              this.idleCounter = 0;
            }
            if (this.idleCounter >= 5000) {
              this.setState(4);
              this.idleCounter = 0;
            }
            break;
          case 4:
            // While layout is unfinished, a pending layout flags an update, and an unvisited
            // rectangle moves the thread to state 5.
            if (!this.layoutManager.isComplete()) {
              if (this.layoutManager.isPending()) {
                this.needsUpdate = true;
              }
              if (this.layoutManager.hasUnvisitedRect()) {
                this.setState(5);
                this.idleCounter = 0;
              }
              break;
            }
            if (this.idleCounter >= 1000) {
              this.setState(5);
              this.idleCounter = 0;
            }
            break;
          case 5:
            if (!this.layoutManager.isComplete() && this.layoutManager.isPending()) {
              this.needsUpdate = true;
              sleep = 50L;
              break;
            }
            sleep = 50L;
            break;
          }
        }
        if (oldHeight != this.documentModel.height()) {
          this.editorContext.getEditor().refreshRenderer();
        }
        if (this.needsUpdate) {
          final TextEditor editor = this.editorContext.getEditor();
          editor.refreshLayoutState();
          editor.getContentRenderer().setDirty(true);
        } else {
          // A selection is applied only in loops without a full update. pos -1 from merged ranges
          // still counts as valid.
          if (this.pendingRange.isValid()) {
            this.editorContext.getEditor().setSelectionRange(
                this.pendingRange.pos,
                this.pendingRange.start,
                this.pendingRange.end);
          }
        }
        this.documentLock.unlock();
        // while the surface shows the page, the editor's size follows the layout as it grows; on the
        // main thread, as it scrolls the views (the title bar's height) and its redraw of a clamped
        // scroll takes the surface before the document lock
        if (this.needsUpdate && this.editorContext.getEditor().isSurfaceReady()) {
          final TextEditor editor = this.editorContext.getEditor();
          editor.post(new Runnable() {
            public void run() {
              editor.updateLayoutSize();
            }
          });
        }
        if (this.needsUpdate || this.pendingRange.isValid()) {
          this.editorContext.getEditor().redrawPartial(false, true);
          message = Message.obtain();
          message.what = 0;
          this.uiHandler.sendMessage(message);
        }
        Thread.sleep(sleep);
      }
    } catch (InterruptedException e1) {
      // an interrupt ends the thread without reporting an error
    } catch (Exception e3) {
      failure = e3;
    } finally {
      try {
        // Runs on every exit, including after an exception that skipped the unlock above; failures
        // here are ignored.
        this.documentLock.releaseLock();
      } catch (Exception e5) {
        e5.getMessage();
      }
    }
    // Only non-interrupt failures are reported, as message 23, and only while dispose has not
    // cleared uiHandler.
    if (failure != null && this.uiHandler != null) {
      failure.printStackTrace();
      final Message message = Message.obtain();
      message.what = 23;
      this.uiHandler.sendMessage(message);
    }
  }

  /**
   * Returns false to stop the run loop for a disposed editor, for load errors 4 to 6 and for
   * message 15. Every other code, including unknown ones, returns true.
   */
  private boolean handleMessage(Message msg) {
    final TextEditor textEditor;
    boolean skipSleep = true;
    textEditor = editorContext.getEditor();
    if (textEditor != null) {
      if (textEditor.isDisposed()) {
        return false;
      }
    }
    switch (msg.what) {
    // Loading finished. The flow end is checked only if no progress message moved the state past
    // 0, then the idle machine starts at state 4.
    case 2: {
      Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
      this.layoutManager.initEndPosition();
      this.layoutManager.finishPass();
      if (this.state == 0 && this.layoutManager.isFlowViewEnd()) {
        this.needsUpdate = true;
      }
      this.setState(4);
      return true;
    }
    case 4:
    case 5:
    case 6:
      return false;
    case 19: {
      if (!this.suppressChanges) {
        final ValidRange range = (ValidRange) msg.obj;
        int pos = range.pos;
        int start = range.start;
        int end = range.end;
        // A collapsed range is kept as is. A real range absorbs up to 10 directly following range
        // messages: (pos 3, 10 to 12) then (pos 3, 8 to 11) merge to pos 3, 8 to 12, and a
        // differing pos turns pos into -1.
        if (start != end) {
          // merge directly following range messages into one
          synchronized (this.messageQueue) {
            int i = 0;
            while (i < 10) {
              final Message peek = this.messageQueue.peek();
              if (peek == null || peek.what != 19) {
                break;
              }
              final Message poll = this.messageQueue.poll();
              final ValidRange queued = (ValidRange) poll.obj;
              start = Math.min(start, queued.start);
              end = Math.max(end, queued.end);
              if (queued.pos != pos) {
                pos = -1;
              }
              // Absorbed messages are recycled here and never reach the run loop.
              poll.recycle();
              ++i;
            }
          }
        }
        final ValidRange pending = this.pendingRange;
        pending.pos = pos;
        pending.start = start;
        pending.end = end;
      }
      return skipSleep;
    }
    case 21: {
      this.layoutManager.layoutAt(msg.arg1, msg.arg2);
      return skipSleep;
    }
    case 20: {
      this.needsRedraw = true;
      return skipSleep;
    }
    // Lays out the single item at arg1 and returns it to the UI as message 25, with arg2 echoed in
    // arg1.
    case 17: {
      this.layoutManager.layoutAt(msg.arg1, msg.arg1 + 1);
      final Message itemMessage = Message.obtain();
      itemMessage.what = 25;
      itemMessage.obj = this.editorContext.getLayoutItemNoCache(this.documentLock.getMainStory(), msg.arg1);
      itemMessage.arg1 = msg.arg2;
      this.uiHandler.sendMessage(itemMessage);
      this.setState(4);
      return skipSleep;
    }
    case 22: {
      // arg1 1 (an edit inside the layout) goes through processEvent; 0 only advances the layout.
      if (1 == msg.arg1) {
        this.layoutManager.processEvent((ChangeRecord) msg.obj);
        this.suppressChanges = true;
      } else {
        this.suppressChanges = true;
        this.layoutManager.advanceLayout();
      }
      if (3 == this.state) {
        this.idleCounter = 0;
      }
      // An edit in state 4 or 5 sends the idle machine back to state 3 with a fresh count. In
      // other states the state is left as is.
      if (5 != this.state && 4 != this.state) {
        break;
      }
      this.setState(3);
      this.idleCounter = 0;
      return true;
    }
    case 9: {
      this.layoutManager.processEvent((ChangeRecord) msg.obj);
      if (3 == this.state) {
        this.idleCounter = 0;
      }
      if (5 == this.state || 4 == this.state) {
        this.setState(3);
        this.idleCounter = 0;
        return true;
      } else {
        break;
      }
    }
    case 15:
      // Sets the load flag and stops this thread.
      this.loadState.setFlag(true);
      return false;
    case 14:
      this.layoutManager.notifyFocus((Boolean) msg.obj);
      this.updateState();
      return true;
    // Load progress, with arg1 as the loader's progress value. The first one initialises the end
    // position and moves from state 0 to 1. In state 1 an update is flagged once there is
    // something to show: for DOCX in layout mode 0 that means finished layout with pages,
    // otherwise the flow end. State 2 follows once layout is no longer incomplete.
    case 3: {
      this.layoutManager.moveCaretTo(msg.arg1);
      if (this.state == 0) {
        this.layoutManager.initEndPosition();
        this.setState(1);
      }
      if (1 == this.state) {
        if (this.layoutManager.isLayoutIncomplete()) {
          if (this.layoutState.getLayoutMode() == 0
              && FileFormat.FF_DOCX == this.documentModel.getDocument().getFileFormat()) {
            if (this.layoutManager.isLayoutFinished() && this.documentModel.hasPages()) {
              this.needsUpdate = true;
            }
          } else if (this.layoutManager.isFlowViewEnd()) {
            this.needsUpdate = true;
          }
        }
        if (!this.layoutManager.isLayoutIncomplete()) {
          this.setState(2);
          return true;
        }
      }
      break;
    }
    case 16: {
      if (this.layoutManager.hasNextLine()) {
        final Message pageMessage = Message.obtain();
        pageMessage.what = 24;
        // Message 24 carries the page number taken from AppContext.
        pageMessage.obj = AppContext.getInstance().getCurrentPageNumber();
        this.uiHandler.sendMessage(pageMessage);
        return true;
      }
      break;
    }
    case 13: {
      // drop directly following messages of the same kind
      synchronized (this.messageQueue) {
        int i = 0;
        while (i < 10) {
          final Message next = this.messageQueue.peek();
          if (next == null || next.what != 13) {
            break;
          }
          this.messageQueue.poll().recycle();
          ++i;
        }
      }
      if (this.editorContext.getViewport().getLayoutMode() == 1) {
        this.layoutManager.updateLayoutRect();
      }
      this.layoutManager.restartLayout();
      this.layoutManager.isFlowViewEnd();
      if (this.editorContext.getViewport().getLayoutMode() == 1 && msg.arg1 > 0) {
        this.layoutManager.layoutAt(msg.arg1, msg.arg1 + 1);
      }
      this.needsUpdate = true;
      // While loading (states 1 and 2) the thread returns to state 1; otherwise the idle machine
      // restarts at 4 with a reset count.
      if (2 == this.state || 1 == this.state) {
        this.setState(1);
        return true;
      }
      this.setState(4);
      this.idleCounter = 0;
      return true;
    }
    case 12: {
      this.layoutManager.updateLayoutRect();
      this.updateState();
      return true;
    }
    case 11: {
      this.layoutManager.updateLayoutRect();
      this.layoutManager.recreateLayouter();
      this.updateState();
      return true;
    }
    case 10: {
      this.layoutManager.flushLayout();
      this.updateState();
      return true;
    }
    case 8: {
      // The height arrives as the integer arg1.
      final float height = msg.arg1;
      if (this.layoutManager.adjustByHeight(height)) {
        this.needsUpdate = true;
      }
      if (2 == this.state || 1 == this.state) {
        this.setState(1);
        return true;
      }
      this.setState(4);
      this.idleCounter = 0;
      return true;
    }
    }
    skipSleep = true;
    return skipSleep;
  }

  /**
   * During loading of a DOCX in layout mode 0, only an update is flagged. Otherwise the flow end
   * is checked, an update is flagged, and the state falls back to 1 while loading or to 4 with a
   * reset count.
   */
  private void updateState() {
    if ((2 == this.state || 1 == this.state) && this.layoutState.getLayoutMode() == 0
        && FileFormat.FF_DOCX == this.documentModel.getDocument().getFileFormat()) {
      this.needsUpdate = true;
      return;
    }
    this.layoutManager.isFlowViewEnd();
    this.needsUpdate = true;
    if (2 == this.state || 1 == this.state) {
      this.setState(1);
      return;
    }
    this.setState(4);
    this.idleCounter = 0;
  }

  /**
   * Entering state 4 checks the layout end first and flags an update if it is reached.
   */
  private void setState(int state) {
    if (state == 4) {
      final boolean b = this.layoutManager.isEndOfLayout();
      if (b) {
        this.needsUpdate = true;
      }
    }
    this.state = state;
  }

  /**
   * pos -2 means no range; -1 marks merged ranges whose positions differed.
   */
  public static final class ValidRange {
    public int pos = -2;
    public int start;
    public int end;

    final boolean isValid() {
      return pos != -2;
    }
  }
}
