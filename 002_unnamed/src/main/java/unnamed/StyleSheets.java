/*
 * Bundles a face registry and a class registry with one StyleResolver, which the constructor
 * builds over this same instance.
 */
package unnamed;

public final class StyleSheets {

    public FaceRegistry faces = new FaceRegistry();
    public ClassRegistry classes = new ClassRegistry();
    public StyleResolver styleResolver = null;

    public StyleSheets() {
	this.styleResolver = new StyleResolver(this);
    }

}
