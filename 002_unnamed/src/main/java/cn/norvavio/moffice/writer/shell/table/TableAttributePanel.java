/*
 * Base for the table attribute panel, shared by the dialog and inline variants that decide how it
 * becomes visible. initViews fills the style and shade tab containers with pad or phone layouts,
 * creates their controllers, sets up a two-tab TabHost switched from the navigation strip, and
 * routes the six action buttons to onClick. applySelection reads the editor's selection, aims both
 * tabs at the single selected table, row, column or cell, restores them and commits. Edits
 * reported through onEdit raise a count that drives the button state, while undo, OK, cancel, back
 * and close act on the tabs and the document callback.
 */
package cn.norvavio.moffice.writer.shell.table;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.ActivityController.OrientationListener;
import cn.norvavio.moffice.common.beans.TabNavigationBarLR;
import cn.norvavio.moffice.shell.ShellCallback;
import cn.norvavio.moffice.writer.Writer;

import unnamed.BuildFlags;
import unnamed.Disposable;
import unnamed.PageViewController;
import unnamed.RowBase;
import unnamed.RowsBase;
import unnamed.ScreenUtil;
import unnamed.SelectionController;
import unnamed.SelectionMode;
import unnamed.TableBase;
import unnamed.TableCell;
import unnamed.TableCells;
import unnamed.TableColumn;
import unnamed.TableColumns;
import unnamed.TablesBase;
import unnamed.WriterDocument;

public abstract class TableAttributePanel
        implements OnClickListener, OrientationListener, Disposable
{
    static final String TAG = TableAttributePanel.class.getSimpleName();
    /**
     * All six are found in initViews, so onClick and setButtonsEnabled depend on it having run.
     */
    private View backButton, closeButton;
    private View restoreButton, undoButton;
    private View okButton, cancelButton;
    private ActivityController activity;
    /**
     * Raised by onEdit, lowered by undo, and zeroed by restore() and resetEditCount(); onEdit and
     * undo enable the restore and undo buttons only while it is above zero.
     */
    private int editCount;
    private WriterDocument callback;
    /**
     * True on pad builds or large screens; picks the pad layouts and leaves the back, close, OK
     * and cancel buttons as laid out.
     */
    private boolean isPad;
    private TableStyleOptionsController styleTab;
    private TableShadePanel shadeTab;
    TabHost tabHost;
    /**
     * Localized tab titles that also serve as the TabHost tags.
     */
    String styleTabTag, shadeTabTag;
    
    // Selections:
    private RowsBase rowSelection;
    /**
     * Like rowSelection above, these hold the helper fetched by applySelection only during that
     * call; clearSelections() nulls all four before it returns.
     */
    private TableColumns columnSelection;
    private TablesBase tableSelection;
    private TableCells cellSelection;


    public TableAttributePanel(ActivityController activity, WriterDocument callback)
    {
        this.activity = activity;

        this.callback = callback;
        this.isPad = BuildFlags.isPadVersion() || ScreenUtil.isLargeScreen(activity);
        // Registers for orientation callbacks, though onOrientationChanged takes no action.
        activity.addOrientationListener(this);
    }

    private void addTab(Context context, String title, int id) {
        TextView textView = new TextView(context);
        TabHost.TabSpec spec = tabHost.newTabSpec(title);
        spec.setIndicator(textView);
        spec.setContent(id);

        tabHost.addTab(spec);
        // The indicator is hidden once added; tabs are switched from the navigation strip's
        // buttons instead.
        textView.setVisibility(View.GONE);
    }

    /**
     * Called after a new selection is applied and on layout changes while the panel is showing.
     */
    private void commitChange()
    {
        styleTab.layoutStyleOptions();
        this.refreshWriter();
    }

    private void clearSelections() {
        this.cellSelection = null;
        this.rowSelection = null;
        this.columnSelection = null;
        this.tableSelection = null;
    }

    /**
     * Must run before any method that touches the tabs or buttons, since it creates the tab
     * controllers and finds every button under anchor.
     */
    protected final void initViews(PageViewController pageViewController, View anchor)
    {
        LayoutInflater inflater = LayoutInflater.from((Context) this.activity);
        
        LinearLayout styleTabLayout = (LinearLayout) anchor
                .findViewById(R.id.writer_table_style_tab);
        LinearLayout shadeTabLayout = (LinearLayout) anchor
                .findViewById(R.id.writer_table_shade_tab);
        // Only the inflated layouts differ between pad and phone; the container ids and the
        // controllers built below are the same.
        if (this.isPad)
        {
            inflater.inflate(R.layout.writer_table_style_pad, styleTabLayout);
            inflater.inflate(R.layout.writer_table_shade_pad, shadeTabLayout);
        }
        else
        {
            inflater.inflate(R.layout.writer_table_style, styleTabLayout);
            inflater.inflate(R.layout.writer_table_shade, shadeTabLayout);
        }

        this.styleTab = new TableStyleOptionsController(this, styleTabLayout, pageViewController);
        this.shadeTab = new TableShadePanel(this, shadeTabLayout);

        Context context = this.activity;
        tabHost = (TabHost) anchor.findViewById(R.id.writer_table_attribute_tabhost);
        // A TabHost obtained by id needs setup() before tabs can be added to it.
        this.tabHost.setup();

        // The tag strings here must match the ones passed to setCurrentTabByTag in the strip
        // listeners below.
        this.styleTabTag = context.getResources().getString(R.string.writer_table_style);
        this.addTab(context, styleTabTag, R.id.writer_table_style_tab);
        this.shadeTabTag = context.getResources().getString(R.string.writer_table_shade);
        this.addTab(context, shadeTabTag, R.id.writer_table_shade_tab);
        
        TabNavigationBarLR tabStrip;
        tabStrip = (TabNavigationBarLR) anchor.findViewById(R.id.writer_table_attribute_navigate);
        // Style 2 here; the dialog subclass switches it to 1 after this method returns.
        tabStrip.setStyle(2);
        tabStrip.setButtonPressed(0);
        tabStrip.setLeftButtonOnClickListener(styleTabTag, new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TableAttributePanel.this.tabHost.setCurrentTabByTag(TableAttributePanel.this.styleTabTag);
            }
        });
        tabStrip.setRightButtonOnClickListener(shadeTabTag, new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TableAttributePanel.this.tabHost.setCurrentTabByTag(TableAttributePanel.this.shadeTabTag);
            }
        });

        this.backButton = anchor.findViewById(R.id.writer_table_attribute_back);
        this.restoreButton = anchor.findViewById(R.id.writer_table_attribute_restore);
        this.undoButton = anchor.findViewById(R.id.writer_table_attribute_undo);
        this.closeButton = anchor.findViewById(R.id.writer_table_attribute_close);
        this.okButton = anchor.findViewById(R.id.writer_table_attribute_ok_btn);
        this.cancelButton = anchor.findViewById(R.id.writer_table_attribute_cancel_btn);
        this.backButton.setOnClickListener(this);
        this.restoreButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public final boolean isPad()
    {
        return this.isPad;
    }

    protected final void resetEditCount()
    {
        this.editCount = 0;
    }

    public final void refreshWriter() {
        ((Writer) this.activity).refreshView();
    }

    /**
     * Counts one edit and sets the buttons from the new count, e.g. 0 to 1 enables restore and
     * undo.
     */
    final void onEdit() {
        this.editCount++;
        this.setButtonsEnabled(editCount > 0);
    }

    protected final ActivityController getActivity(){
        return this.activity;
    }

    public abstract boolean isShowing();

    @Override
    public final void onOrientationChanged(int orientation) {}

    @Override
    public void onGlobalLayoutChanged(int visibleHeight)
    {
        if (this.isShowing()) {
            this.commitChange();
        }
    }

    /**
     * Shows content as a popup anchored to anchor through the Writer activity; the shade tab uses
     * it for its colour and apply-to menus.
     */
    public final void attachPanel(View anchor, View content, boolean pad) {
        ((Writer) this.activity).showPopup(anchor, content, pad);
    }

    /**
     * Maps the selection mode to an update type: TABLE gives 0, TABLEROW 1, TABLECOLUMN 2,
     * TABLECELL and any other mode 3. A null mode, a null helper, a helper not holding exactly one
     * item, or a RemoteException gives -1, e.g. two selected rows make getCount() 2, so the tabs
     * are left untouched and false is returned. Otherwise both tabs are aimed at the item,
     * restored and committed, and true is returned.
     */
    public final boolean applySelection(SelectionController selection)
    {
        int updateType = 3;
        try
        {
            // The remote calls in this block may throw RemoteException, which is treated as an
            // unusable selection.
            SelectionMode mode = selection.getSelectionMode();
            if (mode == null) {
                updateType = -1;
            }
            else if (mode == SelectionMode.TABLE) {
                updateType = 0;
                this.tableSelection = selection.getShapeHelper();
                if (tableSelection == null || tableSelection.getCount() != 1) {
                    updateType = -1;
                }
            }
            else if (mode == SelectionMode.TABLECOLUMN) {
                updateType = 2;
                this.columnSelection = selection.getRowHelper();
                if (columnSelection == null || columnSelection.getCount() != 1) {
                    updateType = -1;
                }
            }
            else if (mode == SelectionMode.TABLEROW) {
                updateType = 1;
                this.rowSelection = selection.getCellHelper();
                if (rowSelection == null || rowSelection.getCount() != 1) {
                    updateType = -1;
                }
            }
            else if (mode == SelectionMode.TABLECELL) {
                updateType = 3;
                this.cellSelection = selection.getNoteHelper();
                if (cellSelection == null || cellSelection.getCount() != 1) {
                    updateType = -1;
                }
            }
            else {
                updateType = 3;
                this.cellSelection = selection.getNoteHelper();
                if (cellSelection == null || cellSelection.getCount() != 1) {
                    updateType = -1;
                }
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            updateType = -1;
        }

        switch (updateType)
        {
        case 0:
        {
            // Index 0 is the only item, as the count check above ensured.
            TableBase tableData = tableSelection.getTableAt(0);
            styleTab.setTableStyle(tableData);
            shadeTab.setTableTarget(tableData);
            // restore() reloads both tabs from the new target and zeroes the edit count before the
            // commit redraws.
            restore();
            this.commitChange();
            break;
        }

        case 1:
        {
            RowBase rowData = rowSelection.getRowAt(0);
            // The style tab always works on the whole table that contains the row.
            styleTab.setTableStyle(rowData.getTable2());
            
            shadeTab.setRowTarget(rowData);
            this.restore();
            this.commitChange();
            break;
        }

        case 2:
        {
            TableColumn columnData = columnSelection.getColumn2(0);
            styleTab.setTableStyle(columnData.getTable2());
            shadeTab.setColumnTarget(columnData);
            this.restore();
            this.commitChange();
            break;
        }

        case 3:
        {
            TableCell cellData = cellSelection.getCell2(0);
            styleTab.setTableStyle(cellData.getTable2());
            shadeTab.setCellTarget(cellData);
            this.restore();
            this.commitChange();
            break;
        }

        default:
            // Selections are cleared on both paths so no helper is kept after the call.
            this.clearSelections();
            return false;
        }
        this.clearSelections();
        return true;
    }

    protected final void dismiss()
    {
        // Does nothing after dispose(), when activity is null; otherwise calls enableFeature(6)
        // only when the shell reports isFeatureEnabled(6) as true.
        if (this.activity != null) {
            ShellCallback callback = this.activity.getShell();
            if (callback.isFeatureEnabled(6)){
                callback.enableFeature(6);
            }
        }
    }

    @Override
    public final void dispose()
    {
        // After this, dismiss() does nothing because activity is null.
        this.callback = null;
        this.activity = null;
    }

    protected final TabHost getTabHost() {
        return this.tabHost;
    }
    
    public abstract void hide();

	/**
	 * Also called by the shade tab with its own modified flag. On phones, enabled swaps back and
	 * close for OK and cancel, and disabled swaps them back; pads only toggle restore and undo.
	 */
	protected final void setButtonsEnabled(boolean enabled) {
        this.restoreButton.setEnabled(enabled);
        this.undoButton.setEnabled(enabled);
        
        if (!this.isPad) {
            if (enabled) {
                this.backButton.setVisibility(View.GONE);
                this.closeButton.setVisibility(View.GONE);
                this.okButton.setVisibility(View.VISIBLE);
                this.cancelButton.setVisibility(View.VISIBLE);
            } else {
                this.backButton.setVisibility(View.VISIBLE);
                this.closeButton.setVisibility(View.VISIBLE);
                this.okButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Resets both tabs to the document's values; writes already made stay in the document.
        if (id == R.id.writer_table_attribute_restore) {
            restore();
        }
        else if (id == R.id.writer_table_attribute_undo) {
            // The count is lowered and the buttons updated before one document action is undone;
            // restore() then reloads the tabs and also zeroes the count.
            this.editCount--;
            this.setButtonsEnabled(editCount > 0);
            this.callback.undo();
            this.restore();
        }
        else if (id == R.id.writer_table_attribute_ok_btn) {
            // OK writes the style and then the shade, which writes only if the user changed a
            // shade setting, before dismissing.
            this.styleTab.applyStyleToTable();
            this.shadeTab.applyShade();
            this.dismiss();
        }
        else if (id != R.id.writer_table_attribute_back &&
                id != R.id.writer_table_attribute_close &&
                id != R.id.writer_table_attribute_cancel_btn) {
        }
        else {
            // Reached only for back, close and cancel; any other id falls into the empty branch
            // above and is ignored.
            this.restore();
            this.dismiss();
        }
    }

    protected final void restore()
    {
        // The shade tab's restore also calls setButtonsEnabled(false), which sets the button state
        // here.
        styleTab.restore();
        shadeTab.restore();
        this.editCount = 0;
    }
    
    /**
     * Each subclass decides how the panel becomes visible.
     */
    public abstract void show();
}
