/*
 * Holds one optional 32-bit "sessions" count as a Thrift struct: it writes the count as field id 1
 * and reads it back, skipping any other field it receives. Most methods share the presence flag in
 * isSetFlags. read and setFieldValue raise it; clear, and setFieldValue given null, lower it.
 * write, toString, equality and ordering check it, so an unset value is never sent or compared.
 * The nested Fields enum links id 1 and the name "sessions" to the field, and the static block
 * registers the field's metadata with the Thrift library when the class loads.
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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

public class ClientUsageMetrics implements Serializable, Cloneable, TBase {
    private static final TStruct structDesc = new TStruct("ClientUsageMetrics");
    /**
     * write uses this descriptor, and its id 1 must match the case 1 branches in read and
     * findByThriftId.
     */
    private static final TField sessionsField = new TField("sessions", TType.I32, (short)1);
    public static final Map<Fields, FieldMetaData> metaDataMap;
    // Tracks whether the primitive "sessions" field has been assigned.
    private boolean[] isSetFlags = new boolean[1];
    private int sessions;

    public ClientUsageMetrics() {
    }

    public ClientUsageMetrics(ClientUsageMetrics that) {
        // The flag is copied along with the value, so a copy of an unset instance stays unset and
        // deepCopy gives an exact copy.
        System.arraycopy(that.isSetFlags, 0, this.isSetFlags, 0, that.isSetFlags.length);
        this.sessions = that.sessions;
    }

    public final boolean isEqualTo(ClientUsageMetrics that) {
        boolean result = false;
        if (that != null) {
            boolean thisPresent = this.isSetFlags[0];
            boolean thatPresent = that.isSetFlags[0];
            // Two unset instances are equal whatever numbers they hold, and two set instances are
            // equal only if their values match. For example, an instance set to 0 and an unset one
            // holding 0 are not equal.
            if (!(thisPresent || thatPresent) || (thisPresent && thatPresent && this.sessions == that.sessions)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public void clear() {
        this.isSetFlags[0] = false;
        this.sessions = 0;
    }

    public int compareTo(Object that) {
        ClientUsageMetrics other = (ClientUsageMetrics) that;
        int lastComparison;
        if (getClass().equals(other.getClass())) {
            // Boolean ordering puts false before true, so an unset instance sorts before a set
            // one. Values are compared only when both are set.
            lastComparison = Boolean.valueOf(this.isSetFlags[0]).compareTo(other.isSetFlags[0]);
            if (lastComparison == 0) {
                if (this.isSetFlags[0]) {
                    lastComparison = TBaseHelper.compareTo(this.sessions, other.sessions);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                // Reached when both instances are unset or both hold the same value, which counts
                // as equal.
                lastComparison = 0;
            }
        } else {
            // Instances of different classes are ordered by class name instead of by content.
            lastComparison = getClass().getName().compareTo(other.getClass().getName());
        }
        return lastComparison;
    }

    public TBase deepCopy() {
        return new ClientUsageMetrics(this);
    }

    public boolean equals(Object that) {
        return that == null ? false : that instanceof ClientUsageMetrics ? isEqualTo((ClientUsageMetrics) that) : false;
    }

    public TFieldIdEnum fieldForId(int field) {
        return Fields.findByThriftId(field);
    }

    public Object getFieldValue(TFieldIdEnum field) {
        switch ((Fields) field) {
            case SESSIONS:
                // Boxes whatever number is stored even when the flag is unset, for example 0 after
                // clear.
                return new Integer(this.sessions);
            default:
                throw new IllegalStateException();
        }
    }

    public int hashCode() {
        // Every instance returns the same hash, which keeps hashCode consistent with equals for
        // any pair.
        return 0;
    }

    public boolean isSet(TFieldIdEnum field) {
        if (field != null) {
            switch ((Fields) field) {
                case SESSIONS:
                    return this.isSetFlags[0];
                default:
                    throw new IllegalStateException();
            }
        }
        // A null field gives IllegalArgumentException, while a non-null field that is not SESSIONS
        // gives IllegalStateException.
        throw new IllegalArgumentException();
    }

    public void read(TProtocol tprot) throws TException {
        tprot.readStructBegin();
        // Fields are consumed one at a time until the STOP marker, in whatever order they arrive.
        while (true) {
            TField field = tprot.readFieldBegin();
            if (field.type == TType.STOP) {
                tprot.readStructEnd();
                return;
            }
            switch (field.id) {
                case 1:
                    // If id 1 arrives with the wrong wire type, it is skipped and the existing
                    // value and flag are left as they were.
                    if (field.type != TType.I32) {
                        TProtocolUtil.skip(tprot, field.type);
                        break;
                    } else {
                        this.sessions = tprot.readI32();
                        // The flag is raised only after readI32 returns, so a failed read leaves
                        // it unchanged.
                        this.isSetFlags[0] = true;
                        break;
                    }
                default:
                    TProtocolUtil.skip(tprot, field.type);
                    break;
            }
            // Each field, including a skipped one, is closed before the next readFieldBegin.
            tprot.readFieldEnd();
        }
    }

    public void setFieldValue(TFieldIdEnum field, Object value) {
        switch ((Fields) field) {
            case SESSIONS:
                if (value == null) {
                    // Only the flag is cleared, and the old number stays in sessions, where
                    // getFieldValue can still return it.
                    this.isSetFlags[0] = false;
                    return;
                }
                // Any value that is not an Integer makes this cast throw ClassCastException.
                this.sessions = ((Integer) value).intValue();
                this.isSetFlags[0] = true;
                return;
            default:
                return;
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("ClientUsageMetrics(");
        if (this.isSetFlags[0]) {
            sb.append("sessions:");
            sb.append(this.sessions);
        }
        sb.append(")");
        return sb.toString();
    }

    public void write(TProtocol oprot) throws TException {
        oprot.writeStructBegin(structDesc);
        // An unset field is left out of the output entirely, but the STOP marker is always written
        // so a reader's loop ends.
        if (this.isSetFlags[0]) {
            oprot.writeFieldBegin(sessionsField);
            oprot.writeI32(this.sessions);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap(Fields.class);
        // The field is registered as OPTIONAL, which matches how write and read treat it as
        // possibly absent.
        tmpMap.put(Fields.SESSIONS, new FieldMetaData("sessions", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ClientUsageMetrics.class, metaDataMap);
    }

    public enum Fields implements TFieldIdEnum {
        SESSIONS((short) 1, "sessions");
        
        private static final Map<String, Fields> byName;
        private final String fieldName;
        private final short thriftId;

        Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        static {
          byName = new HashMap();
            // Builds a lookup from field name to constant, for example "sessions" to SESSIONS.
            for (Fields field : EnumSet.allOf(Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static Fields findByThriftId(int thriftId) {
            switch (thriftId) {
                case 1:
                    return SESSIONS;
                default:
                    // Unknown ids such as 2 return null, and fieldForId passes that null on to its
                    // caller.
                    return null;
            }
        }

        public final short getThriftFieldId() {
            return this.thriftId;
        }

        public final String getFieldName() {
            return this.fieldName;
        }
    }
}
