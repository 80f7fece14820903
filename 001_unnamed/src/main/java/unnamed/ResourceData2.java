package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * A resource (file) of a note (EDAM Resource: 1 guid, 2 note guid, 3 data, 4 MIME type, 11
 * attributes). Its name is its MIME type (what the client sets and reads as the resource's type),
 * its path the guid of its note (the folder that the client caches it in).
 */
public final class ResourceData2 {
	private String guid;
	private String noteGuid;
	private ResourceData data;
	private ResourceAttributesData attributes;
	private String name;

	public final String getId() {
		return guid;
	}

	public final ResourceData getData() {
		return data;
	}

	public final void setData(final ResourceData data) {
		this.data = data;
	}

	public final ResourceAttributesData getAttributes() {
		return attributes;
	}

	public final void setAttributes(final ResourceAttributesData attributes) {
		this.attributes = attributes;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getPath() {
		return noteGuid;
	}

	final void write(final TProtocol out) throws TException {
		out.writeStructBegin(new TStruct("Resource"));
		EdamCodec.string(out, "guid", 1, guid);
		EdamCodec.string(out, "noteGuid", 2, noteGuid);
		if (data != null) {
			EdamCodec.structBegin(out, "data", 3);
			data.write(out);
			out.writeFieldEnd();
		}
		EdamCodec.string(out, "mime", 4, name);
		if (attributes != null) {
			EdamCodec.structBegin(out, "attributes", 11);
			attributes.write(out);
			out.writeFieldEnd();
		}
		out.writeFieldStop();
		out.writeStructEnd();
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 1 && field.type == TType.STRING) {
				guid = in.readString();
			} else if (field.id == 2 && field.type == TType.STRING) {
				noteGuid = in.readString();
			} else if (field.id == 3 && field.type == TType.STRUCT) {
				data = new ResourceData();
				data.read(in);
			} else if (field.id == 4 && field.type == TType.STRING) {
				name = in.readString();
			} else if (field.id == 11 && field.type == TType.STRUCT) {
				attributes = new ResourceAttributesData();
				attributes.read(in);
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}
}
