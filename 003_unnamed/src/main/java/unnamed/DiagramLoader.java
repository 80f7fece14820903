/*
 * Creates a diagram renderer by reflection. The class is loaded by name from this class's own
 * loader, or from the platform's context loader when debug is enabled, and is built through its
 * constructor taking four strings.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DiagramLoader {
    private static final String TAG = null;

    private static TextRenderer newDiagram(ClassLoader loader, String cacheId, String dataPayload, String positionAttr, String formulaWidth) {
        TextRenderer diagram = null;

        try {
            Class<?> diagramClass = loader.loadClass("cn.norvavio.moffice.diagrams.Diagram");
            Class<?>[] types = new Class<?>[]{String.class, String.class, String.class, String.class};
            Constructor<?> con = diagramClass.getConstructor(types);
            Object[] values = new Object[]{cacheId, dataPayload, positionAttr, formulaWidth};
            // The four strings are passed in the constructor's declared order. Each reflective
            // failure caught below leaves null, but an instance that is not a TextRenderer would
            // throw ClassCastException out of this method.
            diagram = (TextRenderer) con.newInstance(values);
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }

        return diagram;
    }

    public static TextRenderer createDiagram(String cacheId, String dataPayload, String positionAttr, String formulaWidth) {
        ClassLoader loader = DiagramLoader.class.getClassLoader();
        if (Environment2.isDebugEnabled()) {
            loader = Platform.getInstance().getContextLoader();
        }

        return newDiagram(loader, cacheId, dataPayload, positionAttr, formulaWidth);
    }
}
