/*
 * Abstract style adding three boolean flags to the legacy style base.
 */
package unnamed;

public abstract class FlagStyle extends LegacyStyle implements Styled {

    public abstract boolean isFlagA();
    public abstract boolean isFlagB();
    public abstract boolean isFlagC();

}
