package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The bytes of a resource with their size and MD5 hash (EDAM Data: 1 bodyHash, 2 size, 3 body).
 */
public final class ResourceData {
	private byte[] bodyHash;
	private int size;
	private boolean sizeSet;
	private byte[] body;

	public final byte[] getBodyHash() {
		return bodyHash;
	}

	public final void setBodyHash(final byte[] bodyHash) {
		this.bodyHash = bodyHash;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(final int size) {
		this.size = size;
		this.sizeSet = true;
	}

	public final byte[] getBody() {
		return body;
	}

	public final void setBody(final byte[] body) {
		this.body = body;
	}

	final void write(final TProtocol out) throws TException {
		out.writeStructBegin(new TStruct("Data"));
		EdamCodec.binary(out, "bodyHash", 1, bodyHash);
		if (sizeSet) {
			EdamCodec.i32(out, "size", 2, size);
		}
		EdamCodec.binary(out, "body", 3, body);
		out.writeFieldStop();
		out.writeStructEnd();
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				bodyHash = EdamCodec.bytes(in.readBinary());
			} else if (field.id == 2 && field.type == TType.I32) {
				setSize(in.readI32());
			} else if (field.id == 3 && field.type == TType.STRING) {
				body = EdamCodec.bytes(in.readBinary());
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}
}
