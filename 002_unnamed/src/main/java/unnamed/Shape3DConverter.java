/*
 * Copies a ShapeStyle6's 3D settings onto a ThreeDFormat, with each ShapeStyle6 getter feeding one
 * ThreeDFormat setter. When useDefaults is true, properties left unset in the style are given
 * fixed values; when it is false, they are left untouched on the target. Lengths are converted to
 * points by convertLength and then multiplied by 20 before being stored. createDrawingSettings
 * fills a new ThreeDFormat, while fillSettings fills one the caller supplies.
 */
package unnamed;

public final class Shape3DConverter {
	/**
	 * Decides whether missing style values get fixed fallbacks or stay unset on the target.
	 */
	private boolean useDefaults = false;
	private ShapeStyle6 properties = null;

	Shape3DConverter(final ShapeStyle6 s3d, final boolean useDefaults) {
		properties = s3d;
		this.useDefaults = useDefaults;
	}

	/**
	 * PT is returned as is, IN is multiplied by 72, and EMU, MM, CM, PI and PC go through
	 * UnitConverter5. Any other unit returns the raw number unchanged.
	 */
	private static float convertLength(final ShapeStyle6.VmlLength length) {
		float result = 0.0f;
		final ShapeStyle6.VmlLength.VmlUnit unit = length.unit;
		final Float value = length.numericValue;
		result = length.numericValue;

		switch (length.unit) {
			case PT: {
				break;
			}
			case EMU: {
				result = UnitConverter5.emuToPoints(result);
				break;
			}
			case MM: {
				result = UnitConverter5.tenthsMmToPoints(result);
				break;
			}
			case CM: {
				result = UnitConverter5.cmToPoints(result);
				break;
			}
			case IN: {
				result *= 72.0f;
				break;
			}
			case PI:
			case PC: {
				result = UnitConverter5.unitsToPoints(result);
				break;
			}
			default: {
				final String string = "A unit has not been processed: " + length.unit;
				break;
			}
		}
		return result;
	}

	/**
	 * Any value other than YZ or ZX maps to Plane.XY.
	 */
	private static Plane toAxisPlane(final ShapeStyle6.PlaneOrientation plane) {
		Plane result = null;
		switch (plane) {
			case XY: {
				result = Plane.XY;
				break;
			}
			case YZ: {
				result = Plane.YZ;
				break;
			}
			case ZX: {
				result = Plane.ZX;
				break;
			}
			default: {
				result = Plane.XY;
				break;
			}
		}
		return result;
	}

	/**
	 * Only CUSTOM counts as centred, so the AUTO fallback gives false.
	 */
	private static boolean isCustomType(final ShapeStyle6.SizingMode fillMode) {
		return ShapeStyle6.SizingMode.CUSTOM == fillMode;
	}

	public final ThreeDFormat createDrawingSettings() {
		final ThreeDFormat result = new ThreeDFormat();
		fillSettings(result);
		return result;
	}

	/**
	 * Each block follows the same pattern: use the style value when present, else apply the
	 * fallback only when useDefaults is set.
	 */
	public final void fillSettings(final ThreeDFormat s3d) {
		final PercentValue sp = properties.getHighlightColor();
		if (sp != null) {
			final Float xf = OoxmlAttributeConverter.toFloatValue(sp);
			final String message = "fdiffusity normal be [0, 1] : it is not normal value : " + xf;
			if (xf != null && xf >= 0.0f) {
				final float fdiffusity = xf;
			}
			s3d.setDepth(xf);
		} else if (useDefaults) {
			s3d.setDepth(0.0f);
		}
		final PercentValue strokeColor = properties.getStrokeColor();
		if (strokeColor != null) {
			final Float xf2 = OoxmlAttributeConverter.toFloatValue(strokeColor);
			if (xf2 != null) {
				final float perspectiveValue = xf2;
				if (xf2 >= 0.0f) {
					final float perspective = xf2;
				}
			}
			s3d.setPerspective(xf2);
		} else if (useDefaults) {
			s3d.setPerspective(1.0f);
		}
		final Float depth = properties.getDepth();
		if (depth != null) {
			s3d.setBevelDepth(depth);
		} else if (useDefaults) {
			s3d.setBevelDepth(5.0f);
		}
		final ShapeStyle6.VmlLength strokeWS = properties.getStrokeWeight();
		if (strokeWS != null) {
			final float points = convertLength(strokeWS);
			// For example, a stroke weight of 0.5 IN becomes 36 points and is stored as 720.
			final float tm = points * 20.0f;
			s3d.setBevelWidth(tm);
		} else if (useDefaults) {
			float points2 = 1.0f;
			points2 *= 20.0f;
			s3d.setBevelWidth(points2);
		}
		final ShapeStyle6.VmlLength strokeWidth = properties.getOutlineWeight();
		if (strokeWidth != null) {
			final float points3 = convertLength(strokeWidth);
			final float tm2 = points3 * 20.0f;
			s3d.setExtrusion(tm2);
		} else if (useDefaults) {
			float points4 = 0.0f;
			points4 *= 20.0f;
			s3d.setExtrusion(points4);
		}
		final ShapeStyle6.VmlLength fillUnit = properties.getFillUnit();
		if (fillUnit != null) {
			final float points5 = convertLength(fillUnit);
			final float tm3 = points5 * 20.0f;
			s3d.setDistance(tm3);
		} else if (useDefaults) {
			// The fallback distance is 36 points, stored as 720.
			float points6 = 36.0f;
			points6 *= 20.0f;
			s3d.setDistance(points6);
		}
		final ShapeStyle6.PlaneOrientation ptype = properties.getPlane();
		if (ptype != null) {
			final Plane el = toAxisPlane(ptype);
			s3d.setPlane(el);
		} else if (useDefaults) {
			final Plane el2 = toAxisPlane(ShapeStyle6.PlaneOrientation.XY);
			s3d.setPlane(el2);
		}
		final String cs = properties.getFillImage();
		// The colour is applied only when ColorParser2 parses it; even with useDefaults set, there
		// is no fallback.
		if (cs != null) {
			Integer color = null;
			if (cs != null) {
				color = ColorParser2.parseColor(cs);
			}
			if (color != null) {
				s3d.setSegments(color);
			}
		}
		final Boolean wireFrame = properties.isRotatable();
		if (wireFrame != null) {
			s3d.setOutlined(wireFrame);
		} else if (useDefaults) {
			s3d.setOutlined(false);
		}
		final ShapeStyle6.SizingMode fillMode2 = properties.getFillMode();
		if (fillMode2 != null) {
			// The style's sizing mode maps to a boolean: true only for CUSTOM.
			s3d.setCentered(isCustomType(fillMode2));
		} else if (useDefaults) {
			s3d.setCentered(isCustomType(ShapeStyle6.SizingMode.AUTO));
		}
		final Boolean zValue = properties.isStrokeEnabled();
		if (zValue != null) {
			s3d.setSmooth(zValue);
		} else if (useDefaults) {
			s3d.setSmooth(true);
		}
		final Boolean lightFace = properties.isFlipped();
		if (lightFace != null) {
			s3d.setInverted(lightFace);
		} else if (useDefaults) {
			s3d.setInverted(false);
		}
	}
}
