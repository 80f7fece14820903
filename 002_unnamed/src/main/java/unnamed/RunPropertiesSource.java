/*
 * Second marker subtype of RunPropertiesAccessor; it declares nothing beyond its parent.
 */
package unnamed;

interface RunPropertiesSource extends RunPropertiesAccessor {
}
