package unnamed;

import cn.norvavio.moffice.drawing.UnSupportProp;

import java.util.Vector;

/**
 * Holds a list of UnSupportProp.Prop entries, and both copyProps and clone return a copy with its
 * own Vector.
 */
public class PropertyBag implements Cloneable {
   private Vector<UnSupportProp.Prop> props;

   public PropertyBag() {
      this.props = new Vector<>();
   }

   public final PropertyBag copyProps() throws CloneNotSupportedException {
      PropertyBag result = (PropertyBag)super.clone();
      // Vector.clone is shallow, so the copy gets a separate list but shares the same Prop
      // objects.
      result.props = this.props != null ? (Vector)this.props.clone() : null;
      return result;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return this.copyProps();
   }
}
