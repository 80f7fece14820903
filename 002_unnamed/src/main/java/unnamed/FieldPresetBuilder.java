package unnamed;

/**
 * Static single-instance builder, used as begin, addSwitch repeated, build, then reset.
 */
final class FieldPresetBuilder {

	public static void begin(int i, boolean flag, boolean flag1, int j) {
		current = new SwitchSet();
		current.kind = i;
		current.locked = flag;
		current.visible = flag1;
		current.switches = new SwitchSet.SwitchTable();
		// Allocates j + 1 entries: slot 0 for the default entry and j slots for addSwitch. A
		// switch beyond j overflows the array.
		current.switches.entries = new SwitchSet.SwitchEntry[j + 1];
		for (int k = 0; k <= j; k++)
			current.switches.entries[k] = new SwitchSet.SwitchEntry();

		current.switches.count = j + 1;
		// Relies on index being 0 from reset.
		current.switches.entries[index].switchId = 7;
		current.switches.entries[index].enabled = false;
		index++;
	}

	public static SwitchSet build() {
		return current;
	}

	public static void reset() {
		current = null;
		index = 0;
	}

	public static void addSwitch(int i, boolean flag) {
		current.switches.entries[index].switchId = i;
		current.switches.entries[index].enabled = flag;
		index++;
	}

	private static int index = 0;
	private static SwitchSet current = null;

}
