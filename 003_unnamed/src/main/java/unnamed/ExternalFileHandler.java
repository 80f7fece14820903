/*
 * Walks a fixed chain of child handlers: id 16531 leads to RootHandler, 16530 to ContainerHandler,
 * and that one dispatches to FileReaderHandler or SheetNameHandler. The sheet-name branch places a
 * named chart from the charts map at the current anchor. The file branch resolves four string keys
 * through the strings table, builds an ImageShape, parses the referenced file with a LinkHandler
 * that styles it, and adds it as a frame at the anchor. setTarget must supply the anchor before
 * either branch ends.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public final class ExternalFileHandler implements ElementListener {
    private Chart sheet;
    private String sheetName;
    private ClientAnchor target;
    private Editor editor;
    private HashMap<String, Chart> charts;
	private RootHandler rootHandler;
	private ContainerHandler containerHandler;
	private PresentationResources resources; 
    private SheetNameHandler sheetNameHandler; 
    private FileReaderHandler fileReaderHandler;
    private HashMap<String, String> strings;

    final class SheetNameHandler extends NoOpElementHandler {
        public final void onElement(int id, XmlNode node) {
            XmlNode name = node.getChild(8193);
            if (name != null) {
                // sheetName is never reset, so an element without attribute 8193 keeps the name
                // from the previous one.
                sheetName = name.toString();
            }
        }
        public final void onEnd(int id) {
            // HashMap.get returns null when no chart has that name, and that null is passed on to
            // addItemAt.
            sheet = (Chart) charts.get(sheetName);
            editor.addItemAt(target, sheet);
        }
        public final ElementListener onChild(int id) {
            return null;
        }
    }
    final class FileReaderHandler extends NoOpElementHandler {
    	private String fileKey = null;
    	private String nameKey = null;
    	private String titleKey = null;
    	private String typeKey = null;
    	
        public final void onElement(int id, XmlNode node) {
            // Clears all four keys so a missing attribute yields null rather than a value left
            // from an earlier element.
            fileKey = nameKey = titleKey = typeKey = null;
            XmlNode file = node.getChild(8196);
            if (file != null) {
            	fileKey = file.toString();
            }
            XmlNode name = node.getChild(8197);
            if (name != null) {
            	nameKey = name.toString();
            }
            XmlNode title = node.getChild(8198);
            if (title != null) {
            	titleKey =  title.toString();
            }
            XmlNode type = node.getChild(8199);
            if (type != null) {
            	typeKey =  type.toString();
            }            
        }
        public final void onEnd(int id) {
        	// Each attribute holds a key into the strings table, not the text itself; the file key
        	// resolves to the path opened below.
        	String title = strings.get(titleKey);
        	String name = strings.get(nameKey);
        	String file = strings.get(fileKey);
        	String type = strings.get(typeKey);
        	ImageShape image = new ImageShape(null);
        	image.createChart(title, name, file, type);
            FileInputStream fInputStream =  null;
           try {
				File sourceFile = new File(strings.get(fileKey));
				fInputStream = new FileInputStream(sourceFile);
	            // LinkHandler is the root listener for the linked file and applies its style to
	            // this same image.
	            LinkHandler link = new LinkHandler(image, strings);
				XmlReader xmlReader = new XmlReader(fInputStream, link, NamespaceResolver.getInstance());
				xmlReader.run();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fInputStream != null) {
					try {
						fInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
           // Runs after the try, so the frame is added even when reading the file failed.
           editor.addFrame(target, image);
        }
        public final ElementListener onChild(int id) {
            return null;
        }
    }
    final class ContainerHandler extends NoOpElementHandler {
    	public ContainerHandler(){
    		// Builds the two leaf handlers once; they are reused for every container element.
    		fileReaderHandler = new FileReaderHandler();
    		sheetNameHandler = new SheetNameHandler();
    	}
        public final ElementListener onChild(int id) {
            Object handler = null;

            switch (id) {
            case 96:
                handler = fileReaderHandler;
                break;
            case 20718:
                handler = sheetNameHandler;
                break;
            }
            return (ElementListener) handler;
        }
    }
    final class RootHandler extends NoOpElementHandler {
    	public RootHandler(){
    		containerHandler = new ContainerHandler();
    	}
        public final ElementListener onChild(int id) {
            Object handler = null;

            switch (id) {
            case 16530:
                handler = containerHandler;
                break;
            }
            return (ElementListener) handler;
        }
    }
    public void onElement(int id, XmlNode node) {}
    public void onText(String text) {}

    public void onEnd(int id) {}

    public ElementListener onChild(int id) {
        Object handler = null;

        switch (id) {
        case 16531:
            handler = rootHandler;
            break;
        }

        return (ElementListener) handler;
    }

    public ExternalFileHandler(Sheet sheet, HashMap<String, Chart> charts, PresentationResources resources, HashMap<String, String> strings) {
        this.editor = sheet.getHyperlinkMap();
        this.charts = charts;
        // Creating RootHandler also creates ContainerHandler and, through it, both leaf handlers,
        // so the whole chain exists after construction.
        rootHandler = new RootHandler();
        this.strings = strings;
        this.resources = resources;
    }

    public final void setTarget(ClientAnchor target) {
        this.target = target;
    }

}
