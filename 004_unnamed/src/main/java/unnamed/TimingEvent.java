/*
 * Lists timing event kinds, each bound to a tag string. toString gives the tag back, and fromTag
 * maps a tag string to its constant.
 */
package unnamed;

public enum TimingEvent {
    onBegin("onBegin"),
    onEnd("onEnd"),
    begin("begin"),
    end("end"),
    onClick("onClick"),
    onDblClick("onDblClick"),
    onMouseOver("onMouseOver"),
    onMouseOut("onMouseOut"),
    onNext("onNext"),
    onPrev("onPrev"),
    onStopAudio("onStopAudio"),
    unknow("");

    private String tag;

    private TimingEvent(String str) {
        tag = str;
    }

    /**
     * Matching is exact and case-sensitive. unknow is never returned, so an empty, null or
     * unlisted tag yields null, even though unknow.toString() is empty.
     */
    public static TimingEvent fromTag(String tag) {
        TimingEvent event = null;
        if (onBegin.tag.equals(tag)) {
            event = onBegin;
        } else if (onEnd.tag.equals(tag)) {
            event = onEnd;
        } else if (begin.tag.equals(tag)) {
            event = begin;
        } else if (end.tag.equals(tag)) {
            event = end;
        } else if (onClick.tag.equals(tag)) {
            event = onClick;
        } else if (onDblClick.tag.equals(tag)) {
            event = onDblClick;
        } else if (onMouseOver.tag.equals(tag)) {
            event = onMouseOver;
        } else if (onMouseOut.tag.equals(tag)) {
            event = onMouseOut;
        } else if (onNext.tag.equals(tag)) {
            event = onNext;
        } else if (onPrev.tag.equals(tag)) {
            event = onPrev;
        } else if (onStopAudio.tag.equals(tag)) {
            event = onStopAudio;
        }
        return event;
    }

    @Override
    public final String toString() {
        return tag;
    }
}
