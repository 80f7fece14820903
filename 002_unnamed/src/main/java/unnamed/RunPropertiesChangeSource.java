/*
 * Marker subtype of RunPropertiesAccessor with no members of its own.
 */
package unnamed;

interface RunPropertiesChangeSource extends RunPropertiesAccessor {
}
