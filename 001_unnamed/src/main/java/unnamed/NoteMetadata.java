package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * What a metadata search tells of one note; the guid (EDAM NoteMetadata field 1) is kept.
 */
public final class NoteMetadata {
	private String guid;

	public final String getId() {
		return guid;
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				guid = in.readString();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}
}
