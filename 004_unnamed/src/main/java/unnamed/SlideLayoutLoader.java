/*
 * Loads a default slide layout from a template archive in the temp directory and turns it into a
 * package part linked to a slide master. The archive is opened into zipFile and released before
 * any return that follows the open, so each call reopens it.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipEntry;

public final class SlideLayoutLoader
{
	private ZipPackage zipFile;

	/**
	 * Returns null when the archive is missing, cannot be opened, lacks the entry, or yields no
	 * part.
	 */
	public final PackagePart loadLayout(PptContext colorTable, int layout, int oldSlideMasterId)
	{
		String templateLayoutPath = DirectoryManager.getInstance().getTempPath() + "template/defaultslidelayouts.zip";
		File file = new File(templateLayoutPath);
		if (!file.exists())
			return null;
		if (zipFile == null)
			zipFile = ZipPackage.open(templateLayoutPath);
		if (zipFile == null)
			return null;

		ZipEntry entry;
		ZipPart zipInputStream;

		String layoutName = "slideLayout" + String.valueOf(layout + 1) + ".xml";
		entry = zipFile.getArchive().getEntry(layoutName);
		if (entry != null)
			zipInputStream = new ZipPart(zipFile, entry, null);
		else
			zipInputStream = null;

		if (zipInputStream != null)
		{
			// The entry number is layout + 1, while the part name adds the master id shifted left
			// by 4; e.g. layout 2 with master 1 reads slideLayout3.xml and names the part
			// slideLayout18.xml.
			String layoutPartPath = "/ppt/slideLayouts/slideLayout" + (layout + (oldSlideMasterId << 4)) + ".xml";
			ContentPartHandler context = new ContentPartHandler(ContentType.SLIDE_LAYOUT);
			context.setPartName(layoutPartPath);
			context.processPart((AbstractPresentation)colorTable.getPresentation(), zipInputStream, null);

			PackagePart layoutPart = context.getResult();
			if (layoutPart != null)
			{
				// The fixed id rId1 ties the new layout to its master.
				Relationship relationship = new Relationship(ContentType.RELATIONSHIPS_SLIDEMASTER, "/ppt/slideMasters/slideMaster" + oldSlideMasterId + ".xml", "rId1");
				layoutPart.getRelationships().add(relationship);
				zipFile.clearCache();
				zipFile = null;
				return layoutPart;
			}
		}

		if (zipFile != null)
		{
			zipFile.clearCache();
			zipFile = null;
		}
		return null;
	}
}
