/*
 * Receives a section's page settings through setters only. It takes seven margins as int twips and
 * four boolean flags. It also takes six header and footer id strings, covering the default, first
 * and even variants.
 */
package unnamed;

public interface PageSettings
{
    public void setTopMargin(int twips);

    public void setRightMargin(int twips);

    public void setBottomMargin(int twips);

    public void setLeftMargin(int twips);

    public void setHeaderMargin(int twips);

    public void setFooterMargin(int twips);

    public void setGutterMargin(int twips);

    public void setEvenAndOddHeaders(boolean flag);

    public void setTitlePage(boolean flag);

    public void setNoEndnote(boolean flag);

    public void setRtlGutter(boolean flag);

    public void setDefaultHeaderId(String id);

    public void setFirstHeaderId(String id);

    public void setEvenHeaderId(String id);

    public void setDefaultFooterId(String id);

    public void setFirstFooterId(String id);

    public void setEvenFooterId(String id);
}
