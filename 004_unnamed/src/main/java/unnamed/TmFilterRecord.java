/*
 * Generic createProperty decoder that stores the payload string as the time node's time filter,
 * skipping a null read.
 */
package unnamed;

public class TmFilterRecord extends PropertyRecord {

	public TmFilterRecord(byte[] data) {
		super(data);
	}

	@Override
	public void createProperty(Node2 xmlnode) {
		String tmFilter = ByteUtils.readString(data);
		if (tmFilter != null) {
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_TMFILTER, tmFilter);
		}
	}
}
