package unnamed;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/** 페이지 트리 객체, 각 페이지는 page tree를 관리하는 객체로부터 생성 및 관리됨 */
public final class PageTree {

    private List<Integer> pageRefs;

    CountingOutputStream output;
    TreeMap<Integer, Long> offsets;
    PdfObject root;
    PageObject currentPage;

    public PageTree(CountingOutputStream output, TreeMap<Integer, Long> offsets) {
        pageRefs = new LinkedList<Integer>();
        root = new PdfObject("");
        this.output = output;
        this.offsets = offsets;
    }

    public final PageObject addPage(String bitmap) throws IOException {
        if (currentPage != null) {
            currentPage.write();
            currentPage = null;
        }

        currentPage = new PageObject(output, offsets, root, bitmap);
        pageRefs.add(currentPage.getId());
        return currentPage;
    }

    public final int getPageCount() {
        return pageRefs.size();
    }

    public final List<Integer> getPageRefs() {
        return pageRefs;
    }
}
