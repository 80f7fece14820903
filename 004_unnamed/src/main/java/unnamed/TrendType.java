package unnamed;

public enum TrendType
{
	EXP("exp"),
	LINEAR("linear"),
	LOG("log"),
	MOVINGAVG("movingAvg"),
	POLY("poly"),
	POWER("power");
	
	private String tag;
	
	private TrendType(String tag)
	{
		this.tag = tag;
	}
	
	/**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
	public static TrendType fromTag(String tag)
	{
		// Matching is exact, so "movingavg" does not reach MOVINGAVG. Null or unknown tags return
		// null, so callers must check the result.
		return
    	EXP.tag.equals(tag) ? EXP :
		LINEAR.tag.equals(tag) ? LINEAR :
		LOG.tag.equals(tag) ? LOG :
		MOVINGAVG.tag.equals(tag) ? MOVINGAVG :
		POLY.tag.equals(tag) ? POLY :
		POWER.tag.equals(tag) ? POWER : null;
	}
	
	@Override
    public final String toString()
	{
		return tag;
    }
}
