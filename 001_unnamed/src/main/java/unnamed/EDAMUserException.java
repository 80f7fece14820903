package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * The service refused a call for something the user sent (1 errorCode, 2 parameter).
 */
public final class EDAMUserException extends TException {
	private static final long serialVersionUID = 1L;
	private ErrorCode2 errorCode;
	private String parameter;

	public final ErrorCode2 getErrorCode() {
		return errorCode;
	}

	/** The name of the argument that was wrong, or null. */
	public final String getParameter() {
		return parameter;
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.I32) {
				errorCode = ErrorCode2.fromValue(in.readI32());
			} else if (field.id == 2 && field.type == TType.STRING) {
				parameter = in.readString();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}

	@Override
	public final String getMessage() {
		return "EDAMUserException(errorCode:" + errorCode + ", parameter:" + parameter + ")";
	}
}
