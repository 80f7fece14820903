package unnamed;

/**
 * The raw bytes of a cipher key.
 */
public interface KeyMaterial {

	byte[] getKey();
}
