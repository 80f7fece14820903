/*
 * Builds one SwitchSet at a time in static state. begin creates the set and fills slot 0 with the
 * default switch, addSwitch fills the next slots in call order, build returns the set, and reset
 * clears the state so the next begin starts again at slot 0.
 */
package unnamed;

final class FieldPresetBuilder {

	public static void begin(int kind, boolean locked, boolean visible, int switchCount) {
		current = new SwitchSet();
		current.kind = kind;
		current.locked = locked;
		current.visible = visible;
		current.switches = new SwitchSet.SwitchTable();
		// Allocates switchCount + 1 entries: slot 0 for the default entry and switchCount slots for
		// addSwitch. A switch beyond switchCount overflows the array.
		current.switches.entries = new SwitchSet.SwitchEntry[switchCount + 1];
		for (int k = 0; k <= switchCount; k++)
			current.switches.entries[k] = new SwitchSet.SwitchEntry();

		current.switches.count = switchCount + 1;
		// Uses index rather than 0, so the default lands in slot 0 only if reset ran before this
		// begin.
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

	public static void addSwitch(int switchId, boolean enabled) {
		current.switches.entries[index].switchId = switchId;
		current.switches.entries[index].enabled = enabled;
		index++;
	}

	private static int index = 0;
	private static SwitchSet current = null;

}
