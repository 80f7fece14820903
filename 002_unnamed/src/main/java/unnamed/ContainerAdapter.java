package unnamed;

// Keeps track of a `Numbering` object and exposes its fields.
public final class ContainerAdapter extends TabListing {

    // This field stores the TabStops subclasses.
    private TabStops[] sections;
    // This field stores the array of OutlineRule subclasses.
    private OutlineRule[] items;
    // This field is used to get the contents of the `Numbering` object to be used in functions.
    private Numbering source;

    // Constructor for 'ContainerAdapter' that prepares a 'Numbering' object for conversion.
    public ContainerAdapter(Numbering adaptee) { this.source = adaptee; }

    // Takes 'abstractNum' array and stores them in the respective fields and returns them in an array.
    @Override
    public final OutlineRule[] getShapes() {
        // Cache values of `getShapes()`.
        if(this.items == null) {
            //Takes AbstractNum objects and convert each one of them to NumberingLevel objects and stores them in the 'this.items' field.
            AbstractNum[] abstractNums = this.source.getAbstractNums();
            // The wrappers are built on the first call and cached, so later calls return the same
            // array and later changes to the source do not show. An empty abstractNums array is
            // cached as an empty array, never null.
            int length = abstractNums.length;
            this.items = new OutlineRule[length];
            for(int i = 0; i < length; i ++) {
                NumberingLevel numberingLevel = new NumberingLevel(abstractNums[i]);
                this.items[i] = numberingLevel;
            }
        }
        // Callers get the cached array itself; storing into it changes what later calls return.
        return this.items;
    }

    // Takes 'Num' array and stores them in the respective fields and returns them in an array.
    @Override
    public final TabStops[] getTabStopSets() {
        // Cache values of `getTabStopSets()`.
        if(this.sections == null) {
            // Takes Num objects and convert each one of them to SectionInfo objects and stores them in the 'this.sections' field.
            Num[] nums = this.source.getNums();
            // Same first-call caching as getShapes(), over the Num entries.
            int length = nums.length;
            this.sections = new TabStops[length];
            for(int i = 0; i < length; i ++) {
                SectionInfo sectionInfo = new SectionInfo(nums[i]);
                this.sections[i] = sectionInfo;
            }
        }
        return this.sections;
    }
}
