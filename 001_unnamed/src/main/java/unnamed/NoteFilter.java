package unnamed;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

/**
 * What a note search looks for and how it sorts (EDAM NoteFilter: 1 order, 2 ascending, 3 words).
 */
public final class NoteFilter {
	private int order;
	private boolean orderSet;
	private boolean ascending;
	private boolean ascendingSet;
	private String words;

	public final void setOrder(final int order) {
		this.order = order;
		this.orderSet = true;
	}

	public final void setAscending(final boolean ascending) {
		this.ascending = ascending;
		this.ascendingSet = true;
	}

	public final void setWords(final String words) {
		this.words = words;
	}

	final void write(final TProtocol out) throws TException {
		out.writeStructBegin(new TStruct("NoteFilter"));
		if (orderSet) {
			EdamCodec.i32(out, "order", 1, order);
		}
		if (ascendingSet) {
			EdamCodec.bool(out, "ascending", 2, ascending);
		}
		EdamCodec.string(out, "words", 3, words);
		out.writeFieldStop();
		out.writeStructEnd();
	}
}
