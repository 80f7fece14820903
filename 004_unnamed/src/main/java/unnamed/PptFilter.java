/*
 * Handles binary presentations as a PresentationPackage. compareEntry claims a path only when its
 * header carries the OLE signature, and setFilePath then builds the PresentationLoader. Most other
 * methods delegate to that loader or its document context. The loader exists only after
 * setFilePath, so every call that reads document needs that call first. flush loads the document
 * only while the holder has no presentation yet, and a password is kept only once the reader
 * accepts it.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public final class PptFilter implements PresentationPackage {
    Presentation2 documentHolder;
    PresentationLoader document;
    private String defaultTitle;
    private String password;
    private String filePath;
    private boolean dirty;

    public PptFilter(Presentation2 documentHolder) {
        this.documentHolder = documentHolder;
        // Registers itself as the holder's package; skipped when the holder is null.
        if (documentHolder != null) {
            documentHolder.setPackage((this));
        }
        this.defaultTitle = "";
        this.password = "";

    }

    /**
     * Turns each byte into two lowercase hex digits, masking with 255 so negative bytes don't
     * sign-extend: byte -1 gives ff, and byte 10 gives a, which is padded to 0a. Null or empty
     * input returns null, not an empty string.
     */
    private static String toHex(byte[] bArr) {
        StringBuilder stringBuilder = new StringBuilder();
        String str;
        if (bArr != null && bArr.length > 0) {
            for (int index = 0; index < bArr.length; index++) {
                String toHexString = Integer.toHexString(bArr[index] & 255);
                if (toHexString.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(toHexString);
            }
            str = stringBuilder.toString();
        } else {
            str = null;
        }
        return str;
    }

    // Checks for the OLE compound file signature at the start of the file.
    private boolean isOleFile(String path) {
        boolean isOle = false;
        // Reads up to 50 bytes, but only the first eight, as sixteen hex digits, are compared. I/O
        // errors are printed and reported as no match.
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            byte[] header = new byte[50];
            try {
                fileInputStream.read(header);
            } finally {
                fileInputStream.close();
            }
            if (toHex(header).toLowerCase().startsWith("d0cf11e0a1b11ae1")) {
                isOle = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isOle;
    }

    @Override
    public final DocumentType2 getDocumentType() {
        return DocumentType2.IMPRESS_PPT;
    }

    @Override
    public final int getPartCount() {
        return this.document.getDocContext().getReader().countParts();
    }

    @Override
    public final void flush() {
        this.dirty = false;
        // Converted once: the slide table keeps the nodes of the slide id list.
        if (documentHolder.getPresentation() == null) {
            document.load();
        }
    }

    @Override
    public final List<String> listEntries() {
        return document.getStringList();
    }

    @Override
    public final String getName() {
        return password;
    }

    @Override
    public final String getBaseUri() {
        return document.getDocContext().getTitleText();
    }

    @Override
    public final long getEntrySize(int i) {
        return document.getSlideOffset(i);
    }

    @Override
    public final MatchResult compareEntry(String path) {
        return isOleFile(path) ? MatchResult.CompleteMatch : MatchResult.NotMatch;
    }

    @Override
    public final boolean hasPart(String password) {
        boolean verified = false;
        // Only an accepted password is stored; a rejected one leaves the previous value in place.
        if (document.getDocContext().getReader().verifyPassword(password)) {
            verified = true;
            this.password = password;
        }
        return verified;
    }

    @Override
    public final boolean hasEntry(String str) {
        return str.equals(document.getDocContext().getTitleText());
    }

    @Override
    public final String resolvePath(String path) {
        return document.getDocContext().getLayoutPath(path);
    }

    @Override
    public final String relativeName(String path) {
        return document.getDocContext().getMasterPath(path);
    }

    @Override
    public final PackagePart createMedia(String objectId) {
        return document.getSlideById(objectId);
    }

    @Override
    public final PackagePart createLayout(String imageId) {
        return document.getObjectByKey(imageId);
    }

    @Override
    public final PackagePart createMaster(String musicId) {
        // Before returning the master, loads its slides into the embedded-info item kept under the
        // same id.
        PackagePart masterObject = document.getMasterObject(musicId);
        documentHolder.getEmbeddedInfo().itemFor(musicId).loadSlides(masterObject);
        return masterObject;
    }

    @Override
    public final PackagePart createNotesSlide(String musicIcon) {
        return document.getOutlineObject(musicIcon);
    }

    @Override
    public final PackagePart createSlideItem(String defaultText) {
        // Takes the entry for the id from the context's package parts and casts it to PackagePart.
        return (PackagePart) this.document.getDocContext().getPackageParts().get(defaultText);
    }

    @Override
    public final PackagePart createChart(String musicName) {
        // Chart, diagram and theme requests always return null for this format.
        return null;
    }

    @Override
    public final PackagePart createDiagram(String musicIcon) {
        return null;
    }

    @Override
    public final PackagePart createTheme(String themeId) {
        return null;
    }

    @Override
    public final void setFilePath(String path) {
        this.filePath = path;
        String str = filePath;
        // Each call replaces the loader, so any state loaded from an earlier path is dropped.
        document = new PresentationLoader(documentHolder, filePath);
    }

    @Override
    public final String getFilePath() {
        return filePath;
    }
}
