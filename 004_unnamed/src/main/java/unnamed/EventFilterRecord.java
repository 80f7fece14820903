/*
 * Reads the payload as a string and stores it as the time node's event filter or the behavior's
 * runtime context. A null read stores nothing, and createProperty writes nothing.
 */
package unnamed;

public class EventFilterRecord extends PropertyRecord {

	public EventFilterRecord(byte[] data) {
		super(data);

	}

	public void createEvtFilter(Node2 xmlnode) {
		String evtFilter = ByteUtils.readString(data);
		if (evtFilter != null) {
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CTN_EVTFILTER, evtFilter);
		}
	}

	@Override
	public void createProperty(Node2 xmlnode) {

	}

	public void createRctx(Node2 xmlnode) {
		String rCtx = ByteUtils.readString(data);
		if (rCtx != null) {
			xmlnode.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_RCTX, rCtx);
		}
	}
}
