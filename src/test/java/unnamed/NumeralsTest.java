package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Field numbering in English words: cardinals, and ordinals built by changing the last word's ending. */
public class NumeralsTest {

    private static String format(long n, int style) {
        StringBuffer dst = new StringBuffer();
        Numerals.getInstance().format(n, style, dst);
        return dst.toString();
    }

    @Test
    public void englishWordsAndOrdinals() {
        assertEquals("Three hundred forty-two", format(342, 9));
        assertEquals("Twenty-first", format(21, 10));
        assertEquals("Twelfth", format(12, 10));
        assertEquals("Ninth", format(9, 10));
        assertEquals("Eighth", format(8, 10));
        assertEquals("Forty-second", format(42, 10));
        assertEquals("Thirtieth", format(30, 10));
        assertEquals("113th", format(113, 8));
    }
}
