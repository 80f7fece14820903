/*
 * Holds shared pools for Position, CellRange4, CellRecord and CellValue2. Each pool's factory
 * resets an object to a blank state before it is stored, so obtain returns either a cleared object
 * or a new one.
 */
package unnamed;

public final class ObjectPools
{
	public static final ObjectPool3<Position> rowPool = new ObjectPool3<Position>(new PoolFactory<Position>()
	{
		@Override
		public final void reset(Position value)
		{
			// Zeroes row and column so a reused Position starts at 0, 0.
			value.row = 0;
			value.column = 0;
		}

		@Override
		public final Position create()
		{
			return new Position();
		}
	});

	public static final ObjectPool3<CellRange4> rangePool = new ObjectPool3<CellRange4>(new PoolFactory<CellRange4>()
	{
		@Override
		public final void reset(CellRange4 value)
		{
			value.set(0, 0, 0, 0);
		}

		@Override
		public final CellRange4 create()
		{
			return new CellRange4();
		}
	});

	public static final ObjectPool3<CellRecord> recordPool = new ObjectPool3<CellRecord>(new PoolFactory<CellRecord>()
	{
		@Override
		public final void reset(CellRecord value)
		{
			value.clear();
		}

		@Override
		public final CellRecord create()
		{
			return new CellRecord();
		}
	});

	public static final ObjectPool3<CellValue2> cellValuePool = new ObjectPool3<CellValue2>(new PoolFactory<CellValue2>()
	{
		@Override
		public final void reset(CellValue2 value)
		{
			value.clear();
		}

		@Override
		public final CellValue2 create()
		{
			return new CellValue2();
		}
	});

	/**
	 * Private constructor, because the class only serves its static pools.
	 */
	private ObjectPools(){}
}
