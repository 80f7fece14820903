/*
 * Adds a notes theme by parsing theme-2.xml from template/theme-note.zip under the temp directory
 * with NoteThemeHandler, and stores it at /ppt/theme/theme-note.xml. If the archive is missing or
 * can't be opened, or the entry is absent, it returns without changing the document.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipEntry;

public final class NoteThemeCreator
{
   private ZipPackage zipFile;

   public final void addNoteTheme(AbstractPresentation document)
   {
      String templatesZipPath = DirectoryManager.getInstance().getTempPath() + "template/theme-note.zip";
      ZipPart noteThemePart;

      // Open the zip file only once.
      if ((new File(templatesZipPath)).exists())
      {
         // Unlike in NoteMasterCreator, the archive is never cleared here, so later calls on the
         // same instance reuse the open package.
         if (zipFile == null)
            zipFile = ZipPackage.open(templatesZipPath);

         if (zipFile != null)
         {
            ZipEntry entry = zipFile.getArchive().getEntry("theme-" + 2 + ".xml");

            // Use the zip entry to get the new theme part
            if (entry != null)
               noteThemePart = new ZipPart(zipFile, entry, null);
            else
               noteThemePart = null;

            if (noteThemePart != null)
            {
               String notePartPath = "/ppt/theme/theme-note.xml";

               NoteThemeHandler noteThemeHandler = new NoteThemeHandler(ContentType.THEME);
               noteThemeHandler.setThemePath(notePartPath);
               noteThemeHandler.processPart(document, noteThemePart, null);
            }
         }
      }
   }
}
