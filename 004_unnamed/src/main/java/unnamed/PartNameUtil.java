package unnamed;

/**
 * Part names of a package: every part is known by its absolute, normalised name, such as
 * "/ppt/slideLayouts/slideLayout1.xml".
 */
public final class PartNameUtil {

    private PartNameUtil() {
    }

    /**
     * Adds the leading "/" and resolves "." and ".." segments: "ppt/slides/../theme/theme1.xml"
     * gives "/ppt/theme/theme1.xml".
     */
    public static String toPartName(String name) {
        return ZipPackage.resolve("/", name);
    }
}
