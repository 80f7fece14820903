package unnamed;

/**
 * Each constant keeps the exact tag used for lookup and output, and toString returns that tag
 * instead of the constant name.
 */
public enum Material
{
  CLEAR("clear"),
  DKEDGE("dkEdge"),
  FLAT("flat"),
  LEGACYMATTE("legacyMatte"),
  LEGACYMETAL("legacyMetal"),
  LEGACYPLASTIC("legacyPlastic"),
  LEGACYWIREFRAME("legacyWireframe"),
  MATTE("matte"),
  METAL("metal"),
  PLASTIC("plastic"),
  POWDER("powder"),
  SOFTEDGE("softEdge"),
  SOFTMETAL("softmetal"),
  TRANSLUCENTPOWDER("translucentPowder"),
  WARMMATTE("warmMatte");

	private String tag;

    private Material(String tag)
    {
    	this.tag = tag;
    }
    
    public final String toString()
    {
		return(tag);
    }
    
    /**
     * Retrieve enum constant based on its string value
     * 
     * @param tag The string value of the enum constant.
     * @return The appropriate enum constant, null using it will throw an exception.
     */
    public static Material fromTag(String tag)
    {
		// Matching is exact and case-sensitive. SOFTMETAL's tag is "softmetal", so "softMetal"
		// returns null, as does a null tag.
		return
    	CLEAR.tag.equals(tag) ? CLEAR :
		DKEDGE.tag.equals(tag) ? DKEDGE :
		FLAT.tag.equals(tag) ? FLAT :
	    LEGACYMATTE.tag.equals(tag) ? LEGACYMATTE :
	    LEGACYMETAL.tag.equals(tag) ? LEGACYMETAL :
	    LEGACYPLASTIC.tag.equals(tag) ? LEGACYPLASTIC :
	    LEGACYWIREFRAME.tag.equals(tag) ? LEGACYWIREFRAME :
	    MATTE.tag.equals(tag) ? MATTE :
		METAL.tag.equals(tag) ? METAL :
		PLASTIC.tag.equals(tag) ? PLASTIC :
		POWDER.tag.equals(tag) ? POWDER :
		SOFTEDGE.tag.equals(tag) ? SOFTEDGE :
	    SOFTMETAL.tag.equals(tag) ? SOFTMETAL :
		TRANSLUCENTPOWDER.tag.equals(tag) ? TRANSLUCENTPOWDER :
	    WARMMATTE.tag.equals(tag) ? WARMMATTE : null;
    }
}
