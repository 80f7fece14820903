package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * One page of a note search (EDAM NoteList: 2 totalNotes, 3 notes); totalNotes counts every match.
 */
public final class NotesMetadataList {
	private int totalNotes;
	private List<NoteData> notes = new ArrayList<NoteData>();

	public final int getTotalNotes() {
		return totalNotes;
	}

	public final List<NoteData> getNotes() {
		return notes;
	}

	final void read(final TProtocol in) throws TException {
		in.readStructBegin();
		for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
			if (field.id == 2 && field.type == TType.I32) {
				totalNotes = in.readI32();
			} else if (field.id == 3 && field.type == TType.LIST) {
				final TList list = in.readListBegin();
				notes = new ArrayList<NoteData>(list.size);
				for (int i = 0; i < list.size; i++) {
					final NoteData note = new NoteData();
					note.read(in);
					notes.add(note);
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
