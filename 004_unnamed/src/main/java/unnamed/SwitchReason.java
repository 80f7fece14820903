package unnamed;

/**
 * What made the presentation switch to another slide; the slide list sets LIST_CLICK when a
 * thumbnail other than the selected one is tapped.
 */
public enum SwitchReason {
    LIST_CLICK;
}
