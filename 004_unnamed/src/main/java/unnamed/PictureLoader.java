/*
 * Loads a picture listed in the relationship index map. It finds the key and storage index for the
 * name and reads the picture. When a picture is found, it adds a media node and a closing end node
 * under the shape and loads a package part typed JPEG or WMF. When the read finds nothing, it
 * returns null and adds nothing.
 */
package unnamed;

import java.util.HashMap;

public final class PictureLoader extends PresetShapeBase {
   public PictureLoader(NodeTree context, PptContext pptContext) {
      super(context);
      this.geometry = pptContext;
   }

   public final PackagePart loadImage(String name) {
      HashMap map = (HashMap)this.geometry.getRelIndexMap().get(name);
      Integer[] emptyArray = new Integer[0];
      // The inner map must hold at least one key; whichever key HashMap iteration yields first
      // becomes the picture key, and its value the storage index.
      Integer[] keys = (Integer[])map.keySet().toArray(emptyArray);
      int key = keys[0].intValue();
      int storageIndex = -1;
      if(map.containsKey(Integer.valueOf(key))) {
         storageIndex = ((Integer)map.get(Integer.valueOf(key))).intValue();
      }

      TextLevelInfo entry = this.geometry.getReader().readPicture(storageIndex, key);
      PackagePart part;
      if(entry == null) {
         part = null;
      } else {
         int type = entry.getType();
         NodeIndex index = new NodeIndex(this.shape);
         ExternalPartNode mediaNode = new ExternalPartNode(name, index, OfficeXmlElement.MEDIANODE);
         // Entry types 2 and 3 load as WMF; every other type loads as JPEG.
         if(type != 3 && type != 2) {
            part = this.geometry.getPresentation().loadPart(name, this.shape, ContentType.JPEG);
         } else {
            part = this.geometry.getPresentation().loadPart(name, this.shape, ContentType.WMF);
         }

         if(entry.isVisible()) {
            mediaNode.setPart(entry.getTextStyle());
         } else {
            mediaNode.setFilePath(entry.getTextStyle().getPath());
            entry.getTextStyle().setPath(null);
            mediaNode.setPart(entry.getTextStyle());
         }

         // The index still stands at the end of the chain, so the end node follows the media node.
         NodeFactory.acquireNode(index, OfficeXmlElement.ENDNODE, mediaNode);
      }

      return part;
   }
}
