package unnamed;

/**
 * Callers pass limit as an end position, not a count, and chars are copied from start up to limit.
 */
public interface TextSource {
  public void getChars(int start, int limit, char[] dst, int dstStart);

  public int length();
}
