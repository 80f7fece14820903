package unnamed;

import java.util.List;

public final class ListSearch
{
    private ListSearch()
    {
    }

    /**
     * The list must be sorted by character position. Returns the index of an entry equal to cp,
     * which one is unspecified among duplicates, or -1.
     */
    public static int binarySearch(List<? extends PositionedNode> list, int cp)
    {
        int i = 0;
        int j = list.size() - 1;

        while(i <= j)
        {
            int mid = (i + j) / 2;
            PositionedNode entry = list.get(mid);
            int pos = entry.getCharacterPosition();
            if(pos < cp)
            {
                i = mid + 1;
            }
            else if (pos > cp)
            {
                j = mid - 1;
            }
            else
            {
                return mid;
            }
        }
        return -1;
    }


    ///low_bound(first, last, value) returns the position of the first element in [first, last) that is >= value

   public static int lowerBound(List<? extends PositionedNode> list, int cp)
    {
        // An empty list gives 0. When every entry lies before cp the result is list.size().
        int i = 0;
        int j = list.size();

        while(i < j)
        {
            int mid = (i + j) / 2;
            PositionedNode entry = list.get(mid);
            int pos = entry.getCharacterPosition();
            if(pos < cp)
            {
                i = mid + 1;
            }
            else
            {
                j = mid;
            }
        }

        return i;
    }

    //Returns the last entry whose position is at or before cp (the last entry if all lie before it), or null
    public static PositionedNode findAtOrBefore(List<? extends PositionedNode> list, int cp)
    {
        // For positions [0, 10, 20] and cp 15, lowerBound gives 2. Entry 20 is not 15, so entry 10
        // is returned.
        if(list.size() == 0) return null;

        int i = lowerBound(list, cp);

        // Every entry lies before cp, so the last one is the answer.
        if(i == list.size())
        {
            return (PositionedNode)list.get(list.size() - 1);
        }else if(i == 0)
        {
            // The first entry is at or after cp. It is returned only on an exact match.
            return cp >= ((PositionedNode)list.get(0)).getCharacterPosition() ? (PositionedNode)list.get(0) : null;
        }else
        {
            return ((PositionedNode)list.get(i)).getCharacterPosition() == cp? (PositionedNode)list.get(i) : (i > 0)? (PositionedNode)list.get(i-1) : null;
        }

    }
}
