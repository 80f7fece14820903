package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * The attributes of a resource; the file name (EDAM ResourceAttributes field 10) is the one kept.
 */
public final class ResourceAttributesData {
	private String fileName;

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	final void write(final TProtocol out) throws TException {
		out.writeStructBegin(new TStruct("ResourceAttributes"));
		EdamCodec.string(out, "fileName", 10, fileName);
		out.writeFieldStop();
		out.writeStructEnd();
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 10 && field.type == TType.STRING) {
				fileName = in.readString();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}
}
