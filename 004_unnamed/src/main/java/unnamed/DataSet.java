package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Class for holding general the data for diagrams as lists of key values with the ability of handling operations
 * such as  move, remove, insert and append of data values.
 * 
 */
public final class DataSet 
{
	/**
	 * This stays null until init runs, so getItems returns null and findItem and itemFor fail
	 * before then.
	 */
	private SlideIndex[] items;
	private SlideIdList list;
	/**
	 * Holds one record per series name. Keys are never removed by moving, removing or clearing a
	 * series here.
	 */
	private Map<String, SelectionState2> records;
	private ClipboardHelper options;
	
	/**
	 * Construct instance.
	 */
	public DataSet()
	{
		list = new SlideIdList();
		records = new HashMap<String, SelectionState2>();
		options = ClipboardHelper.getInstance();
	}
	
	/**
	 * Number of series of the data set
	 * 
	 * @return Number of series 
	 */
	public final int seriesCount() {
		return list.slideTargets.size();
	}
	
	/**
	 * The names of the sheets of the data helping to identify the different series
	 * 
	 * @return List of names of the sheets
	 */
	public final List<String> names() {
		return list.getRemovedSlides();
	}
	
	/**
	 * Has this instance values
	 * 
	 * @return True if it has values, otherwise false
	 */
	public final boolean hasData() {
		// Reads the same flag that setFlag writes, not whether items holds entries.
		return list.isChanged();
	}
	
	public final SlideIndex[] getItems() {
		return items;
	}
	
	/**
	 * The max. size of the data set (number of sheets)
	 * 
	 * @return Max. number of sheets
	 */
	public final int getSize() {
		return list.getMasterId();
	}
	
	/**
	 * Retrieve the max. capacity (number of sheets) of the data set
	 * 
	 * @return Capacity
	 */
	public final int getCapacity() {
		return list.getMaxMasterId();
	}
	
	public final ClipboardHelper getOptions() {
		return options;
	}
	
	public final void init(AbstractPresentation presentation) {
		list.init(presentation);
		// Sized once from getMasterId, so later getEntry or removal calls do not resize it.
		items = new SlideIndex[list.getMasterId()];
		for(int i = 0; i < list.getMasterId(); i++)
			items[i] = new SlideIndex();
		for(int i = 0, n = this.seriesCount(); i < n; i++) {
			final String key = this.getName(i);
			final SelectionState2 record = new SelectionState2();
			// A repeated name replaces the earlier record, and entries already in the map are kept
			// across calls to init.
			records.put(key, record);
		}		
	}
	
	/**
	 * Attaches an index of names of a data sheet
	 * 
	 * @param itemList Index of names of a data sheet
	 */
	public final void attach(NamedIndex itemList) {
		list.setListener(itemList);
	}
	
	/**
	 * Move a sheet 
	 * 
	 * @param src Move from index
	 * @param dst Move to index
	 */
	public final void place(int src, int dst) {
		list.moveSlide(src, dst);
	}
	
	/**
	 * Retrieve the root folder
	 * 
	 * @return Root folder
	 */
	public final NamedIndex getRoot() {
		return list.getListener();
	}
	
	/**
	 * Inserts one data series
	 * 
	 * @param key Identifier of series
	 */
	public final void addAt(int idx, String key) {
		// Makes the same call as insertAt.
		list.insertSlide(idx, key);
	}
	
	/**
	 * Set values mark
	 * 
	 * @param mark Mark
	 */
	public final void setFlag(boolean mark) {
		list.setChanged(mark);
	}
	
	/**
	 * Inserts one data series
	 * 
	 * @param key Identifier of series
	 */
	public final void insertAt(int idx, String key) {
		list.insertSlide(idx, key);
	}
	
	/**
	 * Get the data sheet name of series
	 * 
	 * @param idx Index of source sheet
	 * @return Name of series
	 */
	public final String getName(int idx) {
		return list.slideTargets.get(idx);
	}
	
	/**
	 * Removes a series at the defined index
	 * 
	 * @param idx Index of series
	 */
	public final void removeAt(int idx) {
		// Records is not updated here.
		list.updateMaxSlideId(idx);
	}
	
	/**
	 * Retrieves the relation id for an index
	 * 
	 * @param idx Index of series
	 * @return Identifier of series
	 */
	public final String getValue(int idx) {
		return list.getMasterTarget(idx);
	}
	
	/**
	 * Capacity growth
	 * 
	 * @param max Max. number of sheets
	 */
	public final void getEntry(int max) {
		// Only the list is updated, and items keeps the length set by init.
		list.updateMaxMasterId(max);
	}
	
	/**
	 * Clear the series entry with the given index
	 * 
	 * @param idx Index of series
	 */
	public final void clearAt(int idx) {
		list.removeSlide(idx);
	}
	
	/**
	 * Retrieves a meta information for a key in the record list.
	 * 
	 * @param key The key, may not be null
	 * @return The state information
	 */
	public final SelectionState2 getRecord(String key) {
		return records.get(key);
	}
	
	/**
	 * Adds an entry to the record list
	 * 
	 * @param key Identifier of series
	 */
	public final void putRecord(String key) {
		final SelectionState2 record = new SelectionState2();
		// Replaces any record already stored under key.
		records.put(key, record);
	}
	
	/**
	 * Find an item inside the items index
	 *
	 * @param title Name of series
	 * @return Series structure
	 */
	public final PlaceholderList findItem(String title) {
		PlaceholderList item = null;
		for(int i = 0; i < items.length; i++) {
			// The first item in index order that holds title wins, and the result is null when
			// none does.
			item = items[i].getSlide(title);
			if(item != null)
				break;
		}
		return item;
	}
	
	/**
	 * Retrieve the item referenced by the given key
	 * 
	 * @param key The key, may not be null
	 * @return The items for the key
	 */
	public final SlideIndex itemFor(String key) {
		final int index = list.indexOfMaster(key);
		// The index is used unchecked, so a result outside 0..items.length-1 throws
		// ArrayIndexOutOfBoundsException.
		return items[index];
	}
	
	/**
	 * Determines the index of a given name
	 * 
	 * @param key Name of series
	 * @return Index or -1 if not present
	 */
	public final int indexOfName(String key) {
		return list.slideTargets.indexOf(key);
	}
}
