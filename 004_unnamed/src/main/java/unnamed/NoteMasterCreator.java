/*
 * Builds a default notes master from notesMaster1.xml inside template/noteMasters.zip under the
 * temp directory. It parses the entry with NoteMasterHandler and links the result to the notes
 * theme. Returns null when the archive is missing or can't be opened, when the entry is absent, or
 * when parsing yields no part.
 */
package unnamed;

import java.io.File;
import java.util.zip.ZipEntry;

public final class NoteMasterCreator
{
   private ZipPackage zipFile;

   public final PackagePart createNoteMaster(AbstractPresentation document)
   {
      String templatesZipPath = DirectoryManager.getInstance().getTempPath() + "template/noteMasters.zip";
      PackagePart result = null;
      ZipPart noteMasterEntry;

      // Open the zip file only once.
      if ((new File(templatesZipPath)).exists())
      {
         // zipFile is cleared before returning whenever it was opened, so each call opens the
         // archive again.
         if (zipFile == null)
            zipFile = ZipPackage.open(templatesZipPath);

         if (zipFile != null)
         {
            ZipEntry entry = zipFile.getArchive().getEntry("notesMaster" + 1 + ".xml");

            // Use the zip entry to get the note master part
            if (entry != null)
               noteMasterEntry = new ZipPart(zipFile, entry, null);
            else
               noteMasterEntry = null;

            if (noteMasterEntry != null)
            {
               String noteMasterPath = "/ppt/notesMasters/notesMaster" + 1 + ".xml";

               NoteMasterHandler noteMasterHandler = new NoteMasterHandler(ContentType.NOTEMASTER);
               noteMasterHandler.setMasterPath(noteMasterPath);
               // The loader passed is null; NoteMasterHandler overrides endDocument, so the base
               // version, which calls loader.setResult, does not run.
               noteMasterHandler.processPart(document, noteMasterEntry, null);
               result = noteMasterHandler.getResult();

               // Relative to /ppt/notesMasters/, the target resolves to /ppt/theme/theme-note.xml,
               // the path where NoteThemeCreator stores the notes theme.
               if (result != null)
               {
                  // Link the note master to the note theme
                  result.getRelationships().add(new Relationship(ContentType.RELATIONSHIPS_THEME, "../theme/theme-note.xml", "rId1"));

                  zipFile.clearCache();
                  zipFile = null;

                  return result;
               }
            }

            if (zipFile != null)
            {
               zipFile.clearCache();
               zipFile = null;
            }
         }
      }
      return result;
   }
}
