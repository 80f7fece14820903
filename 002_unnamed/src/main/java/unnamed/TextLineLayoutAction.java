/*
 * A page-level update step. onStart picks or creates the page under the layout iterator and resets
 * the running layout fields. onEnd closes that page, sets its index range and height from its
 * children and start items, and advances the iterator. Pages come from ElementPools, and replaced
 * pages go back to it. Both steps ask the editor to lay out its lines again so the view follows
 * the page list.
 */
package unnamed;

public final class TextLineLayoutAction extends SectionUpdateStep {
    public TextLineLayoutAction(LayoutCoordinator coordinator) {
        super(coordinator);
    }

    /**
     * Builds an empty pooled page: document width, bottom at minHeight, margins given as 0,
     * paddingLeft, 0, paddingTop, owned by the text and parented to the document.
     */
    private PageState newLineItem() {
        PageState item = ElementPools.obtainLine();
        item.setWidth(this.env.width);
        item.setBottom(this.env.minHeight);
        item.setMargin(0.0F, this.env.paddingLeft, 0.0F, this.env.paddingTop);
        item.setOwner(this.env.text);
        item.setParent(this.env.document);

        return item;
    }

    @Override
    protected final void onEnd() {
        super.onEnd();

        PageLayoutState env1 = (PageLayoutState) this.env;
        // Both counters advance by one for each finished page; the incremented colCount becomes
        // the page's end position, pairing with the start offset that onStart stored.
        env1.rowIndex += 1;
        env1.colCount += 1;
        PageState s = (PageState) this.env.section;
        s.setFirstPage(false);
        s.pageData.endPos = env1.colCount;
        // The page's index range runs from its first child's primary index to its last child's end
        // index; a page without children keeps its current range.
        if (env1.section.hasChildren()) {
            ChildNode child1 = env1.section.getChildren().first();
            env1.section.setPrimaryIndex(child1.getPrimaryIndex());
            ChildNode child2 = env1.section.getChildren().last();
            env1.section.setEndIndex(child2.getEndIndex());
        }
        PageLayoutState env2 = (PageLayoutState) this.env;
        PageLayoutState env3 = (PageLayoutState) this.env;
        float shapesBottom = 0.0f;

        // shapesBottom starts at the last child's bottom, or 0 with no children, and rises to the
        // lowest bottom of any start item, reusing one pooled rectangle for all of them.
        if (env3.section.hasChildren()) {
            shapesBottom = env3.section.getChildren().last().getBottom();
        }

        if (env3.section.hasStartItems()) {
            FloatRect bnd = ElementPools.obtainRect();

            CircularList.Cursor2<DrawingObject> shapeIt = env3.section.getStartItems().iterator();
            while (!shapeIt.isEnd()) {
                DrawingObject shape = shapeIt.next();
                shape.copyBoundsTo(bnd);
                shapesBottom = Math.max(shapesBottom, bnd.getBottom());
            }

            ElementPools.recycleRect(bnd);
        }

        // The first page gets at least minHeight and a top margin from paddingRight, added to its
        // bottom; it gets a bottom margin only once layout is complete.
        if (env2.section == env2.document.getPages().first()) {
            env2.section.setHeight(Math.max(env2.minHeight, shapesBottom));
            env2.section.setMarginTop(env2.paddingRight);
            env2.section.setBottom(env2.section.getBottom() + env2.section.getMarginTop());
            if (((PageLayoutController) this.layouter).isComplete()) {
                env2.section.setMarginBottom(env2.paddingBottom);
                env2.section.setBottom(env2.section.getBottom() + env2.section.getMarginBottom());
            }
        } else if (((PageLayoutController) this.layouter).isComplete()) {
            // A later page with layout complete is padded so the total reaches minHeight: with
            // minHeight 800, usedSpace 500 and shapesBottom 200, the sum of 700 falls short, so
            // the height becomes 300.
            float usedSpace = (env2.document.height() - env2.section.height() - env2.paddingRight);
            if (usedSpace + shapesBottom >= env2.minHeight) {
                env2.section.setHeight(shapesBottom);
            } else {
                env2.section.setHeight(env2.minHeight - usedSpace);
            }

            env2.section.setMarginBottom(env2.paddingBottom);
            env2.section.setBottom(env2.section.getBottom() + env2.section.getMarginBottom());
        } else {
            // An unfinished later page is sized by its content alone.
            env2.section.setHeight(shapesBottom);
        }

        ((PageLayoutController) this.layouter).handleOverlay.doLayout();
        // Clearing the section and advancing the iterator leaves onStart to pick the next page.
        env1.section = null;
        env1.layoutItems.next();
        env1.document.editor.layoutLines();
        this.env.document.editor.hideOutOfWindowLines();
    }

    @Override
    protected final void onStart() {
        super.onStart();

        boolean reuseLine = false;

        PageLayoutState env1 = (PageLayoutState) this.env;

        // With no pages, or the iterator past the end, a new page is inserted and text wrapping is
        // off.
        if (!env1.document.hasPages() || env1.layoutItems.isEnd()) {
            PageState newItem = newLineItem();

            env1.layoutItems.insertBefore(newItem);
            env1.section = newItem;
            env1.wrapText = false;
        } else {
            env1.section = env1.layoutItems.value();
            env1.wrapText = env1.section.hasActiveStartItem();

            // A page with an active start item is never reused. Otherwise it is reused when its
            // primary index equals the cached end index, or when its start position is at or past
            // the last line end.
            if (!env1.wrapText) {
                if (env1.endCacheIndex == env1.section.getPrimaryIndex()) {
                    reuseLine = true;
                } else {
                    int firstLinePos = LayoutDocument.getStartPosition(env1.section.getPrimaryIndex(), env1.text);
                    if (firstLinePos >= this.env.lastLineEnd) {
                        reuseLine = true;
                    }
                }
            }

            if (!reuseLine) {
                PageState newItem = newLineItem();

                // The current page goes back to the pool before the new page is inserted at the
                // iterator, and any pending break is cleared.
                ElementPools.recycleElement(env1.layoutItems.remove());

                env1.layoutItems.insertBefore(newItem);
                env1.document.editor.layoutLines();

                env1.section = newItem;
                env1.hasPendingBreak = false;
            }
        }

        ((PageState) this.env.section).setStartOffset(env1.colCount);
        // The running fields restart for each page: lineSpacing is 0, minHeight comes from
        // indentRight, baseX is 0 because it copies the just-cleared lineSpacing, and the pending
        // iterator walks the page's children.
        env1.lineSpacing = 0.0F;
        env1.minHeight = env1.indentRight;
        env1.baseX = env1.lineSpacing;
        env1.pendingIterator = env1.section.getChildren().iterator();

        ((PageLayoutController) this.layouter).commitEntry();

        this.env.section.setFlagged(true);
        ((PageState) this.env.section).setFlagSix(false);
        env1.document.editor.layoutLines();
    }
}
