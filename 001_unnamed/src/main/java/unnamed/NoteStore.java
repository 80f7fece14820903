package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;

/**
 * The note service of EDAM, on the shard that holds the account: searching, reading and creating
 * notes.
 */
public final class NoteStore {

	private NoteStore() {
	}

	/**
	 * Calls the note store over a protocol pair (usually one TBinaryProtocol on a THttpClient).
	 * Every call can fail with EDAMUserException, EDAMSystemException or EDAMNotFoundException.
	 */
	public static final class Client {
		private final TProtocol in;
		private final TProtocol out;
		private int seqid;

		/** Reads the result value (field 0) of a reply. */
		private interface ResultReader {
			Object read(TProtocol in) throws TException;
		}

		public Client(final TProtocol in, final TProtocol out) {
			this.in = in;
			this.out = out;
		}

		private void writeStruct(final String name, final int id) throws TException {
			EdamCodec.structBegin(out, name, id);
		}

		private Object receive(final String method, final byte resultType, final ResultReader reader)
				throws EDAMUserException, EDAMSystemException, EDAMNotFoundException, TException {
			EdamCodec.reply(in, method, seqid);
			Object success = null;
			TException failure = null;
			for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
				if (field.id == 0 && field.type == resultType) {
					success = reader.read(in);
				} else if (field.id == 1 && field.type == TType.STRUCT) {
					final EDAMUserException e = new EDAMUserException();
					e.read(in);
					failure = e;
				} else if (field.id == 2 && field.type == TType.STRUCT) {
					final EDAMSystemException e = new EDAMSystemException();
					e.read(in);
					failure = e;
				} else if (field.id == 3 && field.type == TType.STRUCT) {
					final EDAMNotFoundException e = new EDAMNotFoundException();
					e.read(in);
					failure = e;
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
			if (failure != null) {
				throw failure;
			}
			throw EdamCodec.missingResult(method);
		}

		private static Object readNote(final TProtocol in) throws TException {
			final NoteData note = new NoteData();
			note.read(in);
			return note;
		}

		public final NoteData getNote(final String authenticationToken, final String guid, final boolean withContent,
				final boolean withResourcesData, final boolean withResourcesRecognition,
				final boolean withResourcesAlternateData) throws TException {
			EdamCodec.call(out, "getNote", ++seqid);
			EdamCodec.string(out, "authenticationToken", 1, authenticationToken);
			EdamCodec.string(out, "guid", 2, guid);
			EdamCodec.bool(out, "withContent", 3, withContent);
			EdamCodec.bool(out, "withResourcesData", 4, withResourcesData);
			EdamCodec.bool(out, "withResourcesRecognition", 5, withResourcesRecognition);
			EdamCodec.bool(out, "withResourcesAlternateData", 6, withResourcesAlternateData);
			EdamCodec.send(out);
			return (NoteData) receive("getNote", TType.STRUCT, Client::readNote);
		}

		/** One page of the notes that match a filter, whole notes. */
		public final NotesMetadataList findNotes(final String authenticationToken, final NoteFilter filter,
				final int offset, final int maxNotes) throws TException {
			EdamCodec.call(out, "findNotes", ++seqid);
			EdamCodec.string(out, "authenticationToken", 1, authenticationToken);
			writeStruct("filter", 2);
			filter.write(out);
			out.writeFieldEnd();
			EdamCodec.i32(out, "offset", 3, offset);
			EdamCodec.i32(out, "maxNotes", 4, maxNotes);
			EdamCodec.send(out);
			return (NotesMetadataList) receive("findNotes", TType.STRUCT, new ResultReader() {
				@Override
				public Object read(final TProtocol in) throws TException {
					final NotesMetadataList list = new NotesMetadataList();
					list.read(in);
					return list;
				}
			});
		}

		/** One page of the notes that match a filter, as metadata. */
		public final NoteMetadataListData findNotesMetadata(final String authenticationToken, final NoteFilter filter,
				final int offset, final int maxNotes, final ResultSpec resultSpec) throws TException {
			EdamCodec.call(out, "findNotesMetadata", ++seqid);
			EdamCodec.string(out, "authenticationToken", 1, authenticationToken);
			writeStruct("filter", 2);
			filter.write(out);
			out.writeFieldEnd();
			EdamCodec.i32(out, "offset", 3, offset);
			EdamCodec.i32(out, "maxNotes", 4, maxNotes);
			writeStruct("resultSpec", 5);
			resultSpec.write(out);
			out.writeFieldEnd();
			EdamCodec.send(out);
			return (NoteMetadataListData) receive("findNotesMetadata", TType.STRUCT, new ResultReader() {
				@Override
				public Object read(final TProtocol in) throws TException {
					final NoteMetadataListData list = new NoteMetadataListData();
					list.read(in);
					return list;
				}
			});
		}

		/** Creates a note; the reply is the note as stored, with its guid. */
		public final NoteData createNote(final String authenticationToken, final NoteData note) throws TException {
			EdamCodec.call(out, "createNote", ++seqid);
			EdamCodec.string(out, "authenticationToken", 1, authenticationToken);
			writeStruct("note", 2);
			note.write(out);
			out.writeFieldEnd();
			EdamCodec.send(out);
			return (NoteData) receive("createNote", TType.STRUCT, Client::readNote);
		}

		/** The content of a note, its ENML (EDAM getNoteContent), which the caller caches as the note's content. */
		public final String getNoteLink(final String authenticationToken, final String guid) throws TException {
			EdamCodec.call(out, "getNoteContent", ++seqid);
			EdamCodec.string(out, "authenticationToken", 1, authenticationToken);
			EdamCodec.string(out, "guid", 2, guid);
			EdamCodec.send(out);
			return (String) receive("getNoteContent", TType.STRING, new ResultReader() {
				@Override
				public Object read(final TProtocol in) throws TException {
					return in.readString();
				}
			});
		}
	}
}
