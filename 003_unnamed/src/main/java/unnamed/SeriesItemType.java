package unnamed;

/**
 * computeSeries handles only NUMBER, DATE, CUSTOMLIST, FORMAT, NULL, VALUE and TEXTNUM. The other
 * constants leave the result unfilled.
 */
enum SeriesItemType {
    /* 普通的“文本”和“数字”之类的 */
    SERIESITEM_TYPE_NUMBER,    //!< Selected range is number
    SERIESITEM_TYPE_DATE,      //!< Selected range is date
    SERIESITEM_TYPE_TEXT,      //!< Selected range is text
    /* 用户创建的自动填充序列 */
    SERIESITEM_TYPE_CUSTOMLIST,   //!< Custom list

    SERIESITEM_TYPE_FORMULA,      //!< Formula
    SERIESITEM_TYPE_FORMAT,       //!< Text format

    SERIESITEM_TYPE_BOOL,      //!< Boolean value
    SERIESITEM_TYPE_ERROR,     //!< Error value

    SERIESITEM_TYPE_NULL,      //!< Null values only
    SERIESITEM_TYPE_VALUE,

    /* 呈 “文本” + “数字” + “文本”　比如： abc123, 456, 789, 012 */
    SERIESITEM_TYPE_TEXTNUM,

    /* 数字 + 空 比如 1, , , 4 */
    SERIESITEM_TYPE_ALLNUM,
    SERIESITEM_TYPE_ALL,
}
