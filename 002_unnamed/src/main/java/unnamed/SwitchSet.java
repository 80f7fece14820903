/*
 * Holds a field kind, two flags and a switch table. isSwitchOn scans the first count entries and
 * returns the enabled flag of the first matching id, or false if none matches or there is no
 * table.
 */
package unnamed;

public final class SwitchSet {

	public final boolean isSwitchOn(int i) {
		if (switches != null) {
			for (int j = 0; j < switches.count; j++) {
				if (i == switches.entries[j].switchId)
					return switches.entries[j].enabled;
			}

		}
		return false;
	}

	int kind = 0;
	boolean locked = false;
	boolean visible = false;
	SwitchTable switches = null;

	static final class SwitchEntry {

		int switchId;
		boolean enabled;

		SwitchEntry() {
			switchId = 7;
			enabled = false;
		}
	}

	static final class SwitchTable {

		int count;
		SwitchEntry entries[];

		SwitchTable() {
			count = 0;
			entries = null;
		}
	}
}
