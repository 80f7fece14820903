/*
 * Fills a caller-supplied FileNode from one DOM file entry element and returns it. The result is
 * null when a required field is missing or empty, when the type text is not folder, file or
 * deleted, when size is not an integer, or when modTime does not parse. Every child element read
 * here must be present, even the optional ones, which fall back to a default only when their text
 * is empty. The node is written in place, so it may already hold some fields when null is
 * returned.
 */
package unnamed;

import org.w3c.dom.Element;

public class FileEntryParser {
   public static FileNode parseFileEntry(Element entryElement, FileNode node, String rootId) {
      FileNode resultNode;

      try {
         // The parentId element goes to node.id and the fileId element goes to node.parentId. Both
         // fall back to rootId when their text is empty.
         node.id = getOptionalText(entryElement, "parentId", rootId);
         node.name = getRequiredText(entryElement, "name");
         node.parentId = getOptionalText(entryElement, "fileId", rootId);
         String type = getRequiredText(entryElement, "type");
         if (type.equals("folder")) {
            node.type = NodeType.FOLDER;
         } else if (type.equals("file")) {
            node.type = NodeType.FILE;
         }else if(type.equals("deleted")){
            node.type = NodeType.DELETED;
         } else
            return null;

         if (node.type == NodeType.FILE) {
            node.name = ExtensionNormalizer.normalizeExtension(node.name);
         }

         // A non-numeric size throws NumberFormatException, and the catch below turns that into a
         // null result.
         node.size = Integer.parseInt(getRequiredText(entryElement, "size"));

         node.sha1 = getOptionalText(entryElement, "sha1", null);

         node.modifiedDate = XmlUtils.parseDate(getRequiredText(entryElement, "modTime"));
         if (null == node.modifiedDate)
            return null;

         node.sha1 = getOptionalText(entryElement, "sha1", null);
         node.checksum = getOptionalText(entryElement, "fileVer", null);

         resultNode = node;
      } catch (Exception e) {
         resultNode = null;
      }

      return resultNode;
   }

   /**
    * Throws when the element is absent; only null or empty text is replaced by defValue.
    */
   private static String getOptionalText(Element parent, String tagName, String defValue) throws ClientException {
      Element node = XmlUtils.findChildElement(parent, tagName);
      if (node == null)
         throw new ClientException(ErrorCode.FSE_ERROR);
      String r = XmlUtils.getNodeText(node);
      if (null == r || 0 == r.length())
         r = defValue;
      return r;
   }

   public static String getRequiredText(Element parent, String tagName) throws ClientException {
      Element node = XmlUtils.findChildElement(parent, tagName);
      if (node == null)
         throw new ClientException(ErrorCode.FSE_ERROR);
      String r = XmlUtils.getNodeText(node);
      if (null == r || 0 == r.length())
         throw new ClientException(ErrorCode.FSE_ERROR);
      return r;
   }
}
