package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

/**
 * Which fields a metadata search fills in (EDAM NotesMetadataResultSpec, field 5
 * includeContentLength).
 */
public final class ResultSpec {
	private boolean includeContentLength;
	private boolean includeContentLengthSet;

	public final void setIncludeContentLength(final boolean include) {
		this.includeContentLength = include;
		this.includeContentLengthSet = true;
	}

	final void write(final TProtocol out) throws TException {
		out.writeStructBegin(new TStruct("NotesMetadataResultSpec"));
		if (includeContentLengthSet) {
			EdamCodec.bool(out, "includeContentLength", 5, includeContentLength);
		}
		out.writeFieldStop();
		out.writeStructEnd();
	}
}
