/*
 * Builds property sets that insert a date field or a time field. Each one stamps a new Bookmark2
 * with the current date and time and the document author, and pairs it with an index that is also
 * added to the model's range list. The constructor takes the model from the given view, so both
 * insert methods write into that view's document.
 */
package unnamed;

import java.util.Date;
import java.util.Random;

public final class DateFieldInserter
{
    /**
     * One generator is shared by all instances; each new field gets nextInt(), which may be any
     * int, negative included.
     */
    private static Random random = new Random();
    private WriterDocument model = null;
    private DocumentView range = null;

    public DateFieldInserter(DocumentView range)
    {
        this.range = range;
        this.model = range.getDocumentLock();
    }

    private void appendDateInfo(Bookmark2 dateInfo)
    {
        Date date = new Date();
        String name = this.model.getAuthor();
        if (name != null)
            name.length();
        // Date.getMonth is zero-based and getYear counts from 1900, so January becomes 1 and
        // adding 1900 gives the full year.
        dateInfo.setOwner(new DateTimeValue(date.getMinutes(), date.getHours(), date.getDate(), date.getMonth() + 1, date.getYear() + 1900, date.getDay()));
        if (name != null)
            dateInfo.setName(name);
    }

    public final PropertySet2 insertDateField(PropertySet2 pros)
    {
        this.range.getType();
        Bookmark2 dateField = (Bookmark2) pros.get(45);
        // A set that already holds a date bookmark under key 45 gets no second one, and the caller
        // receives null.
        if (dateField != null)
            return null;
        dateField = new Bookmark2(1);
        appendDateInfo(dateField);
        PropertyBuilder rl = new PropertyBuilder();
        int rangeListIndex = random.nextInt();
        rl.put(45, dateField);
        rl.setBoolean(54, true);
        rl.setInt(49, rangeListIndex);
        this.model.getRangeList().add(rangeListIndex);
        return rl.build();
    }

    public final PropertySet2 insertTimeField(PropertySet2 pros)
    {
        pros.get(45);
        this.range.getType();
        Bookmark2 bookmark2 = null;
        Boolean prevDateTimeModel = null;
        Integer prevDateTimeRangeListIndex = null;
        if (pros != null)
        {
            bookmark2 = (Bookmark2) pros.get(46);
            prevDateTimeModel = (Boolean) pros.get(55);
            prevDateTimeRangeListIndex = (Integer) pros.get(50);
        }
        Bookmark2 tmpLayoutCharInfo = new Bookmark2(2);
        appendDateInfo(tmpLayoutCharInfo);
        PropertyBuilder rl = new PropertyBuilder();
        // When the old bookmark equals the fresh one it is reused with its previous index and
        // flag, which must then be present under keys 50 and 55 because they are unboxed.
        // Otherwise a new index is drawn and registered.
        if (bookmark2 != null && bookmark2.equals(tmpLayoutCharInfo))
        {
            rl.put(46, bookmark2);
            rl.setInt(50, prevDateTimeRangeListIndex.intValue());
            rl.setBoolean(55, prevDateTimeModel.booleanValue());
        } else
        {
            int rangeListIndex = random.nextInt();
            rl.put(46, tmpLayoutCharInfo);
            rl.setBoolean(55, true);
            rl.setInt(50, rangeListIndex);
            this.model.getRangeList().add(rangeListIndex);
        }
        return rl.build();
    }
}
