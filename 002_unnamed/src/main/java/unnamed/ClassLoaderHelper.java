package unnamed;

/**
 * <h2>
 * <i>ClassLoaderHelper</i><br>
 * contains calls to force the jvm to load the element classes<br>
 * </h2>
 * 
 *
 */
public final class ClassLoaderHelper {

    @SuppressWarnings("unused")
    private static final String TAG = null;

    private ClassLoaderHelper() { 
    }

    /**
     * Reading a static field forces the JVM to load and initialize each class. getSimpleName is
     * called only to use the field.
     */
    public static void loadClasses() {
        DocxRoot.TYPE.getSimpleName();
        CommentsRoot.TYPE.getSimpleName();
        StylesPart2.TYPE.getSimpleName();
        
        NumberingRoot.elementClass.getSimpleName();
        HeaderRoot.elementClass.getSimpleName();
        FooterRoot.elementClass.getSimpleName();
        FontsRoot.elementClass.getSimpleName();
        SettingsPart.TYPE.getSimpleName();
    }

}
