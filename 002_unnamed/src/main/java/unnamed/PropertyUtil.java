package unnamed;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the @Tracked fields of an undo target: capture takes their values (depth-1
 * fields as copies), restore writes such a capture back.
 */
public final class PropertyUtil {
    private static final HashMap<Class<?>, Field[]> FIELDS = new HashMap<>();

    private PropertyUtil() {
    }

    /**
     * The @Tracked fields of the class and its superclasses, superclass fields first.
     */
    static synchronized Field[] trackedFields(Class<?> type) {
        Field[] fields = FIELDS.get(type);
        if (fields == null) {
            ArrayList<Field> list = new ArrayList<>();
            if (type.getSuperclass() != null) {
                for (Field f : trackedFields(type.getSuperclass())) {
                    list.add(f);
                }
            }
            for (Field f : type.getDeclaredFields()) {
                if (f.isAnnotationPresent(Tracked.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            fields = list.toArray(new Field[0]);
            FIELDS.put(type, fields);
        }
        return fields;
    }

    /**
     * The target's tracked values in trackedFields order.
     */
    public static Object[] capture(Object target) {
        Field[] fields = trackedFields(target.getClass());
        Object[] values = new Object[fields.length];
        try {
            for (int i = 0; i < fields.length; i++) {
                values[i] = copy(fields[i], fields[i].get(target));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Writes a capture back; depth-1 values are copied again so the capture stays as it was.
     */
    public static void restore(Object target, Object[] values) {
        Field[] fields = trackedFields(target.getClass());
        try {
            for (int i = 0; i < fields.length; i++) {
                fields[i].set(target, copy(fields[i], values[i]));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object copy(Field field, Object value) {
        if (value == null || field.getAnnotation(Tracked.class).depth() == 0) {
            return value;
        }
        if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            Object result = Array.newInstance(value.getClass().getComponentType(), length);
            System.arraycopy(value, 0, result, 0, length);
            return result;
        }
        try {
            if (value instanceof Collection) {
                Collection result = (Collection) value.getClass().getDeclaredConstructor().newInstance();
                result.addAll((Collection) value);
                return result;
            }
            if (value instanceof Map) {
                Map result = (Map) value.getClass().getDeclaredConstructor().newInstance();
                result.putAll((Map) value);
                return result;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return value;
    }
}
