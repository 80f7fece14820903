/*
 * Key/value entry stored in a PropertySet; the value is held as an Object, and getValue casts it
 * to whatever type the caller expects.
 */
package unnamed;

import java.io.Serializable;

public final class Property implements Serializable 
{
	private static final long serialVersionUID = 4256448282867715884L;
	/**
	 * Shared sentinel with no key, returned by PropertySet lookups that find nothing; empty()
	 * recognises it by its null key.
	 */
	public static final Property EMPTY = new Property(null, null, null);
	
	PropertySet owner;
	private OoxmlPropertyTag key;
	private Object value = null;
	
	protected Property(PropertySet owner, OoxmlPropertyTag key, Object value)
	{
		this.owner = owner;
		this.key = key;
		this.value = value;
	}
	
	final public OoxmlPropertyTag getKey()
	{
		return key;
	}
	
	final public boolean empty()
	{
		return key == null;
	}

	/**
	 * The cast is unchecked here, so a wrong target type fails with ClassCastException at the
	 * caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	final public <T> T getValue()
	{
		return (T) value;
	}
	
	final public void setValue(Object value)
	{
		this.value = value;		
	}	
}
