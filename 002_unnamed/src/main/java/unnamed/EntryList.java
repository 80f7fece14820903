package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * The tracked changes that laid-out runs belong to, per story and run position. A change can
 * cover several runs (split by lines or formatting); each entry gives the whole range of the
 * change, so a balloon is made once, at the run where the change ends. Entries are found from
 * the run attributes 45 (insertion), 46 (deletion) and 48 (formatting change) and kept until the
 * layout from their position on is redone.
 */
public final class EntryList
{
    /** The run attributes that carry a tracked change, each a Bookmark2. */
    private static final int[] REVISION_KEYS = {45, 46, 48};

    public static final class Entry
    {
        /** The range of the change in owner: first position and the position after it. */
        public int startIndex;
        public int endIndex;
        public Bookmark2 node;
        public DocumentView owner;

        Entry(DocumentView owner, int startIndex, int endIndex, Bookmark2 node)
        {
            this.owner = owner;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.node = node;
        }
    }

    private final HashMap<DocumentView, TreeMap<Integer, ArrayList<Entry>>> entries =
            new HashMap<DocumentView, TreeMap<Integer, ArrayList<Entry>>>();

    public EntryList()
    {
    }

    /**
     * The changes the run at position in view belongs to, or null when it carries none.
     */
    public final ArrayList<Entry> getEntries(DocumentView view, int position)
    {
        TreeMap<Integer, ArrayList<Entry>> byPosition = entries.get(view);
        if (byPosition == null)
        {
            byPosition = new TreeMap<Integer, ArrayList<Entry>>();
            entries.put(view, byPosition);
        }
        if (byPosition.containsKey(position))
        {
            return byPosition.get(position);
        }
        ArrayList<Entry> found = findEntries(view, position);
        byPosition.put(position, found);
        return found;
    }

    /**
     * Drops the entries of view from position on.
     */
    public final void removeRange(DocumentView view, int position)
    {
        TreeMap<Integer, ArrayList<Entry>> byPosition = entries.get(view);
        if (byPosition != null)
        {
            byPosition.tailMap(position, true).clear();
        }
    }

    public final void clear()
    {
        entries.clear();
    }

    private static ArrayList<Entry> findEntries(DocumentView view, int position)
    {
        RunCollection runs = view == null ? null : view.getColumnModel();
        RunCollection.RunCursor run = runs == null ? null : runs.runAt(position);
        if (run == null || run.isEnd() || run.getAttrs() == null)
        {
            return null;
        }
        ArrayList<Entry> found = null;
        for (int key : REVISION_KEYS)
        {
            Object value = run.getAttrs().get(key);
            if (!(value instanceof Bookmark2))
            {
                continue;
            }
            Bookmark2 change = (Bookmark2) value;
            int start = run.position();
            // Runs before this one that carry the same change belong to it too.
            for (int before = start - 1; before >= 0; )
            {
                RunCollection.RunCursor previous = runs.runAt(before);
                if (previous == null || previous.isEnd() || previous.getAttrs() == null
                        || !change.equals(previous.getAttrs().get(key)))
                {
                    break;
                }
                start = previous.position();
                before = start - 1;
            }
            int end = run.getRange().end;
            for (RunCollection.RunCursor next = run.nextRun(); next != null && !next.isEnd(); next = next.nextRun())
            {
                if (next.getAttrs() == null || !change.equals(next.getAttrs().get(key)))
                {
                    break;
                }
                end = next.getRange().end;
            }
            if (found == null)
            {
                found = new ArrayList<Entry>();
            }
            found.add(new Entry(view, start, end, change));
        }
        return found;
    }
}
