/*
 * Saves a presentation and edits its modify-password verifier. For binary documents, saveDocument
 * uses the legacy saver. For packages, it first maps part names to integer codes that tell
 * PptxSaver which parts to write. Saving over the current path goes through a sibling temp file
 * that is copied back. isSaveNeeded scans the same parts to decide whether anything must be
 * written. The verifier methods mark the presentation part loaded, so the next save includes it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DocumentSaver {
	/**
	 * Last successful save path: 1 after the legacy saver, 2 after the package saver; static, so
	 * shared by all instances.
	 */
	private static int saveMode;
	private AbstractPresentation document;

	private final String presetString = "4uuCYt0DOM3xLNxVgw9RwA==";

	static {
		saveMode = 0;
	}

	public DocumentSaver(AbstractPresentation doc) {
		this.document = doc;
	}

	/**
	 * Replaces destFile with a copy of srcFile made in 40 KB chunks and returns true only when the
	 * copy completes; I/O errors are printed and give false.
	 */
	public static boolean copyFile(String srcFile, String destFile) {
		File fsrc = new File(srcFile);
		File fdest = new File(destFile);

		if (fdest.exists()) {
			fdest.delete();
		}

		try {
			// If the file cannot be created, for example because it still exists after the delete,
			// nothing is copied and false is returned.
			boolean bCreated = fdest.createNewFile();
			if (bCreated) {
				FileInputStream fis = new FileInputStream(fsrc);
				try {
					FileOutputStream fileOutputStream = new FileOutputStream(fdest);
					try {
						byte[] bytes = new byte[40 * 1024];
						int i = -1;

						while ((i = fis.read(bytes)) != -1) {
							fileOutputStream.write(bytes, 0, i);
						}
					} finally {
						fileOutputStream.close();
					}
				} finally {
					fis.close();
				}
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Uses a fixed scratch file in the temp directory and returns true whatever the repack
	 * outcome.
	 */
	public static boolean repackFile(String srcFile, String destFile, String password) {
		Repackager repackager = new Repackager();
		repackager.setPassword(password);
		repackager.repack(srcFile, destFile, DirectoryManager.getInstance().getTempPath() + "enTemp.pptx");
		return true;
	}

	/**
	 * 设置修改密码
	 */
	public final void setModifyVerifier(String saltData, String hashData) {
		// Updates salt and hash on an existing verifier, or creates one with both values plus
		// fixed algorithm attributes.
		PackagePart pres = this.document.getPresentation();
		Node2 pptNode = pres.getSource().getRoot();
		Node2 verifier = pptNode.getChild(OfficeXmlElement.P2006_MODIFYVERIFIER, 0);
		if (verifier != null) {
			Property propSalt = verifier.getProperty(OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_SALTDATA);
			if (!propSalt.empty()) {
				propSalt.setValue(saltData);
			} else {
				verifier.setProperty(OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_SALTDATA, saltData);
			}

			Property propHash = verifier.getProperty(OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_HASHDATA);
			if (!propHash.empty()) {
				propHash.setValue(hashData);
			} else {
				verifier.setProperty(OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_HASHDATA, hashData);
			}
		} else {
			// A new verifier is inserted only when the node before the root's end closes an
			// element; otherwise none is added, but the part is still marked loaded.
			Node2 dummy = new NodeIndex(pptNode.getEndNode()).movePreviousNode().getNode();
			if (dummy.isEnd()) {
				Node2 ref = dummy.getStartNode();
				NodeIndex pptIndex;
				// insert before an extension list, otherwise after the last element
				if (ref.getNodeType().equals(OfficeXmlElement.P2006_EXTLST)) {
					pptIndex = new NodeIndex(ref);
				} else {
					pptIndex = new NodeIndex(dummy);
					pptIndex.moveNextNode();
				}

				Node2 node = pres.getSource().appendElement(pptIndex, OfficeXmlElement.P2006_MODIFYVERIFIER);
				node.setProperty(OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_SALTDATA, saltData);
				node.setProperty(OoxmlPropertyTag.PR_P2006_MODIFYVERIFIER_HASHDATA, hashData);

				// These algorithm attributes have no tags of their own, so they are stored as one
				// raw attribute string.
				node.setProperty(
						OoxmlPropertyTag.PR_UNKNOWNS,
						" cryptProviderType=\"rsaFull\" cryptAlgorithmClass=\"hash\" cryptAlgorithmType=\"typeAny\" cryptAlgorithmSid=\"4\" spinCount=\"100000\" cryptProvider=\"\" algIdExt=\"0\" algIdExtSource=\"\" cryptProviderTypeExt=\"0\" cryptProviderTypeExtSource=\"\" ");
			}
		}
		pres.setLoaded(true);
	}

	/**
	 * 消除修改密码
	 */
	public final void removeModifyVerifier() {
		PackagePart pres = this.document.getPresentation();
		Node2 pptNode = pres.getSource().getRoot();
		// Removes the whole verifier subtree; when it is absent, the loaded flag is left
		// untouched.
		ElementNode rev = (ElementNode) pptNode.getChild(OfficeXmlElement.P2006_MODIFYVERIFIER, 0);
		if (rev != null) {
			pptNode.getRepository().removeSubtree(rev);
			pres.setLoaded(true);
		}
	}

	/**
	 * Binary documents always need saving. Otherwise a save is needed when the last four
	 * characters of the source and destination paths differ, for example ".ppt" against "pptx". It
	 * is also needed when any slide or the presentation is loaded, or when part, media,
	 * notes-slide or notes-master lists are non-empty. Null paths, or paths of four characters or
	 * fewer, skip the extension test.
	 */
	public final boolean isSaveNeeded(String destFile) {
		if (this.document.getPackage().getDocumentType().equals(DocumentType2.IMPRESS_PPT)) {
			return true;
		}
		String srcFile = this.document.getFilePath();

		if (srcFile == null || srcFile.length() <= 4 || destFile == null || destFile.length() <= 4
				|| srcFile.substring(srcFile.length() - 4).equals(destFile.substring(destFile.length() - 4))) {
			Map<String, PackagePart> slides = this.document.getSlideMap();
			Iterator ite = slides.keySet().iterator();
			while (ite.hasNext()) {
				String tmpActualSlideType = (String) ite.next();
				PackagePart tmpSlide = slides.get(tmpActualSlideType);
				if (tmpSlide.isLoaded()) {
					return true;
				}
			}

			List<String> entrys = this.document.listPartNames();
			if (entrys != null && entrys.size() > 0) {
				entrys.clear();
				return true;
			}

			if (this.document.getPresentation().isLoaded()) {
				return true;
			}

			entrys = this.document.getEmbeddedMediaNames();
			if (entrys != null && entrys.size() > 0) {
				entrys.clear();
				return true;
			}

			entrys = this.document.listPartNamesByType(ContentType.NOTESLD);
			if (entrys != null && entrys.size() > 0) {
				entrys.clear();
				return true;
			}

			entrys = this.document.listPartNamesByType(ContentType.NOTEMASTER);
			if (entrys != null && entrys.size() > 0) {
				entrys.clear();
				return true;
			}

			return false;
		}
		return true;
	}

	/**
	 * Saves the document to the file at the specified path.
	 */
	public final boolean saveDocument(String destFile, String presetFile, String password) {
		// Stays false unless the chosen saver succeeds and, for in-place saves, the copy back also
		// succeeds; other document types return false.
		boolean executed = false;

		DocumentType2 type = this.document.getPackage().getDocumentType();
		if (type.equals(DocumentType2.IMPRESS_PPT)) {
			String tmpFile = "";
			if (presetFile != null && presetFile.equals("")) {
				tmpFile = presetFile;
			}

			LegacyPptSaver saver = new LegacyPptSaver(destFile, document);
			if (saver.save()) {
				saveMode = 1;
				executed = true;
			}
		} else if (type.equals(DocumentType2.IMPRESS_PPTX)) {
			String tmpFile = "";

			if (presetFile != null && presetFile.equals("")) {
				tmpFile = presetFile;
			}

			// Loaded slides map to their embedded-info index, looked up by content type, and their
			// relationship parts map to -1; NOT_IMPORT slides are skipped.
			Map<String, PackagePart> slides = this.document.getSlideMap();
			Map<String, Integer> slideMap = new HashMap<String, Integer>();
			DataSet embeddedInfo = this.document.getEmbeddedInfo();

			Iterator ite = slides.keySet().iterator();
			while (ite.hasNext()) {
				String tmpActualSlideType = (String) ite.next();
				PackagePart tmpSlide = slides.get(tmpActualSlideType);
				if (tmpSlide.getLoadState().equals(LoadState.NOT_IMPORT)) {
					continue;
				}
				if (tmpSlide.isLoaded()) {
					String contentType = tmpSlide.getContentType();
					int index = embeddedInfo.indexOfName(contentType);
					slideMap.put(contentType, index);
					slideMap.put(ZipPackage.relationshipsPartName(tmpSlide.getContentType()), -1);
				}
			}

			// 为没有载入的页面添加表项映射
			List<String> entrys = this.document.listPartNames();
			// Names already mapped keep their slide index, and every other listed part gets -2.
			// Later puts override earlier ones for the same name, so block order decides the final
			// code.
			if (entrys != null && entrys.size() > 0) {
				for (int i = 0; i < entrys.size(); i++) {
					if (!slideMap.containsKey(entrys.get(i))) {
						slideMap.put(entrys.get(i), -2);
					}
				}
			}

			// Fixed codes per kind of part: 100000 for the presentation, 100001 for embedded
			// media, 100100 for notes slides, 100200 for notes masters and 100500 for themes. The
			// presentation's and notes slides' relationship parts get -1.
			if (this.document.getPresentation().isLoaded()) {
				String contentType = this.document.getPresentation().getContentType();
				slideMap.put(contentType, 100000);
				slideMap.put(ZipPackage.relationshipsPartName(contentType), -1);
			}

			entrys = this.document.getEmbeddedMediaNames();
			if (entrys != null && entrys.size() > 0) {
				for (int i = 0; i < entrys.size(); i++) {
					slideMap.put(entrys.get(i), 100001);
				}
			}

			entrys = this.document.listPartNamesByType(ContentType.NOTESLD);
			if (entrys != null && entrys.size() > 0) {
				for (int i = 0; i < entrys.size(); i++) {
					slideMap.put(entrys.get(i), 100100);
					slideMap.put(ZipPackage.relationshipsPartName(entrys.get(i)), -1);
				}
			}
			entrys = this.document.listPartNamesByType(ContentType.NOTEMASTER);
			if (entrys != null && entrys.size() > 0) {
				for (int i = 0; i < entrys.size(); i++) {
					slideMap.put(entrys.get(i), 100200);
				}
			}
			entrys = this.document.listPartNamesByType(ContentType.THEME);
			if (entrys != null && entrys.size() > 0) {
				for (int i = 0; i < entrys.size(); i++) {
					slideMap.put(entrys.get(i), 100500);
				}
			}

			// In-place saves write to a sibling name, so /d/a.pptx becomes /d/a2.pptx, and a name
			// without a dot just gets 2 appended.
			String srcFile = ((PptxDocument) this.document.getPackage()).getCurrentPath();
			PptxSaver saver = null;
			if (srcFile.equals(destFile)) {
				int pos = srcFile.lastIndexOf(".");
				if (pos > 0) {
					tmpFile = srcFile.substring(0, pos) + "2"
							+ srcFile.substring(pos, srcFile.length());
				} else {
					tmpFile = srcFile + "2";
				}
				saver = new PptxSaver(this.document, srcFile, tmpFile, slideMap, password);
				// On success the cache is cleared, the temp file is copied over the source, the
				// path is reselected and the temp file is deleted, in that order. If the copy
				// fails the temp file is kept and false is returned.
				if (saver.save()) {
					((PptxDocument) this.document.getPackage()).clearCache();
					if (copyFile(tmpFile, srcFile)) {
						((PptxDocument) this.document.getPackage()).selectPath(srcFile);
						saveMode = 2;
						File srcF = new File(tmpFile);
						if (srcF.exists()) {
							srcF.delete();
						}
						executed = true;
					}
				}
			} else {

				// The saver writes straight to destFile and leaves the source untouched.
				saver = new PptxSaver(this.document, srcFile, destFile, slideMap, password);
				if (saver.save()) {
					saveMode = 2;
					executed = true;
				}
			}
		}
		return executed;
	}
}
