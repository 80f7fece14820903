/*
 * Empty abstract subclass of PageRestartBase that declares no members.
 */
package unnamed;

public abstract class ListFormatBase extends PageRestartBase {}
