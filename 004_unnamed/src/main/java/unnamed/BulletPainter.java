/*
 * Paints the bullet or auto-number in front of a paragraph's text. The frame being painted is
 * expected three levels below a TextBodyNode paragraph, whose bullet format chooses a character, a
 * number or a placeholder. Font size and color come from the run after the frame, from the first
 * run of the parent's next sibling, or from the paragraph's shape style. The canvas is pushed on
 * entry and restored on every exit path.
 */
package unnamed;

public final class BulletPainter
        extends TextPainter
{
    @Override
    public final void paint(RenderState state)
    {
        boolean isEmpty = false;
        TextRenderer2 canvas = state.getCanvas();
        Frame frame = state.current;

        canvas.push();

        Frame nextFrame = frame.getNext();
        Frame containerFrame = frame.getParent().getParent().getParent();

        // Pictures and empty runs only get a bullet while the anchor shape is edited recursively
        if ((nextFrame instanceof PictureShape)
                || ((nextFrame instanceof TextRun) && (((TextRun) nextFrame).getText2().length() == 0)))
        {
            Frame anchor = state.getAnchor();
            Frame shapeFrame = containerFrame.getParent().getParent();
            // Returns early unless the state is recursive and the anchor is the ShapeNode two
            // levels above the paragraph. For an empty run, the state's bullet node must also be
            // that run, and the bullet is then marked as empty.
            if (!state.isRecursive() || !(anchor instanceof ShapeNode) || (anchor != shapeFrame))
            {
                canvas.restore();
                return;
            }
            if (nextFrame instanceof TextRun)
            {
                if (state.getBulletNode() != nextFrame)
                {
                    canvas.restore();
                    return;
                }
                isEmpty = true;
            }
        }

        TextBodyNode paragraph = (TextBodyNode) containerFrame;
        BulletType bulletType = paragraph.getTextBody().getBulletFormat().getBulletType();
        if (bulletType != BulletType.TextBulletType_buNone)
        {
            FloatPoint position = new FloatPoint(0.0F, 0.0F);

            // The position is offset by the frame's padding, and the vertical offset is extended
            // by the frame's inner height.
            frame.offsetPosition(position, frame.getHorizontalPadding(),
                    frame.getVerticalPadding() + frame.getInnerHeight(), true);

            Color2 bulletColor = paragraph.getTextBody().getBulletColor();

            SubContainerShape subContainer = (SubContainerShape) frame;

            // This reaches the same frame as paragraph, since subContainer is the same frame whose
            // great-grandparent was taken above.
            TextBodyNode outerParagraph =
                    (TextBodyNode) subContainer.getParent().getParent().getParent();

            canvas.getTextStyle().setFontFamily(outerParagraph.getTextBody().getFontFace());

            // Size and color follow the next run. When the frame is last in its parent, the first
            // run of the parent's next sibling is used instead. Otherwise the size falls back to
            // the paragraph shape style's max width and the color stays the paragraph's bullet
            // color.
            if ((subContainer.getNext() instanceof TextRun))
            {
                TextRun textRun = (TextRun) subContainer.getNext();
                canvas.getTextStyle().setSize(textRun.getFontSize());
                if (textRun.getRunProps().getFill() != null &&
                        (textRun.getRunProps().getFill() instanceof FillShape))
                {
                    bulletColor = ((FillShape) textRun.getRunProps().getFill()).getColor();
                }
            }
            else if ((subContainer.getNext() == null) && (subContainer.getParent().getNext() != null) && (subContainer.getParent().getNext().getChildren().getItemCount() > 0) && ((subContainer.getParent().getNext().getChildren().getFirst() instanceof TextRun)))
            {
                TextRun textRun = (TextRun) subContainer.getParent().getNext().getChildren().getFirst();
                canvas.getTextStyle().setSize(textRun.getFontSize());
                if (textRun.getRunProps().getFill() != null &&
                        (textRun.getRunProps().getFill() instanceof FillShape))
                {
                    bulletColor = ((FillShape) textRun.getRunProps().getFill()).getColor();
                }
            }
            else
            {
                canvas.getTextStyle().setSize(outerParagraph.getTextBody().getShapeStyle().getMaxWidth());
            }

            // The bullet of an empty run uses a color built by putting "#60" before the bullet
            // color's string form. A null color leaves the canvas setting unchanged.
            if (isEmpty && bulletColor != null)
            {
                bulletColor = Color2.fromHex("#60" + bulletColor.toString());
                canvas.setClip(bulletColor);
            }
            else if (bulletColor != null)
            {
                canvas.setClip(bulletColor);
            }
            switch (bulletType)
            {
                case TextBulletType_buChar:
                    canvas.drawChars(paragraph.getTextBody().getBulletFormat().getBulletChar().toCharArray(), position);
                    break;
                case TextBulletType_buAutoNum:
                    NumberingType numberingType = paragraph.getTextBody().getBulletFormat().getNumberingScheme();

                    // An index of -1 means unnumbered, so the walk takes the nearest earlier
                    // paragraph that has an index and adds 1. For example, indexes 3, -1, -1 give
                    // 4, and with no index found numbering starts at 1. Every earlier sibling must
                    // be a TextBodyNode for the cast.
                    int i = paragraph.getIndex();
                    if (i == -1)
                    {
                        Frame previous = paragraph.getPrevious();

                        while ((previous != null) && (i == -1))
                        {
                            i = ((TextBodyNode) previous).getIndex();
                            if (i == -1)
                            {
                                previous = previous.getPrevious();
                            }
                            else
                            {
                                i += 1;
                            }
                        }
                        if (i == -1)
                        {
                            i = 1;
                        }
                    }

                    canvas.drawNumbering(i, numberingType, position);

                    break;
                case TextBulletType_buBlip:
                    // A picture bullet is drawn as a "#" character and then falls through to the
                    // shared break.
                    canvas.drawChars("#".toCharArray(), position);
                case TextBulletType_buNone:
                default:
                    break;
            }

        }


        canvas.restore();
    }

}
