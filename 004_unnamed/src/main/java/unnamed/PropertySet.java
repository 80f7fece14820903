/*
 * Property map keyed by the int value of each OoxmlPropertyTag, backed by an Android SparseArray
 * that is created on first use. Lookups on missing keys return Property.EMPTY rather than null.
 * The array is transient, so custom serialization writes the entry count and then each Property,
 * and reading rebuilds the array from each property's own key.
 */
package unnamed;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

final public class PropertySet implements Serializable  {
	
	private static final long serialVersionUID = -5656541617935404896L;
	transient SparseArray<Property> values;
	/**
	 * The int read here is the entry count written by writeObject; for zero the array stays null
	 * and size reports 0.
	 */
	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException 
	{
		int key = is.readInt();
		if (key > 0) 
		{    		
    		if (values == null) values = new SparseArray<Property>();
    		
    		for (int i = 0; i < key; ++i)   
    		{
    			Property p = (Property) is.readObject();   			
    			// Entries are keyed by the tag value stored inside each Property, so the stream
    			// need not carry separate keys.
    			values.put(p.getKey().getValue(), p); 
    		}
		}    		        
	}
	
	private void writeObject(ObjectOutputStream os)  throws IOException 
	{
		// Entries are written in SparseArray index order, which is ascending by key.
		os.writeInt(size());
		for (int i = 0; i < size(); ++i) 
		{ 
			os.writeObject(valueAt(i));
		}        	
	}

    final public void clear()
    {
    	if (values != null)
    	{
    		values.clear();
    	}
    }
    
    final public int size()
    {
    	return values == null ? 0 : values.size();
    }
   
    final public Property get(OoxmlPropertyTag key)
    {
    	Property val = Property.EMPTY;
    	
    	if (values != null) 
    	{
    		// The two-argument get supplies EMPTY as the default for absent keys.
    		val = values.get(key.getValue(), Property.EMPTY);
    	}
    	
    	return val;
    }

    final public Property put(OoxmlPropertyTag key, Object value)
    {
    	if (values == null) values = new SparseArray<Property>(2);
    	
    	Property prop = new Property(this, key, value);
		// A new Property replaces any existing entry for the same key; the returned object is the
		// one now stored.
		values.put(key.getValue(), prop);
	
    	return prop;
    }
    
    final public void remove(OoxmlPropertyTag key)
    {
    	if (values == null) values = new SparseArray<Property>();
    	values.delete(key.getValue());
    }
    
    final public Property valueAt(final int index)
    {
    	// index follows SparseArray ordering by ascending key, from 0 to size()-1.
    	return values == null ? Property.EMPTY : values.valueAt(index);
    }	
}
