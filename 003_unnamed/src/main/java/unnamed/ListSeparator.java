/*
 * Holds a separator string plus display flags that all start false. Reading the separator falls
 * back to a comma.
 */
package unnamed;

public final class ListSeparator extends ChartElement {
    private String separator;//序列分隔符
    public boolean underlined = false;
    public boolean strikethrough = false;
    public boolean italic = false;
    public boolean hidden = false;
    public boolean locked = false;
    public boolean grouped = false;
    
    public final void setSeparator(String separator) {
    	this.separator = separator;
    }
    
    /**
     * A null or empty separator yields "," so callers never get an empty separator back.
     */
    public final String getSeparator() {
        if (separator!=null && separator.length()!=0)
            return separator;
        else
            return ",";
    }
}
