package unnamed;

/**
 * Both a DatedEntry and a NumberedItem; levels come as an array from the subclass.
 */
public abstract class NumberingDefinition extends DatedEntry implements NumberedItem {

	public abstract TextBody[] getLevels();
}
