package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Basic format detection of a single source file. The first (primary) call is
 * to method detectFormat(). The result is cached in the instance of the
 * detector and available through getFormat().
 * <p/>
 * 
 */
public final class FormatDetector {

	// Logger

	// fields
	private File sourceFile = null;
	/**
	 * A null format means not yet detected. Any non-null value, including one set by a helper
	 * detector through setFormat(), ends detectFormat() at its next check.
	 */
	private DocumentType format = null;
	/**
	 * This value is cached by getFamily(). Once it is None the probes are not asked again.
	 */
	private FormatFamily family = null;

	// type probe results. Null means not probed, other value (true/false)
	// means the file was probed for type.
	private Boolean docResult = null;
	/**
	 * Each probe is asked only while its result is still null. A result already recorded as false,
	 * for example by an extension-based detector, makes later steps skip that probe.
	 */
	private Boolean docxResult = null;
	private Boolean dotxResult = null;
	private Boolean docmResult = null;
	private Boolean dotmResult = null;

	private Boolean xlsResult = null;
	private Boolean xlsxResult = null;
	private Boolean xltxResult = null;

	private Boolean pptResult = null;
	private Boolean pptxResult = null;
	private Boolean potxResult = null;
	private Boolean ppsxResult = null;

	private Boolean mhtResult = null;
	private Boolean htmlResult = null;
	private Boolean pdfResult = null;

	// format probes
	private DocFile docProbe = null;
	private DocxFile docxProbe = null;
	private DotxFile dotxProbe = null;
	private DocmFile docmProbe = null;
	private DotmFile dotmProbe = null;
	
	private XlsFile xlsProbe = null;
	private XlsxFile xlsxProbe = null;
	private XltxFile xltxProbe = null;	
	
	private PptFile pptProbe = null;
	private PptxFile pptxProbe = null;
	private PotxFile potxProbe = null;
	private PpsxFile ppsxProbe = null; 
	
	/**
	 * getFamily() uses this probe after the DOC probe gives no family.
	 */
	private OoxmlFile binaryProbe = null;
	private MimeDetector mhtProbe = null;
	private HtmlDetector htmlProbe = null;
	private MagicNumberProbe pdfProbe = null;
	
	/**
	 * This is replaced at the end of detectFormat(). It keeps the value returned by
	 * DocumentFormatDetector only when that step settles the format.
	 */
	private CompoundDocument oleStorage = null;
	/**
	 * While this is non-null, getFile() returns it. Every probe after decryption then reads the
	 * decrypted copy instead of the source.
	 */
	private File decryptedFile = null;

	/**
	 * Create new format detector for given file.
	 * 
	 * @param file
	 *            Detect file for ..
	 * @exception NullPointerException
	 *                File object is null
	 */
	public FormatDetector(File file) {
		// Calling file.isFile() raises the documented NullPointerException for a null file.
		boolean probeFile = file.isFile();
		boolean probeExist = file.exists();
		this.sourceFile = file;
	}

	/**
	 * Get decrypted OOXML stream for final use. The password is checked and
	 * the stream is decrypted.
	 * 
	 * @param password
	 *            Password secret used to decrypt the file. May be null.
	 * @return Physical temporary file where decrypted stream is stored on disk,
	 *         null if the decrypted stream could not be opened.
	 * @exception DetectionException
	 *                The password check failed.
	 */
	private File openDecrypted(String password) throws DetectionException {
		InputStream dataStream = null;
		File decryptFile = null;
		File ooxmlFile = sourceFile;
		DocumentDecryptor2 decryptor;

		// The stream is opened on sourceFile directly, never on getFile(), because decryptedFile
		// may already hold a previous copy.
		decryptor = new DocumentDecryptor2(
				DocumentFiles.openInputStream(ooxmlFile), password);

		// A wrong password throws before any temporary file is written. An IOException while
		// opening the stream instead returns null.
		if (decryptor.checkPassword()) {
			try {
				dataStream = decryptor.openDecryptedStream();
			} catch (java.io.IOException ioe) {
				dataStream = null;
			}
			if (dataStream != null) {
				decryptFile = copyToTempFile(dataStream);
				try {
					dataStream.close();
				} catch (IOException ce) {
				}
			}
		} else {
			throw new DetectionException();
		}
		return decryptFile;
	}

	/**
	 * Opens an output stream to the given physical file.
	 * 
	 * @param filePath
	 *            Path to the file to open for write access, not null.
	 * 
	 * @return Output stream of the given file for write access, null if the
	 *         file could not be opened.
	 */
	private static FileOutputStream openOutputStream(String filePath) {
		FileOutputStream fileStream = null;

		try {
			fileStream = new FileOutputStream(filePath);
		} catch (java.io.FileNotFoundException fnfe) {
			fileStream = null;
		}
		return fileStream;
	}

	/**
	 * Saves the input stream to temporary file and returns the physical file
	 * object. This temporary file is used to save decrypted stream of OOXML
	 * document.
	 * 
	 * @return Temporary decrypted stream saved on disk as file. The file object
	 *         is returned, never null. On a write error the file is deleted.
	 */
	private File copyToTempFile(InputStream dataStream) {
		String destPath = null;
		FileOutputStream output;

		// The suffix is appended with no separator. If the directory path ends in "/data/", the
		// copy is "/data/.decrypted.ooxml".
		destPath = Environment2.getPrimaryDir();

		destPath += ".decrypted.ooxml";

		// The directory is created before the output stream opens the file inside it.
		FileUtil.makeDirs(Environment2.getPrimaryDir());

		// Every detector uses this same fixed path, so any copy already there is removed before
		// writing.
		FileUtil.deleteFile(destPath);
		output = openOutputStream(destPath);
		if (output == null) {
			return new File(destPath);
		}

		// copy stream
		byte[] data = new byte[10240];
		int count = 0;
		try {
			// The loop ends when read() returns -1 at end of stream. With a 10240-byte buffer, a
			// 25000-byte stream is written in chunks of 10240, 10240 and 4520 bytes.
			while ((count = dataStream.read(data)) > 0) {
				output.write(data, 0, count);
			}
			output.close();
		} catch (IOException e) {
			try {
				output.close();
			} catch (IOException ce) {
			}
			// The partial copy is deleted, but a File for the path is still returned below.
			FileUtil.deleteFile(destPath);
		}

		return new File(destPath);
	}

	/** Set DOC probe result */
	public final void setDocResult(boolean b) {
		docResult = b;
	}

	/** Set DOCX probe result */
	public final void setDocxResult(boolean b) {
		docxResult = b;
	}

	/** Set DOTX probe result */
	public final void setDotxResult(boolean b) {
		dotxResult = b;
	}

	/** Set DOCM probe result */
	public final void setDocmResult(boolean b) {
		docmResult = b;
	}

	/** Set DOTM probe result */
	public final void setDotmResult(boolean b) {
		dotmResult = b;
	}

	/** Set XLS probe result */
	public final void setXlsResult(boolean b) {
		xlsResult = b;
	}

	/** Set XLSX probe result */
	public final void setXlsxResult(boolean b) {
		xlsxResult = b;
	}

	/** Set XLTX probe result */
	public final void setXltxResult(boolean b) {
		xltxResult = b;
	}

	/** Set PPT probe result */
	public final void setPptResult(boolean b) {
		pptResult = b;
	}

	/** Set PPTX probe result */
	public final void setPptxResult(boolean b) {
		pptxResult = b;
	}

	/** Set POTX probe result */
	public final void setPotxResult(boolean b) {
		potxResult = b;
	}

	/** Set PPSX probe result */
	public final void setPpsxResult(boolean b) {
		ppsxResult = b;
	}

	/** Set MHT probe result */
	public final void setMhtResult(boolean b) {
		mhtResult = b;
	}

	/** Set HTML probe result */
	public final void setHtmlResult(boolean b) {
		htmlResult = b;
	}

	/** Set PDF probe result */
	public final void setPdfResult(boolean b) {
		pdfResult = b;
	}

	/**
	 * Sets detected document format. You can call this method from inside of
	 * different compatibility detectors.
	 */
	public final void setFormat(DocumentType docType) {
		// A non-null value stops detectFormat() at its next format check. A null value lets
		// detection continue.
		this.format = docType;
	}

	/** Set app's HTML file detector */
	public final void setHtmlProbe(HtmlDetector probe) {
		this.htmlProbe = probe;
	}

	/** Set MHT (MIME) file detector */
	public final void setMhtProbe(MimeDetector htmlProbe) {
		this.mhtProbe = htmlProbe;
	}

	/** Set Word 97-2003 document format probe */
	public final void setDocProbe(DocFile probeDoc) {
		this.docProbe = probeDoc;
	}

	/** Set Power Point 97-2003 format probe */
	public final void setPptProbe(PptFile probe) {
		this.pptProbe = probe;
	}

	/** Set Excel 97-2003 format probe */
	public final void setXlsProbe(XlsFile probe) {
		this.xlsProbe = probe;
	}

	/** Set Word 2007 macro enabled document format probe */
	public final void setDocmProbe(DocmFile probe) {
		this.docmProbe = probe;
	}

	/** Set Word 2007 document format probe */
	public final void setDocxProbe(DocxFile probe) {
		this.docxProbe = probe;
	}

	/** Set Word 2007 macro enabled template document format probe */
	public final void setDotmProbe(DotmFile probe) {
		this.dotmProbe = probe;
	}

	/** Set document template format for Word 2007 documents (DOTX) probe */
	public final void setDotxProbe(DotxFile probe) {
		this.dotxProbe = probe;
	}

	/** Set OOXML format probe */
	public final void setBinaryProbe(OoxmlFile probe) {
		this.binaryProbe = probe;
	}

	/** Set POTX format probe */
	public final void setPotxProbe(PotxFile probe) {
		this.potxProbe = probe;
	}

	/** Set PPSX format probe */
	public final void setPpsxProbe(PpsxFile probe) {
		this.ppsxProbe = probe;
	}

	/** Set PPTX format probe */
	public final void setPptxProbe(PptxFile probe) {
		this.pptxProbe = probe;
	}

	/** Set Excel 2007 spreadsheet format probe */
	public final void setXlsxProbe(XlsxFile probe) {
		this.xlsxProbe = probe;
	}

	/** Set Excel 2007 spreadsheet template format probe */
	public final void setXltxProbe(XltxFile probe) {
		this.xltxProbe = probe;
	}

	/**
	 * Set compatibility PDF detector
	 */
	public final void setPdfProbe(MagicNumberProbe probe) {
		this.pdfProbe = probe;
	}

	/**
	 * Detects file format of attached source file. A previously detected
	 * format is returned as is. If the source file is missing or not a file, a
	 * null value is returned. If no other format is recognized, the format of
	 * Plain Text is assumed.
	 * 
	 * @param password
	 *            Password used to decrypt the file if an OOXML document is
	 *            detected.
	 * 
	 * @throws DetectionException
	 *             The password check for an OOXML document failed.
	 * 
	 * @return Detected document format for current source file. The value is
	 *         cached and also accessible through getFormat() method.
	 */
	public final DocumentType detectFormat(String password)
			throws DetectionException {
		CompoundDocument compound = null;

		// The cached result is returned without probing again or asking for the password again.
		if (format != null) {
			return format;
		} // return cached version of document type

		// determine format family
		FormatFamily ooxmlFamily = getFamily();

		// document is OOXML, process its password
		if (FormatFamily.OOXML == ooxmlFamily) {
			// For OOXML the password is checked before the file checks below, and a wrong one
			// throws DetectionException. A null result leaves getFile() on the source file.
			decryptedFile = openDecrypted(password);
		}

		// From here on, getFile() may be the decrypted copy rather than the source file.
		File file = getFile();

		if (file == null || file.exists() == false || file.isFile() == false) {
			return null;
		} // file does not exist

		// compound document detection
		oleStorage = DocumentFormatDetector.detect(this);

		// If the compound detector set a format, return it together with the storage it returned.
		if (format != null) {
			return format;
		}

		// The spreadsheet and presentation detectors act only on matching extensions and record
		// their probe results for the fallback chain.
		SpreadsheetFormatDetector.detectSpreadsheet(this);

		if (format != null) {
			return format;
		}

		PresentationFormatDetector.detectPresentation(this);

		if (format != null) {
			return format;
		}

		// need to check MHT before HTML !
		if (format == null) {
			file = getFile();

			if (file == null || file.exists() == false || file.isFile() == false) {
				format = null;
				// source file does not exist!
			} else {
				String ext = DocumentFiles
						.getLowerExtension(file.getAbsolutePath());

				// The extension is compared in lower case, so ".MHT" matches as well.
				if (ext != null && ext.equals(DocumentType.MHT.getExtension())) {
					DocumentFiles.attachMimeFile(this);
					MimeDetector detector = mhtProbe;
					// Any other outcome records false. The MHT step of the fallback chain below
					// then skips this probe.
					if (mhtResult == null && detector != null
							&& detector.isMime()) {
						format = DocumentType.MHT;
						setMhtResult(true);
					} else {
						setMhtResult(false);
					}
				}
			}
		}

		if (format != null) {
			return format;
		}

		// HTML by file extension
		if (format == null) {
			file = getFile();

			if (file == null || file.exists() == false || file.isFile() == false) {
				format = null;
				// source file does not exist!
			} else {
				String ext = DocumentFiles
						.getLowerExtension(file.getAbsolutePath());

				if (ext != null
						&& (ext.equals(DocumentType.HTML.getExtension()) || ext
								.equals(DocumentType.HTM.getExtension()))) {
					DocumentFiles.attachHtmlFile(this);
					HtmlDetector detector = htmlProbe;
					// Recording false here makes the HTML step of the fallback chain skip this
					// probe.
					if (htmlResult == null && detector != null
							&& detector.isHtml()) {
						format = DocumentType.HTML;
						setHtmlResult(true);
					} else {
						setHtmlResult(false);
					}
				}
			}
		}

		if (format != null) {
			return format;
		}

		// need to check PDF before default TXT !
		PdfFormatDetector.detectPdf(this);
		if (format != null) {
			return format;
		}

		// probe all formats in turn
		if (format == null) {
			// This is the fallback chain. Formats are tried in this order, and each later probe
			// runs only after the earlier ones fail, so the first match wins.
			file = getFile();

			if (file == null || file.exists() == false || file.isFile() == false) {
				format = null;
				// source file does not exist!
			} else {

				DocFile wordProbe;
				DocumentFiles.attachDocFile(this);

				wordProbe = docProbe;

				if (docResult == null && wordProbe != null
						&& wordProbe.isWordDocument()) {
					// known Word document format is CLASSIC Word (not OOXML)
					format = DocumentType.DOC;
					setDocResult(true);
					// compound is set only on a DOC match. At the end it replaces oleStorage, so
					// every other fallback result leaves the storage null.
					compound = wordProbe.getCompoundFile();
				} else {
					setDocResult(false);

					// DOCX format
					DocumentFiles.attachDocxFile(this);
					DocxFile docxProbe2 = docxProbe;
					if (docxResult == null && docxProbe2 != null
							&& docxProbe2.isDocx()) {
						format = DocumentType.DOCX;
						setDocxResult(true);
					} else {
						setDocxResult(false);

						// DOTX format
						DocumentFiles.attachDotxFile(this);
						DotxFile dotxProbe2 = dotxProbe;
						if (dotxResult == null && dotxProbe2 != null
								&& dotxProbe2.isDotx()) {
							format = DocumentType.DOTX;
							setDotxResult(true);
						} else {
							setDotxResult(false);

							// DOCM format
							DocumentFiles.attachDocmFile(this);
							DocmFile docmProbe2 = docmProbe;

							if (docmResult == null && docmProbe2 != null
									&& docmProbe2.isDocm()) {
								format = DocumentType.DOCM;
								setDocmResult(true);
							} else {
							setDocmResult(false);
							// DOTM format
							DocumentFiles.attachDotmFile(this);
							DotmFile dotmProbe2 = dotmProbe;
							if (dotmResult == null && dotmProbe2 != null
									&& dotmProbe2.isDotm()) {
								format = DocumentType.DOTM;
								setDotmResult(true);
							} else {
							setDotmResult(false);

							// XLS format
							DocumentFiles.attachXlsFile(this);
							XlsFile xlsProbe2 = xlsProbe;

							// An XLS result recorded by SpreadsheetFormatDetector makes this probe
							// skip, and the chain goes straight on to XLSX.
							if (xlsResult == null && xlsProbe2 != null
									&& xlsProbe2.isXls()) {
								format = DocumentType.XLS;
								setXlsResult(true);
							} else {
								setXlsResult(false);

								// XLSX format
								DocumentFiles.attachXlsxFile(this);
								XlsxFile xlsxProbe2 = xlsxProbe;

								if (xlsxResult == null && xlsxProbe2 != null
										&& xlsxProbe2.isXlsx()) {
									format = DocumentType.XLSX;

									setXlsxResult(true);
								} else {
									setXlsxResult(false);

									// XLTX format
									DocumentFiles.attachXltxFile(this);
									XltxFile xltxProbe2 = xltxProbe;

									if (xltxResult == null
											&& xltxProbe2 != null
											&& xltxProbe2.isXltx()) {
										format = DocumentType.XLTX;
										setXltxResult(true);
									} else {
										setXltxResult(false);

										// PPT format
										DocumentFiles.attachPptFile(this);
										PptFile pptProbe2 = pptProbe;
										if (pptResult == null
												&& pptProbe2 != null
												&& pptProbe2.isPpt()) {
											format = DocumentType.PPT;
											setPptResult(true);
										} else {
											setPptResult(false);

											// PPTX format
											DocumentFiles.attachPptxFile(this);
											PptxFile pptxProbe2 = pptxProbe;

											if (pptxResult == null
													&& pptxProbe2 != null
													&& pptxProbe2.isPptx()) {
												format = DocumentType.PPTX;
												setPptxResult(true);
											} else {
												setPptxResult(false);

												// POTX format
												DocumentFiles
														.attachPotxFile(this);
												PotxFile potxProbe2 = potxProbe;
												if (potxResult == null
														&& potxProbe2 != null
														&& potxProbe2.isPotx()) {
													format = DocumentType.POTX;
													setPotxResult(true);
												} else {
													setPotxResult(false);

													// PPSX format
													DocumentFiles
															.attachPpsxFile(this);
													PpsxFile ppsxProbe2 = ppsxProbe;
													if (ppsxResult == null
															&& ppsxProbe2 != null
															&& ppsxProbe2
																	.isPpsx()) {
														format = DocumentType.PPSX;
														setPpsxResult(true);
													} else {
														setPpsxResult(false);

														// MHT must be checked
														// before
														// default TXT file type
														DocumentFiles
																.attachMimeFile(this);

														MimeDetector mhtProbe2 = mhtProbe;

														if (mhtResult == null
																&& mhtProbe2 != null
																&& mhtProbe2
																		.isMime()) {
															format = DocumentType.MHT;
															setMhtResult(true);

														} else {
															setMhtResult(false);

															// HTML must be
															// checked before
															// TXT file type
															DocumentFiles
																	.attachHtmlFile(this);
															HtmlDetector htmlProbe2 = htmlProbe;
															if (htmlResult == null
																	&& htmlProbe2 != null
																	&& htmlProbe2
																			.isHtml()) {
																format = DocumentType.HTML;
																setHtmlResult(true);
															} else {
																setHtmlResult(false);

																// PDF must be
																// checked
																// before TXT
																// file type
																DocumentFiles
																		.attachMagicFile(this);
																MagicNumberProbe pdfProbe1 = pdfProbe;

																if (pdfResult == null
																		&& pdfProbe1 != null
																		&& pdfProbe1
																				.isMagicMatch()) {
																	format = DocumentType.PDF;
																	setPdfResult(true);
																} else {
																	setPdfResult(false);

																	// by default,
																	// plain text
																	// is assumed
																	format = DocumentType.TXT;
																}

															}
														}
													}
												}
											}
										}
									}
								}
							}
							}
							}
						}
					}
				}
			}
		}

		// This overwrites the storage set by DocumentFormatDetector at the start of this call.
		oleStorage = compound;

		return format;
	}

	/**
	 * Clears the references to the source file and to the format probes.
	 */
	public final void dispose() {
		// The cached format, family and probe results are kept, so getFormat() still answers after
		// dispose().
		sourceFile = null;

		docProbe = null;
		docxProbe = null;
		dotxProbe = null;
		xlsProbe = null;
		xlsxProbe = null;
		xltxProbe = null;
		pptProbe = null;
		pptxProbe = null;
		potxProbe = null;
		ppsxProbe = null;
		mhtProbe = null;
		htmlProbe = null;
	}

	/**
	 * Get decrypted file. The direct file may be used to access document's
	 * content to process it or convert.
	 * 
	 * @return The decrypted file if one was created by detectFormat(password),
	 *         else the original source file.
	 */
	public final File getFile() {
		// A decrypted copy takes precedence over the source file for all probing and later use.
		return decryptedFile != null ? decryptedFile : sourceFile;
	}

	/** Get PPT probe result */
	public final Boolean getPptResult() {
		return pptResult;
	}

	/** Get PPTX probe result */
	public final Boolean getPptxResult() {
		return pptxResult;
	}

	/** Get PPSX probe result */
	public final Boolean getPpsxResult() {
		return ppsxResult;
	}

	/** Get POTX probe result */
	public final Boolean getPotxResult() {
		return potxResult;
	}

	/** Get PDF probe result */
	public final Boolean getPdfResult() {
		return pdfResult;
	}

	/** Get cached format of attached source file */
	public final DocumentType getFormat() {
		return format;
	}

	/** Get Excel 97-2003 format probe */
	public final XlsFile getXlsProbe() {
		return xlsProbe;
	}

	/** Get Excel 2007 spreadsheet format probe */
	public final XlsxFile getXlsxProbe() {
		return xlsxProbe;
	}

	/** Get Excel 2007 spreadsheet template format probe */
	public final XltxFile getXltxProbe() {
		return xltxProbe;
	}

	/** Get Word 97-2003 document format probe */
	public final DocFile getDocProbe() {
		return docProbe;
	}

	/** Get Word 2007 document format probe */
	public final DocxFile getDocxProbe() {
		return docxProbe;
	}

	/** Get document template format for Word 2007 documents (DOTX) probe */
	public final DotxFile getDotxProbe() {
		return dotxProbe;
	}

	/** Get Word 2007 macro enabled document format probe */
	public final DocmFile getDocmProbe() {
		return docmProbe;
	}

	/** Get Word 2007 macro enabled template document format probe */
	public final DotmFile getDotmProbe() {
		return dotmProbe;
	}

	/** Get Power Point 97-2003 format probe */
	public final PptFile getPptProbe() {
		return pptProbe;
	}

	/** Get Power Point 2007 (OOXML) format probe */
	public final PptxFile getPptxProbe() {
		return pptxProbe;
	}

	/** Get POTX format probe */
	public final PotxFile getPotxProbe() {
		return potxProbe;
	}

	/** Get PPSX format probe */
	public final PpsxFile getPpsxProbe() {
		return ppsxProbe;
	}

	/** Get OOXML format probe */
	public final OoxmlFile getBinaryProbe() {
		return binaryProbe;
	}

	/** Get application's MHT file detector */
	public final MimeDetector getMhtProbe() {
		return mhtProbe;
	}

	/** Get HTML file detector */
	public final HtmlDetector getHtmlProbe() {
		return htmlProbe;
	}

	/** Get compatibility PDF detector */
	public final MagicNumberProbe getPdfProbe() {
		return pdfProbe;
	}

	/**
	 * Get temporary decrypted stream saved on disk as file. Null value means
	 * the file was not decrypted.
	 */
	public final File getDecryptedFile() {
		return decryptedFile;
	}

	/**
	 * Get compound document found during format detection. May be null.
	 */
	public final CompoundDocument getOleStorage() {
		return oleStorage;
	}

	/**
	 * Detects file format of attached source file without a password. A
	 * detection error results in a null value.
	 */
	@Deprecated
	public final DocumentType detectFormatOrNull() {
		try {
			// A failed password check comes back as null, the same value returned for a missing
			// file.
			return detectFormat(null);
		} catch (DetectionException de) {
		}
		return null;
	}

	/**
	 * Get document format family of attached source file.
	 * <p/>
	 */
	public final FormatFamily getFamily() {
		// detectFormat() calls this before it checks that the file exists.
		if (family != null) {
			return family;
		} // current document type group

		DocFile wordDoc = null;

		// document does not have a category cached
		// treat and cache the document type category:
		DocumentFiles.attachDocFile(this);

		wordDoc = docProbe;
		// attachDocFile() must have set the DOC probe, because it is dereferenced here without a
		// null check.
		family = wordDoc.getDocType();
		if (family != null) {
			return family;
		}

		// ask the OOXML probe
		DocumentFiles.attachOoxmlFile(this);

		// attachOoxmlFile() must have set the OOXML probe, because it is dereferenced here without
		// a null check.
		family = binaryProbe.getDocType();
		if (family != null) {
			return family;
		}

		// Caching None stops later calls from asking both probes again.
		family = FormatFamily.None;
		// no family recognized
		return family;
	}

	/** Get DOC probe result */
	public final Boolean getDocResult() {
		return docResult;
	}

	/** Get DOCX probe result */
	public final Boolean getDocxResult() {
		return docxResult;
	}

	/** Get DOTX probe result */
	public final Boolean getDotxResult() {
		return dotxResult;
	}

	/** Get DOCM probe result */
	public final Boolean getDocmResult() {
		return docmResult;
	}

	/** Get DOTM probe result */
	public final Boolean getDotmResult() {
		return dotmResult;
	}

	/** Get XLS probe result */
	public final Boolean getXlsResult() {
		return xlsResult;
	}

	/** Get XLSX probe result */
	public final Boolean getXlsxResult() {
		return xlsxResult;
	}

	/** Get XLTX probe result */
	public final Boolean getXltxResult() {
		return xltxResult;
	}

}
