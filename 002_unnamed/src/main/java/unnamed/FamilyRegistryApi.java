/*
 * Looks up font families by numeric id and turns family names into ids.
 */
package unnamed;

public interface FamilyRegistryApi {
    FontFamily getFamily(int i);

    int getFamilyId(String str);
}
