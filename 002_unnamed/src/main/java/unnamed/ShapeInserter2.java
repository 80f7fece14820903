/*
 * Creates shape items and anchors each one in the host text as a special character within one
 * committed action. createShape builds an item on the range's base layout with a geometry and a
 * selected, resizable and draggable state. commitShape clears the selected flag and inserts the
 * anchor character. insertGeometry and insertPicture combine the two. insertPicture first
 * registers the image in the layout's media store under a name made from the file's digest, so
 * identical files map to one entry.
 */
package unnamed;

import java.io.IOException;

public final class ShapeInserter2
{
	//~ Instance fields --------------------------------------------------------------------------------------

	ShapeEditor session;

	//~ Constructors -------------------------------------------------------------------------------------------

	public ShapeInserter2(ShapeEditor session)
	{
		this.session = session;
	}

	//~ Methods ------------------------------------------------------------------------------------------------

	/**
	 * 创建一个图形，未指定样式时使用默认样式
	 *
	 * @param index 图形的深度
	 * @param bounds 默认样式使用的位置和大小
	 * @param shapeStyle 图形样式，可为null
	 *
	 * @return 新建的图形
	 */
	private Item createShape(int index, BoundsRect bounds, ShapeStyle shapeStyle)
	{
		DocumentView hostRange = session.getRange();
		hostRange.getSectionModel().length();
		Container baseLayer = hostRange.getBaseLayout();

		// 创建一个Shape
		ItemFactory instance = ItemFactory.getInstance();
		Item adoptedShape = instance.create(baseLayer);

		adoptedShape.setDepth(index);

		// Without a style, a default one is built from bounds; insertGeometry and insertPicture
		// always pass their own.
		if (shapeStyle == null)
		{
			shapeStyle = new ShapeStyle();
			shapeStyle.setBounds(bounds);
			shapeStyle.setLayer(1);
			shapeStyle.setBlendMode(1);
			shapeStyle.setState(3);
		}

		adoptedShape.setGeometry(shapeStyle);

		ItemState itemStateDef = new ItemState();

		// 移动、缩放时需要的状态:选中,可缩放,可拖动
		itemStateDef.setSelected(true);
		itemStateDef.setResizable(true);
		itemStateDef.setDraggable(true);

		adoptedShape.setState(itemStateDef);
		// Alignment and z-order are taken from the base layer's z-index and height.
		adoptedShape.setAlignment(baseLayer.getZIndex());
		adoptedShape.setZOrder(baseLayer.getHeight());

		return adoptedShape;
	}

	private void commitShape(int index, Item shape, String actionDesc)
	{
		DocumentView hostRange = this.session.getRange();
		WriterDocument doc = hostRange.getDocumentLock();
		// start and commitAction bracket the insertion, so it forms one action labelled
		// actionDesc.
		doc.start();
		shape.getState().setSelected(false);
		AttributeEditor commentModel = hostRange.getPageModel();

		commentModel.insertSpecialChar(index, (char)8, shape,
			new PropertySet2(28, Boolean.valueOf(true)));
		doc.commitAction(actionDesc);
	}

	private int findOrRegisterImage(String imagePath)
	{
		ImageInfo imageInfo = BitmapCache.getInstance().getImageSource(imagePath);
		int stId = -1;

		if (imageInfo == null)
		{
			stId = -1;
		}
		else
		{
			DocumentView hostRange = this.session.getRange();
			Container baseLayer = hostRange.getBaseLayout();
			MediaStore2 st = baseLayer.getStyle();
			// The suffix is the lowercased text after the last dot, so "photo.JPG" gives "jpg"; a
			// path without a dot yields the whole path.
			String suffix =
				imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length()).toLowerCase();

			try
			{
				// A media entry with the same digest name is reused; otherwise the file is copied
				// into the primary directory and registered there.
				String fileId = PathUtil.digestToName(FileDigest.digestFile(imagePath)) + "." + suffix;

				stId = st.indexOf(fileId, MediaKind.PICTURE);

				if (stId == -1)
				{
					String filePathInDoc = Environment2.getPrimaryDir() + fileId;

					FileUtil.copyFile(imagePath, filePathInDoc);
					stId = st.add(fileId, filePathInDoc, MediaKind.PICTURE);
				}
			}
			catch (IOException e)
			{
				// A read or copy failure gives -1, which makes insertPicture insert nothing.
				stId = -1;
			}
		}
		return stId;
	}

	/**
	 * 插入矢量图
	 */
	public final ClipShape insertGeometry(int start, VectorNode identifier, BoundsRect boundy,
		String actionDesc)
	{
		ClipShape shape = null;

		if (identifier != null)
		{
			ShapeStyle si = new ShapeStyle();

			si.setBounds(boundy);
			si.setLayer(3);
			si.setBlendMode(3);
			si.setState(3);

			Item item = this.createShape(0, boundy, si);

			item.setAnimation(identifier);

			PaintInfo paintInfo = identifier.getPaintInfo();

			if (paintInfo != null)
			{
				// Coordinates, stroke and fill move from the node's paint info onto the item, then
				// the node's paint info is cleared.
				identifier.setCoordPairs(paintInfo.getCoordPairs());
				item.setBorder(paintInfo.getStroke());
				item.setStyle(paintInfo.getFill());
				identifier.setPaintInfo(null);
			}

			commitShape(start, item, "insert Geometry");
			shape = new ClipShape(item);
		}

		if (shape != null)
		{
			shape.shape.setDescription(actionDesc);
		}

		return shape;
	}

	/**
	 * 插入图片
	 *
	 * @param imagePath 图片路径
	 * @param bounds 图片位置和大小
	 * @param pos 图片位置
	 * @param wrapType 图片环绕属性
	 */
	public final ClipShape insertPicture(String imagePath, BoundsRect bounds, int pos,
		WrapType wrapType)
	{
		ClipShape newShape = null;
		int stId = this.findOrRegisterImage(imagePath);

		// An unresolved or failed image returns null without inserting anything.
		if (stId != -1)
		{
			ShapeStyle si = new ShapeStyle();

			si.setBounds(bounds);
			si.setBlendMode(0);
			si.setLayer(0);
			// The wrap type is stored as its numeric code in the geometry state, and the item gets
			// depth 75.
			si.setState(WrapTypeCodes.toCode(wrapType));

			Item adoptedShape = this.createShape(75, bounds, si);

			if (adoptedShape != null)
			{
				PictureFormat2 pictureFormat = new PictureFormat2(stId);

				adoptedShape.setLink(pictureFormat);

				commitShape(pos, adoptedShape, "insert picture");
				newShape = new ClipShape(adoptedShape);
			}
		}
		return newShape;
	}
}
