/*
 * Wraps one marker of a ParagraphList together with the model's story 2, and refreshes character
 * formats from that story's list model when built. The two create methods pass the wrapper and the
 * story to header/footer group objects.
 */
package unnamed;

public class ParagraphWrapper2 {
    private ParagraphList list;
    protected MarkerList.Marker elementRef;
    protected TextDocument paragraph;

    ParagraphWrapper2(ParagraphList list, MarkerList.Marker ref) {
        this.list = list;
        this.elementRef = ref;
        this.paragraph = (TextDocument) this.list.getModel().getOrCreateStory(2);
        // applyLayout is overridable and runs inside this constructor, so a subclass override sees
        // its own fields still unset.
        applyLayout();
    }

    public final HeaderFooterGroup createFirstCellView() {
        return new OddEvenHeaderFooterGroup(this, this.paragraph);
    }

    public final HeaderFooterGroup createLastCellView() {
        return new FirstPageHeaderFooterGroup(this, this.paragraph);
    }

    public final ParagraphList getList() {
        return this.list;
    }

    public final MarkerList.Marker getElementRef() {
        return this.elementRef;
    }

    protected void applyLayout() {
        HeaderFooterHelper.refreshCharacterFormats(this.elementRef, this.paragraph.getListModel());
    }

    public final int getIndex() {
        MarkerList elements = this.list.getElements();
        int count = elements.size();
        // Linear scan that compares markers by reference, not by equals.
        int i;
        // Yields count when the element is not in the list
        for (i = 0; i < count && (MarkerList.Marker) elements.nodeAt(i) != this.elementRef; i++) {}
        return i;
    }
}
