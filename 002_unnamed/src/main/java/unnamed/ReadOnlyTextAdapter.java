/*
 * Exposes a Scene3dEffect as an ImageRef whose value is the effect's asXml text.
 */
package unnamed;

public final class ReadOnlyTextAdapter extends ImageRef {
   private Scene3dEffect wrapped;

   public ReadOnlyTextAdapter(Scene3dEffect wrapped) {
      this.wrapped = wrapped;
   }

   @Override
   public final String getValue() {
      return this.wrapped.asXml();
   }
}
