package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class for CompoundFile
 */
final class CompoundFileImpl implements CompoundFile
{
    /**
     * The 512 byte document header
     */
    byte[] header;

    /**
     * The real document source file that holds the document data
     */
    RandomAccessFile raf = null;

    /**
     * The Document header dirty flag
     * <p>When set, the header is written back to the file on close.</p>
     */
    boolean dirty;

    /**
     * The current file length of the structured storage file,
     * <p>Files increase the sector from the end of the file on demand.</p>
     */
    int length;

    /**
     * The signature of compound file structure
     */
    final static byte[] SIGNATURE = new byte[] {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1,};

    /**
     * The document opened mode
     */
    int mode;

    /**
     * The block store holding the sectors of the document
     */
    BlockStore2 sectors;

    /**
    * The table for the DIFATs
    */
    DifatTable miniSectors;

    /**
    * The FAT table
    */
    BlockList2 fat;

    /**
     * The block list for mini sectors
     */
    DirectBlockList miniStream;

    /**
    * The indexed entries of the directory
    */
    EntryIndex directory;

    /**
    * The manager for all directory entries
    */
    DirectoryTree dirTree;

    /**
     * Constructor for CompoundFileImpl
     */
    public CompoundFileImpl()
    {
    }

    /**
     * Initialize a new file
     *
     * @throws FileNotFoundException If no file is given
     * @throws IOException If there is any IO operation failure
     */
    private void initNewFile(File pathFile, int opening) throws FileNotFoundException,IOException
    {
      if(pathFile==null)
      {
        throw new FileNotFoundException("Invalid argments");
      }
      mode = opening;
      if(opening!=WRITE && opening != READ_WRITE)
      {
        throw new DamagedFileException("Create file ["
            + pathFile.getAbsolutePath()
            + "] in invalid Mode: "
            + opening);
      }
      if(!pathFile.exists())
      {
        pathFile.createNewFile();
      }
      /*
       * Initialize the file handle 
       */
      this.raf = new RandomAccessFile(pathFile, "rw");
      this.raf.setLength(0);
      /* the source member is new */
      this.length = 0;
      /* initialize the 512-block header */
      header = new byte[HEADER_SIZE];
      /* arrange for the compound file signature */
      System.arraycopy(SIGNATURE, 0, header, 0, SIGNATURE.length);
      /* bytes 0x1A and 0x1B */
      SectorBytes.writeLowShort(header, MINOR_VERSION, 0x003E);
      SectorBytes.writeLowShort(header, MAJOR_VERSION, 3);
      SectorBytes.writeLowShort(header, BYTE_ORDER,  /* 1C */0xFFFE);
      SectorBytes.writeLowShort(header, SECTOR_SHIFT, /* 1E */9);
      SectorBytes.writeLowShort(header, MINI_SECTOR_SHIFT, 6);
      SectorBytes.writeInt(header, CUTOFF_LIMIT,  /* 38 */4096);
      /* DIFAT first sector */
      setDifatStart( -2);
      /* directory first sector */
      setFirstDirSector( -2);
      /* MFAT first sector */
      setMiniFatStart( -2);
      /* assign default DIFAT table free of use */
      for(int i=0; i<109; ++i)
      {
        setDifatEntry(i, -1);
      }
      /* mark that the header needs writing */
      this.dirty = true;
      this.sectors = new BlockStore2(this);
      this.miniSectors = new DifatTable(this);
      /* Format a FAT for new file */
      this.fat = new BlockList2(this);
      /* DirectoryTree created, parse from raw memory */
      this.dirTree = new DirectoryTree(this);
      /* create the root entry */
      DirEntry entry = this.dirTree.allocateEntry();
      entry.setName("Root Entry");
      entry.setType(DirEntry.STGTY_ROOT);
      entry.setColor(DirEntry.COLOR_BLACK);
      /* Mini-Fat stream, must create dir entry first */
      this.miniStream = new DirectBlockList(this);
      this.directory = new EntryIndex(this);
    }

    private DirEntry getRootEntry()
    {
        DirEntry entry = null;
        try
        {
        entry = dirTree.getEntry(0);
        }
        catch (IOException e)
        {
        }
        return entry;
    }

    /**
     * Checks the validity of the file header signature, etc.
     * <p>File sector size and mini sector size are checked as well.</p>
     * <p>A valid header is the minimum criteria for access the file.</p>
     *
     * @return Whether the file is valid
     */
    private final boolean checkHeader()
    {
      for(int i=0; i<SIGNATURE.length; ++i)
      {
        if(header[i]!=SIGNATURE[i])
        {
          /* the signature is not expected */
          return false;
        }
      }
      boolean valid = false;
      if(SectorBytes.readUnsignedShort(header, BYTE_ORDER)==0xfffe)
      {
        final int sectorShift = getSectorShift();
        final int ministShift = getMiniSectorShift();
        if(sectorShift>=0x07 && sectorShift<=0x14 && ministShift>=0x05 && ministShift<sectorShift && getMiniStreamCutoff()>(1<<getMiniSectorShift())
        )
        {
          valid = true;
        }
      }
      return valid;
    }

    public final void openFile(final String path, final int opening)
        throws IOException
    {
        final File pathFile = new File(path);
        if (pathFile == null || !pathFile.exists())
        {
            throw new FileNotFoundException("File not exists: "
                    + pathFile.getAbsolutePath());
        }
        length = (int) pathFile.length();
        this.mode = opening;
        String toOpen;
        if(opening==1)
        {
          toOpen = "rw";
        }
        else if(opening==2)
        {
          toOpen = "rw";
        }
        else if(opening==0)
        {
          toOpen = "r";
        }
        else
        {
          throw new DamagedFileException("Opening file ["+pathFile.getAbsolutePath()+"] in invalid mode: " + opening);
        }
        /*
         * Handle it in random mode
         */
        this.raf = new RandomAccessFile(pathFile, toOpen);
        boolean opened = false;
        try
        {
        /*
         * First, read the 512 bytes file header
         */
        this.header = new byte[HEADER_SIZE];
        readAt(header, 0, HEADER_SIZE, 0);
        /*
         * Check header for being damaged
         */
        if(!checkHeader())
        {
          close();
          throw new DamagedFileException("File corrupted: check header failed");
        }
        this.sectors = new BlockStore2(this);
        this.miniSectors = new DifatTable(this);
        this.miniSectors.loadSectorChain();
        /*
         * Construct one FAT block list
         */
        this.fat = new BlockList2(this);
        /*
         * DirectoryTree [dirTree] created, parse from raw memory
         */
        this.dirTree = new DirectoryTree(this);
        /*
         * During the MINI FAT construction, the root entry expected
         */
        this.miniStream = new DirectBlockList(this);
        this.directory = new EntryIndex(this);
        /*
         * validity of the root entry is necessary
         */
        if(getRootEntry()==null)
        {
          throw new DamagedFileException("Invalid root entry, file may be corrupted");
        }
        opened = true;
        }
        finally
        {
          if(!opened && raf!=null)
          {
            raf.close();
            raf = null;
          }
        }
    }

    /**
     * Create a new Structured Compound File
     *
     * @throws IOException thrown if there is any file create failure
     * @throws FileNotFoundException when no file is given
     */
    public final void createFile(final String path, final int opening)
        throws FileNotFoundException, IOException
    {
        final File pathFile = new File(path);
        initNewFile(pathFile, opening);
    }

    @Override
    public final Storage2 getRoot()
    {
        final DirEntry directoryEntry = getRootEntry();
        return new StorageImpl(this, null, directoryEntry);
    }

    public final BlockStore2 getSectors()
    {
        return this.sectors;
    }
    /**
     * @return the miniSectors
     */
    public final DifatTable getMiniSectors()
    {
      return miniSectors;
    }
    /**
     * @return the fat
     */
    public final BlockList2 getFat()
    {
      return fat;
    }
    /**
     * @return the miniStream
     */
    public final DirectBlockList getMiniStream()
    {
      return miniStream;
    }
    /**
     * @return the directory
     */
    public final EntryIndex getDirectory()
    {
      return directory;
    }
    /**
     * @return the dirTree
     */
    public final DirectoryTree getDirTree()
    {
      return dirTree;
    }
    public final int getSectorShift()
    {
        return SectorBytes.readShort(header, SECTOR_SHIFT);
    }
    public final int getSectorSize()
    {
        return 1 << getSectorShift();
    }

    public final int getMiniSectorShift()
    {
        return SectorBytes.readShort(header, MINI_SECTOR_SHIFT);
    }

    public final int getMiniStreamCutoff()
    {
        return SectorBytes.readInt(header, CUTOFF_LIMIT);
    }
    public final int getFirstDirSector()
    {
        return SectorBytes.readInt(header, DIR_START);
    }
    public final int getDifatStart()
    {
        return SectorBytes.readInt(header, DIFAT_START);
    }
    public final int getDifatCount()
    {
        return SectorBytes.readInt(header, DIFAT_COUNT);
    }
    public final int getFatCount()
    {
        return SectorBytes.readInt(header, FAT_COUNT);
    }
    public final int getMiniFatStart()
    {
        return SectorBytes.readInt(header, FAT_MINI_START);
    }
    public final int getRootStartSector()
    {
        return getRootEntry().startSector;
    }
    public final int getRootSize()
    {
        return getRootEntry().size;
    }
    /**
     * @return The current length
     */
    public final int getLength()
    {
      return this.length;
    }

    public final void close() throws IOException
    {
        this.dirTree = null;
        this.directory = null;
        this.miniStream = null;
        this.fat = null;
        this.miniSectors = null;
        if(this.sectors!=null)
        {
          /* flush writes */
          this.sectors.flush();
        }
        this.sectors = null;
        /* write the header back if it was changed */
        if(raf!=null && dirty)
        {
          writeAt(header, 0, HEADER_SIZE, 0);
          dirty = false;
        }
        if(raf!=null)
        {
          raf.close();
          raf = null;
        }
    }
    /**
     * Assign a DIFAT entry stored in the header
     *
     * @param index The index of the DIFAT entry
     * @param value The sector id to store
     */
    public final void setDifatEntry(int index, int value)
    {
      /* The DIFAT entries starts at offset [76] */
      SectorBytes.writeInt(header, DIFAT_BEGIN+(index << 2), value);
    }

    /**
     * Read data from file directly to the target array 
     *
     * @param rgb The target array to save data
     * @param ofb Offset into the buf to start read
     * @param cb  The number of bytes to read
     * @param pib The absolute position in the document
     * @return The actuaully data readed
     */
    final int readAt(final byte rgb[], int ofb, final int cb,
            final int pib) throws IOException
    {
        raf.seek(pib);
        return raf.read(rgb,ofb,cb);
    }

    /**
     * Get the mode the document was opened with.
     *
     * @return The opening mode
     */
    public final int getMode()
    {
        return mode;
    }

    /**
     * Writes a sequence of <TT>cb</TT> bytes from the specified array <TT>rgb</TT> to the file at position <TT>pib</TT>.
     *
     * @param rgb
     *            The array <TT>rgb</TT> contains bytes of information to write.
     * @param ofb
     *            The offset specifies from where to start read data when writing.
     * @param cb
     *            The number of bytes to write.
     * @param pib
     *            The position at which to start writing into the file.
     * @exception IOException
     *                If an I/O error occurs while writing to the file.
     */
    final void writeAt(final byte rgb[], final int ofb, final int cb, final int pib) throws IOException
    {
        /*
         *  enlarge the length of file
         */
        if(pib + cb>this.length)
        {
          this.length = pib + cb;
        }
        /*
         * Seek file cursor
         */
        raf.seek(pib);
        /*
         * When OK, write it
         */
        raf.write(rgb, ofb, cb);
    }
    /**
     * @param dirty the dirty to set
     */
    public final void setDirty(boolean dirty)
    {
      this.dirty = dirty;
    }
    public final void setFirstDirSector(int secID)
    {
        dirty = true;
        SectorBytes.writeInt(header, DIR_START, secID);
    }
    public final void setDifatStart(int secID)
    {
        SectorBytes.writeInt(header, DIFAT_START, secID);
        dirty = true;
    }
    public final void setDifatCount(int csect)
    {
        SectorBytes.writeInt(header, DIFAT_COUNT, csect);
        dirty = true;
    }
    public final int getDifatEntry(int index)
    {
        return SectorBytes.readInt(header, DIFAT_BEGIN + (index << 2));
    }
    public final void setFatCount(int csect)
    {
        SectorBytes.writeInt(header, FAT_COUNT, csect);
        dirty = true;
    }
    public final void setMiniFatStart(int secID)
    {
        SectorBytes.writeInt(header,FAT_MINI_START, secID);
        dirty = true;
    }
    public final void setMiniFatCount(int csect)
    {
        SectorBytes.writeInt(header, FAT_MINI_COUNT, csect);
        dirty = true;
    }
    public final void setRootStartSector(int secID)
    {
        getRootEntry().setStartSector(secID);
    }
    public final void setRootSize(int cb)
    {
        getRootEntry().setSize(cb);
    }
    public final static int MAJOR_VERSION = 0x001A;
    public final static int MINOR_VERSION = 0x0018;
    public final static int BYTE_ORDER = 0x001C;
    /**
     * The logarithm 2 based by sector size
     * <p>For example 0x09 for 512 bytes sectors</p>
     */
    public final static int SECTOR_SHIFT = 0x001E;
    /**
     * The logarithm 2 based by mini-sector size
     */
    public final static int MINI_SECTOR_SHIFT = 0x0020;
    /**
     * The mini stream cut-off size
     */
    public final static int CUTOFF_LIMIT = 0x0038;
    /**
     * The first sector ID for the directory chain
     */
    public final static int DIR_START = MINI_SECTOR_SHIFT + 0x10;
    /**
     * The First sector ID for the DIFAT chain
     */
    public final static int DIFAT_START = 0x0044;
    /**
     * The count of sector in the DIFAT (Master sector table)
     */
    public final static int DIFAT_COUNT = DIFAT_START + 0x4;
    /**
     * The count of FAT sector used
     */
    public final static int FAT_COUNT = 0x002C;
    public final static int FAT_MINI_START = 0x003C;
    public final static int FAT_MINI_COUNT = FAT_MINI_START + 4;
    /**
     * The start of the DIFAT entries in the header
     * <p>109 entries of 4 bytes each</p>
     */
    public final static int DIFAT_BEGIN = 0x004C;
    /* Class constants */
    /**
     * The open mode, open a file in read mode
     */
    public static final int READ = 0;
    /**
     * The open mode, open a file in write mode
     */
    public static final int WRITE = 1;
    /**
     * The open mode, open a file in read/write mode
     */
    public static final int READ_WRITE = 2;
    public static final int HEADER_SIZE = 0x200;
}
