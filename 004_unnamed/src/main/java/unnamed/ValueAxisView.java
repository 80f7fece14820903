/*
 * Value axis with no members of its own; all mapping comes from ValueAxis.
 */
package unnamed;

public final class ValueAxisView extends ValueAxis
{
}
