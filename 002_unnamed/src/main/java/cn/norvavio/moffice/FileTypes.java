/*
 * Classifies a path into a FileType category by its extension, and gives a display name for common
 * office extensions. The extension lists are read from the SupportedFileTypes.xml asset through
 * Environment2's file system. They are cached in a static map the first time getFileType runs.
 * Paths whose extension matches no list are classified as TXT.
 */
package cn.norvavio.moffice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.Environment2;
import unnamed.PathUtil;
import unnamed.XmlUtils2;

public final class FileTypes {
  /**
   * Maps each category element name from the XML to the text of its type entries. The name, once
   * upper-cased, must match a FileType constant.
   */
  private static HashMap<String, ArrayList<String>> extensionTypes = new HashMap<String, ArrayList<String>>();

  public static FileType getFileType(String pathname) {
    FileType result = FileType.TXT;

    // Load the extension lists per category once from the bundled asset.
    if (extensionTypes.isEmpty()) {
      // If loading fails before anything is put, the map stays empty and the next call tries
      // again. A failure after some categories were added leaves a partial map that is never
      // reloaded.
      NodeList categories = null;
      InputStream in = null;
      try {
        DocumentBuilder docBuilder = XmlUtils2.createDocumentBuilder();

        in = Environment2.getFileSystem().open("SupportedFileTypes.xml");
        Document doc = docBuilder.parse(in);
        categories = doc.getDocumentElement().getChildNodes();
        for (int ii = 0; ii < categories.getLength(); ++ii) {
          Node child = categories.item(ii);
          // Only element children that have content become categories, so whitespace text nodes
          // between elements are skipped.
          if (child.hasChildNodes() && child.getNodeType() == Node.ELEMENT_NODE) {
            Element category = (Element) child;

            ArrayList<String> fileTypes = new ArrayList<String>();
            NodeList list = category.getElementsByTagName("type");
            for (int i = 0; i < list.getLength(); ++i) {
              Node n = list.item(i);
              // Each type element's first child is taken as the extension text.
              fileTypes.add(n.getChildNodes().item(0).getNodeValue());
            }
            extensionTypes.put(category.getNodeName(), fileTypes);
          }
        }

      } catch (IOException e) {
        // IO, SAX and parser-configuration failures are swallowed, so every path then falls back
        // to TXT.
        ;
      } catch (SAXException e) {
        ;
      } catch (ParserConfigurationException e) {
        ;
      } finally {
        if (in != null) {
          try {
            in.close();
          } catch (IOException e) {
            ;
          }
        }
      }
    }

    String extension = PathUtil.getExtension(pathname);
    // HashMap order is undefined, so if one extension is listed under two categories, which one
    // wins is not determined.
    Set<String> keys = extensionTypes.keySet();
    for (String category : keys) {
      // Only the path's extension is lower-cased, so the XML entries must be lower-case to match.
      // For example, "Report.DOCX" is looked up as "docx".
      if (extensionTypes.get(category).contains(extension.toLowerCase())) {
        // FileType.valueOf throws IllegalArgumentException if a category name has no matching enum
        // constant.
        result = FileType.valueOf(category.toUpperCase());
        break;
      }
    }
    return result;
  }

  public static String getFileTypeName(String pathname) {
    String type = PathUtil.getExtension(pathname).toLowerCase();

    if ("doc".equals(type)) {
      type = "MS Word 97-2004";
    } else if ("docx".equals(type)) {
      type = "MS Word 07-2008";
    } else if ("xls".equals(type)) {
      type = "MS Excel 97-2004";
    } else if ("xlsx".equals(type)) {
      type = "MS Excel 07-2008";
    } else if ("ppt".equals(type)) {
      type = "MS PowerPoint 97-2004";
    } else if ("pptx".equals(type)) {
      type = "MS PowerPoint 07-2008";
    } else if ("pdf".equals(type)) {
      type = "PDF";
    } else if ("et".equals(type)) {
      type = "ET";
    } else if ("wps".equals(type)) {
      type = "WPS";
    }

    // Unlisted extensions come back as the lower-cased extension itself, for example "notes.TXT"
    // gives "txt".
    return type;
  }
}
