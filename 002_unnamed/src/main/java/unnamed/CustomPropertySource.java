/*
 * Defines a callback that takes a list of custom properties. Each property pairs a name with a
 * boolean, int, string or date value, plus a tag saying which of the four it holds.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public interface CustomPropertySource
{

    public enum ValueType
    {
        BOOLVAL, INTVAL, LPWSTRVAL, DATEVAL
    }

    void setProperties(List<CustomProperty> customProperties);

    // ---------------------------------------------
    // Embedded classes come next        
    // ---------------------------------------------
    public final class CustomProperty
    {

        /**
         * Public, and set by no constructor; it stays null unless a caller assigns it.
         */
        public String sourceName = null;
        private String mName = null;
        private Object value = null;
        private ValueType valueType = null;

        /**
         * Each constructor overload sets valueType to match its parameter. Callers cast getValue()
         * by switching on it: BOOLVAL gives Boolean, INTVAL Integer, LPWSTRVAL String, DATEVAL
         * Date.
         */
        public CustomProperty(String name, boolean value)
        {
            mName = name;
            this.value = value;
            valueType = ValueType.BOOLVAL;
        }

        public CustomProperty(String name, int value)
        {
            mName = name;
            this.value = value;
            valueType = ValueType.INTVAL;
        }

        public CustomProperty(String name, String value)
        {
            mName = name;
            this.value = value;
            valueType = ValueType.LPWSTRVAL;
        }

        public CustomProperty(String name, Date value)
        {
            mName = name;
            this.value = value;
            valueType = ValueType.DATEVAL;
        }

        public final ValueType getValueType()
        {
            return valueType;
        }

        public final String getName()
        {
            return mName;
        }

        public final Object getValue()
        {
            return value;
        }
    }
}
