/*
 * Returns a SwitchSet per field type, building it on the first request through FieldPresetBuilder
 * and caching it in a static field, so later calls return the same object. Page, NumPages and
 * SectionPages sets hold the default entry plus switches 2 and 6 enabled; Date, Time and every
 * other type get only the default entry. Each build calls begin, addSwitch, build and reset in
 * that order, because the builder's slot counter returns to 0 only on reset.
 */
package unnamed;

public final class FieldPresets {

	public static SwitchSet forFieldType(FieldType fieldtype) {
		SwitchSet switchset = null;
		switch (fieldtype) {
		case FieldPage:
			if (pagePreset == null) {
				boolean locked = true;
				boolean visible = false;
				// With two switches the table has three entries, [7 off, 2 on, 6 on], so
				// isSwitchOn(2) and isSwitchOn(6) return true and isSwitchOn(7) returns false.
				FieldPresetBuilder.begin(FieldType.FieldPage.getCode(), locked,
						visible, 2);
				FieldPresetBuilder.addSwitch(2, true);
				FieldPresetBuilder.addSwitch(6, true);
				pagePreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = pagePreset;
			break;
		case FieldTime:
			if (timePreset == null) {
				boolean locked = true;
				boolean visible = false;
				FieldPresetBuilder.begin(FieldType.FieldTime.getCode(), locked,
						visible, 0);
				timePreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = timePreset;
			break;
		case FieldDate:
			if (datePreset == null) {
				boolean locked = true;
				boolean visible = false;
				FieldPresetBuilder.begin(FieldType.FieldDate.getCode(), locked,
						visible, 0);
				datePreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = datePreset;
			break;
		case FieldNumPages:
			if (numPagesPreset == null) {
				boolean locked = true;
				boolean visible = false;
				FieldPresetBuilder.begin(FieldType.FieldNumPages.getCode(),
						locked, visible, 2);
				FieldPresetBuilder.addSwitch(2, true);
				FieldPresetBuilder.addSwitch(6, true);
				numPagesPreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = numPagesPreset;
			break;
		case FieldSectionPages:
			// shares the cached preset with FieldNumPages
			if (numPagesPreset == null) {
				boolean locked = true;
				boolean visible = false;
				// The cached set's kind is the code of whichever of NumPages or SectionPages is
				// requested first, since neither branch rebuilds once the field is set.
				FieldPresetBuilder.begin(FieldType.FieldSectionPages.getCode(),
						locked, visible, 2);
				FieldPresetBuilder.addSwitch(2, true);
				FieldPresetBuilder.addSwitch(6, true);
				numPagesPreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = numPagesPreset;
			break;
		default:
			if (emptyPreset == null) {
				boolean locked = true;
				boolean visible = false;
				FieldPresetBuilder.begin(FieldType.FieldEmpty.getCode(), locked,
						visible, 0);
				emptyPreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = emptyPreset;
			break;
		}
		return switchset;
	}

	private static SwitchSet numPagesPreset = null;
	private static SwitchSet pagePreset = null;
	private static SwitchSet datePreset = null;
	private static SwitchSet timePreset = null;
	private static SwitchSet emptyPreset = null;
}
