package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * The signed-in account (EDAM User: 2 username, 14 shardId).
 */
public final class User {
	private String username;
	private String shardId;

	public final String getUsername() {
		return username;
	}

	/** The shard whose note store holds the account's notes. */
	public final String getShardId() {
		return shardId;
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 2 && field.type == TType.STRING) {
				username = in.readString();
			} else if (field.id == 14 && field.type == TType.STRING) {
				shardId = in.readString();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}
}
