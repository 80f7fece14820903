package unnamed;

import java.util.ArrayList;

/**
 * Defines a modest stack of chars.
 */
public final class CharStack {
  /** Character list */
  private ArrayList<Character> chars;
  /** Character index */
  private int ind;

  /**
   * Default constructor. Initializes the local character list.
   */
  public CharStack() {
    chars = new ArrayList<Character>();
    // ind always equals chars.size(), so push appends and pop removes the last element.
    ind = 0;
  }

  /**
   * Returns the last character and removes it from the stack. Returns '0' if the stack is empty
   */
  public final char pop() {
    char ret;
    if (!isEmpty()) {
      ret = chars.remove(ind - 1);
      ind--;
    } else {
      // This value cannot be told apart from a pushed '0'. Callers check isEmpty first.
      ret = '0';
    }
    return ret;
  }

  /**
   * @return true if the stack is empty
   */
  public final boolean isEmpty() {
    return (chars.size() == 0);
  }

  /**
   * Pushes a char onto the stack
   */
  public final void push(final char c) {
    chars.add(ind, c);
    ind++;
  }
}
