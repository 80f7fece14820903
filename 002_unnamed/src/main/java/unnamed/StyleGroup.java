/*
 * Abstract FrameBase subtype that adds no members of its own.
 */
package unnamed;

public abstract class StyleGroup extends FrameBase
{
  
}
