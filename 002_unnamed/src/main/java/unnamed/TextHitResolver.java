/*
 * Turns a horizontal position inside one laid-out text run into a HitResult naming the text offset
 * it falls on. resolveHitPosition measures the distance from the run's left edge, or from its
 * right edge for wrapped runs, then branches on run kind: run type 6 and types 4 and 5 snap to the
 * last offset, normal runs are walked glyph by glyph using the reusable glyphAdvances buffer,
 * embedded runs attach their drawing object, and other runs snap to the nearer end.
 * isHyperlinkField separately checks whether a run starts inside a hyperlink field.
 */
package unnamed;

public final class TextHitResolver {

    // advance buffer reused across calls; grown when a run has more glyphs than it holds
    float[]                 glyphAdvances = new float[128];

    MutableRect             leftLayout = new MutableRect();
    MutableRect             rightLayout = new MutableRect();

    /**
     * True only when the run has a container with an owner whose comment model finds a field at
     * the run's start offset and that field begins with the hyperlink code; a missing container or
     * owner gives false.
     */
    static boolean isHyperlinkField(TextRun4 run) {
        FieldLayer.FieldRange fieldRange;
        LayoutContainer container = run.getContainer();
        DocumentView document = container == null ? null : container.getOwner();
        return document != null && (fieldRange = document.getCommentModel().findFieldAt(run.getStartOffset())) != null && FieldType.FieldHyperlink.getCode() == fieldRange.begin.fieldType;
    }


    final HitResult resolveHitPosition(TextRun4 textRun, BoundsRect boundsRect, float x) {
        boolean isTableCell;
        HitResult hitResult = new HitResult();

        // Wrapped runs count distance from the right edge, so the same comparisons below work in
        // both directions.
        float delta = (textRun.isWrapped()) ? boundsRect.right - x : x - boundsRect.left;

        // Run type 6 is treated as a section break, and the hit lands on the offset just before
        // the run's end.
        if (textRun.getRunType() == 6) {

            hitResult.setRowNotMerged(textRun.getEndOffset() - 1);
            hitResult.setBreakType(HitResult.BreakType.SECTION_BREAK);
        } else {
            if (textRun.getRunType() == 4 || textRun.getRunType() == 6 || textRun.getRunType() == 5) {
                isTableCell = true;
            }else {
                isTableCell = false;
            }

            if (isTableCell) {
                hitResult.setRowNotMerged(textRun.getEndOffset() - 1);
            }else {

                // Default before the scan: the run's start for wrapped runs, its end otherwise,
                // kept when delta lies past every glyph's midpoint.
                if (textRun.isNormalRun()) {
                    if (textRun.isWrapped()) {
                        hitResult.setRowNotMerged(textRun.getStartOffset());
                    }else {
                        hitResult.setRowNotMerged(textRun.getEndOffset());
                    }
                    if (glyphAdvances.length < textRun.getLength()) {
                        glyphAdvances = new float[textRun.getLength()];
                    }
                    textRun.fillAllAdvances(glyphAdvances);
                    int cpCount = textRun.getLength();
                    float  offsetFromStart = 0.0F;
                    for (int byteIndex = 0; byteIndex < cpCount; ++byteIndex) {
                        // A glyph is chosen once delta falls before its midpoint; with advances
                        // 10, 10, 10 and delta 14, glyph 0 fails (14 >= 5) and glyph 1 passes (14
                        // < 15), giving start+1.
                        if (delta < offsetFromStart + glyphAdvances[byteIndex] / 2.0F) {
                            hitResult.setRowNotMerged(textRun.getStartOffset() + byteIndex);
                            break;
                        }
                        offsetFromStart += glyphAdvances[byteIndex];
                    }
                }else {
                    if (textRun.isEmbed()) {

                        hitResult.setRowNotMerged(textRun.getStartOffset());

                        hitResult.setLineStyle(SelectionMode.INLINESHAPE);

                        // Looks up the drawing object for the run's end index; with no object or
                        // no active paint only the start offset is kept, otherwise its paint
                        // becomes a ClipShape note and the object the layout.
                        DrawingObject drawingObject = textRun.getContainer().findStartItem(textRun.getEndIndex());
                        if (drawingObject == null || drawingObject.getActivePaint() == null) {
                            hitResult.setRowNotMerged(textRun.getStartOffset());
                        }else {
                            hitResult.setNote(new ClipShape(drawingObject.getActivePaint()));
                            hitResult.setLayout(drawingObject);
                        }

                        hitResult.setIndex(textRun.getEndIndex());
                    } else {
                        // Run type 11 always resolves to the run's end.
                        if (textRun.getRunType() == 11) {
                            hitResult.setRowNotMerged(textRun.getEndOffset());
                        } else {
                            // Other runs snap to the start when delta falls in the first half of
                            // the run's width, and to the end otherwise.
                            if (textRun.isWrapped()) {
                                hitResult.setRowNotMerged((delta < textRun.width() / 2.0F) ? textRun.getStartOffset() : textRun.getEndOffset());
                            }else {
                                if (delta < textRun.width() / 2.0F) {
                                    hitResult.setRowNotMerged(textRun.getStartOffset());
                                }else {
                                    hitResult.setRowNotMerged(textRun.getEndOffset());
                                }
                            }

                        }
                    }
                }
            }
        }
        return hitResult;
    }



}
