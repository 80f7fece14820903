/*
 * Holds four optional values (a uri string, a NoteSortOrder order, a boolean ascending flag and a
 * description string) and moves them to and from a Thrift protocol. The three object fields count
 * as absent when null, and the primitive flag counts as present only when issetBits[0] is true.
 * Equality, ordering, toString and write all check presence before they look at a value. read
 * fills fields by numeric id from an input protocol, and write emits only the present fields in id
 * order 1 to 4, followed by a stop marker. The nested Fields enum and the static metadata map tie
 * each id to its name and type for Thrift's generic access through getFieldValue, setFieldValue
 * and isSet.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class Publishing implements Serializable, Cloneable, TBase 
{
    /**
     * These descriptors give the struct name and each field's wire name, type and id; write uses
     * them as field headers, while read matches incoming fields on id and type only.
     */
    private static final TStruct STRUCT_DESC = new TStruct("Publishing");
    private static final TField URI_FIELD_DESC = new TField("uri", TType.STRING, (short) 1);
    private static final TField ORDER_FIELD_DESC = new TField("order", TType.I32, (short) 2);
    private static final TField ASCENDING_FIELD_DESC = new TField("ascending", TType.BOOL, (short) 3);
    private static final TField PUBLIC_DESCRIPTION_FIELD_DESC = new TField("publicDescription", TType.STRING, (short) 4);
    public static final Map<Fields, FieldMetaData> META_DATA_MAP;
    /**
     * The single entry records whether ascending holds a real value, since a primitive boolean has
     * no null to mark absence.
     */
    private boolean[] issetBits;
    private String uri;
    private NoteSortOrder order;
    private boolean ascending;
    private String publicDescription;

    public Publishing() 
	{
        // A new instance has every field absent: the object fields start as null and the flag bit
        // starts as false.
        this.issetBits = new boolean[1];
    }

    public Publishing(Publishing other) 
	{
        this.issetBits = new boolean[1];
        // Copying the bit array keeps the presence of ascending the same in the copy; the string
        // and enum references are shared rather than duplicated.
        System.arraycopy(other.issetBits, 0, this.issetBits, 0, other.issetBits.length);
        if (other.isUriSet()) 
		{
            this.uri = other.uri;
        }
        if (other.isOrderSet()) 
		{
            this.order = other.order;
        }
        // ascending is copied even when its bit is false, but every reader checks the bit before
        // using the value.
        this.ascending = other.ascending;
        if (other.isPublicDescriptionSet()) 
		{
            this.publicDescription = other.publicDescription;
        }
    }

    private boolean isUriSet() 
	{
        return this.uri != null;
    }

    private boolean isOrderSet() 
	{
        return this.order != null;
    }

    private boolean isPublicDescriptionSet() 
	{
        return this.publicDescription != null;
    }

    /**
     * Compares field by field in id order and returns at the first mismatch. A field absent on
     * both sides is skipped, a field present on only one side makes the structs unequal, and a
     * field present on both sides must hold equal values. Example: uri "a" against an unset uri
     * gives false, while two instances whose ascending bits are both false are equal even if their
     * raw ascending values differ. A null argument gives false.
     */
    public final boolean isEqualTo(Publishing that) 
	{
        boolean equal = false;
        if (that != null) 
		{
            boolean this_present_uri = isUriSet();
            boolean that_present_uri = that.isUriSet();
            if (this_present_uri || that_present_uri) 
			{
                if (this_present_uri && that_present_uri) 
				{
                    if (!this.uri.equals(that.uri)) 
					{
                        return equal;
                    }
                } 
				else 
				{
                    return equal;
                }
            }
            boolean this_present_order = isOrderSet();
            boolean that_present_order = that.isOrderSet();
            if (this_present_order || that_present_order) 
			{
                if (this_present_order && that_present_order) 
				{
                    if (!this.order.equals(that.order)) 
					{
                        return equal;
                    }
                } 
				else 
				{
                    return equal;
                }
            }
            // The flag's presence comes from the bit, not from the boolean value itself.
            boolean this_present_ascending = this.issetBits[0];
            boolean that_present_ascending = that.issetBits[0];
            if (this_present_ascending || that_present_ascending) 
			{
                if (this_present_ascending && that_present_ascending) 
				{
                    if (this.ascending != that.ascending) 
					{
                        return equal;
                    }
                } 
				else 
				{
                    return equal;
                }
            }
            boolean this_present_publicDescription = isPublicDescriptionSet();
            boolean that_present_publicDescription = that.isPublicDescriptionSet();
            if (this_present_publicDescription || that_present_publicDescription) 
			{
                if (this_present_publicDescription && that_present_publicDescription) 
				{
                    if (!this.publicDescription.equals(that.publicDescription)) 
					{
                        return equal;
                    }
                } 
				else 
				{
                    return equal;
                }
            }
            equal = true;
        }
        return equal;
    }

    /**
     * Returns the instance to the same state as the no-argument constructor.
     */
    @Override 
	public void clear() 
	{
        this.uri = null;
        this.order = null;
        this.issetBits[0] = false;
        this.ascending = false;
        this.publicDescription = null;
    }

    /**
     * Orders by uri, then order, then ascending, then description. For each field, presence is
     * compared first; because false sorts before true, an instance missing a field comes before
     * one that has it. Values are compared only when both instances have the field. Example: an
     * unset uri against uri "a" gives a negative result without looking at the later fields.
     */
    @Override 
	public int compareTo(Object other) 
	{
        int lastComparison;
        // The cast happens before the class check, so the argument must be a Publishing or a
        // subclass of it.
        Publishing typedOther = (Publishing) other;
        if (!getClass().equals(typedOther.getClass())) 
		{
            // Instances of different classes are ordered by class name.
            return getClass().getName().compareTo(typedOther.getClass().getName());
        }
        lastComparison = Boolean.valueOf(isUriSet()).compareTo(Boolean.valueOf(typedOther.isUriSet()));
        if (lastComparison != 0) 
		{
            return lastComparison;
        }
        if (isUriSet()) 
		{
            lastComparison = TBaseHelper.compareTo(this.uri, typedOther.uri);
            if (lastComparison != 0) 
			{
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isOrderSet()).compareTo(Boolean.valueOf(typedOther.isOrderSet()));
        if (lastComparison != 0) 
		{
            return lastComparison;
        }
        if (isOrderSet()) 
		{
            lastComparison = TBaseHelper.compareTo(this.order, typedOther.order);
            if (lastComparison != 0) 
			{
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(this.issetBits[0]).compareTo(Boolean.valueOf(typedOther.issetBits[0]));
        if (lastComparison != 0) 
		{
            return lastComparison;
        }
        if (this.issetBits[0]) 
		{
            lastComparison = TBaseHelper.compareTo(this.ascending, typedOther.ascending);
            if (lastComparison != 0) 
			{
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isPublicDescriptionSet()).compareTo(Boolean.valueOf(typedOther.isPublicDescriptionSet()));
        if (lastComparison != 0) 
		{
            return lastComparison;
        }
        if (isPublicDescriptionSet()) 
		{
            lastComparison = TBaseHelper.compareTo(this.publicDescription, typedOther.publicDescription);
            if (lastComparison != 0) 
			{
                return lastComparison;
            }
        }
        return 0;
    }

    @Override 
	public TBase deepCopy() 
	{
        // The copy constructor does the work, so the copy has the same presence state and values.
        return new Publishing(this);
    }

    @Override 
	public boolean equals(Object other) 
	{
        // Because of instanceof, an instance of a Publishing subclass can also compare equal.
        return other != null && (other instanceof Publishing) && isEqualTo((Publishing) other);
    }

    @Override 
	public TFieldIdEnum fieldForId(int fieldId) 
	{
        // Returns null for any id outside 1 to 4.
        return Fields.findByThriftId(fieldId);
    }

    @Override 
	public Object getFieldValue(TFieldIdEnum field) 
	{
        switch ((Fields) field) 
		{
            case URI:
                return this.uri;
            case ORDER:
                return this.order;
            case ASCENDING:
                // The primitive flag is boxed and returned whether or not its bit is set.
                return new Boolean(this.ascending);
            case PUBLIC_DESCRIPTION:
                return this.publicDescription;
            default:
                throw new IllegalStateException();
        }
    }

    @Override 
	public int hashCode() 
	{
        // Gives the same value for every instance, which keeps it consistent with equals whatever
        // fields are set.
        return 0;
    }

    @Override 
	public boolean isSet(TFieldIdEnum field) 
	{
        // Rejects null explicitly; any other non-Fields argument fails on the cast.
        if (field == null) 
		{
            throw new IllegalArgumentException();
        }
        switch ((Fields) field) 
		{
            case URI:
                return isUriSet();
            case ORDER:
                return isOrderSet();
            case ASCENDING:
                return this.issetBits[0];
            case PUBLIC_DESCRIPTION:
                return isPublicDescriptionSet();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Reads fields until the stop marker and assigns each one by id. Nothing is cleared first, so
     * fields missing from the input keep the values they already had; call clear beforehand for a
     * fresh result. Unknown ids are skipped, so input that carries extra fields still loads.
     */
    @Override 
	public void read(TProtocol iprot) throws TException 
	{
        TField field;
        iprot.readStructBegin();
        while (true) {
            field = iprot.readFieldBegin();
            if (field.type == TType.STOP) 
			{
                break;
            }
            switch (field.id) 
			{
                case 1:
                    // A field whose wire type does not match is skipped and left unchanged.
                    if (field.type != TType.STRING) 
					{
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.uri = iprot.readString();
                    break;
                case 2:
                    if (field.type != TType.I32) 
					{
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    // The enum is rebuilt from its integer code through NoteSortOrder.findByValue.
                    this.order = NoteSortOrder.findByValue(iprot.readI32());
                    break;
                case 3:
                    if (field.type != TType.BOOL) 
					{
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.ascending = iprot.readBool();
                    // The flag is marked present only after a boolean has been read successfully.
                    this.issetBits[0] = true;
                    break;
                case 4:
                    if (field.type != TType.STRING) 
					{
                        TProtocolUtil.skip(iprot, field.type);
                        break;
                    }
                    this.publicDescription = iprot.readString();
                    break;
                default:
                    TProtocolUtil.skip(iprot, field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    /**
     * A null value makes the field absent. A non-null value is cast to the field's type, so a
     * value of the wrong type throws ClassCastException.
     */
    @Override 
	public void setFieldValue(TFieldIdEnum field, Object value) 
	{
        switch ((Fields) field) 
		{
            case URI:
                if (value == null) 
				{
                    this.uri = null;
                    return;
                } 
				else 
				{
                    this.uri = (String) value;
                    return;
                }
            case ORDER:
                if (value == null) 
				{
                    this.order = null;
                    return;
                } 
				else 
				{
                    this.order = (NoteSortOrder) value;
                    return;
                }
            case ASCENDING:
                if (value == null) 
				{
                    // Only the bit is cleared; the old raw value stays but is ignored wherever
                    // presence is checked.
                    this.issetBits[0] = false;
                    return;
                } 
				else 
				{
                    this.ascending = ((Boolean) value).booleanValue();
                    this.issetBits[0] = true;
                    return;
                }
            case PUBLIC_DESCRIPTION:
                if (value == null) 
				{
                    this.publicDescription = null;
                    return;
                } 
				else 
				{
                    this.publicDescription = (String) value;
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Lists only the present fields, separated by a comma and a space. Example: uri "a" with
     * ascending true prints Publishing(uri:a, ascending:true), and an instance with nothing set
     * prints Publishing().
     */
    @Override 
	public String toString() 
	{
        // first decides whether a separator is needed before the next entry.
        boolean first = true;
        StringBuilder sb = new StringBuilder("Publishing(");
        if (isUriSet()) 
		{
            sb.append("uri:");
            if (this.uri == null) 
			{
                sb.append("null");
            } 
			else 
			{
                sb.append(this.uri);
            }
            first = false;
        }
        if (isOrderSet()) 
		{
            if (!first) 
			{
                sb.append(", ");
            }
            sb.append("order:");
            if (this.order == null) 
			{
                sb.append("null");
            } 
			else 
			{
                sb.append(this.order);
            }
            first = false;
        }
        if (this.issetBits[0]) 
		{
            if (!first) 
			{
                sb.append(", ");
            }
            sb.append("ascending:");
            sb.append(this.ascending);
            first = false;
        }
        if (isPublicDescriptionSet()) 
		{
            if (!first) 
			{
                sb.append(", ");
            }
            sb.append("publicDescription:");
            if (this.publicDescription == null) 
			{
                sb.append("null");
            } 
			else 
			{
                sb.append(this.publicDescription);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Writes the present fields in id order, then the stop marker that read depends on to end its
     * loop. Absent fields are left out entirely rather than written as defaults.
     */
    @Override 
	public void write(TProtocol oprot) throws TException 
	{
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.uri != null) 
		{
            if (isUriSet()) 
			{
                oprot.writeFieldBegin(URI_FIELD_DESC);
                oprot.writeString(this.uri);
                oprot.writeFieldEnd();
            }
        }
        if (this.order != null) 
		{
            if (isOrderSet()) 
			{
                oprot.writeFieldBegin(ORDER_FIELD_DESC);
                // The enum goes on the wire as its integer code, which read turns back into a
                // constant with findByValue.
                oprot.writeI32(this.order.getValue());
                oprot.writeFieldEnd();
            }
        }
        if (this.issetBits[0]) 
		{
            oprot.writeFieldBegin(ASCENDING_FIELD_DESC);
            oprot.writeBool(this.ascending);
            oprot.writeFieldEnd();
        }
        if (this.publicDescription != null) 
		{
            if (isPublicDescriptionSet()) 
			{
                oprot.writeFieldBegin(PUBLIC_DESCRIPTION_FIELD_DESC);
                oprot.writeString(this.publicDescription);
                oprot.writeFieldEnd();
            }
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    /**
     * Every field is registered as optional, and order as an enum. The map is also registered
     * globally so Thrift can look up metadata by class.
     */
    static 
	{
        Map tmpMap = new EnumMap(Fields.class);
        tmpMap.put(Fields.URI, new FieldMetaData("uri", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.ORDER, new FieldMetaData("order", TFieldRequirementType.OPTIONAL, new EnumMetaData(TType.ENUM, NoteSortOrder.class)));
        tmpMap.put(Fields.ASCENDING, new FieldMetaData("ascending", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BOOL)));
        tmpMap.put(Fields.PUBLIC_DESCRIPTION, new FieldMetaData("publicDescription", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        // Wrapping the map makes it read-only for anyone using the public field.
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(Publishing.class, META_DATA_MAP);
    }

    /**
     * Links each field's Thrift id to its wire name; its constants are the keys of the metadata
     * map and the selectors used by the generic accessors.
     */
    public enum Fields implements TFieldIdEnum 
	{
        URI((short) 1, "uri"),
        ORDER((short) 2, "order"),
        ASCENDING((short) 3, "ascending"),
        PUBLIC_DESCRIPTION((short) 4, "publicDescription");

        /**
         * Filled once in the static block below from every constant, keyed by wire name.
         */
        private static final Map<String, Fields> BY_NAME = new HashMap<>();
        private final short thriftId;
        private final String fieldName;

        static 
		{
            for (Fields field : EnumSet.allOf(Fields.class)) 
			{
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        Fields(short thriftId, String fieldName) 
		{
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        /**
         * Maps a numeric id to its constant; any id outside 1 to 4 gives null.
         */
        public static Fields findByThriftId(int fieldId) 
		{
            switch (fieldId) 
			{
                case 1:
                    return URI;
                case 2:
                    return ORDER;
                case 3:
                    return ASCENDING;
                case 4:
                    return PUBLIC_DESCRIPTION;
                default:
                    return null;
            }
        }

        @Override 
		public final String getFieldName() 
		{
            return this.fieldName;
        }

        @Override 
		public final short getThriftFieldId() 
		{
            return this.thriftId;
        }
    }
}
