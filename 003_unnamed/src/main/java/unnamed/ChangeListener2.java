/*
 * Callback contract with clear, refresh, start and stop notifications.
 */
package unnamed;

public interface ChangeListener2 {
    void onClear();

    void onRefresh();

    void onStart();

    void onStop();
}
