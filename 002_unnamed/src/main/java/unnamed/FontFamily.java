/*
 * Named group of fonts, fetched by integer index and iterable over.
 */
package unnamed;

public interface FontFamily extends Iterable<Font> {
    Font getFont(int i);

    String getName();
}
