/*
 * Four text granularities: character, word, paragraph and line.
 */
package unnamed;

public enum TextUnit {
    CHARACTER, WORD, PARAGRAPH, LINE;
}
