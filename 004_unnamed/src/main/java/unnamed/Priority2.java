/*
 * Three priority levels, declared in order from lowest to highest.
 */
package unnamed;

public enum Priority2 {
    LOW, MIDDLE, HIGH;
}
