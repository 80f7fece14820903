/*
 * Builds the floating panels behind the presentation editor's paragraph toolbar: vertical
 * alignment, bullet and numbering pickers, colour, font size, insert, text direction and line
 * spacing. Each panel inflates a layout and wires click listeners that wrap the choice in a
 * message object and pass it to the presentation controller's onAction; most then call
 * markNotePending and dismissFloatingPanel. A lazily created singleton keeps the current paragraph
 * state, filled in through its setters, and the panels read that state to highlight the current
 * choice. The nested picture dialog starts an album or camera activity, and the returned image
 * reaches insertPictureFromUri or insertPictureFromPath, which size it and send a
 * LabelSizeMessage.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.BlinkCursor;
import unnamed.BulletProps;
import unnamed.BulletType;
import unnamed.Color2;
import unnamed.ConfigHolder;
import unnamed.FileUtil;
import unnamed.FloatRectangle;
import unnamed.FloatSize;
import unnamed.FontStyle2;
import unnamed.FontWeight;
import unnamed.LabelSizeMessage;
import unnamed.ModelHolder;
import unnamed.NumberingType;
import unnamed.PlainTextMessage;
import unnamed.PresentationCanvas;
import unnamed.RegionHolder;
import unnamed.ScaleMessage;
import unnamed.ScreenUtil;
import unnamed.SessionMessage;
import unnamed.SlideCanvasController;
import unnamed.StateMessage;
import unnamed.TargetHolder;
import unnamed.TextAlign;
import unnamed.TextDirection;
import unnamed.TextSelectionTool;
import unnamed.TitledItemMessage;
import unnamed.UnderlineType;
import unnamed.VAlign;
import unnamed.ViewHolder;

public final class ParagraphMenu {

	/**
	 * Two-row dialog offering album or camera as picture sources, plus static helpers that insert
	 * the picture once the host activity gets the result back.
	 */
	public static final class PictureInsertDialog {

		/**
		 * Folder under the app's temp path that receives both album copies and camera captures.
		 */
		public static final File picturesDir = new File(
				OfficeApp.getInstance().tempPath);

		static {
			// Runs once, when the class is first loaded, so later writes into this folder have a
			// parent directory.
			if (!picturesDir.exists()) {
				picturesDir.mkdirs();
			}
		}

		/**
		 * Destination of the most recent album copy; copyToTempFile reassigns it before opening
		 * the source, so it changes even when the copy then fails.
		 */
		public static File pickedFile;
		/**
		 * File the camera was told to write into; getCapturedPath exposes it and returns null
		 * until a capture has been started.
		 */
		private static File lastCapturedFile;

		/**
		 * Reads a display size for the image, sends it with the path as a LabelSizeMessage, then
		 * updates the sidebar bounds. Any exception, including one from a null size array, is
		 * printed and reported with a short toast instead of propagating to the caller.
		 */
		public static void insertPictureFromPath(final String imgPath,
				Presentation context) {
			try {
				int[] sizes = readImageSize(imgPath, context);
				LabelSizeMessage fd = new LabelSizeMessage(imgPath, sizes[0],
						sizes[1]);
				context.getPresentationController().onAction(fd);
				// Runs after onAction, so the rectangle is measured from the active tool's state
				// as it stands once the picture message has been handled.
				Presentation
						.getInstance()
						.getPresentationController()
						.getSidebar()
						.setBounds(
								Presentation
										.getInstance()
										.getPresentationController()
										.getActiveTool()
										.getState()
										.measureInto(
												new FloatRectangle()));
			} catch (final Exception e) {
				e.printStackTrace();
				Toast.makeText(
						context,
						context.getResources().getString(2131100175), Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * Content URIs are first copied to a local file, because readImageSize and
		 * LabelSizeMessage work on a path. A failed copy is turned into FileNotFoundException, so
		 * it ends in the same toast as every other failure.
		 */
		public static void insertPictureFromUri(Uri uri, Presentation context) {
			try {
				String filePath = PictureInsertDialog.copyToTempFile(uri,
						context);
				if (filePath == null) {
					throw new FileNotFoundException(String.valueOf(uri));
				}
				int[] sizes = readImageSize(filePath, context);
				LabelSizeMessage fd = new LabelSizeMessage(filePath, sizes[0],
						sizes[1]);
				context.getPresentationController().onAction(fd);
				Presentation
						.getInstance()
						.getPresentationController()
						.getSidebar()
						.setBounds(
								Presentation
										.getInstance()
										.getPresentationController()
										.getActiveTool()
										.getState()
										.measureInto(
												new FloatRectangle()));
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						context,
						context.getResources().getString(2131100175), Toast.LENGTH_SHORT)
						.show();
			}
		}

		/**
		 * Path of the file handed to the camera through EXTRA_OUTPUT, or null when no capture was
		 * started.
		 */
		public static String getCapturedPath() {
			return lastCapturedFile == null ? null : lastCapturedFile
					.getAbsolutePath();
		}

		/**
		 * Returns {width, height} for the inserted picture, scaled so the width is at most half of
		 * the shorter view side. The default is 100×100 and is kept when anything throws before
		 * the result is written. The result is null when decoding reports a non-positive
		 * dimension.
		 */
		private static int[] readImageSize(String imgPath, Presentation context)
				throws IOException {
			int[] sizes = { 100, 100 };
			try {
				Uri uri = null;
				String[] relPath = imgPath.substring(1).split("/");
				if (relPath[0].toLowerCase().equals("external")) {
					uri = Uri.parse("content://media" + imgPath);
				} else {
					uri = Uri.parse("file://" + imgPath);
				}

				ParcelFileDescriptor pfd = context.getContentResolver()
						.openFileDescriptor(uri, "r");
				FileDescriptor fd = pfd.getFileDescriptor();

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 1;
				// With inJustDecodeBounds set, BitmapFactory fills only outWidth and outHeight and
				// allocates no pixels, so large images cost nothing to measure.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd, null, opts);
				pfd.close();

				// Shorter side of the view, truncated to int; a view of 800×600 gives 600.
				int constraintLen = context.getViewSize().getWidth() < context
						.getViewSize().getHeight() ? (int) context
						.getViewSize().getWidth() : (int) context
						.getViewSize().getHeight();
				int newWidth = opts.outWidth;
				int newHeight = opts.outHeight;
				// Only the width is capped, and the aspect ratio is kept. With a limit of 300
				// (half of 600), a 1200×900 image gives a height of 900 × 300 / 1200 = 225 and a
				// width of 300. A tall narrow image is left unscaled.
				if (newWidth > constraintLen / 2) {
					newHeight = (int) (newHeight
							* (1.0F * constraintLen / 2.0F) / newWidth);
					newWidth = constraintLen / 2;
				}

				sizes[0] = newWidth;
				sizes[1] = newHeight;
				// BitmapFactory reports a failed decode with a negative outWidth or outHeight. The
				// null returned here makes the callers' sizes[0] throw inside their try, which
				// ends in the error toast.
				if (newWidth <= 0 || newHeight <= 0) {
					sizes = null;
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return sizes;
		}

		/**
		 * Copies the picked content into a new timestamped file and records it in pickedFile. It
		 * returns null if the URI cannot be opened, and insertPictureFromUri then reports the
		 * failure.
		 */
		private static String copyToTempFile(Uri uri, Presentation context) {
			// The name is unique per millisecond and always ends in .png, whatever the source
			// format is.
			File tempFile = pickedFile = new File(picturesDir, "tmp_pic_"
					+ System.currentTimeMillis() + ".png");
			// Only FileNotFoundException from opening the URI is turned into null; the copy itself
			// goes through FileUtil.copyStream into the new file's path.
			try {
				InputStream in = context.getContentResolver().openInputStream(
						uri);
				String dstFilePath = pickedFile.getPath();

				FileUtil.copyStream(in, dstFilePath);
				return tempFile.getPath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}

		final String[] imageExtensions = { "jpg", "jpeg", "png", "bmp", "emf",
				"wmf", "gif", };

		/**
		 * Built once per PictureInsertDialog in the constructor; showDialog only shows it.
		 */
		final CustomDialog dialog;

		/**
		 * The constructor casts its Context to Presentation, so it must be given the Presentation
		 * activity.
		 */
		Presentation host;

		public PictureInsertDialog(final Context context) {
			host = (Presentation) context;

			// Back dismisses the dialog, and every key returns true, so the dialog consumes all
			// key events, not only Back.
			dialog = new CustomDialog(context, CustomDialog.IconType.none) {
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
					}
					return true;
				}
			};

			LayoutInflater inflater = LayoutInflater.from(context);

			// Container layout; both option rows are inflated from the same row layout and
			// appended to its inner LinearLayout in order, album first, camera second.
			View customView = inflater.inflate(2130903201, null);

			LinearLayout linearLayout = (LinearLayout) customView
					.findViewById(2131231792);

			View view = LayoutInflater.from(context).inflate(2130903202, null);
			ImageView ppt_drop_item_img = (ImageView) view
					.findViewById(2131231793);
			ppt_drop_item_img.setImageResource(2130838706);
			TextView ppt_drop_item_txt = (TextView) view
					.findViewById(2131231794);
			ppt_drop_item_txt.setText(context.getString(2131100164));
			linearLayout.addView(view);
			// The picker activity is started before the dialog closes; the host receives the
			// picked image as an activity result.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickFromAlbum();
					PictureInsertDialog.this.dialog.dismiss();
				}
			});
			View viewCamera = LayoutInflater.from(context).inflate(2130903202,
					null);
			ImageView ppt_drop_item_img_camera = (ImageView) viewCamera
					.findViewById(2131231793);
			ppt_drop_item_img_camera.setImageResource(2130838705);
			TextView ppt_drop_item_txt_camera = (TextView) viewCamera
					.findViewById(2131231794);
			ppt_drop_item_txt_camera.setText(context.getString(2131100163));
			viewCamera.findViewById(2131231795);
			linearLayout.addView(viewCamera);
			// Same pattern as the album row, with the camera icon and label.
			viewCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					captureFromCamera();
					PictureInsertDialog.this.dialog.dismiss();
				}
			});

			this.dialog.setTitleRes(2131100165, 16);
			this.dialog.setCustomView(customView);
			this.dialog.setCancelable(true);
			this.dialog.setDismissOnClick(false);
			this.dialog.clearCustomPanelPadding();
			// The negative button only closes the dialog and starts nothing.
			this.dialog.setNegativeButton(2131100771,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

		private void showDialog() {
			dialog.show();
		}

		/**
		 * Asks for any image from external media storage through a chooser. Request code 6 keeps
		 * this result apart from the camera's 5 in the host's onActivityResult.
		 */
		private void pickFromAlbum() {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			Intent wrapperIntent = Intent.createChooser(intent,
					host.getText(2131100164));

			host.startActivityForResult(wrapperIntent, 6);
		}

		/**
		 * The target file is chosen and stored before launching, because the camera writes to the
		 * EXTRA_OUTPUT location instead of returning a path; getCapturedPath later finds it by
		 * this field.
		 */
		private void captureFromCamera() {
			lastCapturedFile = new File(picturesDir, "tmp_pic_"
					+ System.currentTimeMillis() + ".png");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(lastCapturedFile));
			Intent wrapperIntent = Intent.createChooser(intent,
					host.getText(2131100163));
			host.startActivityForResult(wrapperIntent, 5);
		}
	}

	/**
	 * Opens a freshly built PictureInsertDialog on each launch, so every opening starts with new
	 * views; showInsertMenu's image entry uses it.
	 */
	public static final class PictureInsertLauncher {

		Presentation host;

		public PictureInsertLauncher(Presentation context) {
			this.host = context;
		}

		private void launch() {
			new PictureInsertDialog(host).showDialog();
		}
	}

	/**
	 * Grid adapter shared by the bullet and numbering pickers. As an inner class it reads the
	 * enclosing singleton's bulletType, bulletFont and numberType to mark the current choice,
	 * together with the static numberPicked and bulletPicked flags.
	 */
	final class BulletAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * 为每个样式设计的icon集合
		 */
		protected int[] iconIds;

		/**
		 * 条目对象包括条目对应的icon 字体字符 数字编号方式 种种属性
		 */
		private BulletItem[] items;

		/**
		 * 判断当前adapter是数字编号面板 还是 字符乱入面板
		 * 0为字符乱入面板 
		 * 1为数字面板
		 */
		private int type;

		/**
		 * Cached on the row view through setTag so a recycled view only needs its icon refreshed.
		 */
		final class BulletViewHolder {
			View container;
			ImageView iconView;
		}

		public BulletAdapter(Context c, int[] ids, BulletItem[] items, int type) {
			mContext = c;
			iconIds = ids;
			this.items = items;
			this.type = type;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The selection highlight is decided only when a new view is inflated; a recycled
		 * convertView keeps its old highlight and only has its icon reset. Position 0 is the
		 * "none" entry, highlighted when bulletType is buNone.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BulletViewHolder holder = null;
			if (convertView == null) {
				BulletItem item = items[position];

				// 此处根据条目布局文件 获取面板条目
				View view = null;
				ImageView imageIcon = null;
				switch (type) {
				case 0:
					view = LayoutInflater.from(mContext).inflate(2130903182,
							null);
					holder = new BulletViewHolder();
					holder.container = view.findViewById(2131231608);
					imageIcon = (ImageView) view.findViewById(2131231609);

					/**
					 * 第一个条目为重置功能
					 */
					if (position == 0) {
						if (bulletType == BulletType.TextBulletType_buNone) {
							imageIcon.setPressed(true);
							imageIcon.setBackgroundResource(2130838580);
						}
					} else {
						// A character bullet is highlighted when its glyph equals the stored
						// bulletFont, unless bulletPicked is set. A null stored font never
						// matches.
						if (item.bulletFont.equals(bulletFont) && !bulletPicked) {
							imageIcon.setPressed(true);
							imageIcon.setBackgroundResource(2130838580);
						}
					}
					break;
				case 1:
					view = LayoutInflater.from(mContext).inflate(2130903180,
							null);
					holder = new BulletViewHolder();

					holder.container = view.findViewById(2131231605);
					imageIcon = (ImageView) view.findViewById(2131231606);

					if (position == 0) {
						if (bulletType == BulletType.TextBulletType_buNone) {
							imageIcon.setPressed(true);
							imageIcon.setBackgroundResource(2130838580);
						}
					} else {
						// A numbering item is highlighted when its scheme equals the stored
						// numberType, unless numberPicked is set.
						if (item.numberType == numberType && !numberPicked) {
							imageIcon.setPressed(true);
							imageIcon.setBackgroundResource(2130838580);
						}
					}
					break;
				}

				holder.iconView = imageIcon;
				view.setTag(holder);
				// Index 7 is the last of the eight items both pickers pass in, so the two flags
				// suppress highlighting for one build of the grid and are then cleared for the
				// next one.
				if (position == 7) {
					numberPicked = false;
					bulletPicked = false;
				}
				convertView = view;
			} else {
				holder = (BulletViewHolder) convertView.getTag();
			}
			// Runs for new and recycled views alike; iconIds must be at least as long as items,
			// because it is indexed by position.
			holder.iconView.setImageResource(iconIds[position]);
			return convertView;
		}
	}

	/**
	 * One picker entry: the display font name sent with the message, plus a BulletProps prepared
	 * up front for its type, so a click only has to forward it.
	 */
	final class BulletItem {
		private BulletType bulletType;
		private String bulletFont;
		private NumberingType numberType;
		private BulletProps bulletSettings;
		private String fontName;

		public BulletItem(String fontName, String bulletFont,
				NumberingType numberingScheme, BulletType bulletType) {
			this.fontName = fontName;
			this.bulletFont = bulletFont;
			this.numberType = numberingScheme;
			this.bulletType = bulletType;
			bulletSettings = new BulletProps();
			// Character items carry their glyph, numbering items their scheme, and the none item
			// neither. The enabled flag is set to false for the first two and to true for none. A
			// null bulletType would throw here, but every item shown in this code passes a
			// non-null type.
			switch (this.bulletType) {
			case TextBulletType_buChar:
				this.bulletSettings.setBulletEnabled(false);
				this.bulletSettings.setBulletChar(this.bulletFont);
				this.bulletSettings.setBulletType(BulletType.TextBulletType_buChar);
				break;
			case TextBulletType_buAutoNum:
				this.bulletSettings.setBulletEnabled(false);
				this.bulletSettings.setNumberingScheme(this.numberType);
				this.bulletSettings.setBulletType(BulletType.TextBulletType_buAutoNum);
				break;
			case TextBulletType_buNone:
				this.bulletSettings.setBulletEnabled(true);
				this.bulletSettings.setBulletType(BulletType.TextBulletType_buNone);
				break;
			}
		}
	}

	/**
	 * Adapter for the two-entry text-direction grid. values holds the tags parsed with
	 * TextDirection.fromTag, and labels holds the captions at the same index.
	 */
	final class TextDirectionAdapter extends BaseAdapter {

		private Context mContext;
		private String[] labels;
		private String[] values;

		final class TextDirectionViewHolder {
			View container;
			ImageView iconView;
			TextView label;
		}

		public TextDirectionAdapter(Context context, String[] labels,
				String[] values) {
			mContext = context;

			this.labels = labels;
			this.values = values;
		}

		@Override
		public int getCount() {
			return values.length;
		}

		@Override
		public Object getItem(int position) {
			return values[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The icon is chosen by comparing the enum's toString with the first two tags, so it
		 * relies on toString giving back the tag that fromTag accepted. The entry equal to the
		 * enclosing singleton's textDirection gets the highlight background.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextDirectionViewHolder holder = null;
			if (convertView == null) {
				View view = LayoutInflater.from(mContext).inflate(2130903230,
						null);

				holder = new TextDirectionViewHolder();

				holder.container = view.findViewById(2131231978);

				ImageView imgView = (ImageView) view.findViewById(2131231979);
				TextDirection valueTemp = TextDirection.fromTag(values[position]);
				if (valueTemp == textDirection) {
					if (valueTemp.toString().equals(values[0])) {
						imgView.setImageResource(2130838174);
					} else if (valueTemp.toString().equals(values[1])) {
						imgView.setImageResource(2130838181);
					}
					imgView.setBackgroundResource(2130838580);
				} else {
					if (valueTemp.toString().equals(values[0])) {
						imgView.setImageResource(2130838174);
					} else if (valueTemp.toString().equals(values[1])) {
						imgView.setImageResource(2130838181);
					}
					// Clears the background so only the current direction shows the highlight.
					imgView.setBackgroundDrawable(null);
				}

				holder.iconView = imgView;

				holder.label = (TextView) view.findViewById(2131231980);

				holder.label.setText(labels[position]);

				view.setTag(holder);
				convertView = view;
			} else {
				convertView.getTag();
			}

			return convertView;
		}
	}

	/**
	 * Wraps the TextAlign in a SessionMessage for the given controller and marks the note pending.
	 * The panel stays open.
	 */
	public static void applyTextCommand(SlideCanvasController context,
			TextAlign type) {
		SessionMessage md = new SessionMessage(type);
		context.onAction(md);
		Presentation.getInstance().markNotePending();
	}

	/**
	 * Same pattern, with FontStyle2 in a ConfigHolder.
	 */
	public static void applyParagraphCommand(SlideCanvasController context,
			FontStyle2 type) {
		ConfigHolder md = new ConfigHolder(type);
		context.onAction(md);
		Presentation.getInstance().markNotePending();
	}
	
	/**
	 * Same pattern, with UnderlineType in a RegionHolder; unlike its neighbours it also closes the
	 * floating panel.
	 */
	public static void applyFillCommand(SlideCanvasController context,
			UnderlineType type) {
		RegionHolder md = new RegionHolder(type);
		context.onAction(md);
		Presentation.getInstance().markNotePending();
		Presentation.getInstance().dismissFloatingPanel();
	}
	
	/**
	 * Same pattern, with FontWeight in a TargetHolder.
	 */
	public static void applyLineCommand(SlideCanvasController context,
			FontWeight type){
		TargetHolder md = new TargetHolder(type);
		context.onAction(md);
		Presentation.getInstance().markNotePending();
	}
	private boolean dirty = false;

	private ParagraphMenu() {
	}

	/**
	 * Sends the vertical alignment and indent flag through the controller of
	 * Presentation.getInstance(); the context argument is used only for markNotePending.
	 */
	public static void applyAlignment(final Presentation context,
			VAlign alignment, Boolean indent) {
		StateMessage md = new StateMessage(alignment, indent);
		SlideCanvasController mainListener = Presentation.getInstance()
				.getPresentationController();
		mainListener.onAction(md);
		context.markNotePending();
	}

	/**
	 * Created on first call; the panel state fields below live on this one instance.
	 */
	public static ParagraphMenu getInstance() {
		if (instance == null) {
			instance = new ParagraphMenu();
		}
		return instance;
	}

	private static ParagraphMenu instance = null;

	private Boolean indented;
	private VAlign alignment;
	/**
	 * Maps alignment and indent onto the six grid cells: 0–2 are top, centre and bottom without
	 * indent, and 3–5 the same with indent. For example, CTR with indented true gives 4. Any other
	 * alignment falls back to 0. The order must match the position switch in showAlignmentMenu's
	 * click listener.
	 */
	private int alignmentIndex() {
		int res;
		if (alignment == VAlign.T && !indented) {
			res = 0;
		} else if (alignment == VAlign.CTR && !indented) {
			res = 1;
		} else if (alignment == VAlign.B && !indented) {
			res = 2;
		} else if (alignment == VAlign.T && indented) {
			res = 3;
		} else if (alignment == VAlign.CTR && indented) {
			res = 4;
		} else if (alignment == VAlign.B && indented) {
			res = 5;
		} else {
			res = 0;
		}

		return res;
	}

	public final void setAlignment(VAlign alignment) {
		this.alignment = alignment;
	}

	/**
	 * Vertical pixels left for a panel: screen height minus status bar, title bar dimension and
	 * popup height. For example, 1280 − 48 − 96 − 200 = 936. showFontSizePicker uses it in
	 * landscape.
	 */
	private static int availableHeight() {
		int statusBarHeight = ScreenUtil
				.getStatusBarHeight(Presentation.getInstance());
		int titleBarHeight = (int) (Presentation.getInstance().getResources()
				.getDimension(2131362132));
		int panelHeight = PresentationViewHelper.getPopupHeight();
		int screenHeight = Presentation.getInstance().getResources()
				.getDisplayMetrics().heightPixels;
		return screenHeight - statusBarHeight - titleBarHeight - panelHeight;
	}

	private NumberingType numberType;
	private BulletType bulletType;
	private String bulletFont;
	/**
	 * Static, so they are shared across the process; BulletAdapter reads them to suppress the
	 * highlight and clears them at index 7.
	 */
	public static boolean numberPicked = false;
	public static boolean bulletPicked = false;

	/**
	 * Three-column grid of six alignment cells. The anchor's id chooses between two icon and label
	 * sets, but both use the same position-to-alignment mapping on click. An anchor matching
	 * neither id leaves the grid without an adapter.
	 */
	public final void showAlignmentMenu(View anchor) {

		LayoutInflater inflater = LayoutInflater.from(Presentation
				.getInstance());
		View bulletLayout = inflater.inflate(2130903177, null);
		GridView gridView = (GridView) bulletLayout.findViewById(2131231601);
		gridView.setSelector(2130838504);
		gridView.setNumColumns(3);

		switch (anchor.getId()) {
		case 2131231641: {
			List<Map<String, Object>> data6 = new ArrayList<Map<String, Object>>();
			int[] drawable6 = { 2130838132, 2130838114, 2130838110,
					2130838133, 2130838115, 2130838111 };
			int[] res6 = { 2131100705, 2131100706, 2131100707, 2131100708,
					2131100709, 2131100710 };

			// The cell at the current alignment swaps its drawable for the entry at the same index
			// in the parallel highlighted array, e.g. index 4 takes that array's fifth element.
			int index = alignmentIndex();
			drawable6[index] = new int[] { 2130838135, 2130838119,
					2130838113, 2130838134, 2130838116, 2130838112 }[alignmentIndex()];
			
			for (int i = 0; i < 6; i++) {
				Map<String, Object> map6 = new HashMap<String, Object>();
				// The keys must match the from array given to SimpleAdapter, which binds them to
				// the image and text views of each cell.
				map6.put("anchorImg", drawable6[i]);
				map6.put("anchorText", Presentation.getInstance()
						.getResources().getString(res6[i]));
				data6.add(map6);
			}
			SimpleAdapter simpleAdapter6 = new SimpleAdapter(Presentation
					.getInstance(), data6, 2130903178, new String[] {
					"anchorImg", "anchorText" }, new int[] { 2131231602,
					2131231603 });
			gridView.setAdapter(simpleAdapter6);
		}
			break;
		case 2131231643: {
			List<Map<String, Object>> data5 = new ArrayList<Map<String, Object>>();
			int[] drawable5 = { 2130838129, 2130838120, 2130838125,
					2130838127, 2130838117, 2130838123 };
			// The labels are listed in a different order from the first set, but the click mapping
			// by position is the same.
			int[] res5 = { 2131100714, 2131100713, 2131100712, 2131100717,
					2131100716, 2131100715 };

			int index = alignmentIndex();
			drawable5[index] = new int[] { 2130838130, 2130838121,
					2130838126, 2130838128, 2130838118, 2130838124 }[alignmentIndex()];
			
			for (int i = 0; i < 6; i++) {
				Map<String, Object> map5 = new HashMap<String, Object>();
				map5.put("anchorVertImg", drawable5[i]);
				map5.put("anchorVertText", Presentation.getInstance()
						.getResources().getString(res5[i]));
				data5.add(map5);
			}

			SimpleAdapter simpleAdapter5 = new SimpleAdapter(Presentation
					.getInstance(), data5, 2130903178,
					new String[] { "anchorVertImg", "anchorVertText" },
					new int[] { 2131231602, 2131231603 });
			gridView.setAdapter(simpleAdapter5);
		}
			break;
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions mirror alignmentIndex: 0–2 unindented top, centre, bottom; 3–5
				// indented.
				switch (position) {
				case 0: {
					applyAlignment(Presentation.getInstance(), VAlign.T,
							Boolean.valueOf(false));
				}
					break;
				case 1: {
					applyAlignment(Presentation.getInstance(), VAlign.CTR,
							Boolean.valueOf(false));
				}
					break;
				case 2: {
					applyAlignment(Presentation.getInstance(), VAlign.B,
							Boolean.valueOf(false));
				}
					break;
				case 3: {
					applyAlignment(Presentation.getInstance(), VAlign.T,
							Boolean.valueOf(true));
				}
					break;
				case 4: {
					applyAlignment(Presentation.getInstance(), VAlign.CTR,
							Boolean.valueOf(true));
				}
					break;
				case 5: {
					applyAlignment(Presentation.getInstance(), VAlign.B,
							Boolean.valueOf(true));
				}
					break;
				}
				// The panel closes after any click, even a position outside 0–5.
				Presentation.getInstance().dismissFloatingPanel();
			}
		});

		Presentation.getInstance().showPanelAfterDelay(anchor, bulletLayout);
	}

	/**
	 * Grid of eight character bullets, where index 0 removes the bullet. iconIds and items are
	 * parallel arrays of equal length, because BulletAdapter indexes both by position.
	 */
	public final void showBulletPicker(final SlideCanvasController context, View anchor) {
		final Presentation mainWindow = Presentation.getInstance();

		LayoutInflater inflater = LayoutInflater.from(mainWindow);
		View bulletLayout = inflater.inflate(2130903181, null);
		GridView gridView = (GridView) bulletLayout.findViewById(2131231607);
		gridView.setSelector(2130838504);

		int[] iconIds = { 2130838209, 2130838217, 2130838211, 2130838212,
				2130838210, 2130838213, 2130838214, 2130838216 };

		final BulletItem[] items = { 
				new BulletItem(null, null, null, BulletType.TextBulletType_buNone),
				new BulletItem("Wingdings", "l", null,BulletType.TextBulletType_buChar),
				new BulletItem("Arial", "▪", null,BulletType.TextBulletType_buChar),
				new BulletItem("Wingdings", "u", null,BulletType.TextBulletType_buChar),
				new BulletItem("Wingdings", "¡", null,BulletType.TextBulletType_buChar),
				new BulletItem("Wingdings", "p", null, BulletType.TextBulletType_buChar),
				new BulletItem("Wingdings", "ü", null, BulletType.TextBulletType_buChar),
				new BulletItem("Arial", "•", null, BulletType.TextBulletType_buChar), };

		BulletAdapter adapter = new BulletAdapter(mainWindow, iconIds, items,
				0);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A chosen glyph is stored through setBulletFont, which also sets bulletType to
				// buChar, so the next opening highlights it. Position 0 leaves the stored font and
				// type as they were.
				BulletItem item = items[position];

				if (position > 0) {
					setBulletFont(item.bulletFont);
				}

				// Carries the item's font name and its prepared BulletProps; the payload string
				// labels the action.
				TitledItemMessage applicationState = new TitledItemMessage(item.fontName,
						item.bulletSettings);
				applicationState.setPayload("choose bullet styles");
				context.onAction(applicationState);
				mainWindow.markNotePending();
				mainWindow.dismissFloatingPanel();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		mainWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wid = 0;
		int height = 0;
		if (ScreenUtil.isLargeScreen(mainWindow)) {
			wid = 261;
			height = 240;
		} else if (ScreenUtil.isSmallScreen(mainWindow)) {
			wid = 176;
			height = 160;
		}

		// The height is the smaller of half the screen (integer division) and the density-scaled
		// size. For example, on a large screen with density 2 and heightPixels 1920, min(960, 480)
		// gives 480 px, and the width is 261 × 2 = 522 px.
		int padHeight = (int) (Math.min((dm.heightPixels) * 1 / 2, height
				* dm.density));
		bulletLayout
				.setLayoutParams(new LinearLayout.LayoutParams((int) (wid * dm.density),
						padHeight));

		mainWindow.showPanelAfterDelay(anchor, bulletLayout);
	}

	/**
	 * Same grid and sizing as the bullet picker, with numbering schemes instead of glyphs.
	 * setNumberType records the choice.
	 */
	public final void showNumberPicker(final SlideCanvasController context, View anchor) {
		final Presentation mainWindow = Presentation.getInstance();

		LayoutInflater inflater = LayoutInflater.from(mainWindow);
		View numberLayout = inflater.inflate(2130903181, null);
		GridView gridView = (GridView) numberLayout.findViewById(2131231607);
		gridView.setSelector(2130838504);

		int[] iconIds = { 2130838209, 2130838202, 2130838203, 2130838204,
				2130838205, 2130838206, 2130838207, 2130838208 };

		final BulletItem[] items = {
				new BulletItem(null, null, null, BulletType.TextBulletType_buNone),
				new BulletItem("+mj-lt", null, NumberingType.arabicPeriod, BulletType.TextBulletType_buAutoNum),
				new BulletItem("+mj-ea", null, NumberingType.circleNumDbPlain, BulletType.TextBulletType_buAutoNum),
				new BulletItem("+mj-lt", null, NumberingType.romanUcPeriod, BulletType.TextBulletType_buAutoNum),
				new BulletItem("+mj-lt", null, NumberingType.alphaUcPeriod, BulletType.TextBulletType_buAutoNum),
				new BulletItem("+mj-lt", null, NumberingType.alphaLcParenR, BulletType.TextBulletType_buAutoNum),
				new BulletItem("+mj-lt", null, NumberingType.alphaLcPeriod, BulletType.TextBulletType_buAutoNum),
				new BulletItem("+mj-ea", null, NumberingType.ea1JpnChsDbPeriod, BulletType.TextBulletType_buAutoNum), };

		// edition-specific numbering styles
		switch (AppConfig.uiLanguage) {
		// For every UI language not listed below, items 2 and 7 are replaced with Latin schemes;
		// the listed East Asian languages keep the circled and East Asian ones. The icon array is
		// left as it is.
		default:
			items[2] = new BulletItem("+mj-lt", null, NumberingType.arabicParenR, BulletType.TextBulletType_buAutoNum);
			items[7] = new BulletItem("+mj-lt", null, NumberingType.romanLcPeriod, BulletType.TextBulletType_buAutoNum);
			break;
		case UILanguage_chinese: case UILanguage_japan: case UILanguage_taiwan: case UILanguage_hongkong: case UILanguage_korean:
			break;
		}

		BulletAdapter adapter = new BulletAdapter(mainWindow, iconIds, items,
				1);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BulletItem item = items[position];

				// setNumberType also sets bulletType to buAutoNum, which is what BulletAdapter
				// checks for the none entry.
				if (position > 0) {
					setNumberType(item.numberType);
				}

				TitledItemMessage applicationState = new TitledItemMessage(item.fontName,
						item.bulletSettings);
				applicationState.setPayload("choose number styles");
				context.onAction(applicationState);
				mainWindow.markNotePending();
				mainWindow.dismissFloatingPanel();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		mainWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wid = 0;
		int height = 0;
		if (ScreenUtil.isLargeScreen(mainWindow)) {
			wid = 261;
			height = 240;
		} else if (ScreenUtil.isSmallScreen(mainWindow)) {
			wid = 176;
			height = 160;
		}

		int padHeight = (int) (Math.min((dm.heightPixels) * 1 / 2, height
				* dm.density));
		numberLayout
				.setLayoutParams(new LinearLayout.LayoutParams((int) (wid * dm.density),
						padHeight));

		mainWindow.showPanelAfterDelay(anchor, numberLayout);
	}

	/**
	 * Nine colour swatches plus a custom picker page behind a ViewFlipper. colors, bgids and ids
	 * are parallel arrays of nine entries. Only finalType 1 sends anything, a ModelHolder with the
	 * colour; any other type just closes the panel and marks the note pending.
	 */
	public final void showColorPicker(final SlideCanvasController context, View anchor,
			final int finalType) {
		final int[] colors = { Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY,
				Color.GREEN, Color.RED, Color.MAGENTA, Color.YELLOW,
				Color.GRAY };
		int[] bgids = { 2130838463, 2130838464, 2130838465, 2130838466,
				2130838468, 2130838470, 2130838469, 2130838471, 2130838467 };
		final int[] ids = { 2131231700, 2131231701, 2131231702, 2131231703,
				2131231704, 2131231705, 2131231706, 2131231707, 2131231708 };

		LayoutInflater inflater = LayoutInflater.from(Presentation
				.getInstance());
		View panelView = inflater.inflate(2130903193, null);

		final View.OnClickListener finalClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i;
				// Linear search for the clicked button's id. When the loop runs to ids.length, the
				// view was not a swatch and no message is sent.
				for (i = 0; i < ids.length && ids[i] != v.getId(); i++) {
					;
				}

				if (i < ids.length) {
					switch (finalType) {
					case 1: {
						ModelHolder applicationState = new ModelHolder(
							new Color2(colors[i]));
					context.onAction(applicationState);}
						break;
					}
				}

				Presentation.getInstance().dismissFloatingPanel();
				Presentation.getInstance().markNotePending();
			}
		};

		// Gives each swatch button its colour image and the shared listener; it relies on the
		// layout containing every id in ids.
		for (int i = 0; i < bgids.length; i++) {
			ImageButton btn = (ImageButton) panelView.findViewById(ids[i]);

			btn.setImageResource(bgids[i]);
			btn.setOnClickListener(finalClickListener);
		}

		final ViewFlipper vf = (ViewFlipper) panelView
				.findViewById(2131231699);

		final Button editColorBtn = (Button) panelView
				.findViewById(2131231709);
		// Flips to the next child of the ViewFlipper, where the custom ColorPickerView is added
		// below.
		editColorBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vf.showNext();
			}
		});

		LinearLayout colorLayout = (LinearLayout) panelView
				.findViewById(2131231710);

		final ImageView colorStrip = (ImageView) colorLayout
				.findViewById(2131231711);

		// Unlike the swatch listener, this one sends through Presentation's own controller instead
		// of the context argument.
		final ColorPickerView.OnColorChangedListener colorListener = new ColorPickerView.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				switch (finalType) {
				case 1: {
					
					ModelHolder applicationState = new ModelHolder(new Color2(
							color));
					Presentation.getInstance().getPresentationController()
							.onAction(applicationState);
				}
					break;
				}

				Presentation.getInstance().dismissFloatingPanel();
				Presentation.getInstance().markNotePending();
			}
		};

		final ColorPickerView pickerView = new ColorPickerView(Presentation
				.getInstance(), colorStrip, 0);
		colorLayout.addView(pickerView);

		inflater = LayoutInflater.from(Presentation.getInstance());
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(
				2130903194, null);

		View viewBorder = new View(Presentation.getInstance());
		viewBorder.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		// One-pixel divider, added between the picker and the OK row so it sits above the button.
		viewBorder.setBackgroundColor(0xffcdd3df);
		colorLayout.addView(viewBorder);

		TextView okButton = (TextView) linearLayout
				.findViewById(2131231712);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whatever colour the picker's paint currently holds through the same path
				// as a swatch.
				colorListener.onColorChanged(pickerView.colorPaint.getColor());
			}
		});
		colorLayout.addView(linearLayout);

		Presentation.getInstance().showPanelAfterDelay(anchor, panelView);
	}

	/**
	 * Scrollable list of preset sizes plus a free-entry box. The current size is taken from the
	 * anchor's font-size button text. count is the size before the change, and it decides whether
	 * the view is recentred after shrinking from above 500.
	 */
	public final void showFontSizePicker(View anchor, final float count) {
		int[] sizes = { 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36, 40,
				44, 48, 54, 60, 66, 72, 80, 88, 96 };

		LayoutInflater inflater = LayoutInflater.from(Presentation
				.getInstance());
		View fontSizeLayout = inflater.inflate(2130903195, null);

		final ScrollView fontsize_scroll = (ScrollView) fontSizeLayout
				.findViewById(2131231713);

		// In portrait both sides come from dimension resources. In landscape the height is 70% of
		// availableHeight on large screens and 80% otherwise, e.g. 936 × 0.8 = 748.
		if (Presentation.getInstance().isPortrait()) {
			int scrollViewWid = (int) Presentation.getInstance().getResources()
					.getDimension(2131362144);
			int scrollViewHeight = (int) Presentation.getInstance()
					.getResources().getDimension(2131362146);

			fontsize_scroll.setLayoutParams(new LinearLayout.LayoutParams(
					scrollViewWid, scrollViewHeight));
		} else {
			int scrollViewWid = (int) Presentation.getInstance().getResources()
					.getDimension(2131362144);
			int scrollViewHeight = 0;
			if (ScreenUtil.isLargeScreen(Presentation.getInstance())) {
				scrollViewHeight = (int) (availableHeight() * 0.7);
			} else {
				scrollViewHeight = (int) (availableHeight() * 0.8);
			}

			fontsize_scroll.setLayoutParams(new LinearLayout.LayoutParams(
					scrollViewWid, scrollViewHeight));
		}

		LinearLayout linearLayout = (LinearLayout) fontsize_scroll
				.findViewById(2131231714);

		final EditText fontsize_et = (EditText) linearLayout
				.findViewById(2131231715);

		final Button fontSizeBtn = (Button) anchor.findViewById(2131231665);

		String btnText = (String) fontSizeBtn.getText();
		// A button showing that particular string is treated as size 8. Otherwise a suffix from
		// the last "+" is cut, so "12+" becomes "12", and parsing and re-stringing gives "12.0".
		if (btnText.equals(Presentation.getInstance().getString(2131100668))) {
			btnText = "8";
		} else {
			if (btnText.contains("+")) {
				btnText = btnText.substring(0, btnText.lastIndexOf("+"));
			}
			btnText = String.valueOf(Float.parseFloat(btnText));
		}
		final float currentSize = Float.parseFloat(btnText);

		fontsize_et.setText(fontSizeBtn.getText());

		LayoutInflater fontInflater = null;

		for (int i = 0; i < sizes.length; i++) {
			fontInflater = LayoutInflater.from(Presentation.getInstance());
			final RelativeLayout relativeLayout = (RelativeLayout) fontInflater
					.inflate(2130903196, null);
			final TextView fontsize_tv = (TextView) relativeLayout
					.findViewById(2131231717);

			fontsize_tv.setText(String.valueOf(sizes[i]));

			// Compares after truncating to int, so a current size of 10.5 highlights the preset
			// 10.
			if (sizes[i] == (int) currentSize) {
				fontsize_tv.setTextColor(0xff6eb4f2);
			}

			// Applies the preset, mirrors it into the edit box, closes the panel and marks the
			// note pending. The recentre step below runs only when the active tool is a
			// TextSelectionTool with a selection and the blinking cursor item is not blinking.
			fontsize_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final SlideCanvasController fontSizeListener = Presentation.getInstance()
							.getPresentationController();
					FloatSize applicationState = new FloatSize(
							Float.parseFloat(fontsize_tv.getText().toString()));
					fontSizeListener.onAction(applicationState);
					fontsize_et.setText(fontsize_tv.getText().toString());

					Presentation.getInstance().dismissFloatingPanel();

					Presentation.getInstance().markNotePending();
					final BlinkCursor blinkCursor = (BlinkCursor) fontSizeListener
							.getToolbarItem(10002);
					if (!(fontSizeListener.getActiveTool() instanceof TextSelectionTool)
							|| ((TextSelectionTool) fontSizeListener
									.getActiveTool()).getTextSelection() == null
							|| blinkCursor.isBlinking()) {
						return;
					}

					// shrinking from a very large size: recenter after the panel closes
					if (count > 500f
							&& Float.parseFloat(fontsize_tv.getText()
									.toString()) < 500f) {
						((View) PresentationCanvas.getPresentationView())
								.postDelayed(new Runnable() {
									@Override
									public void run() {
										Presentation
												.getInstance()
												.getPresentationController()
												.centerOnActiveShape();
										Presentation
												.getInstance()
												.getPresentationController()
												.updateShape(null);
									}
								}, 200);
					}

				}
			});

			linearLayout.addView(relativeLayout);

		}

		fontsize_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the box only drops its focus.
				fontsize_et.clearFocus();
			}
		});
		fontsize_et.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter applies a typed size from 0 to 4000 inclusive. Values outside that range
				// are ignored, and text that does not parse is printed and ignored. Returning
				// false lets the key event continue to the default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					try {
						float fontSize = Float.parseFloat(((EditText) v)
								.getText().toString());
						if (fontSize >= 0 && fontSize <= 4000) {
							FloatSize applicationState = new FloatSize(
									fontSize);
							Presentation.getInstance()
									.getPresentationController()
									.onAction(applicationState);
							Presentation.getInstance().dismissFloatingPanel();

							Presentation.getInstance().markNotePending();
							final SlideCanvasController fontSizeListener = Presentation
									.getInstance().getPresentationController();
							fontSizeListener.getToolbarItem(10002);
							((View) PresentationCanvas.getPresentationView())
									.postDelayed(new Runnable() {
										@Override
										public void run() {

											if (fontSizeListener
													.getMapView()
													.isAttached()) {
												fontSizeListener
														.getMapView()
														.onDetach();
											}
											Presentation
													.getInstance()
													.getPresentationController()
													.updateShape(null);
										}
									}, 200);
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}

				return false;
			}
		});

		// The 500 ms delayed scroll resets the list to its top, the first preset, after the panel
		// is shown.
		Presentation.getInstance().showPanelAfterDelay(anchor, fontSizeLayout);
		((View) PresentationCanvas.getPresentationView()).postDelayed(
				new Runnable() {
					@Override
					public void run() {
						fontsize_scroll.scrollTo(0, 0);
					}
				}, 500);
	}

	/**
	 * Vertical list of three insert actions with a divider between neighbouring rows. Each row's
	 * tag holds its index, and the click switch dispatches on it.
	 */
	public final void showInsertMenu(final Presentation context,
			View anchor) {
		int[] ids = { 2130838598, 2130838108, 2130838201 };
		int[] labels = { 2131100996, 2131100677, 2131100941 };

		LayoutInflater inflater = LayoutInflater.from(context);
		View autosetscrollviewContainer = inflater.inflate(2130903325, null);

		LinearLayout linearLayout = (LinearLayout) autosetscrollviewContainer
				.findViewById(2131232419);
		// Clears any children the container layout declares, so only the rows built here appear.
		linearLayout.removeAllViews();

		for (int i = 0; i < ids.length; i++) {
			inflater = LayoutInflater.from(context);
			View insertItem = inflater.inflate(2130903326, null);

			View background = insertItem.findViewById(2131232248);
			ImageView image = (ImageView) insertItem.findViewById(2131232249);
			TextView textView = (TextView) insertItem.findViewById(2131232250);

			image.setImageResource(ids[i]);
			textView.setText(labels[i]);

			linearLayout.addView(insertItem);

			// Adds a divider after every row except the last.
			if (i < ids.length - 1) {
				ImageView imageSplit = new ImageView(context);
				imageSplit.setBackgroundResource(2130838429);
				linearLayout.addView(imageSplit, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			background.setTag(i);
			background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					switch (index) {
					// Index 0 opens the picture source dialog, 1 sends a PlainTextMessage and
					// updates the sidebar bounds from the active tool's state, and 2 opens the
					// shape dialog. Each of the first two also records a tracking event.
					case 0:
						OfficeApp.getInstance().trackEvent(context,
								"ppt_insert_image");
						new PictureInsertLauncher(context).launch();
						break;
					case 1: {
						OfficeApp.getInstance().trackEvent(context,
								"ppt_insert_textbox");
						PlainTextMessage tipMessage = new PlainTextMessage(null);
						context.getPresentationController().onAction(
								tipMessage);
						context.getPresentationController().getSidebar()
								.setBounds(
										context.getPresentationController()
												.getActiveTool().getState()
												.measureInto(
														new FloatRectangle()));

					}
						break;
					case 2:
						ShapePickerDialog.getInstance(context).show();
						break;
					}

					// The panel closes for every index, after the chosen action has been started.
					context.dismissFloatingPanel();
				}
			});
		}

		context.showPanelAfterDelay(anchor, autosetscrollviewContainer);
	}

	/**
	 * Two-cell grid of the "horz" and "eaVert" directions. The chosen one is stored through
	 * setTextDirection so the next opening highlights it, then sent as a ViewHolder message.
	 */
	public final void showTextDirectionMenu(View anchor) {
		LayoutInflater inflater = LayoutInflater.from(Presentation
				.getInstance());
		View textdirectionView = inflater.inflate(2130903229, null);
		GridView gridView = (GridView) textdirectionView
				.findViewById(2131231977);
		gridView.setSelector(2130838504);

		// 通过键值对的方式 获取在表格里显示的按键项
		String[] labels = {
				Presentation.getInstance().getString(2131100702),
				Presentation.getInstance().getString(2131100703) };
		String[] values = { "horz", "eaVert" };// 字符键值对
		TextDirectionAdapter adapter = new TextDirectionAdapter(Presentation
				.getInstance(), labels, values);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextDirection valueTemp = TextDirection.fromTag((String) parent
						.getItemAtPosition(position));
				setTextDirection(valueTemp);

				ViewHolder applicationState = new ViewHolder(valueTemp);
				Presentation.getInstance().getPresentationController()
						.onAction(applicationState);
				Presentation.getInstance().markNotePending();
				Presentation.getInstance().dismissFloatingPanel();
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		Presentation.getInstance().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		int wid = 0;
		int height = 0;
		if (ScreenUtil.isLargeScreen(Presentation.getInstance())) {
			wid = 210;
			height = 99;
		} else if (ScreenUtil.isSmallScreen(Presentation.getInstance())) {
			wid = 140;
			height = 66;
		}

		// Same sizing rule as the bullet picker, with 210×99 dp on large screens and 140×66 on
		// small ones.
		int padHeight = (int) (Math.min((dm.heightPixels) * 1 / 2, height
				* dm.density));
		textdirectionView
				.setLayoutParams(new LinearLayout.LayoutParams((int) (wid * dm.density),
						padHeight));

		Presentation.getInstance().showPanelAfterDelay(anchor,
				textdirectionView);
	}

	/**
	 * Five line-spacing rows. The one equal to the stored lineSpacing is highlighted, and a click
	 * sends the value as a percentage, e.g. "1.5" becomes ScaleMessage(150), and stores the new
	 * spacing.
	 */
	public final void showLineSpacingMenu(View anchor) {
		String[] lineSpacingLabels = { "1.0", "1.5", "2.0", "2.5", "3.0" };

		LayoutInflater inflater = LayoutInflater.from(Presentation
				.getInstance());
		View autosetscrollviewContainer = inflater.inflate(2130903203, null);

		LinearLayout autosetscrollviewLayout = (LinearLayout) autosetscrollviewContainer
				.findViewById(2131231796);

		autosetscrollviewLayout.removeAllViews();
		LayoutInflater lineInflater = null;
		for (int i = 0; i < lineSpacingLabels.length; i++) {
			lineInflater = LayoutInflater.from(Presentation.getInstance());
			View view = lineInflater.inflate(2130903196, null);

			View viewSplit = view.findViewById(2131231716);

			// The first row hides its top separator, so separators only appear between rows.
			if (i == 0) {
				viewSplit.setVisibility(View.GONE);
			} else {
				viewSplit.setVisibility(View.VISIBLE);
			}
			TextView textView = (TextView) view.findViewById(2131231717);
			textView.setText(lineSpacingLabels[i]);
			// An exact float comparison works here, because every label value is exactly
			// representable. A lineSpacing never set is 0 and highlights nothing.
			if (Float.parseFloat(lineSpacingLabels[i]) == lineSpacing) {
				textView.setTextColor(0xff6eb4f2);
			}
			autosetscrollviewLayout.addView(view);

			// The tag holds the row index that the click switch maps to a percentage; only 0–4 are
			// ever set, so the default branch is not reached by these rows.
			textView.setTag(i);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ScaleMessage applicationState = null;
					switch ((Integer) v.getTag()) {
					case 0:
						applicationState = new ScaleMessage(100f);
						lineSpacing = 1f;
						break;
					case 1:
						applicationState = new ScaleMessage(150f);
						lineSpacing = 1.5f;
						break;
					case 2:
						applicationState = new ScaleMessage(200f);
						lineSpacing = 2f;
						break;
					case 3:
						applicationState = new ScaleMessage(250f);
						lineSpacing = 2.5f;
						break;
					case 4:
						applicationState = new ScaleMessage(300f);
						lineSpacing = 3f;
						break;
					default:
						applicationState = new ScaleMessage(100f);
						lineSpacing = 1f;
						break;
					}

					Presentation.getInstance().getPresentationController()
							.onAction(applicationState);
					Presentation.getInstance().markNotePending();
					Presentation.getInstance().dismissFloatingPanel();
				}
			});
		}

		Presentation.getInstance().showPanelAfterDelay(anchor,
				autosetscrollviewContainer);
	}

	/**
	 * Null until setTextDirection is called, so no direction is highlighted before then.
	 */
	private TextDirection textDirection;
	/**
	 * Line-spacing multiplier, e.g. 1.5, compared with the menu labels; it is also updated
	 * directly by the menu's clicks.
	 */
	private float lineSpacing;

	public final void setTextDirection(TextDirection direction) {
		this.textDirection = direction;
	}

	/**
	 * A null scheme clears numberType but leaves bulletType unchanged; a non-null one also makes
	 * bulletType buAutoNum.
	 */
	public final void setNumberType(NumberingType val) {
		numberType = val;
		if (val != null) {
			bulletType = BulletType.TextBulletType_buAutoNum;
		}
	}

	public final void setBulletType(BulletType val) {
		bulletType = val;
	}

	/**
	 * A null font clears bulletFont but leaves bulletType unchanged; a non-null one also makes
	 * bulletType buChar.
	 */
	public final void setBulletFont(String val) {
		bulletFont = val;
		if (val != null) {
			bulletType = BulletType.TextBulletType_buChar;
		}
	}

	public final void setIndented(Boolean indented) {
		this.indented = indented;
	}

	public final void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

}
