/*
 * Shows a grid of shape icons in a CustomDialog and, on OK, inserts the picked shape into the
 * presentation. The constructor inflates the layout, binds each icon view to a ShapeItem carrying
 * a shape type name, optional start and end arrow names, a default size and a fill flag, then
 * gives every bound view the same click listener. Clicking an icon clears all highlights and marks
 * that one as selectedView; OK turns its ShapeItem into a MultiTextSizeMessage for the
 * presentation controller, while Cancel and Back clear the selection and close. getInstance keeps
 * one picker per context.
 */
package cn.norvavio.moffice.presentation.ui.views;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomDialog.IconType;
import cn.norvavio.moffice.presentation.Presentation;

import java.util.HashMap;

import unnamed.FloatRectangle;
import unnamed.MultiTextSizeMessage;

public final class ShapePickerDialog {
    /**
     * Created again whenever a different context is passed in. okListener casts
     * this context to Presentation.
     */
    private static ShapePickerDialog instance = null;

    Context context;
    CustomDialog dialog;
    EditText filterInput;
    /**
     * The icon view last clicked, or null when nothing is picked; its tag is the ShapeItem that OK
     * inserts.
     */
    ImageView selectedView;
    /**
     * Maps each layout id to its icon view, filled by bindShapeView; registerClickListeners and
     * clearSelection walk all its entries.
     */
    private HashMap<Integer, View> viewsById;

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        public final void onClick(View arg0) {
            clearSelection();
            selectedView = (ImageView) arg0;
            // Every other highlight was cleared just above, so one icon at a time is marked, in
            // blue with alpha 0x7F, about half opaque.
            selectedView.setBackgroundColor(0x7F6EB4F3);
        }
    };
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
            // Acts on the release of Back only; returning false lets the dialog's own key handling
            // still run.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP) {
                selectedView = null;
                dialog.cancel();
            }
            return false;
        }
    };
    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface di, int arg1) {
            // With nothing selected, OK sends no message.
            if (selectedView != null) {
                final ShapeItem item = (ShapeItem) selectedView.getTag();

                // Fields map one to one; for example the right-arrow icon sends type
                // straightConnector1, no start arrow, end arrow "arrow", 100 by 100 and filled
                // true.
                MultiTextSizeMessage message = new MultiTextSizeMessage(item.shapeType, item.startArrow, item.endArrow, item.width, item.height, item.filled);
                ((Presentation) context).getPresentationController().onAction(message);

                // After the shape is inserted, the interaction bounds are set to the new shape's
                // bounds, as ParagraphMenu does for pictures.
                Presentation.getInstance().getPresentationController().getSidebar()
                        .setBounds(Presentation.getInstance().getPresentationController().getActiveTool()
                                .getState().measureInto(new FloatRectangle()));

                // The selection is cleared after closing so the next show starts with no pick.
                dialog.cancel();
                selectedView = null;
            }
        }
    };
    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface di, int arg1) {
            selectedView = null;
            dialog.cancel();
        }
    };

    /**
     * Builds the whole dialog once per instance: a CustomDialog with no icon type, then the info
     * icon, a title joined from the shape and picker strings, OK and Cancel buttons and the key
     * listener.
     */
    public ShapePickerDialog(Context context) {
        this.viewsById = new HashMap<Integer, View>();
        this.context = context;

        this.dialog = new CustomDialog(this.context, IconType.none);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        View layout = inflater.inflate(R.layout.phone_shape_picker_dialog,
                null);

        this.dialog.setCustomView(layout);
        this.dialog.setPositiveButton(R.string.public_ok, this.okListener);
        this.dialog.setNegativeButton(R.string.public_cancel,
                this.cancelListener);
        this.dialog.setOnKeyListener(this.keyListener);
        this.dialog.setIconRes(R.drawable.phone_public_info_icon);
        this.dialog.setTitleLeft(this.context.getResources().getString(R.string.ppt_shape)
                + this.context.getResources().getString(R.string.public_comp_picker));

        this.filterInput = (EditText) layout
                .findViewById(R.id.CustomView_SearchText);

        View grid = layout.findViewById(R.id.CustomView_Grid);

        // The four line and connector items pass true for filled and all the rest false; every
        // item defaults to 100 by 100 except the two double arrows below.
        bindShapeView(
                grid,
                R.id.CustomView_Line,
                R.drawable.phone_ppt_select_shape_line,
                new ShapeItem("line", null, null, 100, 100, true)); //$NON-NLS-1$
        // The connector entries differ only by their arrow ends: this one has an arrow at the end
        // only, the next at both ends.
        bindShapeView(
                grid,
                R.id.CustomView_RightArrow,
                R.drawable.phone_ppt_select_shape_rightarrow,
                new ShapeItem("straightConnector1", null, "arrow", //$NON-NLS-1$ //$NON-NLS-2$
                        100, 100, true));
        bindShapeView(
                grid,
                R.id.CustomView_BiArrow,
                R.drawable.phone_ppt_select_shape_biarrow,
                new ShapeItem("straightConnector1", "arrow", "arrow", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        100, 100, true));
        bindShapeView(
                grid,
                R.id.CustomView_ElbowArrow,
                R.drawable.phone_ppt_select_shape_elbowarrow,
                new ShapeItem("bentConnector3", null, null, 100, 100, true)); //$NON-NLS-1$
        bindShapeView(
                grid,
                R.id.CustomView_Rectangle,
                R.drawable.phone_ppt_select_shape_rectangle,
                new ShapeItem("rect", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_RoundRect,
                R.drawable.phone_ppt_select_shape_roundrect,
                new ShapeItem("roundRect", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Ellipse,
                R.drawable.phone_ppt_select_shape_ellipse,
                new ShapeItem("ellipse", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Triangle,
                R.drawable.phone_ppt_select_shape_triangle,
                new ShapeItem("triangle", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Diamond,
                R.drawable.phone_ppt_select_shape_diamond,
                new ShapeItem("diamond", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Pentagon,
                R.drawable.phone_ppt_select_shape_pentagon,
                new ShapeItem("pentagon", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Hexagon,
                R.drawable.phone_ppt_select_shape_hexagon,
                new ShapeItem("hexagon", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Can,
                R.drawable.phone_ppt_select_shape_can,
                new ShapeItem("can", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Cube,
                R.drawable.phone_ppt_select_shape_cube,
                new ShapeItem("cube", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Plus,
                R.drawable.phone_ppt_select_shape_plus,
                new ShapeItem("plus", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_LeftArrow,
                R.drawable.phone_ppt_select_shape_leftarrow,
                new ShapeItem("leftArrow", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_RightArrow2,
                R.drawable.phone_ppt_select_shape_rightarrow2,
                new ShapeItem("rightArrow", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_UpArrow,
                R.drawable.phone_ppt_select_shape_arrowup,
                new ShapeItem("upArrow", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_DownArrow,
                R.drawable.phone_ppt_select_shape_arrowdown,
                new ShapeItem("downArrow", null, null, 100, 100, false)); //$NON-NLS-1$
        // The one entry wider than tall, 150 by 100; the up-down arrow after it is the reverse,
        // 100 by 150.
        bindShapeView(
                grid,
                R.id.CustomView_LeftRightArrow,
                R.drawable.phone_ppt_select_shape_leftrightarrow,
                new ShapeItem("leftRightArrow", null, null, 150, 100, //$NON-NLS-1$
                        false));
        bindShapeView(grid, R.id.CustomView_UpDownArrow,
                R.drawable.phone_ppt_select_shape_updownarrow,
                new ShapeItem("upDownArrow", null, null, 100, 150, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_QuadArrow,
                R.drawable.phone_ppt_select_shape_fourarrow,
                new ShapeItem("quadArrow", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_HomePlate,
                R.drawable.phone_ppt_select_shape_hometemplate,
                new ShapeItem("homePlate", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_RectCallout,
                R.drawable.phone_ppt_select_shape_rectcallout,
                new ShapeItem("wedgeRectCallout", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_RoundRectCallout,
                R.drawable.phone_ppt_select_shape_roundrectcallout,
                new ShapeItem("wedgeRoundRectCallout", null, null, 100, 100, //$NON-NLS-1$
                        false));
        bindShapeView(grid, R.id.CustomView_EllipseCallout,
                R.drawable.phone_ppt_select_shape_ellipsecallout,
                new ShapeItem("wedgeEllipseCallout", null, null, 100, 100, //$NON-NLS-1$
                        false));
        bindShapeView(grid, R.id.CustomView_Star5,
                R.drawable.phone_ppt_select_shape_5star,
                new ShapeItem("star5", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Star32,
                R.drawable.phone_ppt_select_shape_32star,
                new ShapeItem("star32", null, null, 100, 100, false)); //$NON-NLS-1$
        bindShapeView(grid, R.id.CustomView_Ribbon,
                R.drawable.phone_ppt_select_shape_ribbon,
                new ShapeItem("ribbon2", null, null, 100, 100, false)); //$NON-NLS-1$

        // Runs after every bindShapeView call, so each stored view gets the shared click listener.
        registerClickListeners();
    }

    /**
     * Returns the cached picker while the same context object is passed (compared by reference);
     * any other context builds a new picker, so views and selection from the old one are not
     * reused.
     */
    public static ShapePickerDialog getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new ShapePickerDialog(context);
        }

        return instance;
    }

    /**
     * Records the icon resource on the item, sets it as the view's image and stores the item as
     * its tag for okListener to read back, then keeps the view under its layout id.
     */
    private void bindShapeView(View root, int id, int drawableId, ShapeItem item) {
        item.iconResId = drawableId;

        ImageView v = (ImageView) root.findViewById(id);
        v.setImageResource(drawableId);
        v.setTag(item);

        if (v != null) {
            viewsById.put(id, v);
        }
    }

    private void registerClickListeners() {
        for (int id : viewsById.keySet()) {
            viewsById.get(id).setOnClickListener(itemClickListener);
        }
    }

    /**
     * Background resource 0 removes the highlight that itemClickListener set.
     */
    private void clearSelection() {
        for (int id : viewsById.keySet()) {
            ((ImageView) viewsById.get(id)).setBackgroundResource(0);
        }
    }

    /**
     * Highlights are cleared before showing, so the grid opens unmarked.
     */
    public final void show() {
        clearSelection();
        this.dialog.show();
    }

    /**
     * Plain data for one grid entry: the constructor fills everything but iconResId, which
     * bindShapeView sets, and okListener reads the fields directly.
     */
    final class ShapeItem {
        int iconResId;
        int width;
        int height;
        boolean filled;
        String shapeType;
        String startArrow;
        String endArrow;

        public ShapeItem(String shapeType, String start, String end, int w,
                         int h, boolean fill) {
            this.shapeType = shapeType;
            startArrow = start;
            endArrow = end;
            width = w;
            height = h;
            filled = fill;
        }
    }
}
