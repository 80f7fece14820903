/*
 * Abstract logging back end with four levels plus warn and error variants that take a throwable.
 * Platform subclasses such as AndroidLogger implement each call.
 */
package unnamed;

public abstract class Logger2 {

    public abstract void warnWithThrowable(String tag, String msg, Throwable throwable);

    public abstract void errorWithThrowable(String tag, String msg, Throwable throwable);

    public abstract void debug(String tag, String msg);

    public abstract void error(String tag, String msg);

    public abstract void info(String tag, String msg);

    public abstract void warn(String tag, String msg);

}
