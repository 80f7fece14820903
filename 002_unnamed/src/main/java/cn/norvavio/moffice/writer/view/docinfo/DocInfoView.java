/*
 * Shows a document's file and metadata properties in a dialog as two switchable panels.
 * bindProperties must run first: it stores the file, document and dialog, inflates a basic layout
 * and a detailed layout by names looked up in the StringTable, fills both through
 * fillPropertyViews and wires the toggle button. The button alternates between two click
 * listeners, each handing a panel and a swap Runnable to DocInfoAnimator. onMeasure and
 * dispatchDraw advance that animator while it runs, and onConfigurationChanged sets the dialog's
 * vertical padding from the screen shape.
 */
package cn.norvavio.moffice.writer.view.docinfo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.norvavio.moffice.FileTypes;

import java.io.File;
import java.util.Date;

import unnamed.DateUtils;
import unnamed.Environment2;
import unnamed.ExtendedProperties;
import unnamed.FileFormat;
import unnamed.PathUtil;
import unnamed.StringTable;
import unnamed.SummaryProperties;
import unnamed.ViewUtils;
import unnamed.WriterDocument;

public class DocInfoView extends FrameLayout
{

    /**
     * The basic panel is visible at first; moreView carries the extra metadata fields and stays
     * gone until the toggle is used.
     */
    View basicView;
    View moreView;
    ImageButton toggleButton;
    private WriterDocument docInfo;
    private File file;
    private DocInfoDialog callback;
    /**
     * Each listener, through its swap Runnable, installs the other one on toggleButton.
     */
    View.OnClickListener showMoreListener;
    View.OnClickListener showLessListener;
    DocInfoAnimator animator;
    
    /**
     * All fields stay null until bindProperties, and onMeasure and dispatchDraw read animator, so
     * binding must come before the view is measured or drawn.
     */
    public DocInfoView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    /**
     * Fills one inflated panel. The file's own name replaces s when it is non-empty; otherwise s
     * is shown. Each title label is made fake-bold and gets ": " appended to its layout text.
     * bindProperties fills each panel once, so every label ends with a single suffix.
     */
    private void fillPropertyViews(View parent, String s)
    {
        StringTable stringtable = Environment2.getStringTable();
        String s1 = file.getName();
        if(!s1.equals(""))
            s = s1;
        TextView textview = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_name_title"));
        textview.getPaint().setFakeBoldText(true);
        textview.setText((new StringBuilder()).append(textview.getText().toString()).append(": ").toString());
        ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_name_content"))).setText(s);
        TextView textview1 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_size_title"));
        textview1.getPaint().setFakeBoldText(true);
        textview1.setText((new StringBuilder()).append(textview1.getText().toString()).append(": ").toString());
        TextView textview2 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_size_content"));
        textview2.setText(PathUtil.formatFileSize(file.length()));
        TextView textview3 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_type_title"));
        textview3.getPaint().setFakeBoldText(true);
        textview3.setText((new StringBuilder()).append(textview3.getText().toString()).append(": ").toString());
        TextView textview4 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_type_content"));
        String s2 = PathUtil.getExtension(s);
        String s3;
        // When PathUtil returns an empty extension the type shows the unknown string; otherwise
        // FileTypes names the type from the full name.
        if("".equals(s2.toUpperCase()))
            s3 = stringtable.getString("documentmanager_file_property_unknown");
        else
            s3 = FileTypes.getFileTypeName(s);
        TextView textview5 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_location_title"));
        textview5.getPaint().setFakeBoldText(true);
        textview5.setText((new StringBuilder()).append(textview5.getText().toString()).append(": ").toString());
        TextView textview6 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_location_content"));
        textview6.setText(file.getPath());
        TextView textview7 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_modify_date_title"));
        textview7.getPaint().setFakeBoldText(true);
        textview7.setText((new StringBuilder()).append(textview7.getText().toString()).append(": ").toString());
        TextView textview8 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_modify_date_content"));
        // A file with an empty name blanks size, type, location and date, overwriting the size set
        // above. Otherwise these come from the file, with the modification time formatted by
        // DateUtils.
        if(file.getName().equals(""))
        {
            textview2.setText("");
            textview4.setText("");
            textview6.setText("");
            textview8.setText("");
        } else
        {
            textview2.setText(PathUtil.formatFileSize(file.length()));
            textview4.setText(s3);
            textview6.setText(file.getPath());
            Date date = new Date(file.lastModified());
            textview8.setText(DateUtils.formatDate(date));
        }
        // Only the detailed panel has the metadata fields. This test works because bindProperties
        // assigns moreView before filling it, while on the first bind moreView is still unset when
        // the basic panel is filled.
        if(parent == moreView)
        {
            stringtable = Environment2.getStringTable();
            SummaryProperties summaryproperties = docInfo.getLegacyState().getSummaryProperties();
            ExtendedProperties extendedproperties = docInfo.getLegacyState().getExtendedProperties();
            TextView textview9 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_create_date_title"));
            textview9.getPaint().setFakeBoldText(true);
            textview9.setText((new StringBuilder()).append(textview9.getText().toString()).append(": ").toString());
            String s4;
            // A missing creation date shows the unknown string. Title, subject, author and
            // keywords come from the summary properties; manager, company and category come from
            // the extended properties.
            if(summaryproperties.getCreatedDate() != null)
                s4 = DateUtils.formatDate(summaryproperties.getCreatedDate());
            else
                s4 = stringtable.getString("documentmanager_file_property_unknown");
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_create_date_content"))).setText(s4);
            TextView textview10 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_title_title"));
            textview10.getPaint().setFakeBoldText(true);
            textview10.setText((new StringBuilder()).append(textview10.getText().toString()).append(": ").toString());
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_title_content"))).setText(summaryproperties.getTitle());
            TextView textview11 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_subject_title"));
            textview11.getPaint().setFakeBoldText(true);
            textview11.setText((new StringBuilder()).append(textview11.getText().toString()).append(": ").toString());
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_subject_content"))).setText(summaryproperties.getSubject());
            TextView textview12 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_author_title"));
            textview12.getPaint().setFakeBoldText(true);
            textview12.setText((new StringBuilder()).append(textview12.getText().toString()).append(": ").toString());
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_author_content"))).setText(summaryproperties.getAuthor());
            TextView textview13 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_manager_title"));
            textview13.getPaint().setFakeBoldText(true);
            textview13.setText((new StringBuilder()).append(textview13.getText().toString()).append(": ").toString());
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_manager_content"))).setText(extendedproperties.getManager());
            TextView textview14 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_company_title"));
            textview14.getPaint().setFakeBoldText(true);
            textview14.setText((new StringBuilder()).append(textview14.getText().toString()).append(": ").toString());
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_company_content"))).setText(extendedproperties.getCompany());
            TextView textview15 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_category_title"));
            textview15.getPaint().setFakeBoldText(true);
            textview15.setText((new StringBuilder()).append(textview15.getText().toString()).append(": ").toString());
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_category_content"))).setText(extendedproperties.getCategory());
            TextView textview16 = (TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_key_words_title"));
            textview16.getPaint().setFakeBoldText(true);
            textview16.setText((new StringBuilder()).append(textview16.getText().toString()).append(": ").toString());
            ((TextView)parent.findViewById(stringtable.lookupTitle("writer_file_propert_dialog_file_key_words_content"))).setText(summaryproperties.getKeywords());
        }
    }
    
    /**
     * Stores its arguments before filling, because fillPropertyViews reads file and docInfo. s is
     * the name shown when the file's own name is empty.
     */
    public final void bindProperties(DocInfoDialog docinfodialog, File file1, WriterDocument writerdocument, String s, ImageButton imagebutton)
    {
        animator =new DocInfoAnimator(this);
        file = file1;
        docInfo = writerdocument;
        callback = docinfodialog;
        toggleButton = imagebutton;
        StringTable stringtable = Environment2.getStringTable();
        // Both layouts are found by name through the StringTable and inflated without a parent,
        // then added below.
        LayoutInflater layoutinflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        basicView = layoutinflater.inflate(stringtable.lookupName("writer_file_property_content"), null);
        fillPropertyViews(basicView, s);
        moreView = layoutinflater.inflate(stringtable.lookupName("writer_file_property_content_more"), null);
        fillPropertyViews(moreView, s);
        // Hidden, so the basic panel starts out visible.
        moreView.setVisibility(View.GONE);
        // Both panels sit in the same FrameLayout area, so visibility alone decides which one is
        // seen.
        addView(basicView);
        addView(moreView);
        
        // Completion step for showing more: swaps panel visibility, points the button at the
        // show-less listener and changes its image, so clicks alternate between the two states.
        Runnable onShowMore = new Runnable() {

            @Override
            public final void run()
            {
                moreView.setVisibility(View.VISIBLE);
                basicView.setVisibility(View.GONE);
                toggleButton.setOnClickListener(showLessListener);
                int i = Environment2
                        .getStringTable().lookupLabel("writer_doc_info_showless");
                toggleButton.setImageResource(i);
            }
        };
        // Hands the detailed panel and the swap to the animator instead of switching views
        // directly.
        showMoreListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                animator.animateHeight(moreView, onShowMore);
            }
        };
        
        // Reverse swap: restores the basic panel together with the show-more listener and image.
        Runnable onShowLess = new Runnable() {

            @Override
            public final void run()
            {
                basicView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                toggleButton.setOnClickListener(showMoreListener);
                int i = Environment2
                        .getStringTable().lookupLabel("writer_doc_info_showmore");
                toggleButton.setImageResource(i);
            }
        };
        showLessListener = new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                animator.animateHeight(basicView, onShowLess);
            }
        };
        // The toggle starts in the show-more state and is hidden for any format other than
        // FF_DOCX, which leaves only the basic panel reachable.
        imagebutton.setOnClickListener(showMoreListener);
        if(writerdocument.getFileFormat() != FileFormat.FF_DOCX)
            imagebutton.setVisibility(View.GONE);
    }

    public final DocInfoDialog getCallback()
    {
        return callback;
    }
    
    /**
     * Children draw first; while the animator runs, it is then refreshed.
     */
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if(animator.isAnimating())
            animator.refreshIfAnimating();
    }

    /**
     * Exposes the protected setMeasuredDimension, keeping the measured width and replacing only
     * the height.
     */
    public void setMeasuredHeight(int i)
    {
        setMeasuredDimension(getMeasuredWidth(), i);
    }
    
    /**
     * Vertical padding is a tenth of the screen height when the screen is at least as tall as it
     * is wide, and a thirtieth when it is wider: 1080x1920 gives 192, 1920x1080 gives 36.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration)
    {
        int i = ViewUtils.getScreenWidth(getContext());
        int j = ViewUtils.getScreenHeight(getContext());
        int k = j / 10;
        if(j < i)
            k = j / 30;
        callback.setContentPadding(0, k, 0, k);
    }
    
    /**
     * The animation steps only after the normal measure pass has set the size.
     */
    @Override
    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        if(animator.isAnimating())
            animator.stepAnimation();
    }
}
