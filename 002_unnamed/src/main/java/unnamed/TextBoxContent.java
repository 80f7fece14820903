/*
 * Abstract textbox content: run properties that also hold two dated entries.
 */
package unnamed;

public abstract class TextBoxContent extends RunProperties implements DualHost {}
