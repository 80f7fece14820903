/*
 * Implements the Writer editor's toolbar and menu commands as DocumentHandler subclasses and a few
 * helper classes. Each handler pairs execute, run on a click, with updateState, which sets the
 * command's enabled, pressed or visible flags from the layout lock, the selection, the focus and
 * the shell mode. Many updateState methods share one gate: a locked layout disables the command,
 * and the formatting commands are also disabled when the selection has Square, TopOfText or
 * TopBottom wrapping. Several drop-down commands hide the soft keyboard first, then build their
 * menu 300 ms later on the editor's queue and pass it to the Writer's showDropDown or showPopup.
 * PictureInsertHelper, CommentHelper, HandwriteCommentHelper, InsertTapHelper, BookmarkCommand and
 * DomainCommand are created lazily by InsertCommand when their entry is first clicked, and are
 * then reused.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.ProgressDialog2;
import cn.norvavio.moffice.common.beans.color.ColorPickerGrid;
import cn.norvavio.moffice.common.beans.color.ColorPickerMore;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;
import cn.norvavio.moffice.common.beans.evernote.EvernoteDialog;
import cn.norvavio.moffice.common.beans.evernote.EvernotePanel;
import cn.norvavio.moffice.common.livespace.LiveSpaceFiles;
import cn.norvavio.moffice.shell.ShellCallback;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.WriterShellController;
import cn.norvavio.moffice.writer.pagesetting.PageSetting;
import cn.norvavio.moffice.writer.shell.font.FontMoreDialog;
import cn.norvavio.moffice.writer.shell.font.FontToolbar;
import cn.norvavio.moffice.writer.shell.print.PrintDialog;
import cn.norvavio.moffice.writer.shell.table.TableAttributePanel;
import cn.norvavio.moffice.writer.view.AuthorNameDialog;
import cn.norvavio.moffice.writer.view.BalloonView;
import cn.norvavio.moffice.writer.view.ChooseView;
import cn.norvavio.moffice.writer.view.CommentDialog;
import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.ParagraphIndentOverlay;
import cn.norvavio.moffice.writer.view.SpellCheckView;
import cn.norvavio.moffice.writer.view.TextEditor;
import cn.norvavio.moffice.writer.view.handwrite.GestureView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.BackgroundTask2;
import unnamed.BuildFlags;
import unnamed.Command;
import unnamed.DatePatterns;
import unnamed.ViewUtils;
import unnamed.ScreenUtil;
import unnamed.DocumentView;
import unnamed.CharacterProperties;
import unnamed.Bookmark;
import unnamed.BookmarkList;
import unnamed.FontFormatter;
import unnamed.HeaderFooterRange;
import unnamed.HeaderFooterType;
import unnamed.HeaderFooterGroup;
import unnamed.PageNumberAlignment;
import unnamed.PageNumberController;
import unnamed.ParagraphFormatter;
import unnamed.DocumentCursor;
import unnamed.ParagraphList;
import unnamed.Style2;
import unnamed.StyleSheet2;
import unnamed.SelectionController;
import unnamed.SelectionMode;
import unnamed.TextDocument;
import unnamed.WriterDocument;
import unnamed.ReadingOrder;
import unnamed.StatisticType;
import unnamed.WrapType;
import unnamed.AttributeKeys;
import unnamed.FieldType;
import unnamed.DateTimeField;
import unnamed.ColorPalette2;
import unnamed.PageSize;
import unnamed.PaperSizes2;
import unnamed.NumberFormats;
import unnamed.LayoutItem2;
import unnamed.WriterSharePanel;
import unnamed.DocumentHandler;
import unnamed.BookmarkAdapter;
import unnamed.BookmarkDialog;
import unnamed.DomainAdapter;
import unnamed.HyperlinkDialog;
import unnamed.ReadModeDialog;
import unnamed.TableInsertDialog;
import unnamed.TableHintHelper;
import unnamed.TableEditOverlay;

/**
 * Classes nested in an interface are implicitly public and static, so no command holds an
 * enclosing instance. Each reaches the editor only through what DocumentHandler provides or, for
 * the helpers, through a Writer passed to the constructor.
 */
public interface WriterCommands {
	/**
	 * Toggles bold across the selection. Only an explicit true turns bold off, so both false and a
	 * null result from getBold set bold on.
	 */
	final class BoldCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			SelectionController controller = getSelection();
			if (controller != null) {
				FontFormatter format = controller.getCharacterFormat();
				Boolean bold = format.getBold();
				if (bold != null && bold) {
					format.setBold(false);
				} else {
					format.setBold(true);
				}
			}

			// The repaint is outside the null check, so the editor is invalidated on every click,
			// even when there is no selection controller.
			getWriter().getTextEditor().invalidate();
		}

		@Override
		public void updateState(Command command) {
			// Gate shared by the formatting commands: a locked layout disables the button;
			// otherwise the button is enabled first and then narrowed by the selection's wrap
			// type.
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController selController = getSelection();
				if (selController != null) {
					Boolean bold = selController.getCharacterFormat().getBold();
					WrapType wrapType = selController.getFormFields().getWrapType();

					// Square, TopOfText and TopBottom wrapping disable the button and leave its
					// pressed flag as the previous update set it.
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom) {
						command.setEnabled(false);
					} else {
						if (!command.isEnabled()) {
							command.setEnabled(true);
						}
						// Pressed mirrors the bold value, and null shows as not pressed.
						if (bold != null && bold) {
							command.setPressed(true);
						} else {
							command.setPressed(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Italic counterpart of BoldCommand with the same toggle rule: true turns italic off, false or
	 * null turns it on, and the editor repaints afterwards.
	 */
	final class ItalicCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			SelectionController controller = getSelection();
			if (controller != null) {
				FontFormatter format = controller.getCharacterFormat();
				Boolean italic = format.getItalic();
				if (italic != null && italic) {
					format.setItalic(false);
				} else {
					format.setItalic(true);
				}
			}

			getWriter().getTextEditor().invalidate();
		}

		@Override
		public void updateState(Command command) {
			// Same lock and wrap-type gate as BoldCommand; the italic value is read only after the
			// wrap type allows formatting.
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController selController = getSelection();
				if (selController != null) {
					WrapType wrapType = selController.getFormFields().getWrapType();
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom) {
						command.setEnabled(false);
					} else {
						if (!command.isEnabled()) {
							command.setEnabled(true);
						}
						Boolean italic = selController.getCharacterFormat().getItalic();
						if (italic != null && italic) {
							command.setPressed(true);
						} else {
							command.setPressed(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Opens a drop-down of underline styles. The three public arrays each hold nine entries, one
	 * for each button found in writer_underline_dialog.
	 */
	final class UnderlineCommand extends DocumentHandler {
		// 下划线类型
		public static final int[] UNDERLINE_TYPES = { 0, 1, 5, 7, 15, 3, 4, 11, 13 };

		// 下划线按钮ID
		public static final int[] UNDERLINE_BUTTON_IDS = {
				R.id.writer_underline_btn1, R.id.writer_underline_btn2,
				R.id.writer_underline_btn3, R.id.writer_underline_btn4,
				R.id.writer_underline_btn5, R.id.writer_underline_btn6,
				R.id.writer_underline_btn7, R.id.writer_underline_btn8,
				R.id.writer_underline_btn9 };

		// 下划线按钮图标ID
		public static final int[] UNDERLINE_ICON_IDS = {
				R.drawable.writer_icon_underline_none,
				R.drawable.writer_icon_underline_line,
				R.drawable.writer_icon_underline_dot,
				R.drawable.writer_icon_underline_dash,
				R.drawable.writer_icon_underline_wave,
				R.drawable.writer_icon_underline_double,
				R.drawable.writer_icon_underline_thick,
				R.drawable.writer_icon_underline_dotdash,
				R.drawable.writer_icon_underline_dotdotdash };

		/** 下划线下滑菜单view, 用于显示下划线列表 */
		private View menuView;

		/**
		 * Hides the keyboard and posts the menu build 300 ms later on the editor, so the menu is
		 * sized after the keyboard was asked to close. menuView is inflated again on every click,
		 * replacing the previous view.
		 */
		@Override
		public void execute(final Command command) {
			ScreenUtil.hideSoftInput(getTextEditor());
			getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					createUnderlineView();
					getWriter().showDropDown((View) command.getView(), menuView);
				}
			}, 300);
		}

		/**
		 * Inflates the underline list, wires all nine buttons to one UnderlineClickListener bound
		 * to this command, and fixes the view's size so that the drop-down stays within about half
		 * the window.
		 */
		private void createUnderlineView() {
			menuView = LayoutInflater.from(getWriter()).inflate(
					R.layout.writer_underline_dialog, null);

			ScrollView scrollView = (ScrollView) menuView
					.findViewById(R.id.writer_underlinescrollview);
			// The scroll adjustment waits another 300 ms so that it runs after the new scroll view
			// has been attached and laid out.
			scrollView.postDelayed(new ScrollFlingRunnable(this, scrollView), 300);

			// 给每个下划线项设置事件处理
			UnderlineClickListener usBtnListener = new UnderlineClickListener(this);
			// Every id in UNDERLINE_BUTTON_IDS must exist in the inflated layout, because the
			// result of findViewById is used without a check.
			for (int i = 0; i < UNDERLINE_BUTTON_IDS.length; i++) {
				(menuView.findViewById(UNDERLINE_BUTTON_IDS[i]))
						.setOnClickListener(usBtnListener);
			}

			DisplayMetrics dm = new DisplayMetrics();
			getWriter().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);

			// 设置height
			float itemHeight = getWriter().getResources()
					.getDimension(R.dimen.writer_underline_item_height);
			float itemWidth = getWriter().getResources().getDimension(
					R.dimen.writer_dropdown_menu_width);
			// 高度不超过窗口的一半
			float height = Math.min(ViewUtils.getWindowHeight(getWriter())
					* 1F / 2F - itemHeight, itemHeight
					* UNDERLINE_BUTTON_IDS.length + 16F * OfficeApp.density);
			// The height is the smaller of half the window minus one row, and nine rows plus 16
			// dp. For example, a 1280 px window with 48 px rows at density 2 gives min(640 - 48,
			// 432 + 32) = 464 px. Both sizes are truncated to int.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) itemWidth,
					(int) height);

			String s = "height " + height;

			menuView.setLayoutParams(params);
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController selController = getSelection();
				if (selController != null) {
					WrapType wrapType = selController.getFormFields().getWrapType();
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom) {
						command.setEnabled(false);
					} else {
						if (!command.isEnabled()) {
							command.setEnabled(true);
						}
						// Pressed whenever the underline code is non-zero, so any style other than
						// code 0 lights the button; null shows as not pressed.
						Integer underline = selController.getCharacterFormat().getUnderline();
						if (underline != null && underline.intValue() != 0) {
							command.setPressed(true);
						} else {
							command.setPressed(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Toggles the shell's edit panel 130 ms after the click, posted on the tapped view. The shell
	 * is cast to WriterShellController, so it must be one.
	 */
	final class EditPanelCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(writer, "writer_zoomclick");
			((View) command.getView()).postDelayed(new Runnable() {
				@Override
				public void run() {
					((WriterShellController) writer.getShell())
							.toggleEditPanel();
				}
			}, 130);
		}

		@Override
		public void updateState(Command command) {
			// Enabled only while the Writer reports focus; no lock check applies here.
			if (writer.isFocused()) {
				command.setEnabled(true);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Calls the shell's onExit 130 ms after the click. It uses the same WriterShellController cast
	 * and focus-based enabling as EditPanelCommand.
	 */
	final class ExitCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			((View) command.getView()).postDelayed(new Runnable() {
				@Override
				public void run() {
					((WriterShellController) writer.getShell())
							.onExit();
				}
			}, 130);
		}

		@Override
		public void updateState(Command command) {
			if (writer.isFocused()) {
				command.setEnabled(true);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Toggles alignment code 4 on the selected paragraphs: a value of 4 falls back to 3, and every
	 * other value, including null, becomes 4.
	 */
	final class AlignDistributeCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			final TextEditor editor = getTextEditor();
			// The keyboard is closed before the format change only when it is actually showing.
			if (editor != null && editor.isSoftInputShown()) {
				editor.hideSoftInput();
			}
			SelectionController controller = getSelection();
			if (controller != null) {
				ParagraphFormatter format = controller.getParagraphFormat();
				Integer align = format.getAlignment();
				if (align != null && align == 4) {
					format.setAlignment(3);
				} else {
					format.setAlignment(4);
				}
				// 300 ms after the change, the posted task collapses the selection to an insertion
				// point at its end. getEnd is read when the task runs, not when it is posted, so
				// the range becomes a caret after the reformatted text.
				editor.postDelayed(new Runnable() {

					@Override
					public void run() {
						int end = editor.getSelection().getEnd();
						editor.setInsertSelection(editor.getSelection().getDocument(), end,
								false);
					}
				}, 300);
			}
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController controller = getSelection();
				if (controller != null) {
					// Pressed only when the paragraph alignment is exactly 4, with null shown as
					// not pressed. Alignment commands have no wrap-type check.
					Integer align = controller.getParagraphFormat()
							.getAlignment();
					if (align != null && align == 4) {
						command.setPressed(true);
					} else {
						command.setPressed(false);
					}
				}
			}
		}
	}

	/**
	 * Toggles code 1 the same way: 1 falls back to 3, anything else becomes 1, and the selection
	 * collapses to its end after 300 ms.
	 */
	final class AlignCenterCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			final TextEditor editor = getTextEditor();
			if (editor != null && editor.isSoftInputShown()) {
				editor.hideSoftInput();
			}
			final SelectionController controller = getSelection();
			if (controller != null) {
				ParagraphFormatter format = controller.getParagraphFormat();
				Integer align = format.getAlignment();
				if (align != null && align == 1) {
					format.setAlignment(3);
				} else {
					format.setAlignment(1);
				}
				editor.postDelayed(new Runnable() {

					@Override
					public void run() {
						int end = editor.getSelection().getEnd();
						editor.setInsertSelection(editor.getSelection().getDocument(), end,
								false);
					}
				}, 300);
			}
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController controller = getSelection();
				if (controller != null) {
					Integer align = controller.getParagraphFormat()
							.getAlignment();
					// Pressed reflects code 1 exactly; a null alignment from getAlignment shows as
					// not pressed.
					if (align != null && align == 1) {
						command.setPressed(true);
					} else {
						command.setPressed(false);
					}
				}
			}
		}
	}

	/**
	 * Toggles code 0: a value of 0 falls back to 3, any other value including null becomes 0, and
	 * then the same delayed caret reset follows.
	 */
	final class AlignLeftCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			final TextEditor editor = getTextEditor();
			if (editor != null && editor.isSoftInputShown()) {
				editor.hideSoftInput();
			}
			final SelectionController controller = getSelection();
			if (controller != null) {
				ParagraphFormatter format = controller.getParagraphFormat();
				Integer align = format.getAlignment();
				if (align != null && align == 0) {
					format.setAlignment(3);
				} else {
					format.setAlignment(0);
				}
				editor.postDelayed(new Runnable() {

					@Override
					public void run() {
						int end = editor.getSelection().getEnd();
						editor.setInsertSelection(editor.getSelection().getDocument(), end,
								false);
					}
				}, 300);
			}
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController controller = getSelection();
				if (controller != null) {
					Integer align = controller.getParagraphFormat()
							.getAlignment();
					if (align != null && align == 0) {
						command.setPressed(true);
					} else {
						command.setPressed(false);
					}
				}
			}
		}
	}

	/**
	 * Toggles code 2: a value of 2 falls back to 3, any other value becomes 2, and then the
	 * delayed caret reset follows.
	 */
	final class AlignRightCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			final TextEditor editor = getTextEditor();
			if (editor != null && editor.isSoftInputShown()) {
				editor.hideSoftInput();
			}
			final SelectionController controller = getSelection();
			if (controller != null) {
				ParagraphFormatter format = controller.getParagraphFormat();
				Integer align = format.getAlignment();
				if (align != null && align == 2) {
					format.setAlignment(3);
				} else {
					format.setAlignment(2);
				}
				editor.postDelayed(new Runnable() {

					@Override
					public void run() {
						int end = editor.getSelection().getEnd();
						editor.setInsertSelection(editor.getSelection().getDocument(), end,
								false);
					}
				}, 300);
			}

		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController controller = getSelection();
				if (controller != null) {
					Integer align = controller.getParagraphFormat()
							.getAlignment();
					if (align != null && align == 2) {
						command.setPressed(true);
					} else {
						command.setPressed(false);
					}
				}
			}
		}
	}

	/**
	 * Toggles code 3. When leaving it, the new value depends on the paragraph's reading order,
	 * unlike the other alignment commands, which fall back to 3.
	 */
	final class JustifyCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			final TextEditor editor = getTextEditor();
			if (editor != null && editor.isSoftInputShown()) {
				editor.hideSoftInput();
			}
			final SelectionController controller = getSelection();
			if (controller != null) {
				ParagraphFormatter format = controller.getParagraphFormat();
				Integer align = format.getAlignment();
				// Example: an RTL paragraph at 3 becomes 2, and any other reading order becomes 0.
				// A null alignment counts as not 3 and becomes 3.
				if (align != null && align == 3) {
					// 取消两端对齐时按阅读方向回到右对齐或左对齐
					if (format.getReadingOrder() == ReadingOrder.wtReadingOrderRtl) {
						format.setAlignment(2);
					} else {
						format.setAlignment(0);
					}
				} else {
					format.setAlignment(3);
				}
				editor.postDelayed(new Runnable() {

					@Override
					public void run() {
						int end = editor.getSelection().getEnd();
						editor.setInsertSelection(editor.getSelection().getDocument(), end,
								false);
					}
				}, 300);
			}
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController controller = getSelection();
				if (controller != null) {
					Integer align = controller.getParagraphFormat()
							.getAlignment();
					if (align != null && align == 3) {
						command.setPressed(true);
					} else {
						command.setPressed(false);
					}
				}
			}
		}
	}

	/**
	 * Acts only when the paragraph's reading order is not already LTR; in that case it calls the
	 * controller's resetFormat. On an LTR paragraph a click does nothing.
	 */
	final class LtrCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			SelectionController controller = getSelection();
			ParagraphFormatter format = controller.getParagraphFormat();
			ReadingOrder readingOrder = format.getReadingOrder();
			if (readingOrder != ReadingOrder.wtReadingOrderLtr) {
				controller.resetFormat();
			}
		}

		/**
		 * Never changes the enabled flag; only the pressed flag follows the reading order, and
		 * there is no lock check.
		 */
		@Override
		public void updateState(Command command) {
			ReadingOrder readingOrder = getSelection().getParagraphFormat()
					.getReadingOrder();
			if (readingOrder == ReadingOrder.wtReadingOrderLtr) {
				command.setPressed(true);
			} else {
				command.setPressed(false);
			}
		}
	}

	/**
	 * Mirror of LtrCommand: when the reading order is not RTL it calls toggleFormat; on an RTL
	 * paragraph a click does nothing.
	 */
	final class RtlCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			SelectionController controller = getSelection();
			ParagraphFormatter format = controller.getParagraphFormat();
			ReadingOrder readingOrder = format.getReadingOrder();
			if (readingOrder != ReadingOrder.wtReadingOrderRtl) {
				controller.toggleFormat();
			}
		}

		/**
		 * Pressed only for RTL. Like LtrCommand, it never touches the enabled flag.
		 */
		@Override
		public void updateState(Command command) {
			ReadingOrder readingOrder = getSelection().getParagraphFormat()
					.getReadingOrder();
			if (readingOrder == ReadingOrder.wtReadingOrderRtl) {
				command.setPressed(true);
			} else {
				command.setPressed(false);
			}
		}
	}

	/**
	 * Shows a ColorPickerMore drop-down seeded from the selection's getTextColor value and wired
	 * to HighlightColorSelectListener. The picker is created once and reused on later clicks.
	 */
	final class HighlightCommand extends DocumentHandler {
		/**
		 * Character format read in execute and kept on the instance rather than in a local; each
		 * click assigns it again.
		 */
		FontFormatter fontFormatter;
		private ColorPickerMore highlightDialog;

		@Override
		public void execute(final Command command) {

			ScreenUtil.hideSoftInput(getTextEditor());

			final SelectionController controller = getSelection();
			if (controller != null) {
				fontFormatter = controller.getCharacterFormat();
				if (fontFormatter != null) {
					// The color is read at click time, before the 300 ms delay, so the picker
					// reflects the selection as it was when the button was pressed.
					final Integer color = fontFormatter.getTextColor();

					getTextEditor().postDelayed(new Runnable() {
						@Override
						public void run() {
							// A null color is passed as 0, which createFontHighlightView then
							// turns into opaque black.
							int colorValue = (color == null ? 0 : color);
							createFontHighlightView(colorValue);
							getWriter().showDropDown((View) command.getView(),
									highlightDialog.getContentView());
						}
					}, 300);
				}
			}
		}

		private void createFontHighlightView(int color) {
			// Forces the alpha byte to ff, so a value of 0x0000ff00 is selected as 0xff00ff00.
			color = 0xff000000 | color;
			// On reuse, hideMore is called before the current color is selected again. The select
			// listener is attached only once, when the picker is created.
			if (highlightDialog != null) {
				highlightDialog.hideMore();
				highlightDialog.selectColor(color);
			} else {
				highlightDialog = new ColorPickerMore(getWriter());
				highlightDialog.selectColor(color);
				highlightDialog.setOnColorSelectListener(new HighlightColorSelectListener(this));
			}
		}

		/**
		 * Only the lock and wrap-type gate apply; this button has no pressed state.
		 */
		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController controller = getSelection();
				if (controller != null) {
					WrapType wrapType = controller.getFormFields().getWrapType();
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom) {
						command.setEnabled(false);
					} else {
						command.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Shows a ColorPickerGrid of eleven palette colors, seeded from the selection's getHighlight
	 * palette index. The grid is built once and reused.
	 */
	final class FontColorCommand extends DocumentHandler {
		private ColorPickerGrid colorGrid;
		int[] colors;
		/**
		 * Palette indices passed to ColorPalette2.colorAt. Their order is the order in which the
		 * swatches are handed to the grid through setColors.
		 */
		static final int[] COLOR_IDS = { 12, 3, 7, 9, 10, 13, 4, 6, 5, 14, 16 };

		FontFormatter fontFormatter;

		/**
		 * colors is sized here but filled only when createFontColorView builds the grid for the
		 * first time.
		 */
		public FontColorCommand() {
			colors = new int[COLOR_IDS.length];
		}

		@Override
		public void execute(final Command command) {
			// 收起键盘
			ScreenUtil.hideSoftInput(getTextEditor());

			final SelectionController controller = getSelection();
			if (controller != null) {
				fontFormatter = controller.getCharacterFormat();
				if (fontFormatter != null) {
					// Captured before the 300 ms delay, as in the highlight command, so the grid
					// shows the value from the moment of the click.
					final Integer color = fontFormatter.getHighlight();

					getTextEditor().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The highlight is a palette index converted to RGB. null gives 0,
							// which becomes opaque black.
							int colorValue = (color != null ? ColorPalette2
									.colorAt(color.intValue()) : 0);
							createFontColorView(colorValue);
							getWriter().showDropDown((View) command.getView(),
									colorGrid.getContentView());
						}
					}, 300);
				}
			}
		}

		/** 创建字体颜色View */
		private void createFontColorView(int color) {
			// Alpha is forced to ff so the selected value can match the opaque palette colors set
			// below; for example, 0x00ff0000 becomes 0xffff0000.
			color = color | 0xff000000;

			if (colorGrid != null) {
				colorGrid.selectColor(color);
			} else {
				// Runs only once. After the grid exists, later clicks only select the current
				// color again and keep the palette and listener from the first build.
				for (int i = 0; i < COLOR_IDS.length; i++) {
					colors[i] = ColorPalette2.colorAt(COLOR_IDS[i]) | 0xff000000;
				}
				colorGrid = new ColorPickerGrid(getWriter());
				colorGrid.setColors(colors);
				colorGrid.selectColor(color);
				colorGrid.setOnColorSelectListener(new FontColorSelectListener(this));
			}

		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController controller = getSelection();
				if (controller != null) {
					WrapType wrapType = controller.getFormFields().getWrapType();
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom) {
						command.setEnabled(false);
					} else {
						command.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Shows or hides the paragraph indent overlay that the editor returns from getTouchController.
	 */
	final class IndentCommand extends DocumentHandler {
		private ParagraphIndentOverlay indentOverlay;

		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(getWriter(),
					"writer_indents_space");
			// Fetched lazily from the editor and cached; both execute and updateState fill the
			// field if the other has not done so yet.
			if (indentOverlay == null) {
				indentOverlay = getTextEditor().getTouchController();
			}
			// Flips the overlay's enabled flag, which updateState then reports as the pressed
			// state.
			indentOverlay.setEnable(!indentOverlay.isEnabled());
		}

		// 判断标尺显隐状态
		@Override
		public void updateState(Command command) {
			// Disabled for a locked layout and for the SHAPE and INLINESHAPE selection modes;
			// otherwise pressed mirrors whether the indent overlay is enabled.
			SelectionMode mode = getSelection().getSelectionMode();
			if (getTextEditor().getLayoutController().isLocked() || mode == SelectionMode.SHAPE
					|| mode == SelectionMode.INLINESHAPE) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				if (indentOverlay == null) {
					indentOverlay = getTextEditor().getTouchController();
				}
				command.setPressed(indentOverlay.isEnabled());
			}
		}
	}

	/**
	 * Opens font settings. On pad builds or tablets it swaps the shell's edit panel for the font
	 * panel; on phones it shows a FontMoreDialog filled with a preview of the selection's
	 * character format.
	 */
	final class FontCommand extends DocumentHandler {
		private FontFormatter fontFormatter;
		private FontMoreDialog fontDialog;

		@Override
		public void execute(Command command) {
			// Returns at once while the toolbar's text-more button is disabled, so that button's
			// state also blocks this command.
			if (!writer.findViewById(R.id.writer_edittoolbar_textMoreBtn)
					.isEnabled()) {
				return;
			}
			final SelectionController controller = getSelection();
			if (controller != null) {
				fontFormatter = controller.getCharacterFormat();
				if (fontFormatter != null) {
					if (BuildFlags.isPadVersion()
							|| ScreenUtil.isTablet(writer)) {
						// The panel switch happens only while shell feature 0 is enabled;
						// otherwise a click on a tablet does nothing.
						if (((WriterShellController) writer
								.getShell()).isFeatureEnabled(0)) {
							((WriterShellController) writer
									.getShell()).hideEditPanel();
							((WriterShellController) writer
									.getShell()).toggleFontPanel();
						}
					} else {
						TextEditor editor = getTextEditor();
						if (editor != null && editor.isSoftInputShown()) {
							editor.hideSoftInput();
						}
						// The preview format is rebuilt from the current selection on every click,
						// so a reused dialog gets fresh values through updateFormat.
						CharacterProperties characterProperties = FontToolbar
								.createPreviewFormat(writer, controller);
						// A dialog that is already showing is left alone. The dialog object is
						// created once and reused afterwards.
						if (fontDialog == null || !fontDialog.isShowing()) {
							if (fontDialog == null) {
								fontDialog = new FontMoreDialog(
										writer, characterProperties);
							} else {
								fontDialog.updateFormat(characterProperties);
							}
							fontDialog.show();
						}
					}
				}
			}
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController selController = getSelection();
				if (selController != null) {
					WrapType wrapType = selController.getFormFields().getWrapType();

					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom) {
						command.setEnabled(false);
					} else {
						command.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Launches the PageSetting activity with the page setup found at the selection start. If the
	 * document returns none, it falls back to the A4 row of PaperSizes2.
	 */
	final class PageSetupCommand extends DocumentHandler implements
			AttributeKeys {
		@Override
		public void execute(Command command) {
			Bundle bundle = new Bundle();
			// The position is the start of a range copy, so a multi-page selection opens with the
			// setup that applies at its start.
			int pos = writer.getTextEditor().getSelection().getRangeCopy()
					.getStart();
			PageSize pageSize = writer.getDocument().getPageSetup(
					pos);
			if (pageSize == null) {
				float[] size = PaperSizes2.sizes[PaperSizes2.PaperSize.A4
						.ordinal()];
				// The four floats of the A4 row are passed to PageSize in their stored order.
				pageSize = new PageSize(size[0], size[1], size[2], size[3]);
			}
			// The page size is passed as a Serializable under the key pagesetup, which PageSetting
			// must read with the same key.
			bundle.putSerializable("pagesetup", pageSize);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(writer, PageSetting.class);
			// Request code 1 identifies this launch when the result comes back to the Writer
			// activity's onActivityResult.
			writer.startActivityForResult(intent, 1);
		}

		@Override
		public void updateState(Command command) {
			if (getWriter().getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				// Also disabled while spell checking is on, overriding the enable set just above.
				if (writer.getSpellCheckView().isSpellCheckEnabled()) {
					command.setEnabled(false);
				} else {
					command.setEnabled(true);
				}
			}
		}

	}

	/**
	 * Steps the font size down through the formatter's shrink, and refuses once a known size is at
	 * or below 4.
	 */
	final class ShrinkFontCommand extends DocumentHandler {
		private float minSize = 4.0F;

		@Override
		public void execute(Command command) {
			SelectionController controller = getSelection();
			if (controller != null) {
				final FontFormatter format = controller.getCharacterFormat();
				// A null size still shrinks, because there is no value to compare. For example,
				// 4.5 shrinks but 4.0 is left unchanged.
				if (format.getFontSize() == null
						|| format.getFontSize() > minSize) {
					format.shrink();
				}
			}

			getWriter().getTextEditor().invalidate();
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController selController = getSelection();
				if (selController != null) {
					FontFormatter format = selController.getCharacterFormat();
					WrapType wrapType = selController.getFormFields().getWrapType();

					// The same bound drives the button: a known size of 4 or less greys it out,
					// while null leaves it enabled.
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom
							|| (format.getFontSize() != null && format.getFontSize() <= minSize)) {
						command.setEnabled(false);
					} else {
						command.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Counterpart of ShrinkFontCommand that grows the size up to the bound 300 through the
	 * formatter's grow.
	 */
	final class GrowFontCommand extends DocumentHandler {
		private float maxSize = 300.0F;

		@Override
		public void execute(Command command) {
			SelectionController controller = getSelection();
			if (controller != null) {
				final FontFormatter format = controller.getCharacterFormat();
				// Null grows; a known size grows only while it is below 300, so 299.5 grows and
				// 300 does not.
				if (format.getFontSize() == null
						|| format.getFontSize() < maxSize) {
					format.grow();
				}
			}
			getWriter().getTextEditor().invalidate();
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController selController = getSelection();
				if (selController != null) {
					FontFormatter format = selController.getCharacterFormat();
					WrapType wrapType = selController.getFormFields().getWrapType();

					// Disabled at a known size of 300 or more, in addition to the wrap-type gate.
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom
							|| (format.getFontSize() != null && format.getFontSize() >= maxSize)) {
						command.setEnabled(false);
					} else {
						command.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Logs writer_copy_menu and then copies the current selection through the selection
	 * controller.
	 */
	final class CopyCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(writer,
					"writer_copy_menu");
			getSelection().copy();
		}

		@Override
		public void updateState(Command command) {
			// Enabled only while the editor has focus and holds a non-empty selection in NORMAL
			// mode; any other selection mode disables copying.
			if (getTextEditor().isFocused()) {
				command.setEnabled(getSelection().hasSelection()
						&& getSelection()
								.getSelectionMode() == SelectionMode.NORMAL);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Pastes at the selection, then asks the editor to refresh its layout state for the inserted
	 * content.
	 */
	final class PasteCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(writer,
					"writer_paste_menu");
			getSelection().paste();
			getTextEditor().refreshLayoutState();
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().isFocused()) {
				boolean enabled = false;
				ShellCallback shell = getWriter().getShell();
				// Paste needs a writable build, shell mode 0, shell feature 6 off, non-negative
				// selection start and end, and text on the clipboard. Any failed check leaves
				// enabled false.
				if (!BuildFlags.isReadOnly()
						&& shell.getModeManager().getMode() == 0
						&& !shell.isFeatureEnabled(6)
						&& getSelection().getStart() >= 0
						&& getSelection().getEnd() >= 0) {
					getSelection().getRangeCopy();
					// 剪贴板有内容时才能粘贴
					if (DocumentCursor.clipboardHasText()) {
						enabled = true;
					}
				}
				command.setEnabled(enabled);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Redoes one step and then lets the Writer react through onUndoRedo; a null document skips
	 * both.
	 */
	final class RedoCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(writer, "writer_redo");
			WriterDocument doc = getDocument();
			if (doc != null) {
				doc.redo();
				getWriter().onUndoRedo();
			}
		}

		@Override
		public void updateState(Command command) {
			WriterDocument doc = getDocument();
			// Enabled only when a document exists and reports canRedo.
			if (doc != null && doc.canRedo()) {
				command.setEnabled(true);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Undo counterpart with the same null check and the same onUndoRedo notification after the
	 * step.
	 */
	final class UndoCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(writer, "writer_undo");
			WriterDocument doc = getDocument();
			if (doc != null) {
				doc.undo();
				getWriter().onUndoRedo();
			}
		}

		@Override
		public void updateState(Command command) {
			WriterDocument doc = getDocument();
			if (doc != null && doc.canUndo()) {
				command.setEnabled(true);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Builds the add-picture chooser (gallery, camera and, when popups are allowed, LiveSpace) and
	 * starts the matching activity or dialog on a click. The helper itself is the click listener
	 * for every item.
	 */
	final class PictureInsertHelper implements View.OnClickListener {
		/**
		 * Static, so the path of the last camera capture stays readable through getLastCapturePath
		 * after the activity result returns, whichever helper instance started the capture.
		 */
		private static File tempCaptureFile;
		/**
		 * Resolved once, when the class is initialized, from the application's tempPath at that
		 * moment.
		 */
		public static final File TEMP_DIR = new File(OfficeApp
				.getInstance().tempPath);
		LiveSpaceFiles ls;
		Dialog lsDialog;
		private CustomDialog pictureDialog;
		/**
		 * Extension list passed to the LiveSpace browser through setFilterTypes.
		 */
		final String[] IMAGE_EXTENSIONS = new String[] { "jpg", "jpeg", "jpe",
				"png", "bmp", "emf", "wmf", "gif" };
		Writer writer;
		private View menuView;

		public PictureInsertHelper(Writer writer) {
			this.writer = writer;

			// Each entry maps img to a drawable id and title to a string id. The drawable id later
			// also serves as the item's tag and as the key of the onClick switch.
			ArrayList<Map<String, Integer>> pictureItems = new ArrayList<Map<String, Integer>>();
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put("img", R.drawable.writer_addpic_gallery);
			map.put("title", R.string.documentmanager_pick_photo);
			pictureItems.add(map);
			map = new HashMap<String, Integer>();
			map.put("img", R.drawable.writer_addpic_camera);
			map.put("title", R.string.documentmanager_take_photo);
			pictureItems.add(map);
			// The LiveSpace entry exists only when the application allows popups, so the list has
			// two or three items.
			if (OfficeApp.getInstance().isPopupAllowed()) {
				map = new HashMap<String, Integer>();
				map.put("img", R.drawable.documents_storageicon_livespace);
				map.put("title", R.string.documentmanager_liveSpace);
				pictureItems.add(map);
			}
			menuView = LayoutInflater.from(writer).inflate(
					R.layout.writer_list_dialog, null);
			LinearLayout list = (LinearLayout) menuView
					.findViewById(R.id.writer_list);
			list.removeAllViews();
			int count = pictureItems.size();
			for (int i = 0; i < count; i++) {
				View item = LayoutInflater.from(writer).inflate(
						R.layout.writer_dialog_list_icon_text_item, null);
				View itemLayout = item.findViewById(R.id.writer_item_layout);
				ImageView itemImage = (ImageView) item
						.findViewById(R.id.writer_item_image);
				TextView itemText = (TextView) item
						.findViewById(R.id.writer_item_text);

				// 初始化itemImage和itemText内容
				itemImage.setImageResource(pictureItems.get(i).get("img"));
				itemText.setText(pictureItems.get(i).get("title").intValue());
				list.addView(item);
				// A divider goes between items and never after the last, so three items get two
				// dividers.
				if (i < count - 1) {
					ImageView image = new ImageView(PictureInsertHelper.this.writer);
					image.setBackgroundResource(R.drawable.public_divider);
					list.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				itemLayout.setTag(pictureItems.get(i).get("img"));
				itemLayout.setOnClickListener(PictureInsertHelper.this);
			}
		}

		/**
		 * The dialog is built on the first call and reused. menuView was already filled by the
		 * constructor, so show rebuilds nothing.
		 */
		void show() {
			if (pictureDialog == null) {
				pictureDialog = new CustomDialog(writer,
						CustomDialog.IconType.none);
				pictureDialog.clearCustomPanelPadding();
				pictureDialog.setTitleLeft(writer
						.getString(R.string.documentmanager_addPic));

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				menuView.setLayoutParams(layoutParams);
				pictureDialog.setCustomView(menuView);

				pictureDialog.setNegativeButton(R.string.public_cancel,
						new PictureDialogCancelListener(this));
			}
			pictureDialog.show();
		}

		/**
		 * Returns null until a camera capture has been started in this process.
		 */
		public static String getLastCapturePath() {
			return (null == tempCaptureFile) ? null : tempCaptureFile
					.getAbsolutePath();
		}

		@Override
		public void onClick(View v) {
			// The tag is the drawable id set in the constructor; the switch compares it with the
			// same drawable constants.
			Integer tag = (Integer) v.getTag();
			switch (tag) {
			case R.drawable.writer_addpic_gallery:
				// Gallery pick: an ACTION_PICK intent for external image media, wrapped in a
				// chooser, with request code 6.
				Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
				getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				writer.startActivityForResult(
						Intent.createChooser(getAlbum,
								writer.getText(R.string.documentmanager_pick_photo)),
						6);
				break;
			case R.drawable.writer_addpic_camera:
				// Camera: a new timestamped png path in TEMP_DIR is stored before launch so that
				// the caller can find the file through getLastCapturePath; the request code is 5.
				tempCaptureFile = new File(TEMP_DIR, "tmp_pic_"
						+ System.currentTimeMillis() + ".png");
				Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempCaptureFile));
				writer.startActivityForResult(
						Intent.createChooser(capture,
								writer.getText(R.string.documentmanager_take_photo)),
						5);
				break;
			case R.drawable.documents_storageicon_livespace:
				// The LiveSpace dialog and its browser are set up on first use and only shown
				// again afterwards, keeping the filter and callbacks from that first setup.
				if (lsDialog != null) {
					lsDialog.show();
				} else {
					lsDialog = new CustomDialog.TrackedDialog(writer,
							R.style.Dialog_Fullscreen_StatusBar);
					if (null == ls) {
						ls = new LiveSpaceFiles(writer,
								new LiveSpacePictureCallback(this));
					}
					lsDialog.setOnKeyListener(new LiveSpaceBackKeyListener(this));
					ls.setFilterTypes(IMAGE_EXTENSIONS);
					ls.setLoadFromWriter(true);
					ls.resume();
					lsDialog.setContentView(ls);
					// Not cancelable, so back does not close it by itself. Key events go to
					// LiveSpaceBackKeyListener.
					lsDialog.setCancelable(false);
					lsDialog.show();
				}
				break;
			default:
				break;
			}

			// The chooser closes after every click, including an unknown tag, while any activity
			// or LiveSpace dialog it just opened carries on.
			if (pictureDialog != null) {
				pictureDialog.dismiss();
			}
		}
	}

	/**
	 * Builds the Insert drop-down from the current selection and editor state, and dispatches each
	 * item click to the matching helper, dialog or document action.
	 */
	final class InsertCommand extends DocumentHandler implements
			View.OnClickListener {
		private View menuView;
		private EvernotePanel evernotePanel;
		private PictureInsertHelper pictureHelper;
		private InsertTapHelper tapHelper;
		private CommentHelper commentHelper;
		private HandwriteCommentHelper handwriteHelper;
		private HyperlinkDialog hyperlinkDialog;
		private DomainCommand domainCommand;
		private BookmarkCommand bookmarkCommand;
		/**
		 * Assigned when the menu is built. onClick and showHandwriteComment use it, so they rely
		 * on createInsertMenuView having run first.
		 */
		TextEditor editor;

		@Override
		public void execute(final Command command) {
			ScreenUtil.hideSoftInput(getTextEditor());
			getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The menu is rebuilt on every opening, because its entries depend on the
					// selection at that moment.
					createInsertMenuView(command);
					getWriter().showDropDown((View) command.getView(), menuView);
					// Command states are refreshed once the drop-down is showing.
					getWriter().updateCommandStates();
				}
			}, 300);
		}

		private void createInsertMenuView(Command command) {
			editor = getTextEditor();
			if (editor != null) {
				TextEditor textEditor = getTextEditor();
				// Picture, table and bookmark are always present, as is the field entry added
				// last; the other entries depend on the checks below.
				final SelectionMode mode = textEditor.getSelection().getSelectionMode();
				ArrayList<Integer> icons = new ArrayList<Integer>();
				icons.add(R.drawable.public_ribbonicon_picture);
				icons.add(R.drawable.writer_ribbonicon_table);
				icons.add(R.drawable.writer_ribbonicon_bookmark);
				// Hyperlink is offered only outside table-like and shape-like selections, and only
				// when the selection covers at most one paragraph.
				if (!SelectionMode.isTableLike(mode)
						&& textEditor.getSelection().getRangeCopy().countStatistic(StatisticType.wtStatisticParagraphs) <= 1
						&& !SelectionMode.isShapeLike(mode)) {
					icons.add(R.drawable.public_ribbonicon_hyperlink);
				}
				if (TableHintHelper.canShowHint(textEditor)) {
					icons.add(R.drawable.writer_ribbonicon_paging);
				}
				// The header and footer entry appears only in layout mode 0. Its label switches to
				// the exit text when the selection's isSpecialType is true.
				if (textEditor.getLayoutController().getLayoutMode() == 0) {
					icons.add(R.drawable.writer_ribbonicon_headerfooter);
				}
				// The typed comment entry requires that textEditor's selection is not a special
				// type; the handwritten entry below checks getSelection the same way.
				if (!textEditor.getSelection().isSpecialType()) {
					icons.add(R.drawable.public_ribbonicon_comment);
				}
				// 日本版去掉evernote
				if (!OfficeApp.getInstance().isJapanC216() && !OfficeApp.getInstance().isJapanC42()) {
					icons.add(R.drawable.writer_ribbonicon_evernote);
				}
				if (!getSelection().isSpecialType()) {
					icons.add(R.drawable.writer_ribbonicon_handcomment);
				}
				//域
				icons.add(R.drawable.writer_ribbonicon_domain);

				menuView = LayoutInflater.from(getWriter()).inflate(
						R.layout.writer_list_dialog, null);
				LinearLayout list = (LinearLayout) menuView
						.findViewById(R.id.writer_list);
				list.removeAllViews();
				int count = icons.size();
				for (int i = 0; i < count; i++) {
					View item = LayoutInflater.from(getWriter()).inflate(
							R.layout.writer_list_icon_text_item, null);
					View itemLayout = item.findViewById(R.id.writer_item_layout);
					ImageView itemImage = (ImageView) item
							.findViewById(R.id.writer_item_image);
					TextView itemText = (TextView) item
							.findViewById(R.id.writer_item_text);
					itemImage.setImageResource(icons.get(i));
					// Default label for any drawable that the switch does not match.
					int id = R.string.writer_picture;
					switch (icons.get(i)) {
					case R.drawable.public_ribbonicon_picture:
						id = R.string.writer_picture;
						break;
					case R.drawable.writer_ribbonicon_table:
						id = R.string.writer_table;
						break;
					case R.drawable.writer_ribbonicon_bookmark:
						id = R.string.writer_bookmark;
						break;
					case R.drawable.public_ribbonicon_comment:
						id = R.string.writer_layout_comment_comment;
						break;
					case R.drawable.writer_ribbonicon_headerfooter:
						if (writer.getTextEditor().getSelection().isSpecialType()) {
							id = R.string.writer_exit_headerfooter;
						} else {
							id = R.string.writer_headerfooter;
						}
						break;
					case R.drawable.writer_ribbonicon_evernote:
						id = R.string.writer_insert_evernote;
						break;
					case R.drawable.writer_ribbonicon_handcomment:
						id = R.string.writer_hand_write_comment;
						break;
					case R.drawable.public_ribbonicon_hyperlink:
						id = R.string.public_hyperlink;
						break;
					case R.drawable.writer_ribbonicon_paging:
						id = R.string.writer_page_break;
						break;
					case R.drawable.writer_ribbonicon_domain:
						// The Japanese UI labels the field entry with the page-number string
						// instead of the generic field string.
						if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
							id = R.string.writer_domain_page;
						} else {
							id = R.string.writer_domain;
						}
						break;
					default:
						break;
					}

					itemText.setText(id);
					list.addView(item);

					if (i < count - 1) {
						ImageView image = new ImageView(writer);
						image.setBackgroundResource(R.drawable.public_divider);
						list.addView(image, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}
					// The drawable id is the tag, so onClick switches on the same constants that
					// built the list.
					itemLayout.setTag(icons.get(i));
					itemLayout.setOnClickListener(InsertCommand.this);
				}
			}
		}

		@Override
		public void updateState(Command command) {
			// Enabled unless the layout is locked or spell checking is on.
			command.setEnabled(!getWriter().getTextEditor().getLayoutController().isLocked()
					&& !writer.getSpellCheckView().isSpellCheckEnabled());
		}

		@Override
		public void onClick(View v) {
			// Each case logs its own event name before acting. Afterwards the command states are
			// refreshed and the popup is dismissed, whichever item was hit.
			switch ((Integer) v.getTag()) {
			case R.drawable.public_ribbonicon_picture:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_insertpicture");
				if (pictureHelper == null) {
					pictureHelper = new PictureInsertHelper(writer);
				}
				pictureHelper.show();
				break;
			case R.drawable.writer_ribbonicon_table:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_inserttable");
				getTextEditor().hideSoftInput();
				// A new TableInsertDialog is created on every click, after the keyboard has been
				// hidden.
				TableInsertDialog insertDialog = TableInsertDialog
						.create(getTextEditor());
				insertDialog.show();
				break;
			case R.drawable.public_ribbonicon_comment:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_insertcomment");
				if (commentHelper == null) {
					commentHelper = new CommentHelper(writer);
				}
				commentHelper.show();
				break;
			case R.drawable.writer_ribbonicon_headerfooter:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_insertheaderfooter");
				if (tapHelper == null) {
					tapHelper = new InsertTapHelper(writer);
				}
				tapHelper.execute();
				break;
			case R.drawable.writer_ribbonicon_evernote:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_insertevernote");
				// On Honeycomb the Evernote panel is not opened; an error dialog naming Evernote
				// is shown instead.
				if (OfficeApp.isHoneycomb()) {
					String msg = writer.getString(
							R.string.public_multidex_error, "Evernote");
					OfficeApp.getInstance().showErrorDialog(writer,
							msg);
				} else {
					if (evernotePanel == null) {
						evernotePanel = new EvernotePanel(writer);
					}
					evernotePanel.show();
				}
				break;
			case R.drawable.writer_ribbonicon_handcomment:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_inserthandcomment");
				if (handwriteHelper == null) {
					handwriteHelper = new HandwriteCommentHelper(writer);
				}
				// Nothing happens while the handwriting layer is already showing, so a second
				// click cannot add the gesture view twice.
				if (!handwriteHelper.isShowing()) {
					editor.hideSoftInput();
					String userName = OfficeApp
							.getInstance().getUserName();
					// Without a stored user name, an AuthorNameDialog asks for one and
					// InsertMenuAuthorListener receives the result; with a name, the handwriting
					// layer opens at once.
					if (userName == null || userName.length() == 0) {
						// 没有作者名时先让用户输入
						InsertMenuAuthorListener callback = new InsertMenuAuthorListener(
								InsertCommand.this);
						AuthorNameDialog dialog = new AuthorNameDialog(
								writer.getTextEditor(),
								R.string.writer_hand_write_comment,
								R.string.writer_input_hand_writer_comment_author,
								callback);
						dialog.show();
					} else {
						showHandwriteComment();
					}
				}
				break;
			case R.drawable.public_ribbonicon_hyperlink:
				OfficeApp.getInstance().trackEvent(writer, "writer_inserthyperlink");
				if (hyperlinkDialog == null) {
					hyperlinkDialog = new HyperlinkDialog(writer.getTextEditor());
				}
				// The dialog listens for orientation changes only while it is shown, and the
				// dismiss listener removes it again. Each click sets a new dismiss listener,
				// replacing the old one.
				writer.addOrientationListener(hyperlinkDialog);
				hyperlinkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						writer.removeOrientationListener(hyperlinkDialog);
					}
				});
				hyperlinkDialog.show();
				break;
			case R.drawable.writer_ribbonicon_paging:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_insertpagebreak");
				// A page break is inserted directly at the selection, with no dialog.
				getTextEditor().getSelection().insertPageBreak();
				break;
			case R.drawable.writer_ribbonicon_bookmark:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_insertbookmark");
				if (bookmarkCommand == null) {
					bookmarkCommand = new BookmarkCommand();
				}
				// load must run before insert, because it sets the document, the prefix and the
				// bookmark lists that insert and the name generator read.
				bookmarkCommand.load(writer);
				bookmarkCommand.insert(writer);
				break;
			case R.drawable.writer_ribbonicon_domain:
				OfficeApp.getInstance().trackEvent(writer,
						"writer_insertfiled");
				if (domainCommand == null) {
					domainCommand = new DomainCommand(writer);
				}
				domainCommand.show();
				break;
			default:
				break;
			}
			getWriter().updateCommandStates();
			getWriter().dismissPopup();
		}

		/**
		 * Enters handwritten comment mode. It forces layout mode 0, enables handwriting, hides a
		 * visible balloon view while remembering to restore it, collapses the selection to its
		 * start and shows the gesture layer.
		 */
		final void showHandwriteComment() {
			if (editor != null) {
				LayoutConfig layoutConfig = editor.getLayoutController();
				// The layout mode is set only when it differs from 0.
				if (layoutConfig.getLayoutMode() != 0) {
					layoutConfig.setLayoutModeWithUpdate(0);
				}
				layoutConfig.setHandwriteEnabled(true);
				BalloonView balloonView = getWriter().getBalloonView();
				// The balloon view is disabled only if it was showing, and markBalloonEnable
				// records this so that the close listener turns it back on.
				if (balloonView.isShown()) {
					balloonView.setBalloonViewEnable(false);
					handwriteHelper.markBalloonEnable();
				}

				SelectionController controller = editor.getSelection();
				// Selecting from start to start leaves an empty selection at the old start.
				controller.selectRange(controller.getDocument(),
						controller.getStart(), controller.getStart());

				writer.enterHandwriteMode();
				handwriteHelper.show();
				getWriter().updateCommandStates();
			}
		}
	}

	/**
	 * Thin wrapper that asks the Writer's editor to leave header or footer editing.
	 */
	final class InsertTapHelper {
		private Writer writer;

		public InsertTapHelper(Writer writer) {
			this.writer = writer;
		}

		public void execute() {
			TextEditor editor = writer.getTextEditor();
			editor.exitHeaderFooter();
		}
	}

	/**
	 * Creates a fresh CommentDialog for the Writer's editor on each show and calls addComment on
	 * it.
	 */
	final class CommentHelper {
		private Writer writer;

		public CommentHelper(Writer writer) {
			this.writer = writer;
		}

		public void show() {
			CommentDialog dialog = new CommentDialog(
					writer, writer.getTextEditor());
			dialog.addComment();
		}
	}

	/**
	 * Owns the handwriting overlay: a GestureView added to the text_editor_holder frame, and a
	 * close listener that tears down that view, the handwrite mode and the layout flag, and
	 * restores the balloon view if it was hidden.
	 */
	final class HandwriteCommentHelper {
		private Handler handler;
		private GestureView gestureView;
		private FrameLayout gestureHolder;
		/**
		 * Set by markBalloonEnable when showHandwriteComment hid the balloon view; the close
		 * listener restores the balloon and clears the flag.
		 */
		private boolean balloonEnableFlag = false;
		private Writer writer;
		private TextEditor textEditor;
		/**
		 * Seeded from the application setting. While true, each show sends the hint message, and
		 * the first close stores false.
		 */
		private boolean handwriteStartOnce;
		private View.OnClickListener closeListener;

		public HandwriteCommentHelper(final Writer writer) {
			this.writer = writer;
			this.textEditor = writer.getTextEditor();
			handwriteStartOnce = OfficeApp.getInstance()
					.isHandwriteStartOnce();

			// With a null editor no close listener is created, and the GestureView later receives
			// null.
			if (null != textEditor) {
				closeListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏手写批注
						dismissHandwrite();

						TextEditor editor = writer.getTextEditor();
						// Handwrite mode is left before the command states are refreshed, so the
						// toolbar reflects the closed state.
						writer.exitHandwriteMode();
						if (null != editor) {
							editor.getLayoutController().setHandwriteEnabled(false);
						}
						writer.updateCommandStates();
						// The first-use flag is stored as the string false and cleared locally, so
						// the hint is not sent again.
						if (handwriteStartOnce) {
							OfficeApp.getInstance().setHandwriteStartOnce(
									"false");
							handwriteStartOnce = false;
						}
						// While shell feature 1 is enabled, closing the handwriting layer also
						// calls the shell's onExit.
						if (HandwriteCommentHelper.this.writer.getShell().isFeatureEnabled(1)) {
							HandwriteCommentHelper.this.writer.getShell().onExit();
						}
						if (balloonEnableFlag) {
							HandwriteCommentHelper.this.writer.getBalloonView()
									.setBalloonViewEnable(true);
							balloonEnableFlag = false;
						}
					}
				};
			}
		}

		/**
		 * Removes the gesture view from its holder and dismisses its hint; it does nothing until
		 * show has created both objects.
		 */
		public void dismissHandwrite() {
			if (null != gestureHolder && null != gestureView) {
				gestureHolder.removeView(gestureView);
				gestureView.dismissHint();
			}
		}

		public void markBalloonEnable() {
			balloonEnableFlag = true;
		}

		/**
		 * Showing means that the gesture view exists and is currently attached to a parent.
		 */
		public boolean isShowing() {
			return gestureView != null && gestureView.getParent() != null;
		}

		public void show() {
			// 获得手写层
			if (null == gestureHolder || null == gestureView) {
				// The gesture view and holder are created once. Later shows add the same view
				// again after dismissHandwrite has removed it.
				gestureView = new GestureView(textEditor,
						closeListener);
				handler = gestureView.getHintHandler();
				gestureHolder = (FrameLayout) writer
						.findViewById(R.id.text_editor_holder);
			}
			// The holder is looked up by id and may be null, in which case nothing is added and no
			// back listener is set.
			if (null != gestureHolder && null != gestureView) {
				gestureHolder.addView(gestureView);
				textEditor.setGestureView(gestureView);
				// 首次进入时，显示一下提示框
				if (handwriteStartOnce) {
					// Message 0 on the gesture view's hint handler triggers the first-use hint.
					handler.sendEmptyMessage(0);
				}
				// 批注界面，捕获返回事件
				writer.setBackListener(closeListener);
			}
		}
	}

	/**
	 * Opens a PrintDialog over writer.printSource, but only while the toolbar print button is
	 * enabled.
	 */
	final class PrintCommand extends DocumentHandler {
		PrintDialog printDialog;

		@Override
		public void execute(Command command) {
			if (getWriter().findViewById(R.id.writer_edittoolbar_printBtn).isEnabled()) {
				OfficeApp.getInstance().trackEvent(getWriter(),
						"writer_print");
				// A new dialog is created for each opening unless one is already showing.
				if (printDialog == null || !printDialog.isShowing()) {
					printDialog = new PrintDialog(
							writer, writer.printSource);
					printDialog.show();
				}
			}
		}

		@Override
		public void updateState(Command command) {
			// Printing is enabled only in layout mode 0.
			boolean enabled = getWriter().getTextEditor().getLayoutMode() == 0;
			command.setEnabled(enabled);
		}
	}

	/**
	 * Saves unless the build is read-only, passing needsSaveAs so that the Writer goes through
	 * save-as when it says it must.
	 */
	final class SaveCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			if (!BuildFlags.isReadOnly()) {
				boolean isSaveAs = getWriter().needsSaveAs();
				OfficeApp.getInstance().trackEvent(getWriter(),
						"writer_save");
				getWriter().save(isSaveAs, false);
			}
		}

		@Override
		public void updateState(Command command) {
			// Enabled when the document is modified or needs save-as, so an unmodified document
			// that needs no save-as greys the button.
			command.setEnabled(getWriter().needsSaveAs()
					|| getWriter().isModified());
		}
	}

	final class SaveAsCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			// Always saves through save-as, with the second argument false as in SaveCommand.
			OfficeApp.getInstance().trackEvent(getWriter(),
					"writer_saveas");
			getWriter().save(true, false);
		}

		/**
		 * Empty, so the command's enabled and pressed flags keep whatever values they were given
		 * elsewhere.
		 */
		@Override
		public void updateState(Command command) {

		}
	}

	/**
	 * Toggles the shell's search panel 130 ms after the click, posted on the text editor.
	 */
	final class SearchCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(writer,
					"writer_searchclick");
			writer.getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					((WriterShellController) writer.getShell())
							.toggleSearchPanel();
				}
			}, 130);
		}

		@Override
		public void updateState(Command command) {
			// Requires an unlocked layout, Writer focus and spell checking off.
			if (getWriter().getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);

				if (writer.isFocused() && !writer.getSpellCheckView().isSpellCheckEnabled()) {
					command.setEnabled(true);
				} else {
					command.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Shows a comment menu whose entries depend on the layout controller's focus index. Each of
	 * the three known states has its own parallel icon and label arrays.
	 */
	final class CommentCommand extends DocumentHandler {
		private View menuView;
		/**
		 * Icons for state 0, three entries matching labelIds.
		 */
		private int[] iconIds = {
				R.drawable.writer_ribbonicon_showcomment,
				R.drawable.writer_ribbonicon_commentmode,
				R.drawable.writer_ribbonicon_comment_changename };
		private int[] labelIds = { R.string.writer_comment_show_comment_revise,
				R.string.writer_comment_enter_revise_mode,
				R.string.writer_comment_modify_username };

		/**
		 * Icons for state 2, two entries matching exitLabelIds.
		 */
		private int[] exitIconIds = {
				R.drawable.writer_ribbonicon_comment_exit,
				R.drawable.writer_ribbonicon_comment_changename };
		private int[] exitLabelIds = {
				R.string.writer_comment_exit_revise_mode,
				R.string.writer_comment_modify_username };

		/**
		 * Icons for state 1, three entries matching hideLabelIds.
		 */
		private int[] hideIconIds = {
				R.drawable.writer_ribbonicon_comment_hide,
				R.drawable.writer_ribbonicon_commentmode,
				R.drawable.writer_ribbonicon_comment_changename };
		private int[] hideLabelIds = {
				R.string.writer_comment_show_last_state,
				R.string.writer_comment_enter_revise_mode,
				R.string.writer_comment_modify_username };

		@Override
		public void execute(final Command command) {
			ScreenUtil.hideSoftInput(getTextEditor());
			getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					createCommentView((View) command.getView());
					getWriter().showDropDown((View) command.getView(), menuView);
				}
			}, 300);
		}

		private void createCommentView(View menu) {
			Writer writer = getWriter();
			menuView = LayoutInflater.from(getWriter()).inflate(
					R.layout.writer_list_dialog, null);
			LinearLayout list = (LinearLayout) menuView
					.findViewById(R.id.writer_list);
			list.removeAllViews();
			TextEditor editor = getTextEditor();
			// The focus index picks the entry set: 0, 1 or 2. Any other value falls back to the
			// state 0 arrays in both switches.
			final int state = editor.getLayoutController().getFocusIndex();
			if (editor != null) {
				// The count comes from the label array: three entries in states 0 and 1, two in
				// state 2. Icons are read with the same index i.
				int count = labelsFor(state).length;
				for (int i = 0; i < count; i++) {
					// A divider comes before every entry after the first.
					if (i != 0) {
						ImageView image = new ImageView(this.writer);
						image.setBackgroundResource(R.drawable.public_divider);
						list.addView(image, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}

					View item = LayoutInflater.from(getWriter()).inflate(
							R.layout.writer_list_icon_text_item, null);
					View itemLayout = item.findViewById(R.id.writer_item_layout);
					ImageView itemImage = (ImageView) item
							.findViewById(R.id.writer_item_image);
					TextView itemText = (TextView) item
							.findViewById(R.id.writer_item_text);

					int[] resIds = iconIds;
					switch (state) {
					case 0:
						resIds = iconIds;
						break;
					case 1:
						resIds = hideIconIds;
						break;
					case 2:
						resIds = exitIconIds;
						break;
					default:
						break;
					}
					itemImage.setImageResource(resIds[i]);
					itemText.setText(labelsFor(state)[i]);
					list.addView(item);

					// The tag is the entry's position within the arrays of this state; the click
					// listener is given the state as well.
					itemLayout.setTag(i);
					itemLayout.setOnTouchListener(new CommentItemTouchListener(
							CommentCommand.this));
					itemLayout.setOnClickListener(new CommentClickListener(
							CommentCommand.this, state, writer));
				}
			}
		}

		private int[] labelsFor(int state) {
			int[] labelId = labelIds;
			switch (state) {
			case 0:
				labelId = labelIds;
				break;
			case 1:
				labelId = hideLabelIds;
				break;
			case 2:
				labelId = exitLabelIds;
				break;
			default:
				break;
			}
			return labelId;
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				BalloonView balloon = getWriter().getBalloonView();
				// Pressed mirrors whether the balloon comment view is enabled.
				command.setPressed(balloon.isBalloonEnabled());
			}
		}

		/**
		 * Asks for a new author name, with CommentAuthorNameListener bound to this command as the
		 * callback.
		 */
		final void showCommentDialog() {
			new AuthorNameDialog(writer.getTextEditor(),
					R.string.writer_comment_modify_username,
					R.string.writer_comment_modify_username_tip,
					new CommentAuthorNameListener(this)).show();
		}

	}

	/**
	 * Inserts bookmarks with generated names and shows the bookmark menu. load fills the document,
	 * the localized prefix and the collected bookmarks that the other methods read.
	 */
	final class BookmarkCommand extends DocumentHandler {
		private View menuView;
		private ListView bookmarkListView;
		LinearLayout manageLayout;
		LinearLayout insertLayout;
		BookmarkDialog bookmarkDialog;
		/**
		 * Bookmarks collected by load across the stories. nextBookmarkName scans them for name
		 * clashes, and the menu adapter displays them.
		 */
		ArrayList<Bookmark> bookmarks;
		private ArrayList<Bookmark> tempBookmarks;
		private BookmarkList bookmarkList;
		/**
		 * Seven slots indexed by story number, slot 0 being the main story; the array is kept
		 * between loads.
		 */
		private BookmarkList[] bookmarkLists;
		private WriterDocument document;
		/**
		 * Localized bookmark word from writer_bookmark, set in load. Default names are this prefix
		 * followed by a number.
		 */
		private String bookmarkPrefix = "";

		/** 获取下一个bookmark的名称 */
		private String nextBookmarkName(String name) {
			// 拆出名称末尾的数字
			String suffix = name.substring(
					name.replaceAll("[\\d]*$", "").length(), name.length());
			// suffix is the run of trailing digits. For abc12, stripping them leaves abc, so
			// suffix is 12, startIndex is 12 and name becomes abc. Without trailing digits,
			// startIndex is -1.
			int startIndex;
			if (suffix.length() != 0) {
				startIndex = Integer.valueOf(suffix);
				name = name.substring(0, name.length() - suffix.length());
			} else {
				startIndex = -1;
			}
			boolean rebuild = false;
			String bookmarkSuffix = null;
			ArrayList<Integer> indecSet = new ArrayList<Integer>();
			// A clash is an existing name equal to the base plus the same suffix, or the bare base
			// when there is no suffix. All purely numeric suffixes after the base are gathered as
			// used numbers.
			for (int i = bookmarks.size() - 1; i >= 0; i--) {
				String bookmarkName = bookmarks.get(i).getName();
				if (bookmarkName.startsWith(name)) {
					bookmarkSuffix = bookmarkName.substring(name.length(),
							bookmarkName.length());
					if (startIndex == -1 && bookmarkSuffix.length() == 0) {
						rebuild = true;
					} else if (startIndex >= 0 && suffix.equals(bookmarkSuffix)) {
						rebuild = true;
					}
					if (bookmarkSuffix.matches("^[\\d]+$")) {
						indecSet.add(Integer.valueOf(bookmarkSuffix));
					}
				}
			}

			// Without a clash, the base without its digits is returned. With a clash, no used
			// numbers gives 1, a single used number gives 2 if it is 1 and 1 otherwise, and
			// several give the first gap or the maximum plus one. Example: abc2 with abc, abc1 and
			// abc2 present gives abc3.
			if (rebuild) {
				if (indecSet.size() == 0) {
					name += 1;
				} else {
					Collections.sort(indecSet);
					int length = indecSet.size();
					if (length == 1) {
						Integer n = Integer.valueOf(indecSet.get(0).toString());
						if (n == 1) {
							name += 2;
						} else {
							name += 1;
						}
					} else if (length > 1) {
						// 取第一个空缺的序号，没有空缺则取最大值加一
						int i = 0;
						// Scans sorted neighbours for a gap: used numbers {1, 2, 4} yield 3, while
						// {1, 2, 3} run through and yield 4.
						for (; i < length - 1; i++) {
							Integer low = Integer.valueOf(indecSet.get(i).toString());
							Integer high = Integer.valueOf(indecSet.get(i + 1).toString());
							if (low + 1 < high) {
								name += (low + 1);
								break;
							}
						}

						// i reaches length - 1 only when no gap broke the loop.
						if (i == length - 1) {
							name += (Integer.valueOf(indecSet.get(indecSet.size() - 1).toString()) + 1);
						}
					}
				}
			}
			// The bare prefix is never returned. For example, prefix plus 1 with no clash is
			// stripped to the prefix and then gets 1 appended again.
			return bookmarkPrefix.equals(name) ? name + "1" : name;
		}

		/** 将文档的中的内容转写为合法名称 */
		private String sanitizeName(String name) {
			// 起始字符不能为数字、空白或下划线
			if (name.length() > 0) {
				// A name that starts with a digit, whitespace or an underscore is replaced
				// outright by the default prefix name.
				Pattern pattern = Pattern.compile("[\\d\\s_]");
				Matcher matcher = pattern.matcher(name.substring(0, 1));
				if (matcher.find()) {
					return nextBookmarkName(bookmarkPrefix + "1");
				}
				// 名称只能包含中文、日文、韩文、全角字符（如中文标点）、数字、字母和下划线，遇到其他字符即截断
				pattern = Pattern
						.compile("[^(\\u4e00-\\u9fa5\\u3000-\\u301e\\ufe10-\\ufe19\\ufe30-\\ufe44\\ufe50-\\ufe6b\\uff01-\\uffee\\w\\d)]");
				matcher = pattern.matcher(name);
				// The name is cut at the first character outside the allowed set; for ab-cd the
				// hyphen ends the name, leaving ab.
				if (matcher.find()) {
					name = name.substring(0, matcher.start());
				}
			}
			// An empty result, from empty input or from a cut at position 0 such as -x, also falls
			// back to the default prefix name.
			if (name.length() == 0) {
				return nextBookmarkName(bookmarkPrefix + "1");
			}
			return nextBookmarkName(name);
		}

		/**
		 * Must run before insert and before the menu is built, since both read the fields set
		 * here.
		 */
		public void load(Writer doc) {
			document = doc.getDocument();
			bookmarkPrefix = doc
					.getString(R.string.writer_bookmark);
			// Allocated once; later loads overwrite the slots for which they find stories.
			if (bookmarkLists == null) {
				bookmarkLists = new BookmarkList[7];
			}

			// Slot 0 and bookmarkList hold the same list for the main story, so insert adds every
			// new bookmark to that list.
			DocumentView view = document.getMainStory();
			bookmarkList = view.getRange(0, view.getLength())
					.getBookmarks();
			bookmarkLists[0] = bookmarkList;
			// Stories 1 to 6 are read only when getStory returns a view for them.
			for (int i = 1; i < 7; i++) {
				DocumentView subView = document.getStory(i);
				if (subView != null) {
					BookmarkList subList = subView.getRange(0, subView.getLength()).getBookmarks();
					bookmarkLists[i] = subList;
				}
			}

			// A fresh list on each load, filled by BookmarkAdapter.collectBookmarks from all
			// slots, with the prefix and false as arguments.
			tempBookmarks = new ArrayList<Bookmark>();
			BookmarkAdapter.collectBookmarks(tempBookmarks, bookmarkLists,
					bookmarkPrefix, false);
			bookmarks = tempBookmarks;
		}

		/**
		 * Adds a bookmark at the selection, names it from up to five characters of text, then
		 * moves the caret and shows a marker near its line for five seconds.
		 */
		public void insert(Writer doc) {
			final TextEditor editor = doc.getTextEditor();
			doc.dismissPopup();
			SelectionController controller = editor.getSelection();
			DocumentCursor range;
			String name;
			// Both the controller and its range copy must report a selection before the selected
			// text is used.
			if (controller != null && controller.hasSelection()
					&& controller.getRangeCopy().hasSelection()) {
				range = controller.getRangeCopy();
				String selText = controller.getText();
				// Only the first five characters are kept, then trimmed and sanitized; for Hello
				// world the candidate is Hello.
				name = selText.length() > 5 ? selText.substring(0, 5) : selText;
				name = name.trim();
				name = sanitizeName(name);
			} else {
				// Without a selection, a one-character probe after the caret tests whether any
				// text follows.
				int nStartPer = controller.getRangeCopy().getStart();
				range = new DocumentCursor(controller.getRangeCopy()
						.getRange(), nStartPer, nStartPer + 1);
				// With no character after the caret, the default prefix name is used.
				if (!range.hasSelection()) {
					name = nextBookmarkName(bookmarkPrefix + "1");
				} else {
					// Otherwise up to five following characters supply the name, and the bookmark
					// range is then reset to an empty range at the caret.
					range = new DocumentCursor(controller.getRangeCopy()
							.getRange(), nStartPer, nStartPer + 5);
					name = range.getText().trim();
					name = sanitizeName(name);
					range = new DocumentCursor(controller.getRangeCopy()
							.getRange(), nStartPer, nStartPer);
				}
			}
			// Range type 0 places the caret in the bookmark's own range; any other type places it
			// in the selection's document at the same start.
			if (range.getRange().getType() == 0) {
				editor.setInsertSelection(range.getRange(),
						editor.getSelection().getStart(), false);
			} else {
				int nPos = editor.getSelection().getStart();
				editor.setInsertSelection(editor.getSelection().getDocument(), nPos, false);
			}
			// 添加书签
			bookmarkList.addBookmark(range, name);

			// Wide caret mode is passed to the layout lookup as flag 1, otherwise as 0.
			int autoWrap = editor.getCaret().isWideMode() ? 1 : 0;
			int index = editor.getSelection().getStart();
			LayoutItem2 item = editor.getLayoutEngine().getLayoutItemWithFlags(
					editor.getSelection().getDocument(), index,
					autoWrap);
			// The marker sits 5 px right of the horizontal scroll offset and 5 px above the layout
			// item at the caret.
			editor.getOverlayPainter().setPosition(
					editor.getScrollOffsetX() + 5,
					item.getY() - 5.0F);
			// The marker is shown for 5 * 1000 = 5000 ms, and then the surface is refreshed.
			editor.getOverlayPainter().setDuration(5 * 1000);
			editor.refreshSurface();
		}

		/**
		 * Builds the bookmark popup 300 ms after hiding the keyboard: it reloads the bookmarks,
		 * lists them in a ListView and wires the manage and insert rows.
		 */
		private void createAndShowBookmarkMenu(Command command) {
			// This local is the toolbar view used as the popup anchor; the field of the same name
			// receives the inflated popup content.
			final View menuView = (View) command.getView();
			ScreenUtil.hideSoftInput(getTextEditor());
			getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Reloads, so the list includes bookmarks added since the last opening.
					load(writer);
					TextEditor editor = writer
							.getTextEditor();
					editor.hideSoftInput();

					// 创建menuView
					BookmarkCommand.this.menuView = LayoutInflater.from(
							getWriter()).inflate(
							R.layout.writer_bookmark_menu, null);
					bookmarkListView = (ListView) BookmarkCommand.this.menuView
							.findViewById(R.id.writer_bookmark_list);
					BookmarkAdapter adapter = new BookmarkAdapter(writer,
							bookmarks);
					bookmarkListView.setAdapter(adapter);

					bookmarkListView.setDivider(null);

					bookmarkListView.setBackgroundColor(0);

					BookmarkJumpListener listener = new BookmarkJumpListener(BookmarkCommand.this,
							editor);
					bookmarkListView.setOnItemClickListener(listener);

					manageLayout = (LinearLayout) BookmarkCommand.this.menuView
							.findViewById(R.id.writer_bookmark_manage);
					insertLayout = (LinearLayout) BookmarkCommand.this.menuView
							.findViewById(R.id.writer_bookmark_insert);

					// One listener instance serves both the manage and the insert row.
					BookmarkButtonClickListener manageItemClickListener = new BookmarkButtonClickListener(
							BookmarkCommand.this);

					View manageImage = manageLayout
							.findViewById(R.id.writer_bookmark_manage_img);
					View splitLine = BookmarkCommand.this.menuView
							.findViewById(R.id.writer_bookmark_menu_split_line);
					TextView manageText = (TextView) manageLayout
							.findViewById(R.id.writer_bookmark_manage_txt);
					// Manage is usable only when at least one bookmark exists. Otherwise it is
					// disabled, its text is greyed to alpha 50 black, it gets no click listener
					// and the split line is hidden.
					if (bookmarks.size() > 0) {
						manageLayout.setEnabled(true);
						splitLine.setVisibility(View.VISIBLE);
						manageImage.setEnabled(true);
						manageText.setTextColor(manageLayout.getResources()
								.getColor(R.drawable.color_black));
						manageLayout
								.setOnClickListener(manageItemClickListener);
					} else {
						manageLayout.setEnabled(false);
						manageImage.setEnabled(false);
						splitLine.setVisibility(View.GONE);
						manageText.setTextColor(Color.argb(50, 0, 0, 0));
					}

					insertLayout
							.setOnClickListener(manageItemClickListener);

					getWriter().showPopup(menuView, BookmarkCommand.this.menuView, true);
				}
			}, 300);

		}

		@Override
		public void execute(Command command) {
			createAndShowBookmarkMenu(command);
		}

		@Override
		public void updateState(Command command) {
			// Enabled whenever the Writer has focus.
			if (writer.isFocused()) {
				command.setEnabled(true);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Shows a share menu filtered by installed apps, UI language and build, and offers a two-way
	 * choice dialog through showChooseDialog.
	 */
	final class ShareCommand extends DocumentHandler {
		private View menuView;
		EvernoteDialog evernoteDialog;
		/**
		 * iconIds and labelIds below both have six entries.
		 */
		ChooseView chooseView;
		/**
		 * iconIds and labelIds are parallel. createMenuView and ShareItemClickListener both use the
		 * same index i.
		 */
		private int[] iconIds = { R.drawable.documents_ribbonicon_sendemail,
				R.drawable.writer_send_sms, R.drawable.writer_send_weibo,
				R.drawable.writer_ribbonicon_evernote,
				R.drawable.writer_send_twitter, R.drawable.writer_send_facebook };
		private int[] labelIds = { R.string.writer_share_email,
				R.string.writer_share_sms, R.string.documentmanager_send_weibo_sina,
				R.string.ribbon_export_note, R.string.writer_share_twitter,
				R.string.writer_share_facebook };

		@Override
		public void execute(final Command command) {
			ScreenUtil.hideSoftInput(getTextEditor());
			getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					createMenuView();
					getWriter().showDropDown((View) command.getView(), menuView);
				}
			}, 300);
		}

		private void createMenuView() {
			Writer writer = getWriter();
			menuView = LayoutInflater.from(getWriter()).inflate(
					R.layout.writer_list_dialog, null);
			LinearLayout list = (LinearLayout) menuView
					.findViewById(R.id.writer_list);
			list.removeAllViews();
			TextEditor editor = getTextEditor();
			// Panel 2 is cast to WriterSharePanel; its text and image app lists decide which
			// entries appear.
			WriterSharePanel panel = (WriterSharePanel) writer.getPanel(2);
			if (editor != null) {
				int count = labelIds.length;
				for (int i = 0; i < count; i++) {
					// Index 1 is skipped when no text app is available.
					if (i == 1 && panel.getTextApps().size() == 0) {
						continue;
					}
					// Index 2 is skipped for the Japanese UI and when no image app is available.
					if (i == 2) {
						if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
							continue;
						} else if (panel.getImageApps().size() == 0) {
							continue;
						}
					}

					// 日本版本取消evernote入口
					if ((OfficeApp.getInstance().isJapanC216() || OfficeApp.getInstance()
							.isJapanC42()) && i == 3) {
						continue;
					}
					// Indices 4 and 5 are always skipped, so at most the four entries 0 to 3
					// appear.
					if (i == 4 || i == 5) {
						continue;
					}

					// A divider precedes every shown entry except index 0, which is never skipped,
					// so the list never starts with a divider.
					if (i != 0) {
						ImageView image = new ImageView(this.writer);
						image.setBackgroundResource(R.drawable.public_divider);
						list.addView(image, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}

					View item = LayoutInflater.from(getWriter()).inflate(
							R.layout.writer_list_icon_text_item, null);
					View itemLayout = item.findViewById(R.id.writer_item_layout);
					ImageView itemImage = (ImageView) item
							.findViewById(R.id.writer_item_image);
					TextView itemText = (TextView) item
							.findViewById(R.id.writer_item_text);
					itemImage.setImageResource(iconIds[i]);
					itemText.setText(labelIds[i]);
					list.addView(item);

					// The tag is the original array index, not the visible position, so listeners
					// see the same i even when earlier entries were skipped.
					itemLayout.setTag(i);
					itemLayout.setOnTouchListener(new ShareItemTouchListener(
							ShareCommand.this));
					itemLayout.setOnClickListener(new ShareItemClickListener(
							ShareCommand.this, writer, panel));
				}
			}
		}

		/**
		 * Builds a new dialog on each call around one reused ChooseView, wiring its left and right
		 * choices with leftType and rightType.
		 */
		void showChooseDialog(Writer writer, int leftType, int rightType) {
			CustomDialog dialog = new CustomDialog(writer,
					CustomDialog.IconType.none);
			dialog.setTitleResLeft(R.string.documentmanager_send_txt_titile_type);
			dialog.setPositiveButton(R.string.public_close, new ShareDialogCloseListener(this, dialog));
			if (chooseView == null) {
				chooseView = new ChooseView(writer);
			}
			chooseView.setItems(leftType, rightType, dialog);
			// The dialog returned by getChosenItem is handed to both choice listeners.
			CustomDialog chooseDialog = chooseView.getChosenItem();
			chooseView.setLeftClickListener(new ShareLeftChoiceClickListener(this, chooseDialog, writer, leftType));
			chooseView.setRightClickListener(new ShareRightChoiceClickListener(this, chooseDialog, writer, rightType));
			// 关闭按钮加宽一倍
			Button button = dialog.getPositiveButton();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
			// The close button's width is doubled from its current layout params before they are
			// applied back.
			layoutParams.width *= 2;
			CustomDialog.setButtonLayoutParams(button, layoutParams);
			// ChooseView is reused, and an Android view may have only one parent, so it is
			// detached from the previous dialog's FrameLayout before setCustomView.
			if (chooseView.getParent() instanceof FrameLayout) {
				((FrameLayout) chooseView.getParent()).removeView(chooseView);
			}
			dialog.setCustomView(chooseView);
			dialog.show();
			writer.getTextEditor().hideSoftInput();
		}

		@Override
		public void updateState(Command command) {
			final LayoutConfig layoutConfig = getWriter().getTextEditor().getLayoutController();
			// Enabled only with Writer focus, spell checking off and an unlocked layout.
			if (writer.isFocused() && !writer.getSpellCheckView().isSpellCheckEnabled() && !layoutConfig.isLocked()) {
				command.setEnabled(true);
			} else {
				command.setEnabled(false);
			}
		}
	}

	/**
	 * Asks for a password 300 ms after the click and applies the answer to the Writer.
	 */
	final class EncryptCommand extends DocumentHandler {
		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(getWriter(),
					"writer_file_encrypt");
			// The keyboard is hidden only on a phone in landscape.
			if (ScreenUtil.isPhone(writer) && ScreenUtil.isLandscape(writer)) {
				ScreenUtil.hideSoftInput(getTextEditor());
			}
			getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					writer.requestPassword(new Writer.PasswordCallback() {
						@Override
						public void onPasswordEntered(String password) {
							// A null password changes nothing, an empty string clears the password
							// and any other string sets it.
							if (password == null) {
								return;
							}
							// 空密码表示取消加密
							if (password.length() == 0) {
								writer.setPassword(null);
							} else {
								writer.setPassword(password);
							}
						}
					});
				}
			}, 300);
		}

		@Override
		public void updateState(Command command) {
			// Controls visibility, not the enabled state: the item is gone unless the Writer has
			// focus and supports encryption.
			if (writer.isFocused() && writer.isEncryptSupported()) {
				command.setVisibility(View.VISIBLE);
			} else {
				command.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Counts words and characters over the document's stories behind a progress dialog, then shows
	 * the three totals in a result dialog.
	 */
	final class WordCountCommand extends DocumentHandler {
		private ProgressDialog2 progressDialog;
		private CustomDialog countDialog;
		/**
		 * Set by the back key on the progress dialog. countWords checks it before each story, and
		 * onPostExecute checks it before showing results.
		 */
		private boolean cancelled;
		private WordCountTask countTask;
		/**
		 * Minimum time in ms that a count takes; shorter runs are padded with a sleep.
		 */
		private final int sleepMs = 1500;
		/**
		 * Totals shared by the task and showResult, in the order of the statistic types: words,
		 * characters with spaces, characters.
		 */
		private int[] counts = new int[3];

		@Override
		public void execute(Command command) {
			// The base handler's execute runs before the count starts.
			super.execute(command);
			OfficeApp.getInstance().trackEvent(getWriter(),
					"writer_wordcount");

			cancelled = false;
			// No new count starts while the result dialog is still open.
			if (countDialog == null || !countDialog.isShowing()) {
				Context context = getWriter();
				progressDialog = ProgressDialog2
						.createProgressDialogOptions(context, context.getString(
								R.string.writer_count_words),
								context.getString(R.string.writer_counting),
								true, true);

				progressDialog.setCanceledOnTouchOutside(false);

				// The search key is swallowed. Back marks the count cancelled and closes the
				// progress dialog. Other keys pass through.
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean consume = false;
						switch (keyCode) {
						case KeyEvent.KEYCODE_SEARCH:
							consume = true;
							break;
						case KeyEvent.KEYCODE_BACK:
							cancelled = true;
							progressDialog.dismiss();
							consume = true;
							break;
						default:
							break;
						}
						return consume;
					}
				});
				progressDialog.show();

				// A running task is kept rather than started again; a finished or absent task is
				// replaced.
				if (countTask == null || countTask.isFinished()) {
					countTask = new WordCountTask();
					countTask.execute2();
				}
			}
		}

		@Override
		public void updateState(Command command) {
			super.updateState(command);
			if (writer.isFocused()) {
				command.setEnabled(true);
			} else {
				command.setEnabled(false);
			}
		}

		private final class WordCountTask extends
				BackgroundTask2<Void, Void, int[]> {

			@Override
			protected int[] doInBackground(Void... params) {
				return countWords();
			}

			/**
			 * Sums the three statistics of stories 0 to 6, except 2 and 3, and then pads the
			 * elapsed time up to sleepMs.
			 */
			private int[] countWords() {
				getWriter().getTextEditor().hideSoftInput();

				// counts is cleared first, because the array belongs to the command and is reused
				// between runs.
				for (int i = 0; i < counts.length; i++) {
					counts[i] = 0;
				}
				long startTime = System.currentTimeMillis();
				StatisticType[] countTypes = {
						StatisticType.wtStatisticWords,
						StatisticType.wtStatisticCharactersWithSpaces,
						StatisticType.wtStatisticCharacters };
				WriterDocument doc = getWriter().getDocument();

				int[] results = new int[3];

				// Each visited story's whole range fills results, which is then added into counts;
				// stories that do not exist are skipped.
				for (int i = 0; i < 7; i++) {
					if (cancelled) {
						return null;
					}
					if (i != 2 && i != 3) {
						DocumentView view = doc.getStory(i);
						if (view != null) {
							((TextDocument) view).getWholeRange().countStatistics(countTypes,
									results);
							for (int j = 0, len = results.length; j < len; j++) {
								counts[j] += results[j];
							}
						}
					}
				}

				// If counting took 400 ms, the sleep lasts 1500 - 400 = 1100 ms. An interruption
				// only prints the stack trace, and the counts are still returned.
				long endTime = System.currentTimeMillis();

				// 统计过快时等待，保证进度框至少显示一段时间
				if (endTime - startTime < sleepMs) {
					try {
						Thread.sleep(sleepMs - endTime + startTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				return counts;
			}

			@Override
			protected void onPostExecute(int[] results) {
				// A null result or a cancel suppresses the result dialog; the progress dialog is
				// dismissed only while it is still showing.
				if (results != null && !cancelled) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showResult();
				}
			}

		}

		/**
		 * Builds a new info dialog listing label : count for each of the three totals, unless one
		 * is already showing.
		 */
		public void showResult() {
			if (countDialog == null || !countDialog.isShowing()) {
				Context context = getWriter();
				countDialog = new CustomDialog(context, CustomDialog.IconType.info);

				countDialog.setTitleResLeft(R.string.writer_count_words);

				String[] labels = {
						(String) context.getResources().getText(
								R.string.writer_words),
						(String) context.getResources().getText(
								R.string.writer_characters_with_spaces),
						(String) context.getResources().getText(
								R.string.writer_characters) };

				LinearLayout customView = new LinearLayout(context);
				customView.setGravity(Gravity.CENTER);
				LinearLayout secondLayout = new LinearLayout(context);
				secondLayout.setOrientation(LinearLayout.VERTICAL);
				// Left and bottom padding are 20 dp converted to pixels with the screen density.
				int margin = (int) (20.0F * ScreenUtil.getDensity(writer));
				customView.setPadding(margin, 0, 20, margin);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = 6;
				params.bottomMargin = 6;
				int textColor = secondLayout.getResources().getColor(
						R.drawable.color_black);
				for (int i = 0; i < labels.length; i++) {
					TextView tx = new TextView(context);
					tx.setText(labels[i] + " :  " + counts[i]);
					tx.setTextColor(textColor);
					// The title's size in pixels divided by density is passed to setTextSize,
					// which takes scaled pixels, so rows roughly match the title; at density 2, a
					// 36 px title gives 18.
					tx.setTextSize(countDialog.getTitleView().getTextSize()
							/ ScreenUtil.getDensity(context));
					tx.setLayoutParams(params);
					secondLayout.addView(tx);
				}
				customView.addView(secondLayout);

				countDialog.setCustomView(customView);
				countDialog.setPositiveButton(R.string.public_close,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				ViewGroup.LayoutParams buttonLayoutParams = countDialog.getPositiveButton()
						.getLayoutParams();
				// The close button width is set to 95 raw pixels.
				buttonLayoutParams.width = 95;
				countDialog.getPositiveButton()
						.setLayoutParams(buttonLayoutParams);

				countDialog.show();
			}
		}
	}

	/**
	 * While spell checking is off, a click starts it; while it is on, the click shows a small menu
	 * with recheck and done entries.
	 */
	final class SpellCheckCommand extends DocumentHandler {
		private View menuView;
		private int[] iconIds = { R.drawable.writer_spellcheck_reset,
				R.drawable.writer_spellcheck_finish };
		private int[] labelIds = { R.string.writer_spell_check_recheck,
				R.string.writer_done };

		@Override
		public void execute(Command command) {
			SpellCheckView spellChecker = writer.getSpellCheckView();
			OfficeApp.getInstance().trackEvent(writer,
					"writer_spellcheck");
			if (spellChecker.isSpellCheckEnabled()) {
				// The menu is built on first use and kept; later clicks only show it again.
				if (menuView == null) {
					menuView = LayoutInflater.from(getWriter()).inflate(
							R.layout.writer_list_dialog, null);
					LinearLayout list = (LinearLayout) menuView
							.findViewById(R.id.writer_list);
					list.removeAllViews();
					for (int i = 0; i < iconIds.length; i++) {
						View item = LayoutInflater.from(getWriter()).inflate(
								R.layout.writer_list_icon_text_item, null);
						View itemLayout = item.findViewById(R.id.writer_item_layout);
						ImageView itemImage = (ImageView) item
								.findViewById(R.id.writer_item_image);
						TextView itemText = (TextView) item
								.findViewById(R.id.writer_item_text);
						itemImage.setImageResource(iconIds[i]);
						itemText.setText(labelIds[i]);
						list.addView(item);

						if (i < iconIds.length - 1) {
							ImageView image = new ImageView(writer);
							image.setBackgroundResource(R.drawable.public_divider);
							list.addView(image, new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						}
						// The tag is the label string id, which SpellCheckItemClickListener can
						// read from the clicked view.
						itemLayout.setTag(labelIds[i]);
						itemLayout.setOnClickListener(new SpellCheckItemClickListener(
								SpellCheckCommand.this));
					}
				}
				getWriter()
						.showDropDown((View) command.getView(), menuView);
			} else {
				// Header or footer editing is left before spell checking starts.
				if (getSelection().isSpecialType()) {
					getTextEditor().exitHeaderFooter();
				}
				spellChecker.setSpellCheckEnabled(true);
				spellChecker.startSpellCheck();
			}

			// The balloon comment view is disabled in both branches.
			getWriter().getBalloonView().setBalloonViewEnable(false);
		}

		@Override
		public void updateState(Command command) {
			if (getTextEditor().getLayoutController().isLocked()) {
				command.setEnabled(false);
			} else {
				SpellCheckView spellChecker = writer.getSpellCheckView();
				// Enabled only when the layout's focus index is 0. The enabled flag is written
				// only when it changes, and pressed follows the spell-check state.
				final boolean enabled = getTextEditor()
						.getLayoutController().getFocusIndex() == 0;
				if (command.isEnabled() != enabled) {
					command.setEnabled(enabled);
				}
				command.setPressed(spellChecker.isSpellCheckEnabled());
			}
		}
	}

	/**
	 * Keeps the shell in mode 6 only while the table edit overlay is visible and enabled and the
	 * table panel accepts the selection.
	 */
	final class TableAttributeCommand extends DocumentHandler {
		private TableAttributePanel tablePanel;

		@Override
		public void execute(Command command) {
			// The panel is fetched on each execute and cached for updateState, which reads it only
			// while the shell is in mode 6.
			tablePanel = (TableAttributePanel) getWriter().getPanel(4);
			if (null != tablePanel) {
				TableEditOverlay overlay = getWriter().getTextEditor()
						.getTableHelper();
				// When the overlay is visible and enabled and the panel accepts the selection,
				// feature 6 is enabled unless mode 6 is already active.
				if (overlay.isVisibleToUser() && overlay.isEnabled()) {
					if (!tablePanel.applySelection(getWriter().getTextEditor()
							.getSelection())) {
						resetTableMode();
					} else {
						ShellCallback shellController = getWriter()
								.getShell();
						if (shellController.getModeManager().getMode() != 6) {
							shellController.enableFeature(6);
						}
					}
				} else {
					resetTableMode();
				}
			}
		}

		@Override
		public void updateState(Command command) {
			// While in mode 6, the same checks run on each state update, and any failed check
			// calls resetTableMode.
			if (getWriter().getShell().getModeManager().getMode() == 6) {
				TableEditOverlay overlay = getWriter().getTextEditor()
						.getTableHelper();
				if (overlay.isVisibleToUser() && overlay.isEnabled()) {
					if (!tablePanel.applySelection(getWriter().getTextEditor()
							.getSelection())) {
						resetTableMode();
					}
				} else {
					resetTableMode();
				}
			}
		}

		/**
		 * Calls enableFeature(6) only while the shell is in mode 6.
		 */
		private void resetTableMode() {
			ShellCallback shellController = getWriter()
					.getShell();
			if (shellController.getModeManager().getMode() == 6) {
				shellController.enableFeature(6);
			}
		}
	}

	/**
	 * Offers a choice between layout modes 0 and 1 with radio buttons, and keeps the toolbar icon
	 * in step with the current mode.
	 */
	final class ViewModeCommand extends DocumentHandler {
		private View menuView;
		/**
		 * Layout mode read when the menu is built; it decides which radio button starts checked.
		 */
		private int mode;
		private int[] iconIds = { R.drawable.writer_ribbonicon_pagination,
				R.drawable.writer_ribbonicon_webview };
		private int[] labelIds = { R.string.writer_mode_page,
				R.string.writer_mode_web };
		private Rect bounds = new Rect();
		private boolean checked = false;

		// 创建模式选择弹出窗口
		@Override
		public void execute(Command command) {
			command.getView();

			menuView = LayoutInflater.from(getWriter()).inflate(
					R.layout.writer_list_dialog, null);
			LinearLayout list = (LinearLayout) menuView
					.findViewById(R.id.writer_list);
			list.removeAllViews();

			TextEditor editor = getTextEditor();
			if (editor != null) {
				LayoutConfig layoutConfig = editor.getLayoutController();
				mode = layoutConfig.getLayoutMode();
				// 添加两个项
				for (int i = 0; i < iconIds.length; i++) {
					View item = LayoutInflater.from(getWriter()).inflate(
							R.layout.writer_websetting_item, null);
					View itemLayout = item
							.findViewById(R.id.writer_websetting_item_layout);
					ImageView itemImage = (ImageView) item
							.findViewById(R.id.writer_websetting_item_image);
					TextView itemText = (TextView) item
							.findViewById(R.id.writer_websetting_item_text);
					RadioButton itemRadio = (RadioButton) item
							.findViewById(R.id.writer_websetting_item_checked);
					// 初始化项内容
					itemImage.setImageResource(iconIds[i]);
					itemText.setText(labelIds[i]);

					// 添加项到List
					list.addView(item);

					// 添加分隔符
					if (i < iconIds.length - 1) {
						ImageView image = new ImageView(writer);
						image.setBackgroundResource(R.drawable.public_divider);
						list.addView(image, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					}

					// 设置被选择的项为当前模式
					if (i == mode) {
						// Entry i is checked when i equals the current mode, so mode 1 checks the
						// second entry.
						itemRadio.setChecked(true);
					} else {
						itemRadio.setChecked(false);
					}

					// Tag 0 for the first entry and 1 for the other, read by
					// LayoutModeClickListener together with the layout config and editor.
					itemLayout.setTag(i == 0 ? 0 : 1);
					itemLayout.setOnClickListener(new LayoutModeClickListener(
							this, layoutConfig, editor));
				}
			}
			getWriter().showDropDown((View) command.getView(),
					menuView);
		}

		// 初始化状态
		@Override
		public void updateState(Command command) {
			TextEditor editor = getTextEditor();
			if (editor != null) {
				LayoutConfig layoutConfig = editor.getLayoutController();
				ImageView image = (ImageView) getWriter().findViewById(
						R.id.writer_edittoolbar_webBtn_img);
				// A locked layout disables the button and shows the _di icon for the current mode.
				// An unlocked layout shows the normal icon and leaves the enabled flag unchanged.
				if (layoutConfig.isLocked()) {
					command.setEnabled(false);
					if (layoutConfig.getLayoutMode() == 0) {
						image.setImageResource(R.drawable.writer_ribbonicon_pagination_di);
					} else {
						image.setImageResource(R.drawable.writer_ribbonicon_webview_di);
					}
				} else {
					if (layoutConfig.getLayoutMode() == 0) {
						image.setImageResource(R.drawable.writer_ribbonicon_pagination);
					} else {
						image.setImageResource(R.drawable.writer_ribbonicon_webview);
					}
				}
			}
		}
	}

	/**
	 * Shows six numbering choices and applies the chosen one as a list format on a field range
	 * taken from the selection.
	 */
	final class PageNumberCommand extends DocumentHandler implements
			View.OnClickListener {
		/**
		 * Item 0 maps to style -1 in onClick, and items 1 to 5 map to styles 1 to 5.
		 */
		static final int[] ITEM_IDS = { R.id.writer_item_number_0,
				R.id.writer_item_number_1, R.id.writer_item_number_2,
				R.id.writer_item_number_3, R.id.writer_item_number_4,
				R.id.writer_item_number_5 };

		@Override
		public void execute(Command command) {
			View view = LayoutInflater.from(getWriter()).inflate(
					R.layout.writer_item_number, null);
			for (int i = 0; i < ITEM_IDS.length; i++) {
				view.findViewById(ITEM_IDS[i]).setOnClickListener(
						PageNumberCommand.this);
			}

			DisplayMetrics dm = new DisplayMetrics();
			getWriter().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// The height is the smaller of half the screen minus 30 px, using integer division,
			// and 192 dp; a 1280 px screen at density 2 gives min(610, 384) = 384.
			float height = Math.min(dm.heightPixels * 1 / 2 - 30,
					dm.density * 192.0F);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, (int) height);
			view.setLayoutParams(params);

			getWriter().showDropDown((View) command.getView(), view);
		}

		@Override
		public void updateState(Command command) {
			// Only the wrap-type check applies here; there is no lock check.
			SelectionController selController = getSelection();
			if (selController != null) {
				WrapType wrapType = selController.getFormFields().getWrapType();
				if (wrapType == WrapType.Square
						|| wrapType == WrapType.TopOfText
						|| wrapType == WrapType.TopBottom) {
					command.setEnabled(false);
				} else {
					command.setEnabled(true);
				}
			}
		}

		@Override
		public void onClick(View v) {
			// Starts at -1, which item 0 or any unmatched view passes on.
			int style = -1;
			switch (v.getId()) {
			case R.id.writer_item_number_1:
				style = 1;
				break;
			case R.id.writer_item_number_2:
				style = 2;
				break;
			case R.id.writer_item_number_3:
				style = 3;
				break;
			case R.id.writer_item_number_4:
				style = 4;
				break;
			case R.id.writer_item_number_5:
				style = 5;
				break;
			default:
				break;
			}

			// applyListFormat receives the style and three nulls; afterwards the popup closes and
			// the command states are refreshed.
			getTextEditor().getSelection().getRangeCopy().newFieldRange()
					.applyListFormat(style, null, null, null);

			getWriter().dismissPopup();
			getWriter().updateCommandStates();
		}
	}

	/**
	 * Drives field insertion: a main list that chooses page number or date/time, a page number
	 * dialog and a date/time dialog. They share one popup list helper and an orientation listener
	 * that hides and reshows that popup around a rotation.
	 */
	final class DomainCommand {
		ListView listView;
		ContextMenuPopup popup;
		TextView anchorView;
		private CustomDialog dateDialog;
		private CustomDialog pageDialog;
		ArrayList<String> dateLanguages;
		ArrayList<String> dateFormats;
		ArrayList<String> dateSamples;
		private ArrayList<String> locateItems;
		private ArrayList<String> alignItems;
		private ArrayList<String> numberFormatItems;
		private View pageRootView;
		private int[] iconIds = { R.drawable.writer_domain_page, R.drawable.writer_domain_datetime_selector };
		private int[] labelIds = { R.string.writer_domain_page, R.string.writer_domain_datetime };
		/**
		 * Position in numberFormatItems of the chosen number format; when the page dialog is
		 * confirmed, formatIndexMap converts it to a format code.
		 */
		private int selectedFormat = 0;
		/**
		 * Index of the chosen date format, reset to 0 each time the date dialog opens.
		 */
		int selectedDate = 0;
		/**
		 * Maps list position to format code. If codes 0 and 2 qualify but 1 does not, the map is
		 * {0=0, 1=2}.
		 */
		private Map<Integer, Integer> formatIndexMap = new HashMap<Integer, Integer>();
		/**
		 * maxPage, 2147483646, is one below Integer.MAX_VALUE, so incrementing any value below it
		 * cannot overflow.
		 */
		private final int maxPage;
		private final int minPage;
		private int height;
		ActivityController.OrientationListener orientationListener;
		TextView dateLanguageText = null;
		TextView dateFormatText = null;
		CheckBox autoUpdateBox = null;
		private View dateView = null;
		private TextView locateText = null;
		private TextView alignText = null;
		private TextView numberFormatText = null;
		private EditText beginPageText = null;
		private View addButton = null;
		private View decreaseButton = null;
		Writer writer;
		CustomDialog mainDialog;
		private View listRootView;
		LinearLayout listLayout;
		private int listWidth;

		/**
		 * Builds the main dialog with its list and cancel button and prepares the orientation
		 * listener; the constructor does not show anything.
		 */
		public DomainCommand(Writer owner) {
			maxPage = 2147483646;
			minPage = 0;
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 旋转屏幕时先收起下拉列表，旋转完成后再显示
			orientationListener = new ActivityController.OrientationListener() {
				// Remembers across the two callbacks whether the popup was open when the rotation
				// began.
				private boolean wasShowing;

				@Override
				public void onOrientationChanged(int orientation) {
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
						wasShowing = true;
					}
				}

				@Override
				public void onGlobalLayoutChanged(int orientation) {
					if (wasShowing) {
						// 300 ms after the layout settles, the list is resized to the anchor's new
						// width and the popup reopens at the anchor.
						listLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (listView != null && anchorView != null) {
									listView.setLayoutParams(new LinearLayout.LayoutParams(
											anchorView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
								}
								popup.showAtAnchor(true, false);
								wasShowing = false;
							}
						}, 300L);
					}
				}
			};
			writer = owner;

			// mainDialog is still null at this point, so a new dialog is always created, with its
			// content padding cleared.
			if (mainDialog == null) {
				mainDialog = new CustomDialog(owner, CustomDialog.IconType.none);
				mainDialog.clearCustomPanelPadding();
			}

			mainDialog.setTitleResLeft(R.string.writer_domain_insert);
			listRootView = LayoutInflater.from(owner).inflate(R.layout.writer_list_dialog, null);
			listLayout = (LinearLayout) listRootView
					.findViewById(R.id.writer_list);
			listWidth = (int) listRootView
					.getContext()
					.getResources()
					.getDimension(R.dimen.public_customdialog_content_visable_width);
			// init fills listLayout and sets it as the dialog's content; show calls it again, so
			// the entry states match the selection at that time.
			init();

			mainDialog.setPositiveButton(R.string.public_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			mainDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			ViewGroup.LayoutParams buttonLayoutParams = mainDialog.getPositiveButton().getLayoutParams();
			// The cancel button width is forced to 95 px.
			buttonLayoutParams.width = 95;
			mainDialog.getPositiveButton().setLayoutParams(buttonLayoutParams);

		}

		/**
		 * Index 0 is the header string and index 1 the footer string; the OK handler compares
		 * locateText against this order.
		 */
		static ArrayList<String> pageItems(Context c) {
			ArrayList<String> target = new ArrayList<String>();
			target.add(c.getString(R.string.writer_domain_page_header));
			target.add(c.getString(R.string.writer_domain_page_footer));
			return target;
		}

		private static ArrayList<String> alignmentItems(Context c) {
			ArrayList<String> target = new ArrayList<String>();
			target.add(c.getString(R.string.writer_domain_page_alignment_left));
			target.add(c.getString(R.string.writer_domain_page_alignment_center));
			target.add(c.getString(R.string.writer_domain_page_alignment_right));
			return target;
		}

		/**
		 * Renders one sample per date format by building a time field on the main story whose
		 * switch holds the format in quotes after \@. The sample list is parallel to formats.
		 */
		ArrayList<String> buildSamples(ArrayList<String> formats) {
			ArrayList<String> target = new ArrayList<String>();

			int size = formats.size();
			for (int i = 0; i < size; i++) {
				String format_name = formats.get(i);
				String switchs = String.valueOf(FieldType.FieldTime);
				switchs += " " + "\\@ \"" + format_name + "\"";
				DateTimeField dateTimeField = new DateTimeField(switchs,
						writer.getDocument().getMainStory());
				target.add(dateTimeField.getResultString());
			}

			return target;
		}

		/**
		 * Builds the page dialog once. On every call it then resets the fields to their defaults,
		 * adds a text watcher, rewires the listeners and shows the dialog.
		 */
		private void showPageDialog(final Writer context) {
			if (pageDialog == null) {
				pageDialog = new CustomDialog(context, CustomDialog.IconType.none);
				pageDialog.setTitleResLeft(R.string.writer_domain_page);
				pageRootView = LayoutInflater.from(context).inflate(
						R.layout.writer_insert_page_dialog, null);
				locateText = (TextView) pageRootView.findViewById(R.id.writer_domain_page_locate_content);
				alignText = (TextView) pageRootView.findViewById(R.id.writer_domain_page_alignment_content);
				numberFormatText = (TextView) pageRootView.findViewById(R.id.writer_domain_page_number_format_content);
				beginPageText = (EditText) pageRootView.findViewById(R.id.writer_domain_page_begin_page_content);
				addButton = pageRootView.findViewById(R.id.writer_domain_page_add);
				decreaseButton = pageRootView.findViewById(R.id.writer_domain_page_decrease);
				ScrollView container = new ScrollView(context);
				container.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
				int item_width = (int) listRootView
						.getContext()
						.getResources()
						.getDimension(R.dimen.writer_insert_field_width);
				container.setLayoutParams(new LinearLayout.LayoutParams(item_width, height));
				// A view may have only one parent, so any previous parent is cleared before the
				// view goes into the scroll container.
				if (pageRootView.getParent() != null) {
					((ViewGroup) pageRootView.getParent()).removeAllViews();
				}

				container.addView(pageRootView);
				container.setPadding(5, 0, 5, 0);
				pageDialog.setCustomView(container);
			}

			// Item lists are built lazily on first use and reused afterwards.
			if (locateItems == null) {
				locateItems = pageItems(writer);
			}
			if (alignItems == null) {
				alignItems = alignmentItems(writer);
			}
			if (numberFormatItems == null) {
				numberFormatItems = buildNumberFormats();
			}

			// Defaults on every opening: locate index 1, alignment index 2, number format index 0,
			// and start page 1 with the cursor after it.
			locateText.setText(locateItems.get(1).toString());
			alignText.setText(alignItems.get(2).toString());
			numberFormatText.setText(numberFormatItems.get(0).toString());
			beginPageText.setText("1");
			beginPageText.setSelection(1);
			beginPageText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// 根据输入的起始页码更新加减按钮状态
					String value = beginPageText.getText().toString();
					try {
						// At maxPage only decrease stays enabled, and at minPage only add.
						// Anything unparsable, including an empty string or a value beyond int
						// range, enables both.
						int i = Integer.valueOf(value);
						if (i == maxPage) {
							addButton.setEnabled(false);
							decreaseButton.setEnabled(true);
						} else if (i == minPage) {
							addButton.setEnabled(true);
							decreaseButton.setEnabled(false);
						} else {
							addButton.setEnabled(true);
							decreaseButton.setEnabled(true);
						}

					} catch (Exception e) {
						addButton.setEnabled(true);
						decreaseButton.setEnabled(true);
					}
				}
			});

			// selectedFormat is reset to match the first format just shown in numberFormatText.
			selectedFormat = 0;
			final View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// One listener serves five views and dispatches on the clicked view's id.
					if (v.getId() == locateText.getId()) {
						createAndShowList(v, locateItems, locateText, context, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DomainAdapter.ViewHolder holder = (DomainAdapter.ViewHolder) v.getTag();
								String text = holder.nameView.getText().toString();
								locateText.setText(text);
								popup.dismiss();
							}
						});
					} else if (v.getId() == alignText.getId()) {
						createAndShowList(v, alignItems, alignText, context, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DomainAdapter.ViewHolder holder = (DomainAdapter.ViewHolder) v.getTag();
								String text = holder.nameView.getText().toString();
								alignText.setText(text);
								popup.dismiss();
							}
						});
					} else if (v.getId() == numberFormatText.getId()) {
						createAndShowList(v, numberFormatItems, numberFormatText, context, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DomainAdapter.ViewHolder holder = (DomainAdapter.ViewHolder) v.getTag();
								String text = holder.nameView.getText().toString();
								numberFormatText.setText(text);
								// holder.index is the list position, later mapped to a format code
								// through formatIndexMap.
								selectedFormat = holder.index;
								popup.dismiss();
							}
						});
					} else if (v.getId() == addButton.getId()) {
						decreaseButton.setEnabled(true);
						String currentValue = beginPageText.getText().toString();
						// Add on an empty field puts 1. A parsable value below maxPage goes up by
						// one, and add is disabled on reaching maxPage. Unparsable text resets to
						// 1.
						if (currentValue.length() == 0) {
							beginPageText.setText("1");
							beginPageText.setSelection(1);
							addButton.setEnabled(true);
						} else {
							try {
								int value = Integer.valueOf(currentValue);
								if (value < maxPage) {
									value += 1;
									beginPageText.setText("" + value);
									beginPageText.setSelection(("" + value).length());
									addButton.setEnabled(value < maxPage);
								}
							} catch (Exception e) {
								beginPageText.setText("1");
								beginPageText.setSelection(1);
								addButton.setEnabled(true);
							}
						}
					} else if (v.getId() == decreaseButton.getId()) {
						addButton.setEnabled(true);
						String currentValue = beginPageText.getText().toString();
						// Decrease on an empty field puts 0. A value above minPage goes down by
						// one, and decrease is disabled at minPage. Unparsable text resets to 0.
						if (currentValue.length() == 0) {
							beginPageText.setText("0");
							beginPageText.setSelection(1);
							decreaseButton.setEnabled(false);
						} else {
							try {
								int value = Integer.valueOf(currentValue);
								if (value > minPage) {
									value -= 1;
									beginPageText.setText("" + value);
									beginPageText.setSelection(("" + value).length());
									decreaseButton.setEnabled(value > minPage);
								}
							} catch (Exception e) {
								beginPageText.setText("0");
								beginPageText.setSelection(1);
								decreaseButton.setEnabled(false);
							}
						}

					}
				}
			};
			locateText.setOnClickListener(listener);
			alignText.setOnClickListener(listener);
			numberFormatText.setOnClickListener(listener);
			addButton.setOnClickListener(listener);
			decreaseButton.setOnClickListener(listener);
			// The buttons do not dismiss the dialog by themselves, so the OK handler can keep it
			// open after a failed check.
			pageDialog.setDismissOnClick(false);
			pageDialog.setPositiveButton(R.string.public_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The start page must parse and lie within 0 to maxPage; otherwise
								// a toast appears and the handler returns with the dialog still
								// open.
								int value = Integer.valueOf(beginPageText.getText().toString());
								if (value < minPage || value > maxPage) {
									Toast.makeText(context, context.getString(R.string.writer_domain_page_begin_page_overlimit_tips),
											Toast.LENGTH_LONG).show();
									return;
								}
							} catch (Exception e) {
								Toast.makeText(context, context.getString(R.string.writer_domain_page_begin_page_overlimit_tips),
										Toast.LENGTH_LONG).show();
								return;
							}
							String alignment = alignText.getText().toString();
							ArrayList<String> alignmentArray = alignmentItems(writer);
							// Alignment is matched by its display text against alignmentItems; an
							// unmatched text keeps the center default.
							PageNumberAlignment align = PageNumberAlignment.kAlignPageNumberCenter;
							if (alignmentArray.get(0).toString().equals(alignment)) {
								align = PageNumberAlignment.kAlignPageNumberLeft;
							} else if (alignmentArray.get(1).toString().equals(alignment)) {
								align = PageNumberAlignment.kAlignPageNumberCenter;
							} else if (alignmentArray.get(2).toString().equals(alignment)) {
								align = PageNumberAlignment.kAlignPageNumberRight;
							}
							// The location is matched by display text against pageItems. Index 0
							// uses createLastCellView for each paragraph and index 1 uses
							// createFirstCellView. No match applies nothing, but the dialogs still
							// close.
							if (pageItems(context).get(0).toString().equals(locateText.getText())) {
								//设置页眉
								WriterDocument doc = writer.getDocument();
								ParagraphList copier = doc.createCopier();
								// The document is locked and an action started before the loop,
								// then committed as insert page number and unlocked, so the whole
								// change forms one action.
								doc.lock();
								doc.start();
								int count = copier.getParagraphCount();
								for (int i = 0; i < count; i++) {
									HeaderFooterGroup headerFooterGroup = copier.getParagraphAt(i).createLastCellView();
									HeaderFooterRange range = headerFooterGroup.getSection(HeaderFooterType.HeaderFooterPrimary);
									HeaderFooterRange even = headerFooterGroup.getSection(HeaderFooterType.HeaderFooterEvenPages);
									HeaderFooterRange first = headerFooterGroup.getSection(HeaderFooterType.HeaderFooterFirstPage);
									// The style is set only on the primary section, while the
									// alignment goes to the primary, even-page and first-page
									// sections.
									range.createPageNumberController().setStyle(PageNumberController.fromCode(formatIndexMap.get(selectedFormat)));
									// The start number is applied only to the first paragraph's
									// primary section.
									if (i == 0) {
										range.createPageNumberController().setStartNumber(Integer.valueOf(beginPageText.getText().toString()));
									}
									range.createPageNumberController().setAlignment(align, null);
									even.createPageNumberController().setAlignment(align, null);
									first.createPageNumberController().setAlignment(align, null);
									// Each pass moves the selection to position 0 of story 2.
									writer.getTextEditor().getSelection().selectRange(doc.getStory(2), 0, 0);
								}
								doc.commitAction("insert page number");
								doc.unlock();
							} else if (pageItems(context).get(1).toString().equals(locateText.getText())) {
								//设置页脚
								WriterDocument doc = writer.getDocument();
								ParagraphList copier = doc.createCopier();
								doc.lock();
								doc.start();
								int count = copier.getParagraphCount();
								for (int i = 0; i < count; i++) {
									HeaderFooterGroup headerFooterGroup = copier.getParagraphAt(i).createFirstCellView();
									HeaderFooterRange range = headerFooterGroup.getSection(HeaderFooterType.HeaderFooterPrimary);
									HeaderFooterRange even = headerFooterGroup.getSection(HeaderFooterType.HeaderFooterEvenPages);
									HeaderFooterRange first = headerFooterGroup.getSection(HeaderFooterType.HeaderFooterFirstPage);
									range.createPageNumberController().setStyle(PageNumberController.fromCode(formatIndexMap.get(selectedFormat)));
									if (i == 0) {
										range.createPageNumberController().setStartNumber(Integer.valueOf(beginPageText.getText().toString()));
									}
									range.createPageNumberController().setAlignment(align, null);
									even.createPageNumberController().setAlignment(align, null);
									first.createPageNumberController().setAlignment(align, null);
									writer.getTextEditor().getSelection().selectRange(doc.getStory(2), 0, 0);
								}
								doc.commitAction("insert page number");
								doc.unlock();
							}
							pageDialog.dismiss();
							dialog.dismiss();
							ScreenUtil.hideSoftInput(listLayout);
						}
					});
			pageDialog.setNegativeButton(R.string.public_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pageDialog.dismiss();
							dialog.dismiss();
							// Cancel returns to the main list, except on the Japanese UI, where
							// show opened the page dialog directly.
							if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_japan) {
								mainDialog.show();
							}
							ScreenUtil.hideSoftInput(listLayout);
						}
					});
			pageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The orientation listener is registered when the dialog shows and removed
					// again when it is dismissed.
					writer.removeOrientationListener(orientationListener);
				}
			});
			pageDialog.show();
			writer.addOrientationListener(orientationListener);
			ScreenUtil.hideSoftInput(listLayout);
		}

		/**
		 * Creates a new ListView each time, sized to the text field's width, and shows it in a
		 * ContextMenuPopup anchored at that field. popup and anchorView are kept for the
		 * orientation listener.
		 */
		void createAndShowList(final View anchor, ArrayList<String> data,
				TextView locate, final Writer context, View.OnClickListener listener) {
			listView = new ListView(anchor.getContext());
			listView.setDivider(locate.getResources().getDrawable(R.drawable.public_divider));
			DomainAdapter adapter = new DomainAdapter(context, data, listener);
			listView.setAdapter(adapter);
			listView.setWillNotCacheDrawing(false);
			listView.setLayoutParams(new ViewGroup.LayoutParams(locate.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
			anchorView = locate;
			listView.setCacheColorHint(0);

			popup = new ContextMenuPopup(locate, listView);
			popup.showAtAnchor(true, false);
		}

		/**
		 * Builds the date/time dialog once, refreshes the languages, formats and samples, then
		 * shows it with the first sample selected and auto update checked.
		 */
		void showDateTimeDialog(final Writer context) {
			if (dateDialog == null) {
				dateView = LayoutInflater.from(context).inflate(
						R.layout.writer_insert_date_and_time_dialog, null);
				dateDialog = new CustomDialog(context, CustomDialog.IconType.none);

				dateLanguageText = (TextView) dateView
						.findViewById(R.id.writer_domain_language_content);
				dateFormatText = (TextView) dateView
						.findViewById(R.id.writer_domain_format_content);
				autoUpdateBox = (CheckBox) dateView
						.findViewById(R.id.writer_domain_auto_update);
				ScrollView container = new ScrollView(context);
				container.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
				int item_width = (int) listRootView
						.getContext()
						.getResources()
						.getDimension(R.dimen.writer_insert_field_width);
				container.setLayoutParams(new LinearLayout.LayoutParams(item_width, height));
				if (dateView.getParent() != null) {
					((ViewGroup) dateView.getParent()).removeAllViews();
				}
				container.addView(dateView);
				container.setPadding(5, 0, 5, 0);
				dateDialog.setCustomView(container);
				dateDialog.setTitleResLeft(R.string.writer_domain_datetime);
			}

			// Languages are computed once: the Chinese UI offers Chinese and English, the Japanese
			// UI none, and any other UI English only.
			if (dateLanguages == null) {
				Context c = writer;
				ArrayList<String> target = new ArrayList<String>();
				if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
				} else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese) {
					target.add(c.getString(R.string.writer_domain_datetime_lanuage_selector_cn));
					target.add(c.getString(R.string.writer_domain_datetime_lanuage_selector_en));
				} else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english) {
					target.add(c.getString(R.string.writer_domain_datetime_lanuage_selector_en));
				} else {
					target.add(c.getString(R.string.writer_domain_datetime_lanuage_selector_en));
				}
				dateLanguages = target;
			}

			// Formats are reloaded on every opening from the Chinese or the English pattern set,
			// and samples are rendered from them at that moment.
			if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese) {
				dateFormats = copyLocalePatterns("Chinese");
			} else {
				dateFormats = copyLocalePatterns("English");
			}
			dateSamples = buildSamples(dateFormats);

			// With an empty language list, as for the Japanese UI, the dialog is not shown at all.
			if (dateLanguages.size() != 0) {
				// A single language gets an underline background instead of the drop-down button
				// background.
				if (dateLanguages.size() == 1) {
					dateLanguageText.setBackgroundResource(R.drawable.writer_underline);
				} else {
					dateLanguageText.setBackgroundResource(R.drawable.public_dropdown_btn_selector);
				}
				dateLanguageText.setText(dateLanguages.get(0).toString());
				dateFormatText.setText(dateSamples.get(0).toString());
				selectedDate = 0;
				autoUpdateBox.setChecked(true);
				DateFieldClickListener listener = new DateFieldClickListener(DomainCommand.this, context);
				dateLanguageText.setOnClickListener(listener);
				dateFormatText.setOnClickListener(listener);

				dateDialog.setPositiveButton(R.string.public_ok, new DateInsertClickListener(DomainCommand.this));

				dateDialog.setNegativeButton(R.string.public_cancel, new DateCancelClickListener(DomainCommand.this));

				dateDialog.setOnDismissListener(new DateDialogDismissListener(DomainCommand.this));
				dateDialog.show();
				writer.addOrientationListener(orientationListener);
				ScreenUtil.hideSoftInput(listLayout);

			}
		}

		/**
		 * Lists each code from 0 to 59 that PageNumberController.fromCode accepts and that
		 * NumberFormats can render under lids 1, 2 and 3, joining the three samples with commas.
		 */
		private ArrayList<String> buildNumberFormats() {
			ArrayList<String> headerFormats = new ArrayList<String>();
			formatIndexMap.clear();
			for (int i = 0; i < 60; i++) {
				// 三种语言下的样例都存在时才列出该编号格式
				String headerText;
				String first = formatCell(1, i);
				if (first == null) {
					headerText = null;
				} else {
					String second = formatCell(2, i);
					if (second == null) {
						headerText = null;
					} else {
						String third = formatCell(3, i);
						if (third == null) {
							headerText = null;
						} else {
							headerText = first + ", " + second + ", " + third;
						}
					}
				}
				// Only codes that pass both checks get a list position; formatIndexMap records
				// position to code for the OK handler.
				if (PageNumberController.fromCode(i) != null && headerText != null) {
					formatIndexMap.put(headerFormats.size(), i);
					headerFormats.add(headerText);
				}
			}
			return headerFormats;
		}

		/**
		 * NumberFormats.format writes into sb and returns whether it succeeded; on failure the
		 * result is null.
		 */
		private static String formatCell(int lid, int code) {
			StringBuffer sb = new StringBuffer();
			return NumberFormats.format(lid, code, sb) ? sb.toString() : null;
		}

		/**
		 * Fills listLayout with the page entry and, except on the Japanese UI, the date/time
		 * entry, whose enabled look follows the selection mode.
		 */
		private void init() {
			LayoutInflater inflater = LayoutInflater.from(writer);
			final int size = labelIds.length;
			listLayout.removeAllViews();
			for (int i = 0; i < size; i++) {
				View view = inflater.inflate(R.layout.writer_dialog_list_icon_text_item, null);
				View listItem = view.findViewById(R.id.writer_item_layout);
				ImageView item_icon = (ImageView) view.findViewById(R.id.writer_item_image);
				final TextView item_label = (TextView) view.findViewById(R.id.writer_item_text);

				//分隔符
				if (i != 0) {
					ImageView divider = new ImageView(writer);
					divider.setScaleType(ImageView.ScaleType.FIT_XY);
					divider.setBackgroundResource(R.drawable.public_divider);
					listLayout.addView(divider, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				if (i == 1) {
					if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
						continue;
					}
					SelectionMode mode = writer.getTextEditor().getSelection().getSelectionMode();
					// The date/time entry is greyed and disabled for table-like and shape-like
					// selections.
					if (SelectionMode.isTableLike(mode) || SelectionMode.isShapeLike(mode)) {
						item_icon.setEnabled(false);
						listItem.setEnabled(false);
						item_label.setTextColor(Color.argb(50, 0, 0, 0));
					} else {
						item_icon.setEnabled(true);
						listItem.setEnabled(true);
						item_label.setTextColor(listItem.getResources().getColor(R.drawable.color_black));
					}
				}

				item_label.setText(labelIds[i]);
				item_icon.setImageResource(iconIds[i]);
				// The tag is the entry's index, 0 for page number and 1 for date/time, which the
				// click listener reads back.
				listItem.setTag(i);

				listItem.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The touch listener returns false, so touches still reach the click
						// listener.
						return false;
					}
				});
				listItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						// Each choice opens its dialog and then closes the main list.
						if (tag == 1) {
							showDateTimeDialog(writer);
							mainDialog.dismiss();
						} else if (tag == 0) {
							showPageDialog(writer);
							mainDialog.dismiss();
						}
					}
				});
				listLayout.addView(view);
			}
			// init runs on each show, so the list is detached from any previous parent before it
			// becomes the dialog content again.
			if (listRootView.getParent() != null) {
				((ViewGroup) listRootView.getParent()).removeAllViews();
			}
			mainDialog.setCustomView(listRootView);
		}

		/**
		 * Copies the locale's pattern array into a new list; the map entry is cast to String[].
		 */
		static ArrayList<String> copyLocalePatterns(String name) {
			ArrayList<String> target = new ArrayList<String>();
			String[] formats = (String[]) DatePatterns.getLocalePatterns().get(name);
			for (String format : formats) {
				target.add(format);
			}
			return target;
		}

		public void show() {
			// On the Japanese UI the main list is bypassed and the page dialog opens directly.
			if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
				showPageDialog(writer);
			} else {
				// Does nothing while the main list is already showing.
				if (mainDialog == null || mainDialog.isShowing()) {
					return;
				}
				init();
				mainDialog.show();
				ScreenUtil.hideSoftInput(writer.getTextEditor());
			}
		}
	}

	/**
	 * Lists up to sixteen styles, built-in or from the document, in a drop-down, each drawn in its
	 * own font size, and shows the current style name on the toolbar button.
	 */
	final class StyleListCommand extends DocumentHandler implements
			AttributeKeys {
		/**
		 * Style ids listed in this fixed order; ids found neither in the style cache nor in the
		 * document are skipped.
		 */
		static final int[] STYLE_IDS = { 0, 1, 2, 3, 62, 74, 88, 261, 260, 87,
				180, 181, 262, 263, 264, 179 };
		private HashMap<Integer, Style2> styleMap;
		private View styleView;

		@Override
		public void execute(final Command command) {
			ScreenUtil.hideSoftInput(getTextEditor());
			getTextEditor().postDelayed(new Runnable() {
				@Override
				public void run() {
					createStyleListView((View) command.getView());
					getWriter().showDropDown((View) command.getView(), styleView);
				}
			}, 300);
		}

		@SuppressWarnings("unchecked")
		private void createStyleListView(View list) {
			styleView = LayoutInflater.from(getWriter()).inflate(
					R.layout.writer_list_dialog, null);
			LinearLayout layout = (LinearLayout) styleView
					.findViewById(R.id.writer_list);
			// The inflated root of writer_list_dialog is cast to ScrollView, so that layout must
			// have a ScrollView as its root.
			ScrollView scroll = (ScrollView) styleView;

			scroll.postDelayed(new StyleListFlingRunnable(this, scroll), 300);

			// 内置样式缓存加上文档中的样式
			styleMap = StyleSheet2.getStyleCache();
			// The shared cache is cloned before document styles are merged, so the cache itself is
			// left unchanged; document styles replace cache entries with the same id.
			styleMap = (HashMap<Integer, Style2>) styleMap.clone();
			for (Style2 style : getDocument().getStyleSheet().getStyles()) {
				styleMap.put(style.getId(), style);
			}
			for (int i = 0; i < STYLE_IDS.length; i++) {
				int styleId = STYLE_IDS[i];
				if (!styleMap.containsKey(styleId)) {
					continue;
				}

				TextView text = new TextView(getWriter());
				text.setGravity(Gravity.CENTER);
				Style2 style = styleMap.get(styleId);
				text.setTag(style.getId());
				text.setText(style.getDisplayName());
				// The text size comes from style property 10, defaulting to 10.5.
				float textSize = style.getProperties().getFloat(10, 10.5F);
				text.setTextSize(textSize);
				text.setBackgroundResource(R.drawable.public_list_selector_bg);
				text.setLayoutParams(new LinearLayout.LayoutParams(getWriter()
						.getResources().getDimensionPixelSize(
								R.dimen.public_list_text_item_width),
						LinearLayout.LayoutParams.WRAP_CONTENT));

				text.setMinHeight(getWriter().getResources()
						.getDimensionPixelSize(
								R.dimen.public_list_text_item_height));
				text.setOnClickListener(new StyleItemClickListener(
						StyleListCommand.this));
				layout.addView(text);
				// A divider follows every shown entry unless that entry's id is the last one in
				// STYLE_IDS.
				if (i != STYLE_IDS.length - 1) {
					ImageView image = new ImageView(getWriter());
					image.setBackgroundResource(R.drawable.public_divider);
					layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}

		@Override
		public void updateState(Command command) {
			final LayoutConfig layoutConfig = getTextEditor().getLayoutController();
			// Lock and wrap-type gate as in the formatting commands. In addition, the toolbar
			// style button shows the current style name.
			if (layoutConfig.isLocked()) {
				command.setEnabled(false);
			} else {
				command.setEnabled(true);
				SelectionController selController = getSelection();
				if (selController != null) {
					WrapType wrapType = selController.getFormFields().getWrapType();
					Button index = (Button) getWriter().findViewById(
							R.id.writer_edittoolbar_styleBtn_btn);
					if (wrapType == WrapType.Square
							|| wrapType == WrapType.TopOfText
							|| wrapType == WrapType.TopBottom) {
						command.setEnabled(false);
					} else {
						// 4095 表示没有确定的样式
						if (selController.getStyle() != 4095) {

							String aa = "styleid "
									+ selController.getStyle()
									+ " name "
									+ selController
											.getStyleName();

							command.setEnabled(true);
							// Only a definite style, any value other than 4095, updates the button
							// text; otherwise the previous text stays.
							index.setText(selController
									.getStyleName());
						}
					}
				}
			}
		}
	}

	/**
	 * Opens the reading background dialog, which is created once and reused.
	 */
	final class ReadModeCommand extends DocumentHandler {
		private ReadModeDialog readModeDialog;

		@Override
		public void execute(Command command) {
			OfficeApp.getInstance().trackEvent(getWriter(),
					"writer_readbackground");
			if (readModeDialog == null) {
				readModeDialog = new ReadModeDialog(writer);
			}
			readModeDialog.show();
		}

		/**
		 * Empty, so this command's state is never changed here.
		 */
		@Override
		public void updateState(Command command) {

		}

	}

}
