package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * A call named an object that does not exist (1 identifier, 2 key).
 */
public final class EDAMNotFoundException extends TException {
	private static final long serialVersionUID = 1L;
	private String identifier;
	private String key;

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				identifier = in.readString();
			} else if (field.id == 2 && field.type == TType.STRING) {
				key = in.readString();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}

	@Override
	public final String getMessage() {
		return "EDAMNotFoundException(identifier:" + identifier + ", key:" + key + ")";
	}
}
