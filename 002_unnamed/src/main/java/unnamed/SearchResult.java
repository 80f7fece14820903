/*
 * Serializable value holding one search hit's summary, score, title and URL. Fields are set only
 * through the four-argument constructor and read through getters; the no-argument constructor
 * leaves the strings null and the score 0.
 */
package unnamed;

import java.io.Serializable;

/**
 * Represents one search result.
 */
public final class SearchResult implements Serializable {

    private static final long serialVersionUID = 1L;

    // 文档摘要内容
    private String summary;

    // 文档匹配的分数
    private float score;

    // 文档标题
    private String title;

    // 文档URL
    private String url;

    public SearchResult() {
    }

    public SearchResult(String summary, float score, String title, String url) {
        this.summary = summary;
        this.score = score;
        this.title = title;
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getSummary() {
        return summary;
    }

    public final float getScore() {
        return score;
    }

}
