/*
 * Drives the writer's font toolbar. The constructor binds the toggle buttons, bindFormat supplies
 * the shared CharacterProperties, and show or an orientation change inflates the middle group with
 * the colour and underline spinners. Each button or picker edits currentFormat, sets the matching
 * Changed flag, raises redoCount and calls applyFormat, which copies only the flagged attributes
 * into a PropertyBuilder and applies them to the editor's selection. createPreviewFormat builds
 * the same kind of object from a selection, using byte 2 for on, 0 for off and 1 when the
 * formatter returns null. hide resets the counter and removes the orientation listener that show
 * adds.
 */
package cn.norvavio.moffice.writer.shell.font;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.color.ColorPickerGrid;
import cn.norvavio.moffice.common.beans.color.ColorPickerMore;
import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.shell.MySpinner;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.WriterShellController;
import cn.norvavio.moffice.writer.shell.command.WriterCommands;

import unnamed.ActionCommand;
import unnamed.CharacterProperties;
import unnamed.ColorPalette2;
import unnamed.Disposable;
import unnamed.FontFormatter;
import unnamed.PropertyBuilder;
import unnamed.SelectionController;

/**
* 字体工具条
*/
public final class FontToolbar implements ActivityController.OrientationListener, Disposable {
   /**
    * The listener fields used here are already non-null, because Java runs field initializers
    * before the constructor body. The spinners are not looked up here; rebuildMiddleGroup assigns
    * them.
    */
   public FontToolbar(ViewGroup rootView, Writer context) {
       this.writer = context;
       this.rootView = rootView;
       this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       // 初始化“后退”按钮，并绑定监听
       this.backButton = this.rootView.findViewById(R.id.writer_font_btn_back);
       this.backButton.setOnClickListener(closeClickListener);
       // 初始化“关闭”按钮，并绑定监听
       this.closeButton = this.rootView.findViewById(R.id.writer_font_btn_close);
       this.closeButton.setOnClickListener(closeClickListener);
       // 初始化“undo”按钮，并绑定监听
       this.redoButton = this.rootView.findViewById(R.id.writer_font_btn_redo);
       this.redoButton.setOnClickListener(undoClickListener);
       // redoCount is still 0 at this point, so the button always starts disabled.
       this.redoButton.setEnabled(redoCount > 0);
       // 初始化“加粗”按钮，并绑定监听
       this.boldButton = this.rootView.findViewById(R.id.writer_font_boldBtn);
       this.boldButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               currentFormat.setBoldChanged(true);
               // The toggle only checks for 2. A 2 becomes 0, and both 0 and the 1 that
               // createPreviewFormat stores for a null formatter value become 2, so one click from
               // state 1 turns bold on.
               currentFormat.setBold(currentFormat.getBold() == 2 ? (byte) 0 : (byte) 2);
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               // The whole currentFormat is passed, but applyFormat sends only the attributes
               // whose Changed flag is set.
               applyFormat(writer, currentFormat);
           }
       });
       // 初始化“斜体”按钮，并绑定监听
       this.italicButton = this.rootView.findViewById(R.id.writer_font_italicBtn);
       this.italicButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               currentFormat.setItalicChanged(true);
               currentFormat.setItalic(currentFormat.getItalic() == 2 ? (byte) 0 : (byte) 2);
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               applyFormat(writer, currentFormat);
           }
       });
       // 初始化“上标”按钮，并绑定监听
       this.upButton = this.rootView.findViewById(R.id.writer_font_upBtn);
       this.upButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View view) {
               // applyFormat reads the smallCaps slot as superscript (key 13, value 1). Clearing
               // shadow here keeps at most one of the pair at 2.
               currentFormat.setSmallCapsChanged(true);
               currentFormat.setSmallCaps(currentFormat.getSmallCaps() == 2 ? (byte) 0 : (byte) 2);
               if (currentFormat.getShadow() == 2) {
                   currentFormat.setShadowChanged(true);
                   currentFormat.setShadow((byte) 0);
               }
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               applyFormat(writer, currentFormat);
           }
       });
       // 初始化“下标”按钮，并绑定监听
       this.downButton = this.rootView.findViewById(R.id.writer_font_downBtn);
       this.downButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View view) {
               // The shadow slot is read as subscript (key 13, value 2). This mirrors the button
               // above, so switching it on turns the smallCaps slot off.
               currentFormat.setShadowChanged(true);
               currentFormat.setShadow(currentFormat.getShadow() == 2 ? (byte) 0 : (byte) 2);
               if (currentFormat.getSmallCaps() == 2) {
                   currentFormat.setSmallCapsChanged(true);
                   currentFormat.setSmallCaps((byte) 0);
               }
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               applyFormat(writer, currentFormat);
           }
       });
       // 初始化“删除线”按钮，并绑定监听
       this.strikeButton = this.rootView.findViewById(R.id.writer_font_delLineBtn);
       this.strikeButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Strike and the caps slot share key 7 in applyFormat, so switching strike on
               // clears caps to keep the pair exclusive.
               currentFormat.setStrikeChanged(true);
               currentFormat.setStrike(currentFormat.getStrike() == 2 ? (byte) 0 : (byte) 2);
               if (currentFormat.getCaps() == 2) {
                   currentFormat.setCapsChanged(true);
                   currentFormat.setCaps((byte) 0);
               }
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               applyFormat(writer, currentFormat);
           }
       });
       // 初始化“双删除线”按钮，并绑定监听
       this.doubleStrikeButton = this.rootView.findViewById(R.id.writer_font_doubleDelLineBtn);
       this.doubleStrikeButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The caps slot carries double strike (key 7, value 2). Any strike that is on is
               // cleared so the two never both read 2.
               currentFormat.setCapsChanged(true);
               currentFormat.setCaps(currentFormat.getCaps() == 2 ? (byte) 0 : (byte) 2);
               if (currentFormat.getStrike() == 2) {
                   currentFormat.setStrikeChanged(true);
                   currentFormat.setStrike((byte) 0);
               }
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               applyFormat(writer, currentFormat);
           }
       });
       // 初始化“小写字母大写化”按钮，并绑定监听
       this.smallCapsButton = this.rootView.findViewById(R.id.writer_font_smallCapitalBtn);
       this.smallCapsButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // The small-caps button writes the outline slot (key 16) and clears the hidden
               // slot, which the all-caps button below uses.
               currentFormat.setOutlineChanged(true);
               currentFormat.setOutline(currentFormat.getOutline() == 2 ? (byte) 0 : (byte) 2);
               if (currentFormat.getHidden() == 2) {
                   currentFormat.setHiddenChanged(true);
                   currentFormat.setHidden((byte) 0);
               }
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               applyFormat(writer, currentFormat);
           }
       });
       // 初始化“全部字母大写化”按钮，并绑定监听
       this.allCapsButton = this.rootView.findViewById(R.id.writer_font_allCapitalBtn);
       this.allCapsButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               currentFormat.setHiddenChanged(true);
               currentFormat.setHidden(currentFormat.getHidden() == 2 ? (byte) 0 : (byte) 2);
               // 与小写字母大写化互斥
               if (currentFormat.getOutline() == 2) {
                   currentFormat.setOutlineChanged(true);
                   currentFormat.setOutline((byte) 0);
               }
               redoCount++;
               redoButton.setEnabled(redoCount > 0);
               applyFormat(writer, currentFormat);
           }
       });
   }

   // --------------------
   // 创建预览效果格式
   // @param context 上下文
   // @param selection 选中文本
   // --------------------
   public static CharacterProperties createPreviewFormat(Context context, SelectionController selection) {
       // The result is a fresh object whose slots follow the same mapping the buttons and
       // applyFormat use. For example, a formatter that returns null for getBold gives bold byte
       // 1, while TRUE gives 2.
       CharacterProperties preview = CharacterProperties.createDefault();
       FontFormatter formatter = selection.getCharacterFormat();
       // 设置预览文本
       if ( selection.hasSelection() && selection.getText().length() <= 19) {
          // 选中文字，且文本不超过19个字符表示为：选中文本
          preview.setFontName(selection.getText());
       } else {
          // 未选中文本时表示为：描述文本
          preview.setFontName(context.getString(R.string.writer_font_dialog_previewtext));
       }
       // 设置字体颜色
       if (formatter.getTextColor() != null) {
          // When the formatter's text colour is null, the fallback is 0xffffffff.
          preview.setColor(formatter.getTextColor());
       } else {
          preview.setColor(0xffffffff);
       }
       // 设置高亮颜色
       if (formatter.getHighlight() != null) {
          // The formatter's highlight goes into the underline slot and its underline into the
          // highlight slot. applyFormat, updateColorSpinners and the pickers all read them back
          // the same crossed way, so any change must keep all of them in step.
          preview.setUnderline(formatter.getHighlight());
       } else {
          preview.setUnderline(0xffffffff);
       }
       // 设置下划线
       if (formatter.getUnderline() != null) {
          preview.setHighlight(formatter.getUnderline());
       } else {
          preview.setHighlight(0xffffffff);
       }
       // 加粗效果
       if (formatter.getBold() != null) {
          // Every flag below follows the same tri-state: TRUE gives 2, FALSE gives 0 and null
          // gives 1. Double strike goes into caps, superscript into smallCaps, subscript into
          // shadow, small caps into outline and caps into hidden.
          preview.setBold(formatter.getBold().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setBold((byte) 1);
       }
       // 设置斜体
       if (formatter.getItalic() != null) {
          preview.setItalic(formatter.getItalic().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setItalic((byte) 1);
       }
       // 设置删除线
       if (formatter.getStrikethrough() != null) {
          preview.setStrike(formatter.getStrikethrough().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setStrike((byte) 1);
       }
       // 设置双删除线
       if (formatter.getDoubleStrike() != null) {
          preview.setCaps(formatter.getDoubleStrike().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setCaps((byte) 1);
       }
       // 设置上标效果
       if (formatter.isSuperscript() != null) {
          preview.setSmallCaps(formatter.isSuperscript().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setSmallCaps((byte) 1);
       }
       // 设置下标效果
       if (formatter.isSubscript() != null) {
          preview.setShadow(formatter.isSubscript().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setShadow((byte) 1);
       }
       // 设置小写字母大写化效果
       if (formatter.getSmallCaps() != null) {
          preview.setOutline(formatter.getSmallCaps().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setOutline((byte) 1);
       }
       // 设置全部大写
       if (formatter.getCaps() != null) {
          preview.setHidden(formatter.getCaps().booleanValue() ? (byte) 2 : (byte) 0);
       } else {
          preview.setHidden((byte) 1);
       }
       return preview;
   }
   
   /**
    * 设置图标选中效果
    * @param v 按钮容器，见layout文件中定义的图标控件
    * @param flag 该图标是否已经被选中
    */
   private static void applyIconBackground(View v, boolean flag) {
       // 只针对ViewGroup容器
       if (v instanceof ViewGroup) {
           // Only direct ImageView children that are not GONE get the background; deeper
           // descendants and non-ViewGroup views are left as they are. Passing false clears the
           // background.
           int count = ((ViewGroup)v).getChildCount();
           for (int index = 0; index < count; ++index) {
               // 循环遍历容器的子图标控件
               View child = ((ViewGroup)v).getChildAt(index);
               // 是ImageView且Visibility不为GONE
               if ((child instanceof ImageView) && child.getVisibility() != View.GONE) {
                   // 当且仅当该图标被选中时，才设置背景图标
                   child.setBackgroundDrawable(flag ? IconCache.getInstance().getRibbonHighlightBg() : null);
               }
           }
       }
   }
   
   /**
    * Applies the changed attributes of the given format to the current
    * selection. Attributes that are not marked as changed are left untouched.
    * This method does nothing if there is no selection or if no attribute
    * has changed.
    * @param writer The current writer the shell is associated with.
    * @param changedFormat A set of new formatting attributes.
    */
   public static void applyFormat(Writer writer, CharacterProperties changedFormat) {
       // writer.getTextEditor() is dereferenced unconditionally. Only flags whose Changed marker is
       // set reach the builder. If the selection is null or nothing changed, neither the document
       // nor the state is touched.
       SelectionController textSelection = writer.getTextEditor().getSelection();
       if (textSelection!= null && changedFormat.hasChanges()) {
           // 设置字符格式
           PropertyBuilder builder = new PropertyBuilder();
           // 字体颜色
           if (changedFormat.getColorChanged()) {
               // Each flagged attribute goes under a fixed integer key. Attributes whose flag is
               // not set stay out of the builder, so the selection keeps its current value for
               // them.
               builder.setInt(11, changedFormat.getColor());
           }
           // 字体高亮
           if (changedFormat.getUnderlineChanged()) {
               builder.setInt(15, changedFormat.getUnderline());
           }
           // 字体下划线
           if (changedFormat.getHighlightChanged()) {
               builder.setInt(8, changedFormat.getHighlight());
           }
           // 字体加粗
           if (changedFormat.getBoldChanged()) {
               // This is a nonzero test, so byte 1 (the null fallback from createPreviewFormat) is
               // sent as true, just like 2.
               builder.setBoolean(5, changedFormat.getBold() != 0);
           }
           // 字体斜体
           if (changedFormat.getItalicChanged()) {
               builder.setBoolean(6, changedFormat.getItalic() != 0);
           }
           // 上标or下标
           if (changedFormat.getSmallCapsChanged() || changedFormat.getShadowChanged()) {
               // 规则：
               // 1 上标
               // 2 下标
               // 0 都没有
               int value = changedFormat.getSmallCaps() == 2 ? 1 : ((changedFormat.getShadow() == 2) ? 2 : 0);
               // smallCaps takes priority. For example, smallCaps 0 with shadow 2 gives 2, and if
               // both were 2 the result would be 1. The toggle buttons keep that case from arising
               // through the toolbar.
               builder.setInt(13, value);
           }
           // 删除线or双删除线
           if (changedFormat.getStrikeChanged() || changedFormat.getCapsChanged()) {
               // 规则：
               // 1 删除线
               // 2 双删除线
               // 0 都没有
               int value = changedFormat.getStrike() == 2 ? 1 : ((changedFormat.getCaps() == 2) ? 2 : 0);
               // This uses the same scheme as key 13: strike 2 gives 1, otherwise caps 2 gives 2,
               // and anything else gives 0.
               builder.setInt(7, value);
           }
           // 小写字母大写化
           if (changedFormat.getOutlineChanged()) {
               builder.setBoolean(16, changedFormat.getOutline() != 0);
           }
           // 全部字母大写化
           if (changedFormat.getHiddenChanged()) {
               builder.setBoolean(17, changedFormat.getHidden() != 0);
           }
           // 应用新的格式属性
           textSelection.applyAttribute(builder.build(), 2);
           // 刷新
           writer.refreshState();
       }
   }
   
   /**
    * 更新工具条的颜色按钮
    */
   private void updateColorSpinners() {
       
       // The spinners are dereferenced without checks, and only rebuildMiddleGroup assigns them. A
       // non-null currentFormat therefore needs show or an orientation change to have run first.
       if (currentFormat != null) {
           // 文本颜色
           int textColor = currentFormat.getColor();
           // 高亮颜色索引
           int underline = currentFormat.getUnderline();
           // 高亮颜色
           int highlightColor = ColorPalette2.colorAt(currentFormat.getUnderline());
           
           // 设置下拉按钮显示的颜色
           textColorSpinner.setContentColor(textColor);
           // The highlight spinner shows the palette colour at the index stored in the underline
           // slot, not a raw colour.
           highlightColorSpinner.setContentColor(highlightColor);
           // 设置ColorPickerMore选中的颜色
           if (textColorPanel != null) {
               // ORing with 0xff000000 forces full alpha, so the stored colour can match the
               // panel's colours whatever alpha it carries.
               textColorPanel.selectColor(0xff000000 | textColor);
           }
           
           // 设置ColorPickerGrid选中的颜色
           if (highlightColorPanel != null) {
               // Index 0 selects colour 0, the same value the grid listener treats as no
               // highlight. Any other index gets an opaque colour to match the grid's entries.
               highlightColorPanel.selectColor(underline == 0 ? 0 : (highlightColor | 0xff000000));
           }
           // 下划线样式
           int tmp = currentFormat.getHighlight();
           int index = 0;
           // 查找当前下划线样式对应的下标
           while (index < WriterCommands.UnderlineCommand.UNDERLINE_TYPES.length && WriterCommands.UnderlineCommand.UNDERLINE_TYPES[index] != tmp) {
               // If no type matches, index ends at UNDERLINE_TYPES.length. The lookup below then
               // gives -1 only when that index is not below UNDERLINE_ICON_IDS.length.
               ++index;
           }
           // underlineSpinner显示下划线样式
           underlineSpinner.setContentResuce(index < WriterCommands.UnderlineCommand.UNDERLINE_ICON_IDS.length ? WriterCommands.UnderlineCommand.UNDERLINE_ICON_IDS[index] : -1);
       }
   }

   /**
    * 重置撤销队列
    */
   private void resetRedoCount() {
       // This disables the button directly instead of recomputing it from redoCount.
       this.redoCount = 0;
       this.redoButton.setEnabled(false);
   }


   /**
    * 重新建立中间操作区
    * @param isLandscape 是否为横屏
    */
   private void rebuildMiddleGroup(boolean isLandscape) {
       // Existing children are removed before inflating, so the spinners found below are new
       // views. Their listeners and displayed colours must be set again here.
       LinearLayout layout = (LinearLayout) this.rootView.findViewById(R.id.writer_fontmore_toolbar_middle_group);
       layout.removeAllViews();
       // 重新添加基本元素
       if (isLandscape) {
           this.inflater.inflate(R.layout.writer_fontmore_toolbar_middle_land, layout, true);
       } else {
           this.inflater.inflate(R.layout.writer_fontmore_toolbar_middle, layout, true);
       }
       // 文本颜色按钮
       this.textColorSpinner = (MySpinner) this.rootView.findViewById(R.id.writer_fontdialog_textColor_spinner);
       this.textColorSpinner.setOnClickListener(textColorClickListener);
       // 高亮颜色按钮
       this.highlightColorSpinner = (MySpinner) this.rootView.findViewById(R.id.writer_fontdialog_highlightColor_spinner);
       this.highlightColorSpinner.setOnClickListener(highlightColorClickListener);
       // 下划线样式按钮
       this.underlineSpinner = (MySpinner) this.rootView.findViewById(R.id.writer_fontdialog_underline_spinner);
       this.underlineSpinner.setOnClickListener(underlineClickListener);
       // 更新按钮状态
       updateColorSpinners();
   }
   
   /**
    * 点击撤销按钮后会调用此方法
    */
   final void decrementRedoCount() {
       // This is called only after the undo action has run. The button is disabled once the count
       // reaches 0, which keeps presses from pushing it lower.
       this.redoCount--;
       // 撤销按钮点亮与否
       this.redoButton.setEnabled(redoCount > 0);
   }
   
   // --------------------
   // 刷新编辑器
   // --------------------
   public final void refreshEditor() {
      // Each colour and underline listener calls this before changing currentFormat.
      writer.refreshView();
   }

   
   /**
    * 对外接口,重置撤销队列
    */
   public final void onToolbarReset() {
       this.resetRedoCount();
   }
   
   /**
    * 对外接口，是否正在显示中
    */
   public final boolean isShowing() {
       // Only VISIBLE counts as showing. Both INVISIBLE and the GONE set by hide return false.
       return this.rootView.getVisibility() == View.VISIBLE;
   }

   // --------------------
   // 对外接口，设置格式，并绑定到各个按钮
   // @param characterformat 文字格式
   // --------------------
   public final void bindFormat(CharacterProperties characterformat) {
      // The object is held by reference, so later button clicks change the caller's
      // CharacterProperties directly. The highlight states are then read from the same slots the
      // buttons toggle.
      this.currentFormat = characterformat;
      this.refreshEditor();
      
      applyIconBackground(this.boldButton, this.currentFormat.getBold() == 2);
      applyIconBackground(this.italicButton, this.currentFormat.getItalic() == 2);
      applyIconBackground(this.upButton, this.currentFormat.getSmallCaps() == 2);
      applyIconBackground(this.downButton, this.currentFormat.getShadow() == 2);
      applyIconBackground(this.strikeButton, this.currentFormat.getStrike() == 2);
      applyIconBackground(this.doubleStrikeButton, this.currentFormat.getCaps() == 2);
      applyIconBackground(this.smallCapsButton, this.currentFormat.getOutline() == 2);
      applyIconBackground(this.allCapsButton, this.currentFormat.getHidden() == 2);
      applyIconBackground(this.smallCapsButton, this.currentFormat.getOutline() == 2);
      this.updateColorSpinners();
   }

   /* --------------------
    * (non-Javadoc)
    * @see cn.norvavio.moffice.common.beans.ActivityController.OrientationListener#onOrientationChanged(int)
    * -------------------- */
    @Override
    public final void onOrientationChanged(int orientation) {
       // Any orientation value other than landscape rebuilds the portrait layout.
       this.rebuildMiddleGroup(orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    
    @Override
    public final void onGlobalLayoutChanged(int height) {
    }

   /* --------------------
    * (non-Javadoc)
    * @see unnamed.Disposable#dispose()
    * -------------------- */
    @Override
    public final void dispose() {
       // Only the writer reference is cleared. hide, show and every listener dereference writer,
       // so none of them may run after dispose.
       this.writer = null;
    }

   /**
    * 隐藏字体Toolbar
    */
   public final void hide() {
       // The shadow view is optional, so a missing one is skipped. The toolbar is hidden before
       // the counter reset and the state refresh.
       View shadow = this.writer.findViewById(R.id.writer_font_toolbar_shadow);
       if (shadow != null) {
           shadow.setVisibility(View.GONE);
       }
       
       this.rootView.setVisibility(View.GONE);
       // 重置“撤销”按钮队列
       this.resetRedoCount();
       // 刷新状态
       this.writer.refreshState();
       // 通知Writer，该Toolbar已经关闭
       this.writer.removeOrientationListener(this);
   }

   /**
    * 显示字体Toolbar
    */
   public final void show() {
       // The toolbar is made visible before rebuildMiddleGroup, which also refreshes the spinners
       // from currentFormat when it is non-null. Registering the orientation listener last pairs
       // with its removal in hide.
       View shadow = writer.findViewById(R.id.writer_font_toolbar_shadow);
       if (shadow != null) {
           shadow.setVisibility(View.VISIBLE);
       }
       
       this.rootView.setVisibility(View.VISIBLE);
       // 根据当前方向调整Middle区域布局
       boolean isLandscape = Configuration.ORIENTATION_LANDSCAPE == this.writer.getResources().getConfiguration().orientation;
       this.rebuildMiddleGroup(isLandscape);
       
       // 通知Writer，FontToolbar已经开启
       this.writer.addOrientationListener(this);
   }
   
   // --------------------
   // *** 关于按钮的Listener监听器 ***
   // --------------------
   private View.OnClickListener textColorClickListener = new View.OnClickListener() {
       @Override
       public final void onClick(View view) {
          // 首次点击时创建颜色面板
          if (textColorPanel == null) {
              // The panel and its listener are created once and reused. The listener writes into
              // whatever currentFormat holds when a colour is picked, so a later bindFormat is
              // picked up.
              textColorPanel = new ColorPickerMore(writer);
              textColorPanel.setOnColorSelectListener(new ColorSelectListener() {
                  @Override
                  public final void onColorSelected(int color) {
                     refreshEditor();
                     currentFormat.setColor(color);
                     currentFormat.setColorChanged(true);
                     redoCount++;
                     redoButton.setEnabled(redoCount > 0);
                     applyFormat(writer, currentFormat);
                  }
              });
          }
          updateColorSpinners();
          // hideMore runs on every click, so the panel always opens in its basic view.
          textColorPanel.hideMore();
          writer.showPopup(textColorSpinner, textColorPanel.getContentView(), false);
       }
   };
   
   private View.OnClickListener highlightColorClickListener = new View.OnClickListener() {
       public final void onClick(View view) {
           if (highlightColorPanel == null) {
               // 高亮颜色在调色板中的索引
               final int ids[] = new int[] { 12, 3, 7, 9, 10, 13, 4, 6, 5, 14, 16 }; 
               // Each entry is the palette colour at the matching index with full alpha. The
               // position in colors lines up with ids, which lets the listener below map a chosen
               // colour back to its palette index.
               final int[] colors = new int[ids.length];
               for (int index = 0; index < ids.length; ++index) {
                   colors[index] = 0xff000000 | ColorPalette2.colorAt(ids[index]);
               }
               
               // 高亮颜色选择
               highlightColorPanel = new ColorPickerGrid(writer);
               highlightColorPanel.setColors(colors);
               highlightColorPanel.setOnColorSelectListener(new ColorSelectListener() {
                   public final void onColorSelected(int color) {
                       // A nonzero colour is matched back to its palette index by a linear search.
                       // A colour not in the list leaves the underline slot unchanged, but the
                       // change is still flagged and applied. Colour 0 stores index 0.
                       if (0 != color) {
                           int index = 0;
                           while (index < ids.length) {
                               if (colors[index] == color) {
                                   currentFormat.setUnderline(ids[index]);
                                   break;
                               }
                               ++index;
                           }
                       } else {
                           currentFormat.setUnderline(0);
                       }

                       refreshEditor();
                       currentFormat.setUnderlineChanged(true);
                       redoCount++;
                       redoButton.setEnabled(redoCount > 0);
                       applyFormat(writer, currentFormat);
                   }
               });
           }
           updateColorSpinners();
           writer.showPopup(highlightColorSpinner, highlightColorPanel.getContentView(), false);
       }
   };
   
   private View.OnClickListener underlineClickListener = new View.OnClickListener() {
       @Override
       public final void onClick(View v) {
           // underlineMenu没有实例先建立UnderlineMenu类实例
           if (underlineMenu == null) {
               // The menu object is reused, but inflateView runs on each click with a new
               // listener.
               underlineMenu = new UnderlineMenu(writer);
           }
           View root = underlineMenu.inflateView(new UnderlineMenu.IndexListener() {
               @Override
               public final void setIndex(int idx) {
                   refreshEditor();
                   currentFormat.setHighlightChanged(true);
                   // The value passed to setIndex goes into the highlight slot. applyFormat sends
                   // it under key 8, and updateColorSpinners compares it with UNDERLINE_TYPES
                   // entries.
                   currentFormat.setHighlight(idx);
                   redoCount++;
                   redoButton.setEnabled(redoCount > 0);
                   applyFormat(writer, currentFormat);
               }
           }, false);
           writer.showPopup(underlineSpinner, root, false);
       }
   };

   private View.OnClickListener closeClickListener = new View.OnClickListener() {
       public final void onClick(View view) {
          // 点击返回或关闭按钮时调用
          ((WriterShellController) writer.getShell()).toggleFontPanel();
       }
   };

   // --------------------
   // 关于按钮的触发事件
   // --------------------
   View.OnClickListener undoClickListener = new View.OnClickListener() {
       public final void onClick(View view) {
          // 点击撤销按钮时调用
          writer.execute(new ActionCommand(R.id.writer_edittoolbar_undoBtn));
          // 撤销后可撤销次数减1
          writer.refreshState();
          decrementRedoCount();
       }
   };
   // --------------------
   // 成员变量
   // --------------------
   private ViewGroup rootView;
   /**
    * Set to null by dispose. Everything else in the class assumes it is non-null.
    */
   private Writer writer;
   private LayoutInflater inflater;

   private View backButton;
   private View boldButton;
   private View closeButton;
   private View italicButton;
   private View upButton;
   private View downButton;
   private View strikeButton;
   private View doubleStrikeButton;
   private View smallCapsButton;
   private View allCapsButton;
   private View redoButton;
   /**
    * This is shared mutable state. Every toggle and picker edits this object in place, and
    * applyFormat reads it.
    */
   private CharacterProperties currentFormat;

   // 字体颜色边框
   private MySpinner textColorSpinner;
   // 字体高亮边框
   private MySpinner highlightColorSpinner;
   // 字体下划线边框
   private MySpinner underlineSpinner;
   // 字体颜色面板
   private ColorPickerMore textColorPanel;
   // 字体高亮面板
   private ColorPickerGrid highlightColorPanel;
   // 字体下划线面板
   private UnderlineMenu underlineMenu;

   // 撤销数量
   private int redoCount;
   
}
