package unnamed;

/**
 * Each 3D setting lives in properties under a fixed key from 193 to 204. A getter and its setter
 * must use the same key, and getters return the shown default when the key is unset.
 */
public final class ThreeDFormat extends PropertyHolderBase implements Cloneable {
	
	
	public final ThreeDFormat copy() throws CloneNotSupportedException {
		// super.clone is shallow, so properties is copied separately; otherwise the clone and this
		// would share one store. A null store stays null.
		ThreeDFormat retVal = (ThreeDFormat) super.clone();
		retVal.properties = (this.properties != null ? this.properties.copy()
				: null);
		return retVal;
	}


	/**
	 * Gets depth of the 3D extruded shape.
	 */
	public final float getDepth() {
		// Getters and setters dereference properties directly, so an instance without a store
		// throws NullPointerException.
		return this.properties.getFloat(193, 0);
	}

	/**
	 * Gets perspective of the 3D extruded shape.
	 */
	public final float getPerspective() {
		return this.properties.getFloat(194,
				65536);
	}

	/**
	 * Gets bevel depth of the 3D extruded shape.
	 */
	public final float getBevelDepth() {
		return this.properties.getFloat(195, 5);
	}

	/**
	 * Gets bevel width of the 3D extruded shape.
	 */
	public final float getBevelWidth() {
		return this.properties.getFloat(196, 12700);
	}

	/**
	 * Gets extrusion value of the 3D extruded shape.
	 */
	public final float getExtrusion() {
		return this.properties.getFloat(197,
				0);
	}

	/**
	 * Gets distance of the 3D extruded shape.
	 */
	public final float getDistance() {
		return this.properties.getFloat(198,
				(float) (457200));
	}

	/**
	 * Gets plane of the 3D extruded shape.
	 */
	public final Plane getPlane() {
		// A stored object that is not a Plane makes this cast throw ClassCastException.
		Object obj = this.properties.get(199);
		return obj == null ? Plane.XY : (Plane) obj;
	}

	/**
	 * Gets number of additional segments.
	 */
	public final int getSegments() {
		return this.properties.getInt(200, 0);
	}

	/**
	 * Gets value indicating whether the 3D shape is outlined.
	 */
	public final boolean isOutlined() {
		return this.properties.getBoolean(201,
				false);
	}

	/**
	 * Gets value indicating whether the 3D shape is centered.
	 */
	public final boolean isCentered() {
		return this.properties.getBoolean(202, false);
	}

	/**
	 * Gets value indicating whether the 3D shape is smooth.
	 */
	public final boolean isSmooth() {
		// Smooth is the only flag here that defaults to true.
		return this.properties.getBoolean(203, true);
	}

	/**
	 * Gets value indicating whether the 3D shape is inverted.
	 */
	public final boolean isInverted() {
		return this.properties.getBoolean(204, false);
	}


	/**
	 * Sets plane of the 3D extruded shape.
	 */
	public final void setPlane(Plane value) {
		this.properties.set(199, value);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		// clone and copy return the same deep copy of properties.
		return copy();
	}

	/**
	 * Sets value indicating whether the 3D shape is outlined.
	 */
	public final void setOutlined(boolean value) {
		this.properties.setBoolean(201, value);
	}

	/**
	 * Sets value indicating whether the 3D shape is centered.
	 */
	public final void setCentered(boolean value) {
		this.properties.setBoolean(202, value);
	}

	/**
	 * Sets value indicating whether the 3D shape is smooth.
	 */
	public final void setSmooth(boolean value) {
		this.properties.setBoolean(203, value);
	}

	/**
	 * Sets value indicating whether the 3D shape is inverted.
	 */
	public final void setInverted(boolean value) {
		this.properties.setBoolean(204, value);
	}

	/**
	 * Sets number of additional segments.
	 */
	public final void setSegments(int value) {
		this.properties.setInt(200, value);
	}

	/**
	 * Sets depth of the 3D extruded shape.
	 */
	public final void setDepth(float value) {
		this.properties.setFloat(193, value);
	}

	/**
	 * Sets perspective of the 3D extruded shape.
	 */
	public final void setPerspective(float value) {
		this.properties.setFloat(194, value);
	}

	/**
	 * Sets bevel depth of the 3D extruded shape.
	 */
	public final void setBevelDepth(float value) {
		this.properties.setFloat(195, value);
	}

	/**
	 * Sets bevel width of the 3D extruded shape.
	 */
	public final void setBevelWidth(float value) {
		this.properties.setFloat(196, value);
	}

	/**
	 * Sets extrusion value of the 3D extruded shape.
	 */
	public final void setExtrusion(float value) {
		this.properties.setFloat(197, value);
	}

	/**
	 * Sets distance of the 3D extruded shape.
	 */
	public final void setDistance(float value) {
		this.properties.setFloat(198, value);
	}
	
}
