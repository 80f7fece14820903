/*
 * Static logging entry point that forwards each call to the Logger2 installed with setLogger.
 */
package unnamed;

public final class LogFacade {
    /**
     * Stays null until setLogger runs, so any logging call made before then throws a
     * NullPointerException.
     */
    private static Logger2 log = null;

    public static void setLogger(Logger2 logger) {
        log = logger;
    }

    public static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        log.warnWithThrowable(tag, msg, throwable);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        log.errorWithThrowable(tag, msg, throwable);
    }

    public static void debug(String tag, String msg) {
        log.debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        log.error(tag, msg);
    }

    public static void info(String tag, String msg) {
        log.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        log.warn(tag, msg);
    }
}
