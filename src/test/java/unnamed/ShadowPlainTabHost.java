package unnamed;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric: the framework's shadow keeps tabs in a list of
 * its own, never puts the current tab's view into the tab content, and calls the change listener
 * again when the current tab is selected once more. Registered in robolectric.properties.
 */
@Implements(TabHost.class)
public class ShadowPlainTabHost extends ShadowViewGroup {

    /** The tab's own indicator and content, which TabHost.addTab reads. */
    @Implements(TabHost.TabSpec.class)
    public static class PlainTabSpec {
    }
}
