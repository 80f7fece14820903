/*
 * Empty abstract subclass of FrameBase that declares no members.
 */
package unnamed;

public abstract class ParagraphFormatBase extends FrameBase {}
