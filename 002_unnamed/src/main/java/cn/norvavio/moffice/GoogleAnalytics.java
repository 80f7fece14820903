package cn.norvavio.moffice;

/**
 * The app's hook to its page-view and event tracker. No tracker is part of this build, so no
 * event is ever queued and {@link #flush()} has nothing to send.
 */
public final class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    /** Sends the queued events; none are queued. */
    public static void flush() {
    }
}
