package unnamed;

/**
 * Saves the presentation to a path, optionally repacking it with a modify package and setting or
 * removing the modify password verifier.
 */
public final class DocumentSaver2
{
    AbstractPresentation document;
    DirectoryManager paths;

    public DocumentSaver2(AbstractPresentation document)
    {
        this.document = document;
        paths = DirectoryManager.getInstance();
    }

    /**
     * A null password leaves the verifier alone, an empty one removes it and a non-empty one sets
     * it. Returns false only when copying a file to the working or requested path fails; otherwise
     * true.
     */
    public final boolean saveDocument(String path, String modifyPath, String password)
    {
        boolean result = true;
        String tempPath = "";
        String finalPath = "";

        PresentationPackage pkg = document.getPackage();
        DocumentSaver saver = new DocumentSaver(document);
        String oldName = pkg.getName();
        String baseUri = pkg.getBaseUri();
        // Starts from the saver's own check; the password branches below can only force it to
        // true.
        boolean saveNeeded = saver.isSaveNeeded(path);

        // Set up the file modify password
        if((password != null) && !password.equals("") && !password.equals(baseUri))
        {
            // A non-empty password that differs from the base URI gets a new salt and hash and
            // always forces a save.
            PasswordVerifier verifier = new PasswordVerifier();
            PasswordVerifier.prepare(password);
            verifier.setPassword(password);
            saver.setModifyVerifier(verifier.getVerifier().getSalt(), verifier.getVerifier().getHash());
            saveNeeded = true;
        }

        if ((password != null) && !password.equals("") && document.getPackage().getDocumentType().equals(DocumentType2.IMPRESS_PPT))
        {
            // PPT documents get the verifier for any non-empty password, even one equal to the
            // base URI; this block does not force a save.
            PasswordVerifier verifier = new PasswordVerifier();
            verifier.setPassword(password);
            saver.setModifyVerifier(verifier.getVerifier().getSalt(), verifier.getVerifier().getHash());
        }

        if ((password != null) && password.equals("") && !password.equals(baseUri))
        {
            // An empty password clears the verifier, and that change alone forces a save.
            saver.removeModifyVerifier();
            saveNeeded = true;
        }

        String currentPath;
        String tempDir = paths.getTempPath();
        currentPath = pkg.getFilePath();
        // If saving the existing file get a new name for the working copy
        String workPath;
        // Saving a PPTX onto its own file path writes to a fixed temp name instead, and later
        // steps copy it to path.
        if (document.getPackage().getDocumentType().equals(DocumentType2.IMPRESS_PPTX) && document.getPackage().getFilePath().equals(path))
        {
            workPath = tempDir + "sameFileName.pptx";
        } else
        {
            workPath = path;
        }
        /* Save the working path if a save is needed.
             * If a modify is also needed, save the
             * temp modify version internally.*/

        if (saveNeeded)
        {
            if (modifyPath != null && !modifyPath.equals(""))
            {
                // Fixed temp name; repackFile then merges modifyPath into it and writes workPath.
                tempPath = tempDir + "modifyTemp.pptx";
                saver.saveDocument(tempPath, password, path);

                // Apply the update package to the newly saved file
                DocumentSaver.repackFile(tempPath, workPath, modifyPath);
                // A non-empty finalPath marks a repacked result and selects the remapping branch
                // below.
                finalPath = workPath;
            }
            else
            {
                // Save directly to the working path
                saver.saveDocument(workPath, password, path);
                // tempPath set with finalPath empty selects the working-path-only branch below.
                tempPath = workPath;
            }
        }
        /* No save is needed: either the original file is copied
           * or it is repacked with the modify package.*/
        else
        {
            // The package name matches the modify path: only a plain copy is needed
            if (oldName.equals(modifyPath))
            {
                // Copy the original to the working path
                String sourcePath = document.getFilePath();

                // Set up the final path but only if a copy is actually needed
                if (path.equals(workPath))
                {

                    if (!DocumentSaver.copyFile(sourcePath, workPath))
                    {
                        return false;
                    }
                    finalPath = workPath;
                }
            }
            else
            {
                // Pick the file to copy from
                String sourcePath;
                if (!oldName.equals(""))
                {
                    sourcePath = document.getPackage().getFilePath();

                    // With no modify package, the copy comes from the package's current path
                    // instead of its file path.
                    if (modifyPath == null || modifyPath.equals(""))
                    {
                        sourcePath = ((PptxDocument)pkg).getCurrentPath();
                    }
                }
                else
                {
                    sourcePath = document.getFilePath();
                }

                if (modifyPath != null && !modifyPath.equals(""))
                {
                    if (modifyPath != null && !modifyPath.equals(""))
                    {
                        tempPath = tempDir + "modifyTemp.pptx";
                        saver.saveDocument(tempPath, password, path);

                        // Apply the update package to the newly saved file
                        DocumentSaver.repackFile(tempPath, workPath, modifyPath);
                        finalPath = workPath;
                    }
                }
                else
                {
                    // Copy directly to the working path
                    if (!DocumentSaver.copyFile(sourcePath, workPath))
                    {
                        return false;
                    }
                    tempPath = workPath;

                    finalPath = "";
                }
            }
        }

        // Modification in the working path only at this point
        if (tempPath != "" && finalPath == "")
        {
            // All changes are now in tempPath
            if (!path.equals(workPath))
            {
                // Saving to a new file: copy the working file there
                if (path.equals(currentPath))
                {
                    // The target is the package's current file: clear the cache first
                    ((PptxDocument)pkg).clearCache();
                }
                // A failed copy returns false at once, so the verifier removal at the end is
                // skipped.
                if (DocumentSaver.copyFile(workPath, path))
                {
                    ((PptxDocument)pkg).selectPath(path);
                }
                else
                {
                    return false;
                }
            }
            else
            {
                // PPT is reloaded through the filter chain from the temp file, and the document
                // path becomes tempPath, not path.
                if (DocumentType2.IMPRESS_PPT.equals(pkg.getDocumentType()))
                {
                    PresentationPackage filterPkg = new ExporterFilterChain(document).findFilter(tempPath);
                    document.setPackage(filterPkg);
                    document.setFilePath(tempPath);
                    ((PptxDocument)filterPkg).setDebugTiming(true);
                    filterPkg.flush();
                }
                else
                {
                    ((PptxDocument)pkg).selectPath(tempPath);
                    ((PptxDocument)pkg).setFilePath(tempPath);
                    // PPTX keeps reading from the temp file while the document reports the
                    // requested path.
                    document.setFilePath(path);
                }
            }
        }

        if (tempPath != "" && finalPath != "")
        {
            // Temp path has the changes that need to be remapped
            if (DocumentType2.IMPRESS_PPT.equals(pkg.getDocumentType()))
            {
                pkg = new ExporterFilterChain(document).findFilter(tempPath);
                document.setPackage(pkg);
                document.setFilePath(tempPath);
                ((PptxDocument)pkg).setDebugTiming(true);
                pkg.flush();
            }

            // Copy the saved file to the requested path
            if (!path.equals(workPath))
            {
                if (!DocumentSaver.copyFile(workPath, path))
                {
                    return false;
                }
                if (DocumentType2.IMPRESS_PPTX.equals(pkg.getDocumentType()))
                {
                    ((PptxDocument)pkg).openPackage();
                    ((PptxDocument)pkg).hasPart(modifyPath);
                }
            }

            // Rebinds the package to the temp file only when it is not already there.
            if (((PptxDocument)pkg).getCurrentPath().equals(tempPath) == false)
            {
                ((PptxDocument)pkg).selectPath(tempPath);
            }

            // Point the package at the temp file and the document at the requested path
            if (!path.equals(currentPath))
            {
                ((PptxDocument)pkg).setFilePath(tempPath);
                document.setFilePath(path);
            }
        }

        // If only the filePath has changed for an open document.
        if (tempPath == "" && finalPath != "")
        {
            // Reached only by the plain copy branch, which leaves tempPath empty.
            document.setFilePath(finalPath);
        }

        // Modify password removal
        if ((password != null) && password.equals("") && !password.equals(baseUri))
        {
            // The removal is repeated after all copies so the saver ends without a verifier.
            saver.removeModifyVerifier();
        }
        return (result);
    }
}
