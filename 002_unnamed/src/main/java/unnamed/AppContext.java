/*
 * Lazily creates one shared context that holds the current layout document and a PageStateIO. save
 * and load hand the stored document to PageStateIO. restorePages and the page, scroll and text
 * getters read from whatever XML the last successful load parsed.
 */
package unnamed;

public final class AppContext
{
    static AppContext instance = null;

    private LayoutDocument document = null;

    private PageStateIO pageStateIO = null;

    private AppContext()
    {
        pageStateIO = new PageStateIO();
    }

    /**
     * Builds a new context on the first call, and again on the first call after dispose.
     */
    public static AppContext getInstance()
    {
        if (instance == null)
            instance = new AppContext();

        return instance;
    }

    /**
     * Disposes the PageStateIO and drops the shared instance, so the next getInstance starts with
     * no document and a fresh PageStateIO.
     */
    public static void dispose()
    {
        if (instance != null)
        {
            instance.document = null;

            if (instance.pageStateIO != null)
            {
                instance.pageStateIO.dispose();
                instance.pageStateIO = null;
            }

            instance = null;
        }
    }

    /**
     * Must be set before save or load, since both pass this document to PageStateIO.
     */
    public final void setDocument(LayoutDocument document)
    {
        this.document = document;
    }

    public final boolean restorePages()
    {
        return pageStateIO.restorePages();
    }

    public final String getFirstLineText()
    {
        return pageStateIO.getFirstLineText();
    }

    /**
     * Gives the saved zero-based page index plus one, or 0 when no state was loaded or the
     * attribute cannot be parsed.
     */
    public final int getCurrentPageNumber()
    {
        return pageStateIO.getCurrentPageNumber();
    }

    public final float getCurrentScroll()
    {
        return pageStateIO.getCurrentScroll();
    }

    public final void save(String path)
    {
        if (pageStateIO != null)
            pageStateIO.save(document, path);
    }

    public final boolean load(String path)
    {
        return pageStateIO != null ? pageStateIO.load(document, null, path) : false;
    }
}
