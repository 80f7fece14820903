/*
 * Three modes for a line fill: this line's, null, or the next line's.
 */
package unnamed;

public enum LineFillMode {
    setThisLineFill,
    setNullLineFill,
    setNextLineFill
}
