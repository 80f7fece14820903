package unnamed;

import java.util.List;

/**
 * Presentation package: name resolution, package enumeration
 * and creation of parts.
 */
public interface PresentationPackage {

	/**
	 * Returns document type
	 */
	DocumentType2 getDocumentType();

	/**
	 * Returns number of entries in the package.
	 */
	int getPartCount();

	/**
	 * Flushes the package.
	 */
	void flush();

	/**
	 * Returns list of paths in the package.
	 * @return List of paths.
	 */
	List<String> listEntries();

	/**
	 * Returns package name.
	 * @return Package identifier
	 */
	String getName();

	/**
	 * Returns the base URI of this package
	 * @return Base URI.
	 */
	String getBaseUri();

	/**
	 * Returns size of given entry.
	 * @param index 0-based index of a package part.
	 * @return Size in bytes.
	 */
	long getEntrySize(int index);

	/**
	 * Compares given part with this presentation package.
	 *
	 * @param path Package part name
	 * @return The level of the match.
	 */
	MatchResult compareEntry(String path);

	/**
	 * Returns true if specified part exists inside package.
	 * @param path Package-relative path
	 */
	boolean hasPart(String path);

	/**
	 * Returns true if named entry exists inside package.
	 * @param path Package-relative path
	 */
	boolean hasEntry(String path);

	/**
	 * Resolves the given path.
	 * @param path Path to resolve.
	 * @return Resolved path.
	 */
	String resolvePath(String path);

	/**
	 * Returns the path related to the given path.
	 * @param path Input path.
	 * @return Package path.
	 */
	String relativeName(String path);

	/**
	 * Creates media part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created part
	 */
	PackagePart createMedia(String path);

	/**
	 * Creates layout part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created, or existing, part
	 */
	PackagePart createLayout(String path);

	/**
	 * Creates slide master part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created, or existing, part
	 */
	PackagePart createMaster(String path);

	/**
	 * Creates NotesSlide part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created, or existing, part
	 */
	PackagePart createNotesSlide(String path);

	/**
	 * Creates slide part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created, or existing, part
	 */
	PackagePart createSlideItem(String path);

	/**
	 * Creates chart part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created, or existing, part
	 */
	PackagePart createChart(String path);

	/**
	 * Creates diagram part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created, or existing, part
	 */
	PackagePart createDiagram(String path);

	/**
	 * Creates theme part by name.
	 *
	 * @param path Package-relative path
	 * @return The newly created, or existing, part
	 */
	PackagePart createTheme(String path);

	/**
	 * Sets file path.
	 *
	 * @param path Path.
	 */
	void setFilePath(String path);

	/**
	 * Returns file path.
	 *
	 * @return Path.
	 */
	String getFilePath();
}
