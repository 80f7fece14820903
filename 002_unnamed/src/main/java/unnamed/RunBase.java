/*
 * Abstract run holding two property parts, one character and styled child elements.
 */
package unnamed;

public abstract class RunBase implements StyleChildType {
    public abstract FormatProperties getFirstPart();
    public abstract char getChar();
    public abstract Styled[] getChildren();
    public abstract PageMargins getSecondPart();
}
