/*
 * Keeps a document's styles and its default font and paragraph properties, and owns two
 * process-wide caches: the built-in style table, and a table read once from styles.xml on the
 * environment's file system. Styles added here point back to this sheet, which
 * getResolvedProperties uses to find base styles by id, with style 0 as the fallback.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class StyleSheet2 extends MapBase
{
    static HashMap<Integer, Style2> styleCache;
    static HashMap<Integer, Style2> styleTableCache;
    private static StyleCacheListener loader;
    private static final String TAG = null;
    @Tracked
    PropertySet2 defaultFontProps = PropertySet2.EMPTY;
    @Tracked
    PropertySet2 defaultParaProps = PropertySet2.EMPTY;
    @Tracked(depth = 1)
    ArrayList<Style2> styles = new ArrayList<>();

    /**
     * Notified once, when the built-in cache is first built.
     */
    public interface StyleCacheListener
    {
        void onStylesLoaded(HashMap<Integer, Style2> hashMap);
    }

    public static synchronized Style2 getStyleById(int id, WriterDocument.IdSource idSource, WriterDocument.SerialIdSource converter)
    {
        HashMap<Integer, Style2> styleTableStyles = loadStyles(idSource, converter);
        if (styleTableStyles == null)
            return null;
        return styleTableStyles.get(Integer.valueOf(id));
    }

    /**
     * Loads only on the first call, so the id sources matter only then. If styles.xml cannot be
     * opened, the empty map stays cached and later calls return it without retrying. Null styles
     * are skipped, and a later style with a repeated id replaces the earlier one.
     */
    public static HashMap<Integer, Style2> loadStyles(WriterDocument.IdSource ids, WriterDocument.SerialIdSource sids)
    {
        Style2 style;
        if (styleTableCache == null)
        {
            styleTableCache = new HashMap<>();
            FileProvider fs = Environment2.getFileSystem();
            InputStream stream = null;
            try
            {
                stream = fs.open("styles.xml");
            } catch (IOException localIOException)
            {
            }
            if (stream == null)
            {
                return styleTableCache;
            }
            DocumentReader2 reader = new DocumentReader2(stream);
            StyleSheet4 sheet = reader.getStyleSheet();
            StyleIdRegistry styleMapper = new StyleIdRegistry(ids);
            StyleSheet2 sheet2 = new StyleSheet2();
            // Converts the parsed sheet into a temporary StyleSheet2, whose styles list supplies
            // the cache entries.
            new StyleSheetWriter().write(sheet2, sheet, styleMapper, new Converter(sids));
            ArrayList<Style2> styleList = sheet2.styles;
            int maxStyleId = styleList.size();
            for (int k = 0; k < maxStyleId; k++)
            {
                style = styleList.get(k);
                if (style != null)
                    styleTableCache.put(Integer.valueOf(style.getId()), style);
            }
        }
        return styleTableCache;
    }

    public static void setLoader(StyleCacheListener cacheLoader)
    {
        loader = cacheLoader;
    }

    /**
     * Built from BuiltinStyleTable on the first call; a loader set after that is never notified.
     */
    public static HashMap<Integer, Style2> getStyleCache()
    {
        if (styleCache == null)
        {
            styleCache = BuiltinStyleTable.buildStyles();
            if (loader != null)
                loader.onStylesLoaded(styleCache);
        }
        return styleCache;
    }

    /**
     * Attaching this sheet lets the style resolve its base. A style whose id is already present
     * replaces that entry in place, keeping list order; otherwise it is appended.
     */
    public final void addStyle(Style2 style)
    {
        beforeChange();
        style.styleSheet = this;
        for (int i = 0; i < this.styles.size(); i++)
        {
            if (this.styles.get(i).id == style.id)
            {
                this.styles.set(i, style);
                return;
            }
        }
        this.styles.add(style);
    }

    public final PropertySet2 getDefaultFontProps()
    {
        return this.defaultFontProps;
    }

    public final PropertySet2 getDefaultParaProps()
    {
        return this.defaultParaProps;
    }

    /**
     * These three getters read keys 3, 4 and 35 of the default font properties and return the
     * given literal when the key is absent.
     */
    public final String getAsciiFontName()
    {
        return this.defaultFontProps.getString(3, "Times New Roman");
    }

    public final String getEastAsiaFontName()
    {
        return this.defaultFontProps.getString(4, "\u5b8b\u4f53");
    }

    public final String getHAnsiFontName()
    {
        return this.defaultFontProps.getString(35, "Times New Roman");
    }

    public final ArrayList<Style2> getStyles()
    {
        return this.styles;
    }

    /**
     * Disposes every style, then clears the list and leaves styles null.
     */
    public final void dispose()
    {
        if (this.styles != null)
        {
            int count = this.styles.size();
            for (int i = 0; i < count; i++)
            {
                Style2 style = this.styles.get(i);
                if (style != null)
                    style.dispose();
            }
            this.styles.clear();
            this.styles = null;
        }
    }

    public final Style2 getStyleByIdOrDefault(int styleId)
    {
        return findStyle(styleId, true);
    }

    public final Style2 getStyleAt(int i)
    {
        return this.styles.get(i);
    }

    public final void setDefaultFontProps(PropertySet2 props)
    {
        beforeChange();
        this.defaultFontProps = props;
    }

    public final void setDefaultParaProps(PropertySet2 props)
    {
        beforeChange();
        this.defaultParaProps = props;
    }

    public final int size()
    {
        return this.styles.size();
    }

    /**
     * Linear search by id. On a miss with useDefaultStyle set, it retries once with id 0, and
     * returns null if style 0 is missing too. Example: findStyle(42, true) with no style 42 gives
     * style 0 or null, while findStyle(42, false) gives null.
     */
    public final Style2 findStyle(int id, boolean useDefaultStyle)
    {
        int count = this.styles.size();
        for (int i = 0; i < count; i++)
        {
            if (this.styles.get(i).id == id)
                return this.styles.get(i);
        }
        if (!useDefaultStyle || id == 0)
            return null;
        return findStyle(0, true);
    }
}
