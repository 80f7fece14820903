/*
 * Streams an xLive file-list response through Android SAX listeners into a list of FileNode
 * entries. The root's result attribute sets the status. Text listeners on each file's children
 * write into one shared FileNode. When a file element ends, a FILE name is normalized,
 * current.copy() is appended, and the shared node is reset for the next element. After parsing,
 * any status other than FSE_OK is thrown as a ClientException with that code.
 */
package unnamed;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class FileListParser extends FileEntryParser {
   public static List<FileNode> parseFileList(InputStream stream) throws ClientException
   {
      final FileListState state = new FileListState();
      final FileNode current = new FileNode();

      // Only an xLive root is matched; file elements and their children are matched by the names
      // registered below.
      RootElement root = new RootElement("xLive");
      root.setStartElementListener(new StartElementListener() {
         public final void start(Attributes attributes) {
            final ErrorCode code = ResultParser.codeFromString(attributes.getValue("result"));
            state.status = code;
         }
      });

      Element fileElement = root.getChild("file");
      fileElement.setEndElementListener(new EndElementListener() {
         public final void end() {
            if (current.type == NodeType.FILE)
               // Tidy the extension name of the dep file.
               current.name = ExtensionNormalizer.normalizeExtension(current.name);

            state.entries.add(current.copy());

            // Every file element writes into this same current object, so it is reset here before
            // the next element's fields arrive.
            current.reset();
         }
      });

      // The parentId text becomes the node's id and the fileId text becomes its parentId. An empty
      // value in either becomes "__HOME__".
      fileElement.getChild("parentId").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            current.id = body;
            if (null == body || body.length() == 0)
               current.id = "__HOME__";
         }
      });

      fileElement.getChild("name").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            current.name = body;
         }
      });

      fileElement.getChild("fileId").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            current.parentId = body;
            if (null == body || body.length() == 0)
               current.parentId = "__HOME__";

            // An empty fileId stands for the home directory
         }
      });

      fileElement.getChild("type").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            // Empty or unrecognized type text leaves current.type as it was.
            if (null != body && body.length() != 0)
               if (body.equals("folder"))
                  current.type = NodeType.FOLDER;
               else if (body.equals("file"))
                  current.type = NodeType.FILE;
               else if (body.equals("deleted"))
                  current.type = NodeType.DELETED;
         }
      });

      fileElement.getChild("size").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            // An empty body makes parseInt throw. The exception leaves Xml.parse and is reported
            // as FSE_NETWORK_ERROR below.
            if (null != body)
               current.size = Integer.parseInt(body);
         }
      });

      fileElement.getChild("sha1").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            current.sha1 = body;
         }
      });

      fileElement.getChild("modTime").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            if (null != body && body.length() != 0)
               current.modifiedDate = XmlUtils.parseDate(body);
         }
      });

      fileElement.getChild("fileVer").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            if (null != body && body.length() != 0)
               current.checksum = body;
         }
      });

      try {
         Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());

         // A missing result attribute maps to FSE_ERROR through codeFromString, so that case is
         // thrown here too.
         if (state.status != ErrorCode.FSE_OK)
            throw new ClientException(state.status);
      } catch (ClientException ex) {
         // ClientException is rethrown unchanged so its status code survives. Any other failure,
         // including IO errors and malformed XML, becomes FSE_NETWORK_ERROR.
         throw ex;
      } catch (Exception ex) {
         throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
      }

      return state.entries;
   }

   /**
    * Carries the status inherited from StatusHolder plus the entries the listeners build.
    */
   public static final class FileListState extends StatusHolder {
      public List<FileNode> entries = new ArrayList<FileNode>();
   }
}
