package unnamed;

/* A measure of type nil (0), auto (1), percent (2) or dxa (3). Percent values are stored
times 50, auto and dxa values times 20 of a point. */
public class Measure2 {

	/** The type of measurement. */
	int type = 1;

	/** Measure. */
	int value = 0;

	/**
	 * Constructs a Measure with auto type and 0 value.
	 */
	public Measure2() {
		this(1, 0);
	}

	/**
	 * Initialize with the given type and value.
	 * 
	 * @param newType
	 *            Type of this measure.
	 * @param newValue
	 *            Value of this measure.
	 */
	public Measure2(final int newType, final int newValue) {
		type = newType;
		value = newValue;
	}

	/** Get the value as a percentage. */
	public final float getPercent() {
		// Checked only when assertions are enabled; otherwise any type is converted.
		assert type == 2 : "type error";
		// Percent is stored times 50, so a value of 5000 gives 100.0.
		return value / 50f;
	}

	/** Get points. */
	public final float getPoints() {
		assert type == 3 || type == 1 : "type error";
		// Value is in twentieths of a point, so 1440 gives 72.0.
		return value / 20f;
	}

	/**
	 * Copy existing Measure.
	 * 
	 * @param original
	 *            The original one to get the data from.
	 */
	public final void copyFrom2(final Measure2 original) {

		// A null source resets to the default auto type with value 0.
		if (original == null) {
			type = 1;
			value = 0;
		} else {
			type = original.type;
			value = original.value;
		}
	}

	@Override
	public boolean equals(final Object obj) {
		boolean result = false;
		Measure2 objAsMeasure;
		if (obj != null && obj instanceof Measure2) {
			objAsMeasure = (Measure2) obj;
			if (this.type == objAsMeasure.type && this.value == objAsMeasure.value) {
				result = true;
			}
		}
		return result;
	}

	public final int getType() {
		return type;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * Determine whether the current Measure is valid.
	 * 
	 * @return True, just in case.
	 */
	public final boolean isValid() {
		// Percent allows 0 to 30000 (600 percent). Auto, nil and dxa allow 0 to 31680 (1584
		// points). Any other type is invalid.
		return (type == 1) && (value >= 0 && value <= 31680) || (type == 2)
			&& (value >= 0 && value <= 30000) || ((type == 3) || (type == 0))
			&& (value >= 0 && value <= 31680);
	}

	public final void setType(final int newType) {
		this.type = newType;
	}

	public final void setValue(final int newValue) {
		this.value = newValue;
	}

	@Override
	public String toString() {
		StringBuilder text;
		String bTypeText = "unknown";

		text = new StringBuilder();
		text.append(getClass().getSimpleName()).append(": type = ");

		// Types outside 0 to 3 print as "unknown".
		switch (type) {
			case 0:
				bTypeText = "nil";
				break;

			case 1:
				bTypeText = "auto";
				break;

			case 2:
				bTypeText = "percent";
				break;

			case 3:
				bTypeText = "dxa";
				break;
		}
		return text.append(bTypeText).append(", value = ")
			.append(value).toString();
	}

}
