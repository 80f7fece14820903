/*
 * Results a formatter leaves in LayoutContext.state; layoutChildren uses them to advance, retry,
 * move children on, or stop.
 */
package unnamed;

public enum FormatState {
	FormatStateType_Failed,
    FormatStateType_OK,
    FormatStateType_Splitted,
    FormatStateType_NeedRepeat,
    FormatStateType_NotFit,
    FormatStateType_NeedPutOutside,
    FormatStateType_IntersectWithHole
}
