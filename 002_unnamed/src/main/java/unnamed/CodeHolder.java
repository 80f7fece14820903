/*
 * Element handler, built on ElementHandlerBase, whose getCodeName returns "code".
 */
package unnamed;

public final class CodeHolder extends ElementHandlerBase {

  public CodeHolder(DocumentListener listener, InstanceCache cache) {
    super(listener, cache);
  }
  public static String getCodeName() {
    return "code";
  }
}
