/*
 * Keeps one instance per URI and builds a missing one by reflection, through a public constructor
 * that takes a DocumentListener and an InstanceCache.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class InstanceCache {

	private HashMap<String, DomNodeBase> cache;

	public InstanceCache() {
		cache = new HashMap<String, DomNodeBase>();
	}

	/**
	 * Any reflective failure is swallowed here and yields null.
	 */
	private static <T> T instantiate(Constructor<T> constructor,
			DocumentListener documentListener, InstanceCache instanceCache) {
		T instance = null;

		try {
			instance = constructor.newInstance(documentListener, instanceCache);
		} catch (IllegalArgumentException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}

		return instance;
	}

	private static <T> Constructor<T> findConstructor(Class<T> clz) {
		Constructor<T> constructor = null;

		try {
			constructor = clz.getConstructor(new Class[] {
					DocumentListener.class, InstanceCache.class });
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		}

		return constructor;
	}

	public final <T> T getOrCreate(String uri, Class<T> classObject,
			InstanceCache instanceCache, DocumentListener documentListener) {
		T instance = (T) cache.get(uri);
		// A failed build stores null under the URI, and since a null lookup starts a new build,
		// the next call for that URI tries again.
		if (instance == null) {
			instance = instantiate(findConstructor(classObject),
					documentListener, instanceCache);
			// classObject must be a DomNodeBase type, because the cast for storage requires it.
			cache.put(uri, (DomNodeBase) instance);
		}

		return instance;
	}
}
