package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The {@code Tokenizer} class breaks a string into tokens. The {@code Tokenizer} methods do not
 * distinguish among identifiers, numbers, and quoted strings, nor do they recognize
 * and skip comments.
 *
 * <p>
 * It keeps track of the current position in its {@linkplain #text text}.
 *
 */

public final class Tokenizer2 implements Enumeration<Object> {
    /**
     * The current character position index in the original text.
     */
    private int position;
    /**
     * A boolean flag indicating whether or not to return the individual delimiter characters as tokens.
     */
    private boolean returnDelimiters;
    /**
     * The string that is parsed into tokens.
     */
    private String text;
    /**
     * The set of delimiters, default is {@code " \t\n\r\f"}.
     */
    private String delimiters;


    /**
     * Constructs a tokenizer on a string.
     * The delimiters used to separate tokens are the space character, the tab character,
     * the newline character, the carriage-return character, and the form-feed character.
     *
     * @param string a {@code String} to be parsed.
     */
    public Tokenizer2(String string) {
        this(string, " \t\n\r\f", false);
    }

    /**
     * Constructs a tokenizer where a {@code delimit} string is used as the set of delimiters.
     * The delimiter characters are not returned as tokens.
     *
     * @param string a {@code String} to be parsed.
     * @param delimit the set of delimiters between tokens.
     */
    public Tokenizer2(String string, String delimit) {
        this(string, delimit, false);
    }

    /**
     * Constructs a tokenizer object on a specified string and delimits using a set of delimiters.
     *
     * @param string a {@code String} to be parsed.
     * @param delimiters the set of delimiters between tokens.
     * @param returnDelimiters whether to return delimiters as tokens.
     */
    public Tokenizer2(String string, String delimiters, boolean returnDelimiters) {
        // A null string makes every later call that reads text throw NullPointerException.
        this.text = string;
        this.delimiters = delimiters;
        this.returnDelimiters = returnDelimiters;
        this.position = 0;
    }

    /**
     * Calculates the number of times {@code nextToken()} can be called before
     * exception is thrown.
     *
     * <p>
     * This method calculates the number of tokens by searching the string itself
     * once and without constructing a delimiter set.
     *
     * @return the number of tokens yet to be returned.
     */
    public final int countTokens() {
        // Counting starts at position and never moves it.
        int cnt = 0;
        final int end = text.length();
        boolean ignoringDelimits = true;
        // With returnDelimiters, every delimiter is a token and each run of other characters
        // counts once. "a,,b" with "," counts a , , b = 4; without returnDelimiters it counts 2.
        if (this.returnDelimiters) {
            for (int i = position; i < end; i++) {
                if (delimiters.indexOf(text.charAt(i), 0) >= 0) {
                    cnt++;
                    if (!ignoringDelimits) {
                        cnt++;// A token ended at this delimiter
                        ignoringDelimits = true;
                    }
                } else { // It is a non-delimiter
                    ignoringDelimits = false;
                }
            }
        } else { // ignores the delimiters
            for (int i = position; i < end; i++) {
                if (delimiters.indexOf(text.charAt(i), 0) >= 0) {
                    if (!ignoringDelimits) {
                        cnt++;
                        ignoringDelimits = true;
                    }
                } else {
                    ignoringDelimits = false;
                }
            }
        }

        if (!ignoringDelimits) { // A token runs to the end of the text
            cnt++;
        }return cnt;
    }

    /**
     * Checks whether or not there is any more token in this tokenizer's string.
     *
     *@return {@code true} if there are more tokens in the string after the current position, {@code false} otherwise.
     */
    @Override
    public final boolean hasMoreElements() {
        if (delimiters == null) {
            throw new NullPointerException();
        }
        final int length = text.length();
        if (position < length) {
            // With returnDelimiters, any remaining character is a token, delimiter or not.
            if (returnDelimiters) {
                return true;
            }
            // Otherwise, more tokens exist only if some non-delimiter character remains.
            for (int i = position; i < length; i++) {
                if (delimiters.indexOf(text.charAt(i), 0) == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the next element of this tokenizer's string.
     * If there is none, a NoSuchElementException is thrown.
     *
     * <p>
     * This method calls the {@code nextToken} method
     *
     * @return the next element of this tokenizer.
     */
    @Override
    public final Object nextElement() {
        return nextToken();
    }

    /**
     * Returns the next token and advances the current position past it.
     *
     * @return the next token.
     * @exception NoSuchElementException if there are no tokens remaining.
     * @throws NullPointerException if the set of delimiters is {@code null}.
     */
    public final String nextToken() {
        // delimiters is null only when a constructor received null.
        if (delimiters == null) {
            throw new NullPointerException();
        }

        int idx_1 = this.position;
        final int length = text.length();
        if (idx_1 < length) {
            if (returnDelimiters) {
                if (delimiters.indexOf(text.charAt(this.position), 0) >= 0) {
                    // A delimiter is returned as its own token
                    return String.valueOf(text.charAt(this.position++));
                } else {
                    // The first character is known not to be a delimiter, so the scan starts one
                    // past it.
                    this.position++;
                    while (position < length) {
                        if (delimiters.indexOf(text.charAt(position), 0) >= 0) {
                            // position is left on the delimiter, so the next call returns it as
                            // its own token.
                            return text.substring(idx_1, position);
                        }
                        position++;
                    }
                    return text.substring(idx_1);
                }
            } else { // Delimiters are skipped
                for (; idx_1 < length; idx_1++) {
                    if (delimiters.indexOf(text.charAt(idx_1), 0) < 0) {
                        break;
                    }
                }
                // position moves past the skipped delimiters even when no token follows, so a
                // failing call still consumes trailing delimiters.
                this.position = idx_1;

                if (idx_1 < length) {
                    this.position++;
                    while (position < length) {
                        if (delimiters.indexOf(text.charAt(position), 0) >= 0) {
                            // The ending delimiter is not consumed here; the next call skips it.
                            return text.substring(idx_1, position);
                        }
                        position++;
                    }
                    return text.substring(idx_1);
                }
            }
        }
        // Reached when position was at the end, or when only delimiters remained.
        throw new NoSuchElementException();
    }

    /**
     * Sets the string of this tokenizer as the specified {@code string}.
     * The current position is reset by this call.
     *
     * @param string a {@code String} to be parsed.
     */
    public final void setString(String string) {
        // The delimiters and returnDelimiters are kept; only the text and position change.
        this.text = string;
        this.position = 0;
    }
}
