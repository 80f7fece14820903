/*
 * Draws pictures and vector shapes. render runs the base flip and rotation pass, which calls
 * drawContent, and then, if the object has a text border, rotates again and paints that text with
 * DefaultRenderer. drawContent first tries a bitmap from the paint's render source. Failing that,
 * it draws each hit path with its own or the shape's line and fill, followed by any linked
 * picture. In asynchronous mode the canvas state after a draw goes to handlePictureMessage, which
 * either queues a bitmap fetch on a shared PictureProducer thread or asks the handler for a
 * redraw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Message;

/**
 * 图片渲染，矢量图
 * 
 */
public class PictureBlock extends ShapeRenderer2
{
	public PictureBlock() {
	}

	// 处理图片状态：类型0加入取图队列，类型1通知重画
	private void handlePictureMessage(TypedValue2 value) {
		// For type 0 the value is an int array of source id, width and height. The picture path is
		// resolved, the element's page rectangle taken, and a fetch queued.
		if (value != null) {
			if (value.getType() == 0) {
				int[] p = (int[]) value.getValue();
				int src = p[0];
				int wd = p[1];
				int ht = p[2];
				String name = renderContext.getLayoutEngine().pathOf(
						src, MediaKind.PICTURE);
				ImageInfo info = BitmapCache.getInstance()
						.getImageSource(name);
				MutableRectF pageRect = new MutableRectF();
				element.drawAt(pageRect);
				PictureProducer p1 = renderContext
						.getEditorLayout();
				// The producer thread is created and started on first use and stored on the
				// context, so later blocks share it.
				if (p1 == null) {
					p1 = new PictureProducer(renderContext
							.getPageState().getEditor(),
							renderContext.handler);
					renderContext.setEditorLayout(p1);
					p1.start();
				}

				// enqueue drops the request when one for the same element index is still pending.
				p1.requests.enqueue(element
						.getIndex(), pageRect, info, wd,
						ht);
			} else if (value.getType() == 1
					&& renderContext.handler != null) {
				Message msg = Message.obtain();
				msg.what = 1;
				renderContext.handler.sendMessage(msg);
			}
		}
	}
	

	@Override
	public final void render(ViewContext context,
			DrawingObject object, BoundsRect box) {
		super.render(context, object, box);
		if (object.getBorder() != null) {
			DrawingTarget canvas = context.getCursor();
			canvas.save();
			BoundsRect rect = getBounds();
			int el = (int) element.getFill().getRotationValue()
					.floatValue();

			// Rotation is applied again because super.render already restored the canvas before
			// returning.
			if (el != 0) {
				canvas.getCanvas().rotate(el, rect.centerX(),
						rect.centerY());
				transformed = true;
			}
			//如果有旋转，就取消窗口裁剪
			BoundsRect bound = transformed ? null : box;
			ElementRenderer child = new DefaultRenderer();
			child.render(context, object, bound);
			// Restores the canvas saved at the start of this branch.
			end();
		}
	}

	@Override
	final protected void drawContent() {
		boolean res = false;
		Item paint = element.getActivePaint();
		TextRenderer rs = paint.getRenderSource();

		// A bitmap from the render source replaces all the path drawing below.
		if (rs != null) {

			RectF backRect = AndroidGeometry.toRectF(getBounds());
			PropertyMap p = ((DocumentView) paint.getContainer().getItemType())
					.getDocumentLock().getLayoutCache();
			Bitmap backBmp = rs.renderBitmap(backRect.width(),
					backRect.height(), p);
			if (backBmp != null) {
				DrawingTarget canvas = renderContext.getCursor();
				Rect realRect = new Rect(0, 0, backBmp.getWidth(),
						backBmp.getHeight());

				// The source is the whole bitmap and the destination the shape bounds, so the
				// image is stretched to fit.
				canvas.getCanvas().drawBitmap(backBmp, realRect, backRect, null);
				res = true;
			}
		}

		if (!res) {
			DrawingTarget canvas = renderContext.getCursor();
			paint = element.getActivePaint();
			BoundsRect rect = getBounds();
			ShapeStyle2 shapeIndex = paint.getFill();
			LineFormat line = paint.getBorder();
			PictureFormat2 linkInfo = paint.getLink();
			float opacity = element.getFill().getRotationValue()
					.floatValue();

			boolean style = paint.isStyled();

			boolean m = renderContext.getViewSettings()
					.multithreaded;
			boolean pp = renderContext.getViewSettings().multithreaded;

			canvas.save();

			PathData[] paths = paint.getHitPoints(rect.width(),
					rect.height());

			// After this translate, paths and pictures use local coordinates, with bound starting
			// at 0,0.
			canvas.translate(rect.left, rect.top);
			RectF bound = new RectF(0, 0, rect.width(),
					rect.height());

			if (paths != null) {
				for (int i = 0; i < paths.length; i++) {
					PathData path = paths[i];
					LineFormat l = path.getStrokeStyle();
					// A path's own stroke and fill take precedence; the shape-level ones fill in
					// when a path has none.
					if (l == null) {
						l = line;
					}
					ShapeStyle2 f = path.getFill();
					if (f == null) {
						f = shapeIndex;
					}
					canvas.drawShapeWithEffects(path, l, f,opacity , style, m, pp);
					
					if(renderContext.getAsync()){
						handlePictureMessage(canvas.getCurrentState());
					}
					
					if (linkInfo != null) { // 绘制图片

						// When pasting a clip, the picture is drawn into the crop-adjusted
						// rectangle that ClipTool computes from the local bounds.
						if (renderContext.isPasteClip) {
							// 需要计算图片的剪切
							DrawingTarget currentCanvas = renderContext
									.getCursor();
							// 因为图片是leftTop和rightBottom变化，因此单独计算，剪裁用
							BoundsRect clipRect = ClipTool.computeClipRect(
									element.getActivePaint(),
									new BoundsRect(bound.left, bound.top,
											bound.right, bound.bottom));
							RectF clipF = AndroidGeometry.toRectF(clipRect);

							if (element.isFloating()) { // Just float Element
								currentCanvas.getCanvas().save();
								Rect clipR = currentCanvas.getCanvas()
										.getClipBounds(); // 当前的剪切区域
								// A zero-width clip is left unchanged. Otherwise the clip is
								// widened on any side where the crop rectangle reaches past the
								// bounds; e.g. clipF.left -5 with bound.left 0 gives delta -5,
								// moving clipR.left 5 units left.
								if (clipR.width() != 0) {
									float delta;
									delta = clipF.left - bound.left;
									if (delta < 0)
										clipR.left += delta;
									delta = clipF.top - bound.top;
									if (delta < 0)
										clipR.top += delta;
									delta = clipF.right - bound.right;
									if (delta > 0)
										clipR.right += delta;
									delta = clipF.bottom - bound.bottom;
									if (delta > 0)
										clipR.bottom += delta;

									currentCanvas.getCanvas().clipRect(clipR, Region.Op.REPLACE);
								}
							}

							// 暂时去掉裁剪后绘制，绘制完成后恢复
							float left = linkInfo.getCropTop();
							float right = linkInfo.getCropBottom();
							float top = linkInfo.getCropLeft();
							float bottom = linkInfo.getCropRight();

							int owidth = linkInfo.getPageIndex();

							// Crops and page index are zeroed so drawPictureWithFlag draws into
							// clipF without cropping; the saved values are put back right after,
							// so later draws see the originals.
							linkInfo.setCropTop(0);
							linkInfo.setCropBottom(0);
							linkInfo.setCropLeft(0);
							linkInfo.setCropRight(0);

							linkInfo.setPageIndex(0);
							currentCanvas.drawPictureWithFlag(linkInfo, clipF, opacity,
									true, m, false);

							linkInfo.setCropTop(left);
							linkInfo.setCropBottom(right);
							linkInfo.setCropLeft(top);
							linkInfo.setCropRight(bottom);
							linkInfo.setPageIndex(owidth);

							// Pairs with the save made for floating elements above.
							if (element.isFloating()) {
								currentCanvas.getCanvas().restore();
							}
						}

						// Async mode draws the picture as a shape fill and reports state so a
						// missing bitmap gets queued; otherwise it is drawn directly into bound.
						if (renderContext.getAsync()) {
							canvas.drawShapeWithEffects(path, null, linkInfo,opacity, true, m,
									pp);
							handlePictureMessage(canvas
									.getCurrentState());
						} else {
							canvas.drawPicture(linkInfo, bound, opacity,
									true, m);
						}

					}
				}
			}

			canvas.restore();
		}
	}
}
