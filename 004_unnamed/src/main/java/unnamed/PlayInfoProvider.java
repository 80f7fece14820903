/*
 * Supplies the data a shared-play session needs about the open presentation: the file to share,
 * its path and length, the current slide, playback and readiness state, and the current slide's
 * transition. The constructor chooses the file once, and the other getters either return that
 * choice or query the live Presentation singleton. A pool of eight colors is handed out by
 * getPosition and refilled by setPosition.
 */
package unnamed;

import android.graphics.Color;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;
import cn.norvavio.moffice.presentation.ui.views.PasswordDialog;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

final class PlayInfoProvider implements Positioned, SharedFile, ReadyState, SlideState, CommandWrapper {
    private final Presentation presentation;
    private final String path;
    private final File file;
    /**
     * Pool of ARGB colors, starting with the eight built in the constructor in that order;
     * ConcurrentLinkedQueue lets poll and add run from different threads.
     */
    private ConcurrentLinkedQueue<Integer> colorQueue;
    /**
     * Read once when the class loads, so OfficeApp must already be initialized by then.
     */
    static final String cacheDir = OfficeApp.getInstance().tempPath;

    public PlayInfoProvider(Presentation attachedActivity) {
        this.presentation = attachedActivity;
        File originalFile = new File(presentation.getFilePath());
        String baseName = originalFile.getName();
        Integer[] colors = {
                new Color2(Color.RED).getArgb(),
                Color2.blue().getArgb(),
                new Color2(Color.GREEN).getArgb(),
                new Color2(Color.DKGRAY).getArgb(),
                new Color2(Color.LTGRAY).getArgb(),
                new Color2(Color.CYAN).getArgb(),
                new Color2(Color.MAGENTA).getArgb(),
                Color2.gray().getArgb(),
        };
        colorQueue = new ConcurrentLinkedQueue<>(Arrays.asList(colors));
        // With the save button enabled, a copy is saved under cacheDir with the original base name
        // and the document's open and modify passwords, e.g. report.pptx becomes
        // cacheDir/report.pptx; if saveTo returns false the original file is shared instead.
        if (PresentationViewHelper.getSaveButton().isEnabled()) {
            path = cacheDir + File.separator + baseName;
            OfficeDocumentManager docContext = Presentation.getInstance().getPresentationModel();
            docContext.setSourceName(PasswordDialog.getOpenPassword());
            docContext.setTargetName(PasswordDialog.getModifyPassword());
            boolean success = docContext.saveTo(path);
            file = success ? new File(path) : originalFile;
        } else {
            path = presentation.getFilePath();
            file = originalFile;
        }
    }

    /**
     * Takes the color at the head of the pool; the pool must not be empty, since poll then yields
     * null and unboxing it throws.
     */
    @Override
    public final int getPosition() {
        return colorQueue.poll().intValue();
    }

    @Override
    public final boolean isReady() {
        return Presentation.getInstance().getPresentationController().getMainToolbarItem().isIdle();
    }

    /**
     * True only while the view mode is LASERPEN.
     */
    @Override
    public final boolean isPlaying() {
        return Presentation.getInstance().getPresentationController()
                .getModeManager().getMode() == ViewMode.LASERPEN;
    }

    @Override
    public final int getCommandType() {
        return TransitionRandomizer.defaultDuration;
    }

    /**
     * Returns null when defaultDuration equals 1 or when the current slide has no source;
     * otherwise a config built from that slide's source.
     */
    @Override
    public final TransitionConfig getCommand() {
        TransitionConfig config = null;
        if (TransitionRandomizer.defaultDuration != 1) {
            EditorView controller = (EditorView) presentation.getPresentationController();
            int slideIndex = controller.getCurrentIndex();
            SlideInfo slideInfo = SlideManager.getSlideInfo(slideIndex);
            ChartHolder chart = slideInfo.source;
            if (chart != null) {
                config = TransitionConfig.fromTransition(chart);
            }
        }
        return config;
    }

    /**
     * Returns the open password, the same value applied as source name when a copy is saved.
     */
    @Override
    public final String getName() {
        return PasswordDialog.getOpenPassword();
    }

    @Override
    public final File getFile() {
        return file;
    }

    /**
     * File.length reports 0 for a file that does not exist.
     */
    @Override
    public final long getLength() {
        return file.length();
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final int getSlideIndex() {
        return Presentation.getInstance().getSlideController().getSelectedIndex();
    }

    /**
     * Appends to the tail, so a returned color is handed out again only after every color already
     * ahead of it.
     */
    @Override
    public final void setPosition(int pos) {
        colorQueue.add(pos);
    }
}
