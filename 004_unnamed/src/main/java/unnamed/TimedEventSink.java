/*
 * Forwards each event to the owning SharedPlayClient's dispatch and logs how many milliseconds
 * that synchronous dispatch took, so slow listeners show up in the log.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.logging.InternalLogger;
import org.jboss.netty.logging.InternalLoggerFactory;

final class TimedEventSink implements EventListener3 {

    private static final InternalLogger logger = InternalLoggerFactory
            .getInstance(TimedEventSink.class.getSimpleName());

    private SharedPlayClient owner;

    public TimedEventSink(SharedPlayClient owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(Event event) {
        // nanoTime is converted to milliseconds, and only the difference is used because nanoTime
        // has no fixed origin. MessageFormat groups large values, so in an English locale 1234 ms
        // prints as 1,234.
        long startTime = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
        owner.dispatch(event);
        long endTime = TimeUnit.MILLISECONDS.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
        long delta = endTime - startTime;
        Object[] args = { event.toString(), delta };
        String text = MessageFormat.format("{0}, sendEvent suspent {1}\n", args);
        logger.info(text);
    }
}
