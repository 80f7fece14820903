package unnamed;

/**
 * Reference kinds for series data; SeriesRef.parse only ever assigns NUMREF or STRREF.
 */
public enum RefKind {

    /// Multi-level string reference
    MULTILVLSTRREF,

    /// Numeric reference
    NUMREF,

    /// Number literal
    NUMLIT,

    /// String reference
    STRREF,

    /// String literal
    STRLIT
}
