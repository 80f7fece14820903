/*
 * Adds no members to BaseImporter; BaseGroupImporter extends it.
 */
package unnamed;

public class BaseShapeImporter extends BaseImporter {
	
}
