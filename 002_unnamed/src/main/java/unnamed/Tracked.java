package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an undo-tracked object (MapBase, CharPosition, TrackedObject): PropertyUtil
 * captures it before the object changes and writes it back on undo. depth 1 copies a collection,
 * map or array field one level deep, so later adds and removes don't reach the captured state.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Tracked {
    int depth() default 0;
}
