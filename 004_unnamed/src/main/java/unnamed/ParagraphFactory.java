/*
 * Chooses what a SelectableMessage does for a TextSelectionTool. When the referenced part has a
 * placeholder and no text of its own, the options text drives the result: depending on the paste
 * kind it is typed line by line, inserted, or replaced by a GroupShapesCommand. The remaining
 * cases place a shape on the editor's first slide, or return null.
 */
package unnamed;

/**
 * Вспомогательное фабрики обработки событий
 */
public final class ParagraphFactory extends TextSplitter {

    /**
     * Создаёт команду для сообщения SelectableMessage; для прочих сообщений
     * возвращает null.
     */
    @Override
    public final EditCommand createCommand(Message2 message) {
        EditCommand action = null;
        // создавать ли команду размещения фигуры
        boolean selection = true;
        // добавлять ли её в группу команд
        boolean multy = false;
        if (message.getClass().equals(SelectableMessage.class)) {

            CommandGroup multi = new CommandGroup(this.getOwner().
                    getTool());

            BaseController controller = multi.getContext();

            // For any other controller, no text branch runs. Selection then stays true, so a lone
            // ShapePlacementCommand is the only possible result.
            if (controller instanceof TextSelectionTool) {
                TextSelectionTool selectionTool = (TextSelectionTool)
                        controller;

                Node2 shape = selectionTool.getState().getPartRef();

                shape.getDocument().getEmbeddedInfo().getOptions();

                String string = null;
                // The options text is used only when a placeholder exists and the part's own text
                // is empty. The message's selected field is set to true on the caller's object
                // itself.
                if (ClipboardHelper.findPlaceholder(shape) != null &&
                    shape.getDocument().getEmbeddedInfo().getOptions().
                        getTextOf(shape).equals("")) {

                    string = shape.getDocument().getEmbeddedInfo().
                            getOptions().getText();

                    ((SelectableMessage) message).selected = true;
                }


                PasteKind paste = ((SlideDocument)
                        selectionTool.getState().
                        getPartRef().getDocument()).getEmbeddedInfo().getOptions().
                        getPasteKind(selectionTool.getState().getPartRef());

                // A null or empty string skips every paste-kind branch and goes to the
                // mask-and-place branch.
                if (string != null && !string.equals("")) {
                    if (selectionTool.getTextSelection() != null) {
                        // With a range selected, nothing here applies, so the method falls through
                        // to a single ShapePlacementCommand.
                        if (!selectionTool.getTextSelection().isRange()) {

                            if (paste.equals(PasteKind.Text)) {
                                // Leading newlines and empty lines are dropped, and "\r" separates
                                // lines. For example, "a\r\nb" becomes the edits "a", "\r", "b".
                                this.addTextLines(multi, string);
                                return multi;
                            }

                            if (paste.equals(PasteKind.Sp)) {
                                return new GroupShapesCommand(this.
                                        getOwner().getTool());

                            }
                            // Pic and PlaceHolder keep selection true and go on to placement. Any
                            // other kind leaves the result null.
                            if (!paste.equals(PasteKind.Pic) &&
                                !paste.equals(PasteKind.PlaceHolder)) {
                                selection = false;
                            }
                        }
                    } else {
                        // With no text selection, the whole string is inserted at once instead of
                        // line by line.
                        if (paste.equals(PasteKind.Text)) {
                            return new TextInsertAction(
                                    getOwner().getTool(),
                                    string);

                        }
                        if (paste.equals(PasteKind.Sp)) {
                            return new GroupShapesCommand(this.
                                    getOwner().getTool());

                        }
                        if (!paste.equals(PasteKind.Pic) &&
                            !paste.equals(PasteKind.PlaceHolder)) {
                            selection = false;
                        }
                    }
                } else {
                    // Only a range selection adds the ApplyMaskCommand and switches to returning
                    // the group.
                    if (selectionTool.getTextSelection() != null &&
                        selectionTool.getTextSelection().isRange()) {
                        multi.addChild(new ApplyMaskCommand(
                                getOwner().getTool()));
                        multy = true;
                    }
                    selection = true;
                }
            }

            if (selection) {
                // The app is cast to EditorView. A null first style yields null, even if the group
                // already holds an ApplyMaskCommand.
                SlideElement slide = (SlideElement) ((EditorView) this.getOwner().
                        getTool().getApp()).getFirstStyle();

                if (slide != null) {
                    // When multy is true, the placement is added after the mask in the group.
                    // Otherwise the placement is returned alone and the group is discarded.
                    if (multy) {
                        multi.addChild(new ShapePlacementCommand(
                                getOwner().
                                getTool(), slide));
                        action = multi;
                    } else {
                        action = new ShapePlacementCommand(getOwner().
                                getTool(),
                                slide);
                    }
                }
            }
        }

        return action;
    }
}
