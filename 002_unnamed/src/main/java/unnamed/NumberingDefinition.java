package unnamed;

/**
 * Both a DatedEntry and a Styled paragraph child; levels come as an array from the subclass.
 */
public abstract class NumberingDefinition extends DatedEntry implements Styled {

	public abstract TextBody[] getLevels();
}
