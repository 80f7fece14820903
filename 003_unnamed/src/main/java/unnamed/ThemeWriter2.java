/*
 * Produces the theme part in one of two ways, chosen by whether the macro store has a title.
 * Without a title, a default theme XML is streamed byte for byte into the part from openWorkbook.
 * With a title, each extra part of the macro store is written as its own numbered package part,
 * each entry id is collected in imageRelIds, and a theme document is generated whose format scheme
 * receives those ids.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeWriter2 extends XmlPartWriter {
	List<String> imageRelIds;
	private ColorSchemeWriter2 colorScheme;
	private FontSchemeWriter fontScheme;
	private FormatSchemeWriter formatScheme;
	ThemeWriter2(SharedStringTable context) {
		super(context);
		this.colorScheme = new ColorSchemeWriter2(this.context);
		this.fontScheme = new FontSchemeWriter(this.context);
		this.formatScheme = new FormatSchemeWriter(this.context);
	}

	@Override
	public final boolean write() {
		boolean result;
		// result stays false until the copy finishes, so a failure while opening the asset reports
		// false.
		if (this.context.book.getMacroStore().title == null) {
			result = false;
			InputStream inputStream;
			try {
				inputStream = OfficeApp2.getInstance().openAsset("dev/default/theme1.xml");
				// If the bundled asset is not available, a local fallback file is tried; with
				// neither, the write fails.
				if (inputStream == null && new File("E:\\testIO\\theme\\theme1.xml").exists()) {
					inputStream = new FileInputStream("E:\\testIO\\theme\\theme1.xml");
				}
				if (inputStream == null) {
					return false;
				}
			} catch (IOException e) {
				return result;
			}
			PackagePart2 openWorkbook;
			try {
				openWorkbook = this.context.relationships.openWorkbook();
			} catch (DocReadException e) {
				// The asset stream is closed here because the finally below only covers the copy
				// loop.
				try {
					inputStream.close();
				} catch (IOException e2) {
				}
				return SharedStringTable.printError(e);
			}
			OutputStream outputStream = openWorkbook.getOutputStream();
			// Copies in 1024-byte chunks until read returns -1, then flushes; the finally closes
			// the input on success and on IOException.
			byte[] buffer = new byte[1024];
			try {
				while (true) {
					int read = inputStream.read(buffer);
					if (read != -1) {
						outputStream.write(buffer, 0, read);
					} else {
						outputStream.flush();
						break;
					}
				}
			} catch (IOException e) {
				return false;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			result = true;
		} else {
			PackagePart2 openWorkbook2;
			try {
				openWorkbook2 = this.context.relationships.openWorkbook();
				// The id list is rebuilt on each write, so ids from an earlier call are dropped.
				this.imageRelIds = new ArrayList();
				Iterator it = this.context.book.getMacroStore().getExtraParts().iterator();
				// Numbers start at 1 and advance only after the entry and the part both exist, so
				// the n-th extra part gets number n.
				int i = 1;
				while (it.hasNext()) {
					ByteBlock byteBlock = (ByteBlock) it.next();
					int imageType = byteBlock.getOffset();
					byte[] content = byteBlock.getContent();
					PackagePart2 openPartAt;
					try {
						PartWriter2 relationships = this.context.relationships;
						PackageEntry openSheetAt = relationships.openSheetAt(openWorkbook2, i, imageType);
						this.imageRelIds.add(openSheetAt.getId());
						openPartAt = relationships.openPartAt(i, imageType);
					} catch (DocReadException e) {
						e.printStackTrace();
						return false;
					}
					i++;
					OutputStream outputStream2 = openPartAt.getOutputStream();
					try {
						outputStream2.write(content);
						outputStream2.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (DocReadException e) {
				return SharedStringTable.printError(e);
			}
			// The theme XML is generated only after every extra part exists, because
			// setRelationshipIds needs the full id list before writeFormatScheme runs.
			XmlVisitor createXmlWriter = super.createXmlWriter(openWorkbook2.getOutputStream());
			createXmlWriter.startDocument();
			createXmlWriter.startTag("a", "theme");
			createXmlWriter.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
			createXmlWriter.writeAttribute("name", this.context.book.getMacroStore().title);
			createXmlWriter.startTag("a", "themeElements");
			this.colorScheme.writeColorScheme(createXmlWriter);
			this.fontScheme.writeFontScheme(createXmlWriter);
			this.formatScheme.setRelationshipIds(this.imageRelIds);
			this.formatScheme.writeFormatScheme(createXmlWriter);
			createXmlWriter.endTag("a", "themeElements");
			// objectDefaults and extraClrSchemeLst are written as empty elements.
			createXmlWriter.startTag("a", "objectDefaults");
			createXmlWriter.endTag("a", "objectDefaults");
			createXmlWriter.startTag("a", "extraClrSchemeLst");
			createXmlWriter.endTag("a", "extraClrSchemeLst");
			createXmlWriter.endTag("a", "theme");
			createXmlWriter.endDocument();
			result = true;
		}
		return result;
	}
}
