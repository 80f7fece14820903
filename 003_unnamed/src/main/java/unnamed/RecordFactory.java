/*
 * Builds BiffRecord objects by sid. At class load, buildConstructorMap reads the public static sid
 * field of each listed record class and maps it to that class's constructor taking one
 * LittleEndianInput. createRecord then looks up the sid of the record the input is on and invokes
 * that constructor, or makes a ContinueRecord when no entry exists.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a factory that creates records.
 */
public final class RecordFactory {
	/**
	 * The parameter list looked up on every record class: a single LittleEndianInput.
	 */
	private static final Class<?>[] NO_ARG_TYPES = {LittleEndianInput.class};

	/**
	 * Static fields initialize in textual order, so these arrays and NO_ARG_TYPES must stay above
	 * constructorsBySid; otherwise they would still be null when the map is built.
	 */
	private static final Class<? extends BiffRecord>[] RECORD_CLASSES = convertRecordClasses(new Class<?>[] {
	        AreaFormatRecord.class,
	        DataRecord2.class,
	        AttachedLabelRecord.class,
	        SpacingRecord.class,
	        CellStyleRecord.class,
	        ColumnInfoRecord.class,
	        ColumnRecord.class,
	        MulRkRecord.class,
	        MarkerRecord.class,
	        WindowRecord.class,
	        DropBarRecord.class,
	        CellFormatRecord.class,
	        AxisRecordInfo.class,
	        RowRecord.class,
	        SheetRecord.class,
	        GroupRecord.class,
	        ContinueRecord.class,
	        ChartRecord.class,
	        ListRecord.class,
	        EndRecord.class,
	        FontIndexRecord.class,
	        DataBlockRecord.class,
	        RecordType15.class,
	        LegendRecord.class,
	        TrendRecord.class,
	        LabelRecord.class,
	        BorderRecord.class,
	        AxisRecord.class,
	        ErrorCellRecord.class,
	        LinkRecord.class,
	        NoteRecord.class,
	        ImageRecord.class,
	        ErrorBarRecord.class,
	        PlotAreaRecord.class,
	        SeriesParentRecord.class,
	        ChartSeriesRecord.class,
	        TextRecord.class,
	        PivotRecord.class,
	        PrintRecord.class,
	        SeriesToChartRecord.class,
	        BoxRecord.class,
	        MarginRecord.class,
	        ShapeStyleRecord.class,
	        AxisRecordInfo.class,
	        ClientDataRecord.class,
	        ValueRangeRecord.class, PositionRecord.class, LabelLayoutRecord.class, CellRefRecord.class,
	        SeriesFormatRecord.class, VisibilityRecord.class, TrendlineRecord.class, ValueRecord2.class, ViewRecord2.class,
	        TextObjectRecord.class,
        SeparatorRecord.class, CountRecord.class, SpanRecord2.class, RelationMarker.class,
	});

	private static final Class<? extends BiffRecord>[] EXTRA_RECORD_CLASSES = convertRecordClasses(new Class<?>[] {
	        NumberValueRecord.class, FlagValueRecord.class, 
	        ColorIndexListRecord.class, ColorIndexListRecordAlt.class,
	});

	/**
	 * A listed class lacking a public static sid field or the one-argument constructor makes
	 * buildConstructorMap throw RecordException, so this class fails to initialize.
	 */
	private static final Map<Short, Constructor<? extends BiffRecord>> constructorsBySid = buildConstructorMap(RECORD_CLASSES, EXTRA_RECORD_CLASSES);

	/**
	 * Only narrows the array's static type; the elements are not checked at run time.
	 */
	@SuppressWarnings("unchecked")
	private static Class<? extends BiffRecord>[] convertRecordClasses(Class[] recordClasses) {
		return recordClasses;
	}

	/**
	 * Maps the {@code sid} of each record class to its constructor
	 * taking a {@link LittleEndianInput}.
	 */
	private static Map<Short, Constructor<? extends BiffRecord>> buildConstructorMap(
	        Class<? extends BiffRecord>[] recordClasses, Class<? extends BiffRecord>[] extraClasses) {
		Map<Short, Constructor<? extends BiffRecord>> result = new HashMap<Short, Constructor<? extends BiffRecord>>();
		for(Class<? extends BiffRecord> clazz : recordClasses) {
			try {
				// getField finds public fields only, inherited ones included, and getShort(null)
				// needs the field to be static; any failure here ends the build with
				// RecordException.
				Field fld = clazz.getField("sid");
				short sid = fld.getShort(null);
				Constructor<? extends BiffRecord> constructor = clazz.getConstructor(NO_ARG_TYPES);
				result.put(Short.valueOf(sid), constructor);
			}
			catch (Exception e) {
				throw new RecordException("Unable to determine record types");
			}
		}
		// Extra classes are put after the main list, so where two classes share a sid the later
		// put wins.
		for(Class<? extends BiffRecord> clazz : extraClasses) {
			try {
				Field fld = clazz.getField("sid");
				short sid = fld.getShort(null);
				Constructor<? extends BiffRecord> constructor = clazz.getConstructor(NO_ARG_TYPES);
				result.put(Short.valueOf(sid), constructor);
			}
			catch (Exception e) {
				throw new RecordException("Unable to determine record types");
			}
		}
		return result;
	}

	/**
	 * Creates the record for the sid of the given input; an unknown sid
	 * gives a {@link ContinueRecord} that keeps its data under its sid.
	 */
	public static BiffRecord createRecord(LittleEndianInput in) {
		Constructor<? extends BiffRecord> constructor;
		BiffRecord retval = null;

		// An unknown sid is not an error: a ContinueRecord keeps the data instead.
		constructor = constructorsBySid.get(Short.valueOf(in.getSid()));
		Object[] args = new Object[] {in};
		if (constructor == null)
			retval = new ContinueRecord(in, in.getSid());
		else {
			// An exception from inside the record constructor arrives as InvocationTargetException
			// and is rethrown as RecordException with that cause. Other reflection errors are
			// wrapped in RuntimeException; on SecurityException the stack trace is printed and
			// null is returned.
			try {
				retval = constructor.newInstance(args);
			} 
			catch (IllegalArgumentException e) {
				throw new RuntimeException(e);
			}
			catch (InstantiationException e) {
				throw new RuntimeException(e);
			}
			catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			catch (InvocationTargetException e) {
				throw new RecordException("Unable to construct record instance", e.getTargetException());
			}
			catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return retval;
	}
}
