package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * The service failed on its side (1 errorCode, 2 message).
 */
public final class EDAMSystemException extends TException {
	private static final long serialVersionUID = 1L;
	private ErrorCode2 errorCode;
	private String serviceMessage;

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.I32) {
				errorCode = ErrorCode2.fromValue(in.readI32());
			} else if (field.id == 2 && field.type == TType.STRING) {
				serviceMessage = in.readString();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}

	@Override
	public final String getMessage() {
		return "EDAMSystemException(errorCode:" + errorCode + ", message:" + serviceMessage + ")";
	}
}
