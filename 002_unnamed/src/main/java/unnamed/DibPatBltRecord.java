/*
 * Reads two unsigned values and then a pattern bitmap of numArg - 4 bytes, wrapped in a BitmapOp.
 * Applying it sets that op as the state's stroke color and stores it in the command table under
 * key -1.
 */
package unnamed;

import java.io.IOException;

/**
 * Reads a pattern bitmap and selects it as a brush
 * */
public final class DibPatBltRecord extends WmfRecord {
 int style,colorUse;

 BitmapOp brush;
    @Override public final  WmfRecord readRecord(final WmfReader reader, final int numArg) throws IOException {
   var out=new DibPatBltRecord();
      out.style=reader.readUnsignedShort();
      out.colorUse=reader.readUnsignedShort();
      var bits=new DibReader(numArg - 4, reader).bitmap;
      out.brush=new BitmapOp(bits);
      return out;
    }

    @Override public final void  apply(final CanvasDrawer2 drawer) {
     // The same BitmapOp instance ends up shared by the state and the command table.
     drawer.getState().setStrokeColor(brush);
        drawer.getCommandTable().put(-1,brush);

    }
}
