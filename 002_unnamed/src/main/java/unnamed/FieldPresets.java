package unnamed;

public final class FieldPresets {

	/**
	 * Builds each preset lazily and caches it, so every caller shares the same SwitchSet instance.
	 * The builder keeps static state, so each begin..reset sequence must run without interleaving.
	 */
	public static SwitchSet forFieldType(FieldType fieldtype) {
		SwitchSet switchset = null;
		switch (fieldtype) {
		case FieldPage:
			if (pagePreset == null) {
				boolean flag2 = true;
				boolean flag3 = false;
				// Capacity 2 gives 3 entries: the default id 7 from begin, then switches 2 and 6.
				FieldPresetBuilder.begin(FieldType.FieldPage.getCode(), flag2,
						flag3, 2);
				FieldPresetBuilder.addSwitch(2, true);
				FieldPresetBuilder.addSwitch(6, true);
				pagePreset = FieldPresetBuilder.build();
				// Reset returns the builder index to 0. Without it, the next begin writes past the
				// slots it allocated.
				FieldPresetBuilder.reset();
			}
			switchset = pagePreset;
			break;
		case FieldTime:
			if (timePreset == null) {
				boolean flag7 = true;
				boolean flag8 = false;
				FieldPresetBuilder.begin(FieldType.FieldTime.getCode(), flag7,
						flag8, 0);
				timePreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = timePreset;
			break;
		case FieldDate:
			if (datePreset == null) {
				boolean flag5 = true;
				boolean flag6 = false;
				FieldPresetBuilder.begin(FieldType.FieldDate.getCode(), flag5,
						flag6, 0);
				datePreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = datePreset;
			break;
		case FieldNumPages:
			if (numPagesPreset == null) {
				boolean flag1 = true;
				boolean flag4 = false;
				FieldPresetBuilder.begin(FieldType.FieldNumPages.getCode(),
						flag1, flag4, 2);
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
				// Whichever of FieldNumPages or FieldSectionPages is requested first decides the
				// kind stored in the shared preset.
				boolean flag11 = true;
				boolean flag12 = false;
				FieldPresetBuilder.begin(FieldType.FieldSectionPages.getCode(),
						flag11, flag12, 2);
				FieldPresetBuilder.addSwitch(2, true);
				FieldPresetBuilder.addSwitch(6, true);
				numPagesPreset = FieldPresetBuilder.build();
				FieldPresetBuilder.reset();
			}
			switchset = numPagesPreset;
			break;
		// Every other type, FieldEmpty included, gets the empty preset.
		default:
			if (emptyPreset == null) {
				boolean flag9 = true;
				boolean flag10 = false;
				FieldPresetBuilder.begin(FieldType.FieldEmpty.getCode(), flag9,
						flag10, 0);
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
