/*
 * Shared Base64 alphabet, in index order, and its padding character.
 */
package unnamed;

public final class Base64Constants {

	static String chars;
	static char pad;

	static {
		chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		pad = '=';
	}
}
