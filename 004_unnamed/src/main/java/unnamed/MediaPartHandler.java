package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 
 Reads all file types that follow the packaging specification for embedded media.
*/
public final class MediaPartHandler extends PartHandler
{
    /**
     * Shared by all handlers, so cached files are numbered binaryfile1, binaryfile2 and so on
     * across all parts.
     */
    private static int fileCounter = 1;
    
    ContentType partType;
    
    public MediaPartHandler(ContentType partType)
    {
        this.partType = partType;
    }
    
    @Override
    public final void processPart(AbstractPresentation document, ZipPart part, PresentationLoader2 loader)
    {
        NodeTree model = new NodeChain();
        NodeIndex nodeIndex = new NodeIndex(model);

        String contentType = part.getPartName();

        // The model is a single media node followed by its end node.
        ExternalPartNode partNode = new ExternalPartNode(contentType, nodeIndex, OfficeXmlElement.MEDIANODE);
        NodeFactory.acquireNode(nodeIndex.peekNext(), OfficeXmlElement.ENDNODE, partNode);
        // The part is registered before its data is read, so it exists even when the data is
        // skipped.
        document.loadPart(contentType, model, ContentType.MEDIA);
        copyRelationships(model.getDocument(), part);
        loader.setResult(model.getDocument());

        /** Vector files are only read up to a size limit. */
        long bytes = part.getZipEntry().getSize();
        boolean inData = false;

        // Vector files above 3 MB are skipped, everything else is saved as binary data
        if ((partType == ContentType.EMF || partType == ContentType.WMF) && bytes > 3145728)
        {
            partNode.setPart((ImageFile)null);
        }
        else
            inData = true;

        if (inData)
        {
            try
            {
                InputStream is = part.getInputStream();

                if (is != null)
                {
                    File newFile = null;

                    CacheProvider.getProvider().makeDirs(CacheProvider.getProvider().getCacheDir().toString());

                    // Build a path and file name for the new binary datafile
                    String tempFilePath = CacheProvider.getProvider().getCacheDir().append("/binaryfile").append(fileCounter++).toString();

                    try
                    {
                        newFile = new File(tempFilePath);
                        FileOutputStream fos = new FileOutputStream(newFile);

                        // Transfer to the new file
                        byte[] buf = new byte[1024];
                        int numRead;

                        while((numRead = is.read(buf, 0, buf.length)) != -1)
                        {
                            fos.write(buf, 0, numRead);
                            fos.flush();
                        }
                        fos.close();
                    }
                    catch (IOException ex1)
                    {
                        ex1.printStackTrace();
                    }

                    // Associate the media file with the external part node.
                    ImageFile imageFile = new ImageFile(tempFilePath);

                    // -1 means the cache rejected the image, and the node then keeps only the file
                    // path.
                    long newSize = CacheProvider.getProvider().checkStatus(imageFile);

                    // Accepted by the cache, set the imagefile.
                    if (newSize != -1)
                    {
                        partNode.setPart(imageFile);
                    }

                    // Otherwise keep the file path
                    else
                        partNode.setFilePath(tempFilePath);

                    is.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
