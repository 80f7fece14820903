/*
 * A format whose pattern is always the fixed text "General".
 */
package unnamed;

public final class GeneralFormat extends BaseFormat {

    public GeneralFormat() {
        super("General");
    }

}
