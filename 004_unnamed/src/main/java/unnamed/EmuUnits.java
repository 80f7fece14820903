/*
 * Converts a float between EMU and vertical or horizontal pixels, each method passing a fixed
 * source and target MapMode to UnitConverter3 along with the Platform2 instance.
 */
package unnamed;

public final class EmuUnits {

	public static float emuToPixelY(float in) {
		return UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_PIXELY, in, Platform2.getInstance());
	}

	public static float pixelYToEmu(float in) {
		return UnitConverter3.convert(MapMode.MAP_PIXELY, MapMode.MAP_EMU, in, Platform2.getInstance());
	}

	public static float emuToPixelX(float in) {
		return UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_PIXELX, in, Platform2.getInstance());
	}

	public static float pixelXToEmu(float in) {
		return UnitConverter3.convert(MapMode.MAP_PIXELX, MapMode.MAP_EMU, in, Platform2.getInstance());
	}

}
