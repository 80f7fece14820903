package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.SldLayoutsGridView;

import java.util.ArrayList;

/**
 * The slide layout button: shows the layouts of the first slide master as thumbnails under the
 * anchor. Mode 1 (the toolbar) gives the current slide the picked layout; mode 2 (a long press on
 * the list's new-slide item) adds a slide with it at the end.
 */
public final class PopupAction extends ToolAction {
    private final SlideCanvasController controller;
    private View anchor;
    private int mode = 1;

    public PopupAction(SlideCanvasController controller) {
        this.controller = controller;
    }

    public final void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute() {
        final Presentation presentation = Presentation.getInstance();
        final OfficeDocumentManager model = presentation.getPresentationModel();
        final ArrayList<Bitmap> layouts = new ArrayList<Bitmap>();
        // the first master's layouts: getSlidePartName takes the layout's place in its master, then
        // the master's, and gives "" past the last layout
        for (int i = 0; !"".equals(model.getDocument().getSlidePartName(i, 0)); i++) {
            // drawn as the layout thumbnails are drawn elsewhere (ThumbnailAdapter): master and
            // layout by their indexes; the session's layout thumbnail takes a slide, not a layout
            layouts.add(SlideManager.renderSlideBitmap(BitmapHolder2.create(ThumbnailLayout.thumbWidth,
                    ThumbnailLayout.thumbHeight, Bitmap.Config.RGB_565), 0, i, ThumbnailLayout.thumbWidth, ThumbnailLayout.thumbHeight));
        }
        final int pickedMode = mode;
        View at = anchor != null ? anchor : PresentationViewHelper.getSlideLayoutButton();
        SldLayoutsGridView grid = new SldLayoutsGridView(presentation);
        grid.setNumColumns(3);
        final PopupWindow popup = new PopupWindow(grid, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return layouts.size();
            }

            @Override
            public Object getItem(int position) {
                return layouts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(presentation);
                image.setLayoutParams(new AdapterView.LayoutParams(ThumbnailLayout.thumbWidth, ThumbnailLayout.thumbHeight));
                image.setImageBitmap(layouts.get(position));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (pickedMode == 2) {
                    NextSlideCommand command = (NextSlideCommand) ActionRegistry.getAction(10011);
                    command.setWrapAround(false);
                    command.setRangeStart(position);
                    command.setRangeEnd(0);
                    command.execute();
                } else {
                    controller.initTextTool();
                    controller.getTextTool().handleEvent(new TripleIndex(presentation.getCurrentSlideIndex(), position, 0));
                    presentation.markNotePending();
                }
            }
        });
        popup.showAsDropDown(at);
        mode = 1;
    }
}
