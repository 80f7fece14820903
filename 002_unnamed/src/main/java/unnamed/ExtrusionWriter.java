/*
 * Builds the attribute list of a VML o:extrusion element from a scene format and a 3-D format.
 * Each setting is written only when it differs from a fixed default, so input where every setting
 * matches its default writes no element. Attributes are collected as alternating name and value
 * strings in one list, scene settings first and then 3-D settings, and are written as one empty
 * element followed by its end. Vector and point settings leave out components equal to their
 * defaults before joining. Either input may be null, and then its whole group is skipped.
 */
package unnamed;

import java.util.ArrayList;

public final class ExtrusionWriter {
	public static void writeExtrusion(TrackedXmlWriter writer, SceneFormat configuration, ThreeDFormat connectionParameters) {
		String[] values = null;
		// Names and values alternate: index 2k holds an attribute name and index 2k+1 its value.
		ArrayList<String> properties = new ArrayList<>();
		if (configuration != null) {
			boolean roundCorners = configuration.isRoundCorners();
			if (roundCorners) {
				properties.add("autorotationcenter");
				properties.add(OoxmlValues.toTrueFalseFlag(roundCorners));
			}
			float farPlane = configuration.getFarPlane();
			// Floats are compared exactly, so any value other than 20000, even a tiny difference,
			// is written through formatPercent.
			if (20000.0f != farPlane) {
				properties.add("brightness");
				properties.add(OoxmlValues.formatPercent(farPlane));
			}
			float fov = configuration.getFov();
			if (30000.0f != fov) {
				properties.add("facet");
				properties.add(OoxmlValues.formatDecimal(fov));
			}
			boolean lit = configuration.isLit();
			// Written only when false, because true is treated as the default.
			if (true != lit) {
				properties.add("lightharsh");
				properties.add(OoxmlValues.toTrueFalseFlag(lit));
			}
			boolean shadowed = configuration.isShadowed();
			if (shadowed) {
				properties.add("lightharsh2");
				properties.add(OoxmlValues.toTrueFalseFlag(shadowed));
			}
			float focalLength = configuration.getFocalLength();
			if (38000.0f != focalLength) {
				properties.add("lightlevel");
				properties.add(OoxmlValues.formatPercent(focalLength));
			}
			float lookDistance = configuration.getLookDistance();
			if (38000.0f != lookDistance) {
				properties.add("lightlevel2");
				properties.add(OoxmlValues.formatPercent(lookDistance));
			}
			Vector3 target = configuration.getTarget();
			if (target != null) {
				// Defaults are (50000, 0, 10000). A target of (50000, 0, 5000) gives {null, null,
				// "5000"}, so only z carries a value.
				String[] parts = ExtrusionWriter.formatVector(target, 50000.0f, 0.0f, 10000.0f);
				// formatVector returns null when all three components equal their defaults, which
				// skips the attribute; otherwise it returns three elements, which pass the length
				// check.
				if (parts != null && parts.length != 0 && parts.length <= 3) {
					String joined = OoxmlValues.joinNonNull(parts);
					// An empty joined string also keeps the attribute out.
					if (joined.length() > 0) {
						properties.add("lightposition");
						properties.add(joined);
					}
				}
			}
			Vector3 lookAt = configuration.getLookAt();
			if (lookAt != null) {
				// Same handling as the previous vector, except the x default is -50000.
				String[] parts = ExtrusionWriter.formatVector(lookAt, -50000.0f, 0.0f, 10000.0f);
				if (parts != null && parts.length != 0 && parts.length <= 3) {
					String joined = OoxmlValues.joinNonNull(parts);
					if (joined.length() > 0) {
						properties.add("lightposition2");
						properties.add(joined);
					}
				}
			}
			boolean clipped = configuration.isClipped();
			if (true != clipped) {
				properties.add("lockrotationcenter");
				properties.add(OoxmlValues.toTrueFalseFlag(clipped));
			}
			Vector3 lightPosition = configuration.getLightPosition();
			if (lightPosition != null) {
				// Defaults for this vector are (100, 0, 0).
				String[] parts = ExtrusionWriter.formatVector(lightPosition, 100.0f, 0.0f, 0.0f);
				if (parts != null && parts.length != 0 && parts.length <= 3) {
					String joined = OoxmlValues.joinNonNull(parts);
					if (joined.length() > 0) {
						properties.add("orientation");
						properties.add(joined);
					}
				}
			}
			float rotationX = configuration.getRotationX();
			if (0.0f != rotationX) {
				properties.add("orientationangle");
				properties.add(OoxmlValues.formatFloatFd(rotationX));
			}
			int renderMode = configuration.getRenderMode();
			// Only nonzero modes are written; 1 maps to wireframe, 2 to boundingcube, and any
			// other value to solid.
			if (renderMode != 0) {
				properties.add("render");
				String renderName;
				switch (renderMode) {
					case 0:
						renderName = "solid";
						break;
					case 1:
						renderName = "wireframe";
						break;
					case 2:
						renderName = "boundingcube";
						break;
					default:
						renderName = "solid";
						break;
				}
				properties.add(renderName);
			}
			FloatPoint2 offset = configuration.getOffset();
			if (offset != null) {
				String[] angles;
				// The default offset is (0, 0). Each nonzero component is formatted and each zero
				// one stays null, e.g. (0, 15) gives {null, formatted 15}.
				if (0.0f == offset.x && 0.0f == offset.y) {
					angles = null;
				} else {
					angles = new String[]{0.0f == offset.x ? null : OoxmlValues.formatFloatFd(offset.x), 0.0f == offset.y ? null : OoxmlValues.formatFloatFd(offset.y)};
				}
				if (angles != null && angles.length != 0 && angles.length <= 2) {
					String joined = OoxmlValues.joinNonNull(angles);
					if (joined.length() > 0) {
						properties.add("rotationangle");
						properties.add(joined);
					}
				}
			}
			Vector3 lightTarget = configuration.getLightTarget();
			if (lightTarget != null) {
				String[] parts = ExtrusionWriter.formatVector(lightTarget, 0.0f, 0.0f, 0.0f);
				if (parts != null && parts.length != 0 && parts.length <= 3) {
					String joined = OoxmlValues.joinNonNull(parts);
					if (joined.length() > 0) {
						properties.add("rotationcenter");
						properties.add(joined);
					}
				}
			}
			float depthScale = configuration.getDepthScale();
			if (50.0f != depthScale) {
				properties.add("skewamt");
				properties.add(OoxmlValues.formatPercent(depthScale));
			}
			float nearPlane = configuration.getNearPlane();
			if (-8847360.0f != nearPlane) {
				properties.add("skewangle");
				properties.add(OoxmlValues.formatFloatFd(nearPlane));
			}
			boolean depthTest = configuration.isDepthTest();
			if (true != depthTest) {
				properties.add("type");
				properties.add(true == depthTest ? "parallel" : "perspective");
			}
			Vector3 cameraPosition = configuration.getCameraPosition();
			if (cameraPosition != null) {
				String[] parts;
				// The default camera position is (1250000, -1250000, 9000000). Components that
				// differ are divided by 20 before formatPoints, so x = 250000 is written as
				// formatPoints(12500).
				if (1250000.0f == cameraPosition.x && -1250000.0f == cameraPosition.y && 9000000.0f == cameraPosition.z) {
					parts = null;
				} else {
					parts = new String[]{1250000.0f == cameraPosition.x ? null : OoxmlValues.formatPoints(cameraPosition.x / 20.0f),
							-1250000.0f == cameraPosition.y ? null : OoxmlValues.formatPoints(cameraPosition.y / 20.0f),
							9000000.0f == cameraPosition.z ? null : OoxmlValues.formatPoints(cameraPosition.z / 20.0f)};
				}
				if (parts != null && parts.length != 0 && parts.length <= 3) {
					String joined = OoxmlValues.joinNonNull(parts);
					if (joined.length() > 0) {
						properties.add("viewpoint");
						properties.add(joined);
					}
				}
			}
			FloatPoint2 viewport = configuration.getViewport();
			if (viewport != null) {
				// The default viewport is (32768, -32768); only components that differ are
				// formatted compactly and the others stay null.
				if (32768.0f != viewport.x || -32768.0f != viewport.y) {
					values = new String[]{32768.0f == viewport.x ? null : OoxmlValues.formatFloatCompact(viewport.x), -32768.0f != viewport.y ? OoxmlValues.formatFloatCompact(viewport.y) : null};
				}
				if (values != null && values.length != 0 && values.length <= 2) {
					String joined = OoxmlValues.joinNonNull(values);
					if (joined.length() > 0) {
						properties.add("viewpointorigin");
						properties.add(joined);
					}
				}
			}
		}
		if (connectionParameters != null) {
			float distance = connectionParameters.getDistance();
			// Divided by 20 before formatting, like the camera position, so 914400 becomes
			// formatPoints(45720).
			if (457200.0f != distance) {
				properties.add("backdepth");
				properties.add(OoxmlValues.formatPoints(distance / 20.0f));
			}
			int segments = connectionParameters.getSegments();
			// Zero means no colour is written; any other value is converted with colorName.
			if (segments != 0) {
				properties.add("color");
				properties.add(OoxmlValues.colorName(segments));
			}
			boolean centered = connectionParameters.isCentered();
			if (centered) {
				properties.add("colormode");
				properties.add(true == centered ? "custom" : "auto");
			}
			float perspective = connectionParameters.getPerspective();
			if (65536.0f != perspective) {
				properties.add("diffusity");
				properties.add(OoxmlValues.formatPercent(perspective));
			}
			float bevelWidth = connectionParameters.getBevelWidth();
			// Unlike distance, bevel width goes to formatPoints without dividing by 20, e.g. 25400
			// is formatPoints(25400).
			if (12700.0f != bevelWidth) {
				properties.add("edge");
				properties.add(OoxmlValues.formatPoints(bevelWidth));
			}
			float extrusion = connectionParameters.getExtrusion();
			if (0.0f != extrusion) {
				properties.add("foredepth");
				properties.add(OoxmlValues.formatPoints(extrusion));
			}
			boolean smooth = connectionParameters.isSmooth();
			if (true != smooth) {
				properties.add("lightface");
				properties.add(OoxmlValues.toTrueFalseFlag(smooth));
			}
			boolean outlined = connectionParameters.isOutlined();
			if (outlined) {
				properties.add("metal");
				properties.add(OoxmlValues.toTrueFalseFlag(outlined));
			}
			boolean inverted = connectionParameters.isInverted();
			if (inverted) {
				properties.add("on");
				properties.add(OoxmlValues.toTrueFalseFlag(inverted));
			}
			Plane plane = connectionParameters.getPlane();
			// XY, YZ and ZX map to lowercase names; any other non-default plane is written as xy.
			if (Defaults.DEFAULT_ALIGNMENT != plane) {
				properties.add("plane");
				String planeName;
				switch (plane) {
					case XY:
						planeName = "xy";
						break;
					case YZ:
						planeName = "yz";
						break;
					case ZX:
						planeName = "zx";
						break;
					default:
						planeName = "xy";
						break;
				}
				properties.add(planeName);
			}
			float bevelDepth = connectionParameters.getBevelDepth();
			if (5.0f != bevelDepth) {
				properties.add("shininess");
				properties.add(OoxmlValues.formatPoints(bevelDepth));
			}
			float depth = connectionParameters.getDepth();
			if (0.0f != depth) {
				properties.add("specularity");
				// Uses formatFloatCompact rather than formatPoints, unlike the other 3-D lengths.
				properties.add(OoxmlValues.formatFloatCompact(depth));
			}
		}
		// Nothing is written when every setting matched its default or both inputs were null.
		if (properties != null && properties.size() != 0) {
			writer.writeEmptyElementList("o:extrusion", properties);
			writer.endElement("o:extrusion");
		}
	}

	// null when the vector matches the defaults, otherwise the differing components as integers
	private static String[] formatVector(Vector3 vector, float dX, float dY, float dZ) {
		// Comparisons are exact. With defaults (50000, 0, 10000), a vector (50000, 0, 2500.7)
		// changes only z and returns {null, null, "2500"}, because the int cast truncates toward
		// zero.
		boolean changedX = dX != vector.x;
		boolean changedY = dY != vector.y;
		boolean changedZ = dZ != vector.z;
		if (!changedX && !changedY && !changedZ) {
			return null;
		}
		String x = null;
		if (changedX) {
			x = Integer.toString((int) vector.x);
		}
		String y = null;
		if (changedY) {
			y = Integer.toString((int) vector.y);
		}
		String z = null;
		if (changedZ) {
			z = Integer.toString((int) vector.z);
		}
		// Always three elements, with null in each unchanged position.
		return new String[]{x, y, z};
	}
}
