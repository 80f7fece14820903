/*
 * Inserts a form-feed page break at a DocumentCursor inside one action named addPageBreak and
 * returns whether it ran. When a level-1 block is found, the break goes at the start of the
 * current line or block. Without a block, it inserts a paragraph and then the break. Shape-like
 * modes other than INLINESHAPE do nothing and return false.
 */
package unnamed;

public final class PageBreakInserter {

    public final boolean insertPageBreak(SelectionMode mode, DocumentCursor range, ShapeEditor shapeEditor) {
        boolean isSuccess = false;
        if (!SelectionMode.isShapeLike(mode) || mode == SelectionMode.INLINESHAPE) {
            range.getModel().start();
            Block block = range.getRange().getFieldSet().findAtLevel(range.getStart(), 1);
            if (block != null) {
                boolean b = true;
                Line lineStart = block.findLineAt(range.getStart());
                if (range.getStart() != range.getEnd()) {
                    Line lineEnd = block.findLineAt(range.getEnd() - 1);
                    if (lineStart != null && lineEnd != null) {
                        b = lineStart.getIndex() == lineEnd.getIndex();
                    }
                }
                if (b) {
                    range.setRange(lineStart.getLineStart(), lineStart.getLineStart());
                } else {
                    range.setRange(block.getBlockStart(), block.getBlockStart());
                }
                range.appendText("\f");
                // The break just inserted is selected as one character, so attribute 28 set to
                // false and attribute 10 set to 20.0 apply only to it.
                range.setRange(range.getEnd() - 1, range.getEnd());
                PropertyBuilder builder = new PropertyBuilder();
                builder.setBoolean(28, false);
                builder.setFloat(10, 20.0f);
                range.applyFormat(builder.build(), 2);
                range.setRange(range.getEnd(), range.getEnd());
                PropertyBuilder builderLevel = new PropertyBuilder();
                builderLevel.remove(185);
                builderLevel.remove(186);
                TableCellUtil.applyProps(range.getRange(), range.getStart(), '\r', builderLevel.build());
                // Starts three characters back, never below 0, and moves left over characters
                // whose run has attribute 28 true. It stops at a carriage return or character 7
                // and leaves the caret there.
                int pos = Math.max(0, range.getStart() - 3);
                RunCollection runModel = range.getRange().getColumnModel();
                while (runModel.runAt(pos).getAttrs().getBoolean(28, false) && range.getRange().getHeaderModel().charAt(pos) != '\r' && range.getRange().getHeaderModel().charAt(pos) != 7) {
                    pos--;
                }
                range.setRange(pos, pos);
            } else {
                // For an inline shape, the caret moves to the start of the field at the caret,
                // when one exists, and the shape editor is cleared before inserting.
                if (mode == SelectionMode.INLINESHAPE) {
                    FieldLayer.FieldRange inlineShape = range.getRange().getCommentModel().findFieldAt(range.getStart());
                    if (inlineShape != null) {
                        range.setRange(inlineShape.begin.getOffset(), inlineShape.begin.getOffset());
                    } else {
                        range.setRange(range.getStart(), range.getStart());
                    }
                    shapeEditor.clear();
                }
                // The caret is saved, and after the paragraph and the break are inserted, only the
                // character at mOld+1 is formatted. The caret then returns to mOld.
                int mOld = range.getStart();
                range.insertParagraph();
                range.appendText("\f");
                range.setRange(mOld + 1, mOld + 2);
                PropertyBuilder aux = new PropertyBuilder();
                aux.setBoolean(28, false);
                range.applyFormat(aux.build(), 2);
                range.setRange(mOld, mOld);
            }
            range.getModel().commitAction("addPageBreak");
            isSuccess = true;
        }
        return isSuccess;
    }
}
