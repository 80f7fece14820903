package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * A note (EDAM Note: 1 guid, 2 title, 3 content, 7 updated, 10 updateSequenceNum, 13 resources,
 * 15 tagNames).
 */
public final class NoteData {
	private String guid;
	private String title;
	private String content;
	private long updated;
	private int updateSequenceNum;
	private List<ResourceData2> resources;
	private List<String> tagNames;

	public final String getId() {
		return guid;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(final String content) {
		this.content = content;
	}

	/** The time of the last change, in ms since 1970. */
	public final long getModifiedTime() {
		return updated;
	}

	public final int getVersion() {
		return updateSequenceNum;
	}

	public final List<ResourceData2> getResources() {
		return resources;
	}

	public final void addResource(final ResourceData2 resource) {
		if (resources == null) {
			resources = new ArrayList<ResourceData2>();
		}
		resources.add(resource);
	}

	public final List<String> getTags() {
		return tagNames;
	}

	public final void setTags(final List<String> tags) {
		this.tagNames = tags;
	}

	final void write(final TProtocol out) throws TException {
		out.writeStructBegin(new TStruct("Note"));
		EdamCodec.string(out, "guid", 1, guid);
		EdamCodec.string(out, "title", 2, title);
		EdamCodec.string(out, "content", 3, content);
		if (resources != null) {
			out.writeFieldBegin(new TField("resources", TType.LIST, (short) 13));
			out.writeListBegin(new TList(TType.STRUCT, resources.size()));
			for (ResourceData2 resource : resources) {
				resource.write(out);
			}
			out.writeListEnd();
			out.writeFieldEnd();
		}
		if (tagNames != null) {
			out.writeFieldBegin(new TField("tagNames", TType.LIST, (short) 15));
			out.writeListBegin(new TList(TType.STRING, tagNames.size()));
			for (String tag : tagNames) {
				out.writeString(tag);
			}
			out.writeListEnd();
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
				title = in.readString();
			} else if (field.id == 3 && field.type == TType.STRING) {
				content = in.readString();
			} else if (field.id == 7 && field.type == TType.I64) {
				updated = in.readI64();
			} else if (field.id == 10 && field.type == TType.I32) {
				updateSequenceNum = in.readI32();
			} else if (field.id == 13 && field.type == TType.LIST) {
				final TList list = in.readListBegin();
				resources = new ArrayList<ResourceData2>(list.size);
				for (int i = 0; i < list.size; i++) {
					final ResourceData2 resource = new ResourceData2();
					resource.read(in);
					resources.add(resource);
				}
				in.readListEnd();
			} else if (field.id == 15 && field.type == TType.LIST) {
				final TList list = in.readListBegin();
				tagNames = new ArrayList<String>(list.size);
				for (int i = 0; i < list.size; i++) {
					tagNames.add(in.readString());
				}
				in.readListEnd();
			} else {
				TProtocolUtil.skip(in, field.type);
			}
			in.readFieldEnd();
		}
		in.readStructEnd();
	}
}
