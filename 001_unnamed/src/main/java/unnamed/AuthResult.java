package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * The answer to a sign-in (EDAM AuthenticationResult: 2 authenticationToken, 4 user).
 */
public final class AuthResult {
	private String authenticationToken;
	private User user;

	public final String getAuthenticationToken() {
		return authenticationToken;
	}

	public final User getUser() {
		return user;
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 2 && field.type == TType.STRING) {
				authenticationToken = in.readString();
			} else if (field.id == 4 && field.type == TType.STRUCT) {
				user = new User();
				user.read(in);
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}
}
