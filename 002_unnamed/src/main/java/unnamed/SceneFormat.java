package unnamed;

/**
 * Extends PropertyItem directly rather than PropertyHolderBase. Scene values use keys 214 to 233
 * in the inherited properties store.
 */
public final class SceneFormat extends PropertyItem implements Cloneable {
	
	
	/**
	 * Gets value indicating whether the 3D scene is lit.
	 */
	public final boolean isLit() {
		// Lighting, clipping and depth test default to on; shadow and round corners default to
		// off.
		return this.properties.getBoolean(231, true);
	}
	
	/**
	 * Gets value indicating whether the 3D scene has shadow.
	 */
	public final boolean isShadowed() {
		return this.properties.getBoolean(232, false);
	}
	
	public final SceneFormat copy() throws CloneNotSupportedException {
		SceneFormat retVal = (SceneFormat) super.clone();
		// Copies properties so the clone has its own store. A null store stays null.
		retVal.properties = (this.properties != null ? this.properties.copy() : null);
		return retVal;
	}


	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Gets x-axis rotation of the 3D-scene.
	 */
	public final float getRotationX() {
		return this.properties.getFloat(214, 0);
	}

	/**
	 * Sets x-axis rotation of the 3D-scene.
	 */
	public final void setRotationX(float value) {
		this.properties.setFloat(214, value);
	}

	/**
	 * Gets offset of the 3D-scene.
	 */
	public final FloatPoint2 getOffset() {
		Object obj = this.properties.get(233);
		return obj == null ? new FloatPoint2(0, 0) : (FloatPoint2) obj;
	}

	/**
	 * Sets offset of the 3D-scene.
	 */
	public final void setOffset(FloatPoint2 value) {
		this.properties.set(233, value);
	}

	/**
	 * Gets position of the lights.
	 */
	public final Vector3 getLightPosition() {
		Object obj = this.properties.get(215);
		// Default vectors and points are built anew on each call when unset. Editing a returned
		// default stores nothing, so pass it to the setter to keep it.
		return obj == null ? new Vector3(100, 0, 0) : (Vector3) obj;
	}

	/**
	 * Sets position of the lights.
	 */
	public final void setLightPosition(Vector3 value) {
		this.properties.set(215, value);
	}

	/**
	 * Gets target of the lights.
	 */
	public final Vector3 getLightTarget() {
		Object obj = this.properties.get(216);
		return obj == null ? new Vector3(0, 0, 0) : (Vector3) obj;
	}

	/**
	 * Sets target of the lights.
	 */
	public final void setLightTarget(Vector3 value) {
		this.properties.set(216, value);
	}

	/**
	 * Gets mode of rendering.
	 */
	public final int getRenderMode() {
		return this.properties.getInt(217, 0);
	}

	/**
	 * Sets mode of rendering.
	 */
	public final void setRenderMode(int value) {
		this.properties.setInt(217, value);
	}

	/**
	 * Gets field of view of the camera of the 3D scene.
	 */
	public final float getFov() {
		return this.properties.getFloat(218, 30000);
	}

	/**
	 * Sets field of view of the camera of the 3D scene.
	 */
	public final void setFov(float value) {
		this.properties.setFloat(218, value);
	}

	/**
	 * Gets position of the camera.
	 */
	public final Vector3 getCameraPosition() {
		Object obj = this.properties.get(219);
		// Camera default is (1250000, -1250000, 9000000). A stored object that is not a Vector3
		// makes the cast throw.
		return obj == null ? new Vector3(1250000, -1250000, 9000000) : (Vector3) obj;
	}

	/**
	 * Sets position of the camera.
	 */
	public final void setCameraPosition(Vector3 value) {
		this.properties.set(219, value);
	}

	/**
	 * Gets viewport (size) of the 3d-image.
	 */
	public final FloatPoint2 getViewport() {
		Object obj = this.properties.get(220);
		// The default viewport has a negative y of -32768, so its second component is not a plain
		// positive size.
		return obj == null ? new FloatPoint2(32768, -32768) : (FloatPoint2) obj;
	}

	/**
	 * Sets viewport (size) of the 3d-image.
	 */
	public final void setViewport(FloatPoint2 value) {
		this.properties.set(220, value);
	}

	/**
	 * Gets z-distance from camera to the front clipping plane of the 3D scene.
	 */
	public final float getNearPlane() {
		// Default near plane is negative, -8847360, while the far plane default at key 223 is
		// positive 20000.
		return this.properties.getFloat(221,
				(float) (-8847360));
	}

	/**
	 * Sets z-distance from camera to the front clipping plane of the 3D scene.
	 */
	public final void setNearPlane(float value) {
		this.properties.setFloat(221, value);
	}

	/**
	 * Gets scale factor for the depth coordinate.
	 */
	public final float getDepthScale() {
		return this.properties.getFloat(222, 50);
	}

	/**
	 * Sets scale factor for the depth coordinate.
	 */
	public final void setDepthScale(float value) {
		this.properties.setFloat(222, value);
	}

	/**
	 * Gets z-distance from camera to the rear clipping plane of the 3D scene.
	 */
	public final float getFarPlane() {
		return this.properties.getFloat(223, 20000);
	}

	/**
	 * Sets z-distance from camera to the rear clipping plane of the 3D scene.
	 */
	public final void setFarPlane(float value) {
		this.properties.setFloat(223, value);
	}

	/**
	 * Gets point in the centre of the field of view.
	 */
	public final Vector3 getTarget() {
		Object obj = this.properties.get(224);
		return obj == null ? new Vector3(50000, 0, 10000) : (Vector3) obj;
	}

	/**
	 * Sets point in the centre of the field of view.
	 */
	public final void setTarget(Vector3 value) {
		this.properties.set(224, value);
	}

	/**
	 * Gets focal length of the camera.
	 */
	public final float getFocalLength() {
		// Focal length and look distance both default to 38000 but use separate keys, 225 and 227.
		return this.properties.getFloat(225, 38000);
	}

	/**
	 * Sets focal length of the camera.
	 */
	public final void setFocalLength(float value) {
		this.properties.setFloat(225, value);
	}

	/**
	 * Gets point, to which the camera is pointed.
	 */
	public final Vector3 getLookAt() {
		Object obj = this.properties.get(226);
		// The default look-at point (-50000, 0, 10000) differs from the default target (50000, 0,
		// 10000) at key 224. The two are stored separately and never derived from each other.
		return obj == null ? new Vector3(-50000, 0, 10000) : (Vector3) obj;
	}

	/**
	 * Sets point, to which the camera is pointed.
	 */
	public final void setLookAt(Vector3 value) {
		this.properties.set(226, value);
	}

	/**
	 * Gets distance between camera position and LookAt point.
	 */
	public final float getLookDistance() {
		// Stored on its own key. Setting the camera or look-at positions does not update this
		// distance.
		return this.properties.getFloat(227, 38000);
	}

	/**
	 * Sets distance between camera position and LookAt point.
	 */
	public final void setLookDistance(float value) {
		this.properties.setFloat(227, value);
	}

	/**
	 * Gets value indicating whether 3D is clipped.
	 */
	public final boolean isClipped() {
		return this.properties.getBoolean(228, true);
	}

	/**
	 * Sets value indicating whether 3D is clipped.
	 */
	public final void setClipped(boolean value) {
		this.properties.setBoolean(228, value);
	}

	/**
	 * Gets value indicating whether the rounding of corners between edges of
	 * 3D-image is enabled.
	 */
	public final boolean isRoundCorners() {
		return this.properties
				.getBoolean(229, false);
	}

	/**
	 * Sets value indicating whether the rounding of corners between edges of
	 * 3D-image is enabled.
	 */
	public final void setRoundCorners(boolean value) {
		this.properties.setBoolean(229, value);
	}

	/**
	 * Gets value indicating whether the depth test is on.
	 */
	public final boolean isDepthTest() {
		return this.properties.getBoolean(230, true);
	}

	/**
	 * Sets value indicating whether the depth test is on.
	 */
	public final void setDepthTest(boolean value) {
		this.properties.setBoolean(230, value);
	}

	/**
	 * Sets value indicating whether the 3D scene is lit.
	 */
	public final void setLit(boolean value) {
		this.properties.setBoolean(231, value);
	}

	/**
	 * Sets value indicating whether the 3D scene has shadow.
	 */
	public final void setShadowed(boolean value) {
		this.properties.setBoolean(232, value);
	}

}
