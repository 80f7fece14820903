/*
 * Keeps an ordered list of placeholder entries, each holding a type, a position and a size, plus a
 * modified flag, and works out which entry index best matches a wanted placeholder type. findIndex
 * first looks for the same type with a matching size suffix, then falls back to the entry of that
 * type with the lowest position. findFallbackIndex maps a type to related types when there is no
 * direct match. Lookups return -1 when nothing matches. findIndex, findFallbackIndex and
 * indexOfType search the list passed in, not the instance's own entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PlaceholderList
{
    private List<Entry> entries;
    private boolean modified;

    public final class Entry
    {
        private long position;
        private PlaceholderType type;
        private String size;

        public Entry(PlaceholderType t, long p, String s)
        {
            this.position = -1;
            this.type = t;
            this.position = p;
            this.size = s;
        }

        public final PlaceholderType getType()
        {        
            return this.type;
        }

        public final long getPosition()
        {
          
            return this.position;
            
        }

        public final String getSize()
        {
          
            return this.size;
          
        }

    }

    /**
     * Index of the first entry whose type is identical to type, or -1; a null type matches the
     * first untyped entry.
     */
    public static int indexOfType(PlaceholderType type, List<Entry> entries)
    {
        int index = 0;
        Iterator iN = entries.iterator();
        while(iN.hasNext())
        {
            Entry e = (Entry)iN.next();
            if(e.getType() == type)
            {
                return index;
            }

            index++;
        }

        return -1;
    }

    // index of the matching entry with the lowest position; untyped entries count as body
    private static int indexOfTypeOrNull(List<Entry> entries, PlaceholderType type)
    {
        // A position of 0 also means nothing has been chosen yet, so an entry at position 0 gives
        // way to any later match. For example, positions 0 then 5 select index 1, while positions
        // 7 then 3 select index 1 because 3 < 7. On a tie the earlier entry stays.
        long position = 0;
        int index = -1;
        int count = 0;
        Iterator iN = entries.iterator();
        while(iN.hasNext())
        {
            Entry e = (Entry)iN.next();
            if(e.getType() == type || (e.getType() == null && type == PlaceholderType.body))
            {
                if(position == 0 || e.getPosition() < position)
                {
                    position = e.getPosition();
                    index = count;
                }
            }
            count++;
        }
        return index;
    }

    public final List getEntries()
    {
        return entries;
    }

    public final boolean isModified()
    {      
        return this.modified;            
    }

    public final void setModified(boolean newVal)
    {           
            this.modified= newVal;          
    }

    /**
     * The size test uses size.endsWith(entry size), so size must not be null. If no entry matches
     * both type and size, the lowest-position entry of the type is used, with untyped entries
     * counting as body.
     */
    public final int findIndex(PlaceholderType type, String size, List<Entry> entries)
    {
        int index = 0;
        boolean found = false;
        Iterator iN = entries.iterator();
        while(iN.hasNext())
        {
            Entry e = (Entry)iN.next();
            if(e.getType() == type && size.endsWith(e.getSize()))
            {
                found = true;
                break;
            }

            index++;
           
        }

        index = !found? -1 : index;
        if(index == -1)
        {
            index = indexOfTypeOrNull(entries, type);
        }

        return index;
    }

    /**
     * Searches this instance's own list and returns the first entry of exactly the given type, or
     * null.
     */
    public final Entry getEntry(PlaceholderType type)
    {
        Entry ret = null;
        Iterator iN = this.entries.iterator();
        while(iN.hasNext())
        {
            Entry e = (Entry)iN.next();

            if(e.getType() == type)
            {
                ret = e;
                break;
            }

           
        } 
        return ret;
    }

    public final void addEntry(PlaceholderType type, long position, String size)
    {      
        this.entries.add(new Entry(type, position, size));
    }

    /**
     * Mapping: body tries subTitle, then the first untyped entry; ctrTitle and title each try the
     * other; subTitle tries body or untyped by lowest position; obj tries obj, then subTitle, then
     * body. The second chain handles pic, chart, media, tbl and clipArt (lowest untyped entry) and
     * null (untyped, then body, then subTitle). No type is in both chains, and any other type
     * gives -1.
     */
    public final int findFallbackIndex(PlaceholderType type, String size, List<Entry> entries)
    {
        int index = -1;
        if(type == PlaceholderType.body)
        {
            index = indexOfType(PlaceholderType.subTitle, entries);
            if(index == -1)
            {
                index = 0;
                boolean found = false;
                Iterator iN = entries.iterator();
                while(iN.hasNext())
                {
                    Entry e = (Entry)iN.next();
                    // Because 0 == 0 holds, the size part is never evaluated and the first untyped
                    // entry is chosen.
                    if(e.getType() == null && (0 == 0 || ((String)null).equals(e.getSize())))
                    {
                        found = true;
                        break;
                    }

                    index++;
                }

                index = !found? -1 : index;
            }
        }
        else if(type == PlaceholderType.ctrTitle)
        {
            index = indexOfType(PlaceholderType.title, entries);
        }
        else if(type == PlaceholderType.title)
        {
            index = indexOfType(PlaceholderType.ctrTitle, entries);
        }
        else if(type == PlaceholderType.subTitle)
        {
            index = indexOfTypeOrNull(entries, PlaceholderType.body);
        }
        else if(type == PlaceholderType.obj)
        {
            index = indexOfTypeOrNull(entries, PlaceholderType.obj);
            if(index == -1)
            {
                index = indexOfType(PlaceholderType.subTitle, entries);
            }

            if(index == -1)
            {
                index = indexOfType(PlaceholderType.body, entries);
            }
        }

        if(type == PlaceholderType.pic || type == PlaceholderType.chart || type == PlaceholderType.media || type == PlaceholderType.tbl || type == PlaceholderType.clipArt)
        {
            index = indexOfTypeOrNull(entries, null);
        }
        else if(type == null)
        {
            index = indexOfTypeOrNull(entries, null);
            if(index == -1)
            {
                index = indexOfType(PlaceholderType.body, entries);
            }

            if(index == -1)
            {
                index = indexOfType(PlaceholderType.subTitle, entries);
            }
        }

        return index;
    
    }

    public final void clear()
    {
      
        this.entries.clear();
       
    }

    public PlaceholderList()
    {
        this.entries = new ArrayList<>();
        this.modified = false;
    }

}
