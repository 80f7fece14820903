package unnamed;

/**
 * The leading bytes that mark a workbook file which is not an OLE2 compound document: the local
 * file header of a zip package (an .xlsx workbook).
 */
public final class BiffSignatures {

    public static final byte[] BIFF_SIGNATURE = {0x50, 0x4B, 0x03, 0x04};

    private BiffSignatures() {
    }
}
