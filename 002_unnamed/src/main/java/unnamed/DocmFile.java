package unnamed;

import java.io.File;

/**
 * Class for Microsoft Word 2007 file with macro enabled(*.docm).
 */
public final class DocmFile extends OoxmlFile {

	private Boolean cachedIsDocm = null;

	public DocmFile(File file) {
		super(file);
	}

	/**
	 * Test if the file is a real document in in docm file format.
	 *
	 * @return {@code true} if {@code file} is a real Word document file,
	 *         {@code false} otherwise.
	 */
	public final boolean isDocm() {

		if (cachedIsDocm != null) {
			return cachedIsDocm;
		}

		// True when any Override element in [Content_Types].xml declares exactly this content
		// type. The first result, true or false, is cached.
		return (cachedIsDocm = hasContentType(
				"application/vnd.ms-word.document.macroEnabled.main+xml"));
	}

}
