/*
 * Adds nothing to PropertyItem; FillFormat and ThreeDFormat extend it as their base.
 */
package unnamed;

public class PropertyHolderBase extends PropertyItem {}
