/*
 * Installs one DefaultAttrsInitializer as the PropertySet2 initializer unless one is already set,
 * so repeated init calls keep the first.
 */
package unnamed;

public final class DefaultAttrsInitializer implements PropertyInitializer {

    private DefaultAttrsInitializer() {
    }

    public static void init() {
        if (PropertySet2.initializer == null) {
            PropertySet2.initializer = new DefaultAttrsInitializer();
        }
    }
}
