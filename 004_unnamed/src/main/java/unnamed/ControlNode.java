package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link TimingNode} that has a list of {@link Behavior}s to execute. A ControlNode is an intermediate container node.
 *
 */
public class ControlNode implements TimingNode {

  /** Initial state is WAIT */
  private ThreadState state = ThreadState.WAIT;
  /** Snapshot node */
  private AnimEffect snapshot;
  /** List of children */
  private List<TimingNode> children;
  /** List of behaviors to execute */
  private List<Behavior> actions;
  /** The delay, reset to 0 on restore */
  protected int count = 0;
  /** A "parent" node for structural purpose */
  private TimingNode parent;

  /**
   * The value changes only through setState, advance, seekTo and restore.
   */
  @Override
  public final ThreadState getState() {
    return state;
  }

  @Override
  public int getDuration() {
    // Children run side by side, so the longest child sets the length. For example, children of
    // 300 and 500 give 500. No children gives 0.
    int duration = 0;
    if (children != null && children.size() != 0) {
      for (TimingNode childNode : children) {
        int time = childNode.getDuration();
        duration = (time > duration) ? time : duration;
      }
    } 
    return duration;
  }

  @Override
  public final AnimEffect getEffect() {
    return snapshot;
  }

  /**
   * A node that holds actions always counts as complete. Otherwise the loop stops at the first
   * child that reports complete.
   */
  @Override
  public final boolean isComplete() {
    boolean complete = false;
    if (actions != null) {
      complete = true;
    } else if (children != null) {
      for (int n = 0; n < children.size() && !complete; n++) {
        complete = children.get(n).isComplete();
      }
    }
    return complete;
  }

  @Override
  public final void rewind() {
    if (children != null && children.size() != 0) {
      for (Iterator<TimingNode> iter = children.iterator(); iter.hasNext();) {

        TimingNode childNode = iter.next();
        childNode.rewind();

        if (childNode.isEmpty()) {
          // Removing through the iterator keeps the loop valid while the list shrinks.
          iter.remove();
        }
      }
    }
  }

  @Override
  public final int getDelay() {
    return count;
  }

  @Override
  public void advance(final int elapsed) {
    // Each child's state is read before that child advances. So this node turns STOP only on a
    // call where every child was already STOP at the start.
    boolean stateOk = false;
    if (state != ThreadState.STOP && children != null && children.size() != 0) {
      stateOk = true;
      for (final TimingNode childNode : children) {
        if (childNode.getState() != ThreadState.STOP) {
          stateOk = false;
        }
        childNode.advance(elapsed);
      }
    }
    state = (stateOk || state == ThreadState.STOP) ? ThreadState.STOP : ThreadState.RUNING;
  }

  @Override
  public void seekTo(final int targetTime) {
    // Same rule as advance: STOP only when every child was STOP before this seek.
    boolean stateOk = false;
    if (state != ThreadState.STOP && children != null && children.size() != 0) {
      stateOk = true;
      for (TimingNode childNode : children) {
        if (childNode.getState() != ThreadState.STOP) {
          stateOk = false;
        }
        childNode.seekTo(targetTime);
      }
    }
    state = stateOk ? ThreadState.STOP : ThreadState.RUNING;
  }

  /**
   * Get the descendant control node whose {@link AnimEffect} ID matches the specified ID.
   * 
   * @param id
   *          An animation ID.
   * @return {@link ControlNode} whose snapshot has the specified ID, or null if none matches.
   */
  @Override
  public final ControlNode getChildAt(final int id) {
    ControlNode controlNode = null;
    // This is a depth-first search in child order, and the first match wins. A node whose effect
    // has the ID is cast to ControlNode.
    if (children == null) {
      return null;
    }
    for (Iterator<TimingNode> iter = children.iterator(); iter.hasNext();) {
      TimingNode theNode = iter.next();

      // Check if this is the target node.
      if (theNode.getEffect().getId() == id) {
        controlNode = (ControlNode) theNode;
        break;
      }
      // Search the child's own descendants.
      controlNode = theNode.getChildAt(id);
      if (controlNode != null) {
        return controlNode;
      }
    }
    return controlNode;
  }

  @Override
  public final boolean isEmpty() {
    // Null lists and empty lists both count as empty.
    return (actions != null && actions.size() != 0) || (children != null && children.size() != 0) ? false : true;
  }

  @Override
  public void restore() {
    // Execute children first.
    if (children != null && children.size() != 0) {
      for (TimingNode childNode : children) {
        childNode.restore();
      }
    }
    // Execute this node's actions.
    if (actions != null && actions.size() != 0) {
      for (Behavior behavior : actions) {
        behavior.restore();
      }
    }
    snapshot.restore();
    state = ThreadState.WAIT;
    count = 0;
  }

  public final List<Behavior> getActions() {
    return actions;
  }

  public final List<TimingNode> getChildren() {
    return children;
  }

  public final TimingNode getParent() {
    return parent;
  }

  @Override
  public final void setEffect(final AnimEffect snapshot) {
    this.snapshot = snapshot;
  }

  @Override
  public final void addChild(TimingNode childNode) {
    if (children == null) {
      children = new ArrayList<TimingNode>();
    }
    children.add(childNode);
    ((ArrayList<TimingNode>) children).trimToSize();
  }

  public final void setState(final ThreadState state) {
    this.state = state;
  }

  @Override
  public final void addLeaf(Behavior action) {
    if (actions == null) {
      actions = new ArrayList<Behavior>();
    }
    actions.add(action);
    ((ArrayList<Behavior>) actions).trimToSize();
  }

  @Override
  public final void removeChild(TimingNode parent) {
    // Stores the argument as this node's parent.
    this.parent = parent;
  }
}
