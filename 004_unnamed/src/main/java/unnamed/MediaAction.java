/*
 * Empty base for media actions that inherits all of its behaviour from ElementListProvider.
 */
package unnamed;

public class MediaAction extends ElementListProvider
{
}
