/*
 * Message2 subtype with no added state or behavior.
 */
package unnamed;

public class EmptyMessage extends Message2
{

}
