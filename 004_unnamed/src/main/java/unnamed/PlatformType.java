/*
 * Lists the platforms a HostEnvironment can report; the Android environment sets ANDROID.
 */
package unnamed;

public enum PlatformType {
    ANDROID,
    SUN_JAVA
}
