/*
 * Supplies bitmaps for the document list: icons for files by extension, for folders and named
 * storage roots, and for template types. init must run first. It stores the context, creates an
 * empty bitmap cache and reads SupportedIcons.xml from the assets into ordered extension groups,
 * which getIconByExtension matches by position. Every lookup goes through loadBitmap, so each
 * drawable is decoded once and then shared from the cache. terminate later recycles those bitmaps
 * and drops all state.
 */
package cn.norvavio.moffice.documentmanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.moffice.FileType;
import cn.norvavio.moffice.FileTypes;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.history.template.TemplateUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.AppConfig;
import unnamed.PathUtil;
import unnamed.XmlUtils2;

public final class DocumentIconProvider {

    /**
     * Set by init and cleared by terminate; used for resources and for the localized root-name
     * strings.
     */
    private Context context;
    /**
     * Decoded bitmaps keyed by drawable resource id, filled lazily and shared by all callers, so a
     * caller that recycles a returned bitmap breaks it for every other user.
     */
    private HashMap<Integer, Bitmap> bitmapCache;
    /**
     * One list of extensions per non-empty child of the XML root, in document order;
     * getIconByExtension maps index 0 to the picture icon, 1 to PDF and so on up to 13 for zip.
     */
    private List<List<String>> supportedExtensions;

    /**
     * Linear case-insensitive search. element must be non-null because it is the receiver of
     * equalsIgnoreCase; null items simply never match.
     */
    private static boolean containsIgnoreCase(List<String> list, String element) {
        for (String item: list) {
            if (element.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes on the first request and caches the result, so later calls for the same id return
     * the same Bitmap object; a null decode result is cached as well and returned again.
     */
    private Bitmap loadBitmap(int resid) {
        if (!bitmapCache.containsKey(resid)) {
            bitmapCache.put(resid, BitmapFactory.decodeResource(context.getResources(), resid));
        }
        return bitmapCache.get(resid);
    }

    /**
     * Parses the asset into supportedExtensions. Any I/O, parse or configuration failure is
     * swallowed, which leaves the list partly or wholly empty.
     */
    private void loadSupportedIcons() {
        try {
            DocumentBuilder builder = XmlUtils2.createDocumentBuilder();
            AssetManager assetManager = context.getResources().getAssets();
            InputStream openStream = assetManager.open("SupportedIcons.xml");
            Document document;
            try {
                document = builder.parse(openStream);
            } finally {
                // The stream is closed even when parsing throws.
                openStream.close();
            }
            Element root = document.getDocumentElement();
            NodeList items = root.getChildNodes();
            for (int i = 0; i < items.getLength(); ++i) {
                Node item = items.item(i);
                // Only child nodes that have children count as groups, which skips the whitespace
                // text nodes between elements.
                if (item.hasChildNodes()) {
                    Element childElement = (Element) item;
                    // getElementsByTagName searches all descendants of the group, not only its
                    // direct children.
                    NodeList pics = childElement.getElementsByTagName("string");
                    List<String> list = new ArrayList<String>();
                    for (int j = 0; j < pics.getLength(); ++j) {
                        Node pic = pics.item(j);
                        // The text of a string element is its first child node. An empty element
                        // falls back to its own node value, which DOM defines as null for
                        // elements, so a null entry is added.
                        if (pic.hasChildNodes()) {
                            Node child = pic.getChildNodes().item(0);
                            String value = child.getNodeValue();
                            list.add(value);
                        } else {
                            String value = pic.getNodeValue();
                            list.add(value);
                        }
                    }
                    supportedExtensions.add(list);
                }
            }
        } catch (IOException e) {
        } catch (SAXException e) {
        } catch (ParserConfigurationException e) {
        }
    }

    /**
     * Maps wps to the doc template icon, et to xls and wpp to ppt; any other value falls back to
     * the doc icon. type must be non-null.
     */
    public final Bitmap getTemplateIcon(TemplateUtils.AppType type) {
        if (type.equals(TemplateUtils.AppType.wps)) {
            return loadBitmap(R.drawable.documents_history_online_template_item_doc);
        } else if (type.equals(TemplateUtils.AppType.et)) {
            return loadBitmap(R.drawable.documents_history_online_template_item_xls);
        } else if (type.equals(TemplateUtils.AppType.wpp)) {
            return loadBitmap(R.drawable.documents_history_online_template_item_ppt);
        } else {
            return loadBitmap(R.drawable.documents_history_online_template_item_doc);
        }
    }

    /**
     * Must be called before any other method. Calling it again replaces the cache and the groups
     * without recycling the bitmaps decoded earlier.
     */
    public final void init(Context context) {
        this.context = context;
        this.bitmapCache = new HashMap<Integer, Bitmap>();
        this.supportedExtensions = new ArrayList<List<String>>();
        loadSupportedIcons();
    }

    /**
     * A null path means a folder. Otherwise the extension icon is tried first, and the localized
     * root names are compared only when no extension matched; sdcard and usb also match any path
     * that starts with their name. Everything else gets the plain file icon, so the result is
     * non-null unless a decode fails.
     */
    public final Bitmap getIconForPath(String path) {
        Bitmap icon = null;
        if (path == null) {
            icon = loadBitmap(R.drawable.documents_icon_folder);
        } else {
            String ext = PathUtil.getExtension(path);
            icon = getIconByExtension(ext);
        }
        if (icon == null) {
            if (context.getString(R.string.documentmanager_myDocumentsRootName).equals(path)) {
                icon = loadBitmap(R.drawable.documents_icon_mydocuments);
            } else if (context.getString(R.string.documentmanager_phone).equals(path)) {
                icon = loadBitmap(R.drawable.documents_icon_phone);
            } else if (context.getString(R.string.documentmanager_sdcard).equals(path) || (path != null && path.startsWith(context.getString(R.string.documentmanager_sdcard)))) {
                icon = loadBitmap(R.drawable.documents_icon_sdcard);
            } else if (context.getString(R.string.documentmanager_filemanager).equals(path)) {
                icon = loadBitmap(R.drawable.documents_icon_filemanager);
            } else if (context.getString(R.string.documentmanager_usb).equals(path) || (path != null && path.startsWith(context.getString(R.string.documentmanager_usb)))) {
                icon = loadBitmap(R.drawable.documents_icon_usb);
            }
        }
        if (icon == null) {
            icon = loadBitmap(R.drawable.documents_icon_filenormal);
        }
        return icon;
    }

    /**
     * Returns null for an empty extension or for one that is found in no group. Otherwise the
     * first group, in order 0 to 13, that contains it wins, so an extension listed twice takes the
     * earlier group's icon. Matching ignores case, so "PDF" matches an entry written "pdf". Needs
     * a non-null extension and at least 14 loaded groups.
     */
    public final Bitmap getIconByExtension(String extension) {
        if (extension.length() <= 0) {
            return null;
        }
        boolean found = true == containsIgnoreCase(supportedExtensions.get(0), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_picturenormal);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(1), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_pdf);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(2), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_html);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(3), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_text);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(4), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_doc);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(5), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_docx);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(6), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_xls);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(7), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_xlsx);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(8), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_ppt);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(9), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_pptx);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(10), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_rtf);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(11), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_vcf);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(12), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_music);
        }
        found = true == containsIgnoreCase(supportedExtensions.get(13), extension);
        if (found) {
            return loadBitmap(R.drawable.documents_icon_zip);
        }
        return null;
    }

    /**
     * The editor that opens files with this extension, by the app's type lists; null when none
     * does.
     */
    public final AppConfig.AppId findHandler(String extension) {
        // The extension is wrapped in a file name because the type checks take names. They run
        // writer, spreadsheet, presentation, then PDF, and the first match wins.
        OfficeApp app = OfficeApp.getInstance();
        String name = "file." + extension;
        if (app.isWriterFile(name)) {
            return AppConfig.AppId.appID_writer;
        } else if (app.isSpreadsheetFile(name)) {
            return AppConfig.AppId.appID_spreadsheet;
        } else if (app.isPresentationFile(name)) {
            return AppConfig.AppId.appID_presentation;
        } else if (FileTypes.getFileType(name) == FileType.PDF) {
            return AppConfig.AppId.appID_pdf;
        }
        return null;
    }

    public final Bitmap getFolderIcon() {
        return loadBitmap(R.drawable.documents_icon_folder);
    }

    /**
     * Recycles every cached bitmap, so any bitmap handed out earlier becomes unusable, then nulls
     * all state; init must run again before any further use.
     */
    public final void terminate() {
        for (Integer key : bitmapCache.keySet()) {
            bitmapCache.get(key).recycle();
        }
        bitmapCache.clear();
        bitmapCache = null;
        supportedExtensions = null;
        context = null;
    }
}
