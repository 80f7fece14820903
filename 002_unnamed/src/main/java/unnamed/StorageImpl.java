package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class for structured storage datas/stats
 */
final class StorageImpl extends CompoundBase implements Storage2
{
    /**
     * The owner compound document
     */
    CompoundFileImpl documentRef;
    /**
     * The parent of the storage
     * <p>null if this is root storage</p>
     */
    StorageImpl parent;
    /**
     * The directory entry for this storage, also hold the references of underline structures
     */
    DirEntry entry;
    /**
     * The directory tree of the document
     */
    DirectoryTree tree;

    /**
     * Create a storage from a directory entry
     *
     * @param documentRef The document that owns this storage
     * @param parent      The parent storage, null for the root storage
     * @param entryRef    The target directory entry for this storage
     */
    StorageImpl(final CompoundFileImpl documentRef, final StorageImpl parent,
        final DirEntry entryRef)
    {
        this.documentRef = documentRef;
        this.parent = parent;
        this.entry = entryRef;
        this.tree = documentRef.getDirTree();
    }
    /**
     * Collect all child entries of this storage
     *
     * @param result       collected entries
     */
    private final void collectChildren(ArrayList<DirEntry> result) throws IOException
    {
        DirEntry entry = this.entry;
        StorageImpl.collectEntries(this.tree, entry.getChild(), result);
    }
    private static int compareEntries(final DirEntry leftOperand, final DirEntry rightOperand)
    {
    return compareNames(leftOperand.getName(), leftOperand.getNameLength(), rightOperand.getName(), rightOperand.getNameLength());
    }
    private static int compareNames(
    final String leftOperand,
    final int leftNameLength,
    final String rightOperand,
    final int rightNameLength)
    {
    int compareResult = 0;
    /* names of equal length are compared char by char */
    if(leftNameLength==rightNameLength)
    {
      char[] name1 = new char[leftNameLength];
      char[] name2 = new char[rightNameLength];
      leftOperand.getChars(0, leftNameLength, name1, 0);
      rightOperand.getChars(0, rightNameLength, name2, 0);
      /* convert two strings to upper cases */
      StorageImpl.toUpperCase(name1);
      StorageImpl.toUpperCase(name2);
      /* and finally do the comparison */
      for(int iterator1 = 0; iterator1<leftNameLength; iterator1++)
      {
        if(name1[iterator1]!=name2[iterator1])
        {
          /* get the result */
          return name1[iterator1] - name2[iterator1];
        }
      }
    }
    else
    {
      compareResult = leftNameLength - rightNameLength;
    }
    return compareResult;
    }
    private static void collectEntries(final DirectoryTree tree,
        DirEntry entry, ArrayList<DirEntry> result) throws IOException
    {
       while(entry!=null)
       {
          result.add(entry);
          collectEntries(tree, entry.getLeft(), result);
          entry = entry.getRight();
       }
    }
    private void insertEntry(DirEntry entry) throws IOException
    {
    final DirEntry parentEntry = this.entry;
    DirEntry check, root;
    /* entry color black */
    entry.setColor(DirEntry.COLOR_BLACK);
    root = parentEntry.getChild();
    /* have no child now */
    if (root == null)
    {
        parentEntry.setChild(entry);
    }
    else
    {
        check = null;
        /* parse parent's entries to find the node that could save the new one */
        while (root != null)
        {
            if(compareEntries(entry, root) < 0)
            {
                /* continue with the left subtree */
                check = root;
                root = root.getLeft();
            }
            else
            {
                check = root;
                root = root.getRight();
            }
        }
        /* compare again to do NEXT SIBLINGS */
        if(compareEntries(entry, check) < 0)
        {
           check.setLeftSibling(entry);
        }
        else
        {
          check.setRightSibling(entry);
        }
      }
    }
    private static void toUpperCase(char[] buf)
    {
        final int cch = buf.length;
        for (int i = 0; i < cch; ++i)
        {
            int aChar = buf[i];
            if ('a' <= aChar && aChar <= 'z')
                buf[i] = (char) (aChar - ('a' - 'A'));
        }
    }
    private final DirEntry findEntry(final String entryName) throws IOException
    {
        DirEntry select = null;
        /* Find the entries of current directory */
        select = entry.getChild();
        final int cch = entryName.length();
        /*
         * Search the tree from its root
         */
        while(select != null)
        {
            int result = compareNames(entryName, cch, select.getName(), select.getNameLength());
            if(result==0)
            {
                return select;
            }
            else
            {
                if(result<0)
                   select = select.getLeft();
                else
                   select = select.getRight();
            }
        }
        return null;
    }
    /**
     * Set the class id (CLID) of the storage
     *
     * @param id the class id, usually 16 bytes
     */
    @Override
    public final void setClassId(final byte[] id)
    {
      /* write the id content to the storage */
      entry.setClassId(id);
    }
    /**
     * List entries of this storage
     * <p>list start from the offset position, the array <i>dst</i> must be array of DirectoryEntry's.</p>
     *
     * @param offset The offset position to start read the list
     * @param dst The array to collect the enties, this array must
     *               be full-filled with empty DirectoryEntry objects
     * @throws IOException
     */
    @Override
    public final void listEntries(int offset, final DirectoryEntry[] dst) throws IOException
    {
       /* the result collector */
       ArrayList<DirEntry> entries = new ArrayList<DirEntry>();
       /* collect the children of this storage */
       collectChildren(entries);
       /* copy the stats from the offset on */
       for(; offset < entries.size(); ++offset)
       {
          /* get the directory entry to copy */
          DirEntry e = entries.get(offset);
          StorageImpl.copyStat(dst[offset], e);
       }
    }
    /**
     * Get the entry count of this storage
     * @throws IOException 
     */
    @Override
    public final int getEntryCount() throws IOException
    {
      final ArrayList<DirEntry> entries = new ArrayList<DirEntry>();
      collectChildren(entries);
      return entries.size();
    }
    /**
     * Get the document that stores this storage
     */
    @Override
    public final CompoundFileImpl getDocument()
    {
        return this.documentRef;
    }
    /**
     * Nothing to release
     */
    @Override
    public final void close()
    {
    }
    /**
     * Open a storage in the storage
     *
     * @param name The name of the storage, compared ignoring ASCII case
     * @return The opened storage
     * @throws IOException Thrown if the storage does not exist or there is any IO failure
     */
    @Override
    public final Storage2 openStorage(String name) throws IOException
    {
        final DirEntry entry = this.findEntry(name);
        if(entry==null || entry.mType!=DirEntry.STGTY_STORAGE)
        {
          /* can't find the storage */
          throw new FileNotFoundException("Can't find the specified storage: " + name);
        }
      /* Initialize the storage */
      return new StorageImpl(this.documentRef, this, entry);
    }
    /**
     * Create new stream
     *
     * @param name The new stream name
     * @return The opened stream
     * @throws IOException Throws
     */
    @Override
    public final CfStream createStream(final String name) throws IOException
    {
        DirEntry entry = this.findEntry(name);
        if((entry!=null) && (entry.mType!=DirEntry.STGTY_STREAM))
        {
          /* an entry of another type already has this name */
          throw new DamagedFileException("An entry which is not stream already exists: " + entry.getName());
        }
        /* still must create stream, if not exists */
        if(entry==null)
        {
            /* allocate and assign some entry for the new stream */
            entry = this.tree.allocateEntry();
            entry.setType(DirEntry.STGTY_STREAM);
            entry.setName(name);
            insertEntry(entry);
          }
        else
        {
            /* this will change name */
            entry.setName(name);
        }
        /* Create the stream represented by an entry */
        return new PagedStream(this, entry);
    }
    /**
     * Create new storage
     *
     * @param name The new storage name
     * @return The opened storage
     * @throws IOException
     */
    @Override
    public final Storage2 createStorage(final String name) throws IOException
    {
        DirEntry entry = this.findEntry(name);
        if((entry!=null) && (entry.mType!=DirEntry.STGTY_STORAGE))
        {
          /* an entry of another type already has this name */
          throw new DamagedFileException("An entry which is not storage already exists: " + entry.getName());
        }
        /* still must create storage, if not exists */
        if(entry==null)
        {
            /* allocate and assign some entry for the new storage */
            entry = this.tree.allocateEntry();
            entry.setType(DirEntry.STGTY_STORAGE);
            entry.setName(name);
            insertEntry(entry);
        }
        else
        {
            /* this will change name */
            entry.setName(name);
        }
        /* Create the storage represented by an entry */
        return new StorageImpl(this.documentRef, this, entry);
    }
    /**
     * Open a existing stream object
     *
     * @param name The name of stream, compared ignoring ASCII case
     * @return The stream specified
     * @throws IOException thrown if there is any IO Exception, or file not found
     * @see #createStream(String)
     */
    @Override
    public final CfStream openStream(final String name) throws IOException
    {
      final DirEntry entry = this.findEntry(name);
      if(entry==null || entry.mType!=DirEntry.STGTY_STREAM)
      {
        /* can't find the stream */
        throw new FileNotFoundException("Can't find the specified stream: " + name);
      }
      /* Create the stream represented by an entry */
      return new PagedStream(this, entry);
    }
}
