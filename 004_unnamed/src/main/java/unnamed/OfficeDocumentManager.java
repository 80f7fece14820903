/*
 * Owns one open presentation: the slide document built by ConverterFactory, its package found by
 * an ExporterFilterChain, a PresentationContextImpl for layout lookups, a SlideRenderer session
 * and a task queue that runs one task at a time. The constructor builds these through initCore,
 * prepares the temp and backup folders and copies the bundled templates. openDocument or
 * reopenDocument then attach a file and create the session, which saveTo relies on. close tears
 * everything down through recycle and rebuilds an empty core with initCore; each constructor also
 * publishes the new object in the static instance field.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import cn.norvavio.moffice.OfficeApp;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public final class OfficeDocumentManager {

    /**
     * Picks the package for a file path in openDocument and reopenDocument; it is rebuilt by every
     * initCore around the new document, so its results belong to that document.
     */
    private ExporterFilterChain loader;

    private PresentationContextImpl context;

    /**
     * Package-private; replaced by initCore and set to null by recycle, so after a bare recycle
     * the methods that dereference it, such as hasClipboard or save, throw NullPointerException.
     */
    SlideDocument document;

    /**
     * Null until openDocument or reopenDocument creates it; both keep an existing session, and
     * saveTo and recycle reach its renderer.
     */
    private SlideRenderer session;

    private TaskExecutor taskQueue;

    /**
     * Null after initCore; openDocument sets it from loader.findFilter only while it is still
     * null, and reopenDocument always replaces it.
     */
    private PresentationPackage pkg;

    /**
     * Supplies the four bundled template streams that ensureTemplates copies.
     */
    private ResourceSource source;

    /**
     * Handed to each new PresentationContextImpl; recycle clears it, so after close the rebuilt
     * context is created with a null canvas.
     */
    private TextRenderer2 canvas;

    /**
     * This and targetName are passed unchanged to DocumentSaver2.saveDocument by saveTo; initCore
     * resets both to null.
     */
    private String sourceName;

    private String targetName;

    /**
     * Reset to -1 by every constructor, since the two shorter ones chain to the three-argument
     * one.
     */
    public static long lastId;

    /**
     * Points at the most recently constructed manager; recycle and close leave it pointing here.
     */
    public static OfficeDocumentManager instance;

    private boolean dirty;

    /**
     * Maps a source template path to its copy in the temp template folder, so copyTemplate copies
     * a given path once as long as that copy succeeded.
     */
    private Map<String, String> templateCache;

    private int thumbWidth = 320, thumbHeight = 200;

    private Stack<ElementNode> nodeStack = new Stack<ElementNode>();

    public final boolean hasLayoutFlag() {
        return document.getEmbeddedInfo().hasData();
    }

    public final int getPartCount() {
        return pkg.getPartCount();
    }

    public final boolean initializeDocument() {
        document.initialize();
        return true;
    }

    public final SlideRenderer getSession() {
        return session;
    }

    public final SlideDocument getDocument() {
        return document;
    }

    public final PresentationContextImpl getContext() {
        return context;
    }

    public final TaskExecutor getTaskQueue() {
        return taskQueue;
    }

    public final boolean hasClipboard() {
        return document.getEmbeddedInfo().getOptions().hasClipboardContent();
    }

    public final PasteKind getPasteKind(Node2 p) {
        return document.getEmbeddedInfo().getOptions().getPasteKind(p);
    }

    /**
     * Order matters: recycle disposes the session and shuts down the current task queue before
     * initCore installs a new queue as the shared executor, leaving an empty document with no
     * package and no session.
     */
    public final void close() {
        recycle();
        initCore();
    }

    /**
     * Maps paragraph index to the joined run text of the first body placeholder, or text box, on
     * the slide's first notes slide. Any exception, including a slide with no notes relationship,
     * returns null. If no shape is either, an empty map is returned.
     */
    public final HashMap<Integer, String> getNotesTexts(int curSlide){

        HashMap<Integer, String> map;

        try{
            map = new HashMap<Integer, String>();

            String slidePath = document.getSlideNameAt(curSlide);

            PackagePart slidePart = document.getSlide(slidePath);

            //take first notes slide
            Relationship rel = (Relationship) slidePart.getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE).toArray()[0];

            // toArray()[0] either yields an element or throws, so this check only catches a null
            // entry stored in the collection.
            if ( rel == null )
                return map;

            // Siblings in this tree are reached by taking a node's end node and then its next
            // node; every loop below walks shapes, paragraphs and runs that way.
            Node2 notesNode = document.getNotesSlide( rel.getTarget() ).getSourceTarget();

            Node2 spTreeNode = notesNode.getChild( OfficeXmlElement.P2006_SPTREE, 0 );

            EndNode spTreeEndNode = spTreeNode.getEndNode();

            // Serves only as a loop flag: it becomes 0 once the current shape's end node is
            // followed directly by the spTree end, so the last shape is still examined before the
            // loop stops.
            int shapeId = 1;

            Node2 shapeNode = spTreeNode.getChild( OfficeXmlElement.P2006_SP, 0 );

            while ( shapeId != 0 )
            {
                // A shape with neither p:ph nor p:txBody skips the block and the walk moves on to
                // the next shape.
                Node2 phNode = shapeNode.getChild( OfficeXmlElement.P2006_PH, 0 );

                // A shape with text and no placeholder (LibreOffice writes the notes as a text box)
                // is read as the body.
                if ( phNode != null || shapeNode.getChild( OfficeXmlElement.P2006_TXBODY, 0 ) != null )
                {
                    Property valueProperty = phNode == null ? null : phNode.getProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE);

                    // No p:ph, or a p:ph without a type property, counts as body; a present but
                    // empty type property gives null and the shape is skipped; otherwise the
                    // stored PlaceholderType decides. Example: a p:ph of type title is skipped and
                    // the next shape is tried.
                    PlaceholderType value = valueProperty == null ? PlaceholderType.body : (PlaceholderType) (valueProperty.empty() ? null : valueProperty.getValue());

                    if (value == PlaceholderType.body)
                    {
                        // Only the first shape that qualifies as body is read; the method returns
                        // right after it, so later body shapes are ignored.
                        Node2 textBodyNode = shapeNode.getChild( OfficeXmlElement.P2006_TXBODY, 0 );
                        EndNode textBodyEndNode = textBodyNode.getEndNode();
                        Node2 paragraphNode = textBodyNode.getChild( OfficeXmlElement.A2006_P, 0 );

                        int paragraphIndex = 0;

                        // Maps every paragraph except the last: the loop stops when the current
                        // paragraph's end node is followed by the txBody end, leaving
                        // paragraphNode on the final paragraph for the code below. Example: three
                        // paragraphs give keys 0 and 1 here and key 2 below.
                        while (paragraphNode.getEndNode().getNext() != textBodyEndNode)
                        {
                            Node2 runNode = paragraphNode.getChild( OfficeXmlElement.A2006_R, 0 );

                            // Concatenates the P2006_PIECE text of each run in order; a run
                            // without a piece, or with null text, adds nothing, and a paragraph
                            // with no a:r still maps to "".
                            String value2 = "";
                            while ( runNode != null && runNode != paragraphNode.getEndNode() )
                            {
                                TextNode textNode = (TextNode) runNode.getChild( OfficeXmlElement.P2006_PIECE, 0 );

                                if ( textNode != null )
                                {
                                    String text = textNode.getText();
                                    if ( text != null )
                                        value2 += textNode.getText();
                                }

                                // The next sibling; the run loop ends on reaching the paragraph's
                                // own end node.
                                runNode = runNode.getEndNode().getNext();
                            }

                            map.put( paragraphIndex, value2 );

                            paragraphNode = paragraphNode.getEndNode().getNext();
                            paragraphIndex++;
                        }

                        // last paragraph of the text body
                        Node2 runNode = paragraphNode.getChild( OfficeXmlElement.A2006_R, 0 );

                        // Unlike the loop above, a last paragraph with no a:r gets no entry, so a
                        // body holding one empty paragraph yields an empty map.
                        if ( runNode != null )
                        {
                            String value2 = "";
                            while ( runNode != paragraphNode.getEndNode() )
                            {
                                TextNode textNode = (TextNode) runNode.getChild( OfficeXmlElement.P2006_PIECE, 0 );

                                if ( textNode != null )
                                {
                                    String text = textNode.getText();
                                    if ( text != null )
                                        value2 += textNode.getText();
                                }

                                runNode = runNode.getEndNode().getNext();
                            }

                            map.put( paragraphIndex, value2 );
                        }

                        return map;
                    }
                }

                // Checked before advancing, so the last shape has already been processed when the
                // flag stops the loop instead of stepping onto the spTree end.
                if ( shapeNode.getEndNode().getNext() == spTreeEndNode )
                {
                    shapeId = 0;
                }

                shapeNode = shapeNode.getEndNode().getNext();
            }



        } catch (Exception e ){
            return null;
        }

        // Reached when no shape qualified as body, returning the empty map.
        return map;
    }

    /**
     * True when the slide has at least one notes-slide relationship and the first entry is
     * non-null; any exception while resolving the slide or its relationships yields false instead
     * of propagating.
     */
    public final boolean hasNotes(int curSlide){

        try{
            String slidePath = document.getSlideNameAt(curSlide);
            PackagePart slidePart = document.getSlide(slidePath);

            Collection<Relationship> collection = slidePart.getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE);

            if ( collection == null || collection.size() <= 0 )
                return false;

            //take first notes slide
            Relationship rel = (Relationship) slidePart.getRelationships().getByKind(ContentType.RELATIONSHIPS_NOTESSLIDE).toArray()[0];

            if ( rel == null )
                return false;
        }
        catch ( Exception e )
        {
            return false;
        }

        return true;
    }

    /**
     * Concurrency 1 runs core tasks one at a time. The same queue becomes the static executor of
     * BaseImporter and BasePainter, so every call replaces it for all users.
     */
    private void initCore() {
        taskQueue = new TaskExecutor("GeneralManager_CORE");
        taskQueue.setConcurrency(1);
        BaseImporter.taskExecutor = taskQueue;
        BasePainter.sharedTable = taskQueue;
        // A new empty PPTX document; the cast requires the factory to return a SlideDocument for
        // IMPRESS_PPTX.
        document = (SlideDocument) ConverterFactory.createConverter(DocumentType2.IMPRESS_PPTX);
        // Reads the current canvas field, which the constructor sets before calling initCore and
        // recycle clears before close calls it.
        context = new PresentationContextImpl(document, this.canvas);
        session = null;
        loader = new ExporterFilterChain(document);
        pkg = null;
        dirty = false;
        sourceName = null;
        targetName = null;
        // On Android the system clipboard service is handed to the document options, which
        // hasClipboard and getPasteKind later query.
        if (HostEnvironment.getInstance().getPlatformType().equals(PlatformType.ANDROID)) {
            document.getEmbeddedInfo().getOptions().setClipboard((ClipboardManager) OfficeApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE));
        }
    }

    // Copies the bundled templates into the temp template folder when missing.
    private void ensureTemplates() {
        String tmpDir = "";
        // A file is copied only when it is absent, so an existing copy is kept as is. An exception
        // stops the remaining copies and is logged.
        try {
            tmpDir = DirectoryManager.getInstance().getTempPath() + "template/";
            // Each of the four files follows one pattern: copy from its source stream in 1024-byte
            // chunks until read returns -1, flush, then close the output and then the input
            // through nested finally blocks.
            File blankPptx = new File(tmpDir, "blank.pptx");
            if (!blankPptx.exists()) {
                InputStream ins = source.openPrimary();
                try {
                    DataOutputStream outs = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(blankPptx)));
                    try {
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = ins.read(bytes, 0, bytes.length)) != -1) {
                            // Writes only len bytes because the last read can fill less than the
                            // whole buffer.
                            outs.write(bytes, 0, len);
                        }
                        outs.flush();
                    } finally {
                        outs.close();
                    }
                } finally {
                    ins.close();
                }
            }
            File defaultSlideLayout = new File(tmpDir, "defaultslidelayouts.zip");
            if (!defaultSlideLayout.exists()) {
                InputStream ins = source.openSecondary();
                try {
                    DataOutputStream outs = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(defaultSlideLayout)));
                    try {
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = ins.read(bytes, 0, bytes.length)) != -1) {
                            outs.write(bytes, 0, len);
                        }
                        outs.flush();
                    } finally {
                        outs.close();
                    }
                } finally {
                    ins.close();
                }
            }
            File noteMasters = new File(tmpDir, "noteMasters.zip");
            if (!noteMasters.exists()) {
                InputStream ins = source.openTertiary();
                try {
                    DataOutputStream outs = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(noteMasters)));
                    try {
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = ins.read(bytes, 0, bytes.length)) != -1) {
                            outs.write(bytes, 0, len);
                        }
                        outs.flush();
                    } finally {
                        outs.close();
                    }
                } finally {
                    ins.close();
                }
            }
            File themeNotePptx = new File(tmpDir, "theme-note.zip");
            if (!themeNotePptx.exists()) {
                InputStream ins = source.openQuaternary();
                try {
                    DataOutputStream outs = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(themeNotePptx)));
                    try {
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = ins.read(bytes, 0, bytes.length)) != -1) {
                            outs.write(bytes, 0, len);
                        }
                        outs.flush();
                    } finally {
                        outs.close();
                    }
                } finally {
                    ins.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OfficeDocumentManager() {
        // Uses the ResourceSource built by a default ResourceSourceBuilder.
        this(new ResourceSourceBuilder().build());
    }

    public OfficeDocumentManager(ResourceSource source) {
        // Uses the empty canvas that CanvasFactoryHolder creates.
        this(CanvasFactoryHolder.createEmptyCanvas(), source);
    }

    public OfficeDocumentManager(TextRenderer2 canvas, ResourceSource source) {
        this.source = source;
        instance = this;
        lastId = -1L;
        thumbWidth = 320;
        thumbHeight = 200;
        // Set before initCore so the first PresentationContextImpl receives this canvas.
        this.canvas = canvas;
        initCore();
        DirectoryManager paths = DirectoryManager.getInstance();
        paths.clearTempDir();
        paths.ensureTempDir();
        paths.ensureBackupDir();
        paths.ensureDirectory(paths.getTempPath() + "template");
        paths.ensureDirectory(paths.getBackupPath() + "io");
        // Runs after the template folder has been ensured, since it writes its copies there.
        ensureTemplates();
        // Created last; copyTemplate needs it, while nothing earlier in construction uses it.
        templateCache = new HashMap<String,String>();
    }

    public final PresentationPackage getPackage() {
        return pkg;
    }

    /**
     * A template path copied before returns its cached copy path. Otherwise the file is copied to
     * template<N>.ppt in the temp template folder, where N is the cache size: the first new path
     * gives template0.ppt, the second template1.ppt. On an exception it returns null and caches
     * nothing, so a retry reuses the same N and the output stream truncates any partial file.
     */
    public final String copyTemplate(String template) {
        String destPath = null;
        if (templateCache.containsKey(template)) {
            return templateCache.get(template);
        } else {
            destPath = DirectoryManager.getInstance().getTempPath() + "template/template" + templateCache.size() + ".ppt";
        }
        try {
            InputStream ins = new FileInputStream(template);
            try {
                DataOutputStream outs = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destPath)));
                try {
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = ins.read(bytes, 0, bytes.length)) != -1) {
                        outs.write(bytes, 0, len);
                    }
                    outs.flush();
                } finally {
                    outs.close();
                }
            } finally {
                ins.close();
            }
            templateCache.put(template, destPath);
            return destPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The package is looked up only while pkg is null, so a second call after a successful open
     * keeps the first file's package and only reinitializes the document. The session is created
     * once, with the first path, and later calls keep it. Always returns true.
     */
    public final boolean openDocument(String sourceFile) {
        if (pkg == null) {
            pkg = loader.findFilter(sourceFile);
            document.setPackage(pkg);
            document.setFilePath(sourceFile);
        }
        document.initialize();
        if (session == null) {
            session = new SlideRenderer(sourceFile, taskQueue, context, true);
        }
        return true;
    }

    /**
     * Unlike openDocument, this always replaces the package with the one for the new path but does
     * not call document.initialize; an existing session is kept, still bound to the path that
     * created it.
     */
    public final boolean reopenDocument(String filePath) {
        pkg = null;
        pkg = loader.findFilter(filePath);
        document.setPackage(pkg);
        document.setFilePath(filePath);
        if (session == null) {
            session = new SlideRenderer(filePath, taskQueue, context, true);
        }
        return true;
    }

    /**
     * This, hasEntry and getPartCount delegate to pkg, which stays null until openDocument or
     * reopenDocument attaches a package.
     */
    public final boolean hasPart(String partName) {
        return pkg.hasPart(partName);
    }

    public final boolean hasEntry(String partName) {
        return pkg.hasEntry(partName);
    }

    public final void setSourceName(String d) {
        sourceName = d;
    }

    public final void setTargetName(String d) {
        targetName = d;
    }

    /**
     * True when the open presentation carries a modify password, that is, presentation.xml has
     * the p:modifyVerifier element that DocumentSaver writes for one.
     */
    public final boolean hasModifyPassword() {
        return document.getPresentation().getSource().getRoot()
                .getChild(OfficeXmlElement.P2006_MODIFYVERIFIER, 0) != null;
    }

    /**
     * Requires a session, so openDocument or reopenDocument must run first. The renderer's
     * modified state is cleared with true whether or not saveDocument reported success, and that
     * result is returned unchanged.
     */
    public final boolean saveTo(String targetPath) {
        DocumentSaver2 saver = new DocumentSaver2(document);
        boolean r = saver.saveDocument(targetPath, sourceName, targetName);
        session.getRenderer().clearModified(true);
        return r;
    }

    public final boolean save() {
        // Writes back to the path that openDocument or reopenDocument recorded on the document.
        return saveTo(document.getFilePath());
    }

    /**
     * Drops the references first, then flushes the session renderer, waits up to 5000 ms for its
     * tasks and clears its modified state with false; dispose sits in a finally block, so it runs
     * even if one of those throws. The task queue is shut down last and set to null, so a second
     * recycle without an initCore in between throws.
     */
    public final void recycle() {
        context = null;
        if (this.canvas != null) {
            canvas = null;
        }
        document = null;
        pkg = null;
        if (session != null && session.getRenderer() != null) {
            try {
                session.getRenderer().flush();
                session.getRenderer().awaitTasks(5000L);
                session.getRenderer().clearModified(false);
            } finally {
                session.getRenderer().dispose();
            }
        }
        session = null;
        taskQueue.shutdown();
        taskQueue = null;
    }

}
