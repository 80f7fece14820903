package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

final class CachingSectionWriter
    extends FkpWriter
{
    
    HashMap<PropertySet2,byte[]> encodedCache = new HashMap<PropertySet2,byte[]>();
    
    public CachingSectionWriter(DocumentWriter writer, int tableType)
    {
        super(writer, tableType);
    }
    
    @Override
    protected final byte[] buildEntry(int fcStart, PropertySet2 propertyset, 
        ContentWalker.ContentPosition start)
    {
        int istd = 0;
        
        // Property 151 is always present before the cache lookup, so it is part of every key.
        if (!propertyset.hasProperty(151))
        {
            PropertyBuilder pb = new PropertyBuilder(propertyset);
            pb.setInt(151, 0);
            propertyset = pb.build();
        }
        
        byte[] sprms = null;
        
        // look for SPRMs in the cache
        boolean noCache = propertyset.hasProperty(252);
        if(!noCache)
        {
            sprms = encodedCache.get(propertyset);
            if(sprms != null)
                return sprms;
        }
        
        int sprmRead = fcStart - start.getOffset();
        
        ArrayList sprmList = new ArrayList();
        TextDocument document = (TextDocument) start.getStoryText();
        int foundSprms = ShapeRecordEncoder.encodeShape(document,
                document.getCharModel(), propertyset, sprmRead,
                getStringList(), getSharedMap(), sprmList);
        
        Object styleId = propertyset.getProperty(151);
        if (styleId != null)
            istd = ((Integer) styleId).intValue();
        
        Integer mapped = getSharedMap().get(istd);
        // An istd missing from the shared map is written as 0.
        short mappedIstd = mapped != null ? (short) mapped.intValue() : 0;
        
        int sprmLength = 2 + foundSprms;
        sprms = new byte[sprmLength];
        
        ByteUtil.writeShort(sprms, 0, mappedIstd);
        
        SprmBuilder.writeAll(sprmList, sprms, 2);
        
        // cache the SPRMs
        if(!noCache)
            encodedCache.put(propertyset, sprms);
        
        return sprms;
    }
    
    final class CachingSectionBlock extends FkpPage
    {
        
        byte[] offsets = new byte[256];
        
        // this is where we're going to put the next data. Grows
        // downwards.
        int dataEnd = 511;
        
        // bytes used so far; the first 4 bytes are reserved.
        int usedBytes = 4;
        
        // the last sprm list that we wrote. Empty initially if no sprms have
        // been encountered.
        byte[] lastData = new byte[0];
        
        // just the current SPRM list we're building. Empty if no sprms have
        // been encountered.
        byte[] currentData = new byte[0];
        
        @Override
        public final void finish() throws IOException
        {
            
            int idxStart = (index * 4) + 4;
            
            int documentBytes = endIndex * 2 + baseOffset;
            
            int idxFcEnd = idxStart - 4;
            // The end position goes into the fc slot just after the last entry.
            ByteUtil.writeInt(buffer, idxFcEnd, documentBytes);
            
            buffer[511] = (byte) index;
            
            /*
             * Write out the offsets of each the entries.
             */
            
            // clear out unused bytes (fixed length entries)
            Arrays.fill(buffer, idxStart, dataEnd, (byte) 0);
            
            int idxOffset = idxStart;
            for (int i = 0; i < index; i++)
            {
                buffer[idxOffset] = offsets[i];
                idxOffset += 13;
            }
        }
        
        @Override
        public final boolean addEntry(int fcStart, byte[] sprms)
            throws IOException
        {
            
            int sprmLen = sprms.length;
            // Lists over 488 bytes only cost 8 bytes here, because they are swapped below for an
            // 8-byte reference.
            if (sprmLen > 488)
                sprmLen = 8;
            
            // total bytes this entry will eat.
            int total;
            
            // is this the same as the last entry? Then we don't have to
            // store it again
            if (!Arrays.equals(sprms, currentData))
            {
                // need to store the SPRM list.
                total = sprmLen + 4 + 2 + 11 + 1;
            }
            else
            {
                // no, we're cool, since we're sharing.
                total = 4 + 13;
            }
            
            // is this too many bytes (can't fit on this piece)?
            if (usedBytes + total > 511 + (index % 2))
            {
                // Nothing has been changed yet, so a refused entry can go onto a fresh page.
                return false;
            }
            
            usedBytes += total;
            
            // make sure data list is even length
            if (sprmLen % 2 > 0)
                usedBytes++;
            else
                usedBytes += 2;
            
            currentData = sprms;
            
            // long lists go to the data stream and are replaced by a reference
            if (sprms.length > 488)
            {
                // The "Data" stream is created on the first long list and reused after that.
                if (stream == null)
                {
                    stream = getWordDoc().getRoot().getOrCreateStream("Data");
                }
                int docstreamOffset = stream.getOffset();
                
                // write the length of the list without its istd
                int odd = sprms.length - 2;
                // The length is written low byte first and excludes the 2-byte istd.
                int left = (odd >>> 0) & 0xFF;
                int right = (odd >>> 8) & 0xFF;
                stream.write((byte) left);
                stream.write((byte) right);
                
                // write the list without its leading istd
                stream.write(sprms, 0x02, sprms.length - 2);
                
                int istd = ByteUtil.readShort(sprms, 0);
                // The reference keeps the istd, followed by 0x6646 and the list's offset in the
                // data stream.
                sprms = new byte[8];
                ByteUtil.putShort(sprms, 0, istd);
                ByteUtil.putShort(sprms, 0x02, 0x6646);
                ByteUtil.writeInt(sprms, 0x04, docstreamOffset);
            }
            
            // This compares against the last list actually stored, after any swap, so equal
            // neighbours share one data slot.
            boolean reuse = Arrays.equals(lastData, sprms);
            
            if (!reuse)
            {
                // The data area grows down from 511 by the list length plus its count and padding
                // bytes, then is rounded to even. A 7-byte list takes 8 bytes: 511 - 8 = 503,
                // rounded to 502. An 8-byte list takes 10: 511 - 10 = 501, rounded to 500.
                dataEnd -= sprms.length + (2 - (sprms.length % 2));
                dataEnd -= dataEnd % 2;
            }
            
            ByteUtil.writeInt(buffer, (index * 4), fcStart * 2 + baseOffset);
            
            // The offset is kept in 2-byte units so it fits in one byte; 502 is stored as 251.
            offsets[index] = (byte) (dataEnd / 2);
            
            if (!reuse)
            {
                
                int cursor = dataEnd;
                
                // An odd list gets one count byte, (7 + 1) / 2 = 4, then the data. An even list
                // skips a pad byte before its count, len / 2, so the data stays inside the
                // reserved space.
                if (sprms.length % 2 > 0)
                {
                    buffer[cursor] = (byte) ((sprms.length + 1) / 2);
                    cursor++;
                }
                else
                {
                    cursor++;
                    buffer[cursor] = (byte) (sprms.length / 2);
                    cursor++;
                }
                
                System.arraycopy(sprms, 0, buffer, cursor, sprms.length);
                
                lastData = sprms;
            }
            
            index++;
            
            return true;
        }
        
        @Override
        public final void reset()
        {
            super.reset();
            dataEnd = 511;
            usedBytes = 4;
            // Clearing both arrays makes the first entry on a new page always store its list.
            currentData = lastData = new byte[0];
        }
        
    }
    
    @Override
    protected final FkpPage newPage() throws IOException
    {
        return new CachingSectionBlock();
    }
    
    @Override
    public final void end() throws IOException
    {
        super.end();
    }
    
}
