/*
 * Two priority levels, with HIGH before NORMAL in ordinal order.
 */
package unnamed;

public enum Priority {
    HIGH,
    NORMAL
}
