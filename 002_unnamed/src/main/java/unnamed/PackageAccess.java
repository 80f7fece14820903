package unnamed;

/**
 * How an OpcPackage is opened: read only, or read and written back when it is closed.
 */
public enum PackageAccess {
    READ_ONLY, READ_WRITE
}
