package unnamed;

/**
 * Enumeration for the possible types of documents.
 */
public enum DocumentType2 {
	
	/** Text document */
	TEXT,
	
	/** Impress pptx presentation */
	IMPRESS_PPTX,
	
	/** Impress ppt presentation */
	IMPRESS_PPT;
}
