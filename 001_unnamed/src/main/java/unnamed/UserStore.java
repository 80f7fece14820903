package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * The account service of EDAM: checking the protocol version and signing in.
 */
public final class UserStore {

	private UserStore() {
	}

	/**
	 * Calls the user store over a protocol pair (usually one TBinaryProtocol on a THttpClient).
	 */
	public static final class Client {
		private final TProtocol in;
		private final TProtocol out;
		private int seqid;

		public Client(final TProtocol in, final TProtocol out) {
			this.in = in;
			this.out = out;
		}

		/** True when the service speaks this client's protocol version. */
		public final boolean checkVersion(final String clientName, final short major, final short minor)
				throws TException {
			EdamCodec.call(out, "checkVersion", ++seqid);
			EdamCodec.string(out, "clientName", 1, clientName);
			out.writeFieldBegin(new TField("edamVersionMajor", TType.I16, (short) 2));
			out.writeI16(major);
			out.writeFieldEnd();
			out.writeFieldBegin(new TField("edamVersionMinor", TType.I16, (short) 3));
			out.writeI16(minor);
			out.writeFieldEnd();
			EdamCodec.send(out);
			EdamCodec.reply(in, "checkVersion", seqid);
			Boolean success = null;
			for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
				if (field.id == 0 && field.type == TType.BOOL) {
					success = Boolean.valueOf(in.readBool());
				} else {
					TProtocolUtil.skip(in, field.type);
				}
				in.readFieldEnd();
			}
			in.readStructEnd();
			in.readMessageEnd();
			if (success == null) {
				throw EdamCodec.missingResult("checkVersion");
			}
			return success.booleanValue();
		}

		/** Signs in; a refusal comes as EDAMUserException, a failure of the service as EDAMSystemException. */
		public final AuthResult authenticate(final String username, final String password, final String consumerKey,
				final String consumerSecret) throws EDAMUserException, EDAMSystemException, TException {
			EdamCodec.call(out, "authenticate", ++seqid);
			EdamCodec.string(out, "username", 1, username);
			EdamCodec.string(out, "password", 2, password);
			EdamCodec.string(out, "consumerKey", 3, consumerKey);
			EdamCodec.string(out, "consumerSecret", 4, consumerSecret);
			EdamCodec.send(out);
			EdamCodec.reply(in, "authenticate", seqid);
			AuthResult success = null;
			EDAMUserException userException = null;
			EDAMSystemException systemException = null;
			for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
				if (field.id == 0 && field.type == TType.STRUCT) {
					success = new AuthResult();
					success.read(in);
				} else if (field.id == 1 && field.type == TType.STRUCT) {
					userException = new EDAMUserException();
					userException.read(in);
				} else if (field.id == 2 && field.type == TType.STRUCT) {
					systemException = new EDAMSystemException();
					systemException.read(in);
				} else {
					TProtocolUtil.skip(in, field.type);
				}
				in.readFieldEnd();
			}
			in.readStructEnd();
			in.readMessageEnd();
			if (success != null) {
				return success;
			}
			if (userException != null) {
				throw userException;
			}
			if (systemException != null) {
				throw systemException;
			}
			throw EdamCodec.missingResult("authenticate");
		}
	}
}
