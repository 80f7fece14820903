/*
 * Parses an xLive shared-file-list response into DetailedFileNode entries, each carrying the users
 * listed in its sharer elements. As with the plain file list, the root's result attribute sets the
 * status and text listeners fill one reused DetailedFileNode. Nested sharer elements fill one
 * reused UserInfo, which is copied into current.members when each sharer element ends. Sharer
 * elements end before their enclosing file element, so the members are already on current when
 * copyDetailed runs. A non-OK status and parse failures are raised as ClientException in the same
 * way as in FileListParser.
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

public final class SharedFileListParser extends FileEntryParser {
   public static List<DetailedFileNode> parseSharedFileList(InputStream stream) throws ClientException
   {
      final SharedFileListState state = new SharedFileListState();
      final DetailedFileNode current = new DetailedFileNode();

      RootElement root = new RootElement("xLive");

      root.setStartElementListener(new StartElementListener() {
         public final void start(Attributes attributes) {
            final ErrorCode code = ResultParser.codeFromString(attributes.getValue("result"));
            state.status = code;
         }
      });

      Element fileElement = root.getChild("file");
      // Unlike FileListParser, an empty parentId or fileId is stored as null rather than
      // "__HOME__". The parentId text goes to id and the fileId text goes to parentId.
      fileElement.getChild("parentId").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            current.id = body;
            if (null == body || body.length() == 0)
               current.id = null;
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
               current.parentId = null;
         }
      });

      fileElement.getChild("type").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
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
            // Empty size text makes parseInt throw, which ends the parse with FSE_NETWORK_ERROR.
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

      // Sharer children are matched only inside a file element, and the one UserInfo below is
      // shared by every sharer.
      Element sharerElement = fileElement.getChild("sharer");

      final UserInfo sharer = new UserInfo();
      sharerElement.getChild("nickname").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            sharer.alias = body;
         }
      });

      // The right element's text is stored as displayName, and the nickname text as alias.
      sharerElement.getChild("right").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            sharer.displayName = body;
         }
      });

      sharerElement.getChild("userId").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            sharer.userId = body;
         }
      });

      sharerElement.getChild("email").setEndTextElementListener(new EndTextElementListener() {
         public final void end(String body) {
            sharer.email = body;
         }
      });

      sharerElement.setEndElementListener(new EndElementListener() {
         public final void end() {
            // A sharer is kept only if a userId element was seen. After its copy is added, all
            // four fields are cleared for the next sharer.
            if (null != sharer.userId) {
               current.members.add(sharer.copy());

               sharer.userId = null;
               sharer.displayName = null;
               sharer.alias = null;
               sharer.email = null;
            }
         }
      });

      fileElement.setEndElementListener(new EndElementListener() {
         public final void end() {
            if (current.type == NodeType.FILE)
               // Tidy the extension name of the deep file.
               current.name = ExtensionNormalizer.normalizeExtension(current.name);

            // current is reused for the next file element, so it is reset after its copy has been
            // added.
            state.entries.add(current.copyDetailed());

            current.reset();
         }
      });

      try {
         Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());

         // A result attribute that is missing, or not in the table, yields FSE_ERROR and is thrown
         // here.
         if (state.status != ErrorCode.FSE_OK)
            throw new ClientException(state.status);
      } catch (ClientException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
      }

      return state.entries;
   }

   /**
    * Carries the status inherited from StatusHolder plus the detailed entries.
    */
   public static final class SharedFileListState extends StatusHolder {
      public List<DetailedFileNode> entries = new ArrayList<DetailedFileNode>();
   }
}
