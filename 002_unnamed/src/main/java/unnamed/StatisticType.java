package unnamed;

/**
 * 统计类型
 */
public enum StatisticType {

    /**
     * 字符数统计
     */
    wtStatisticCharacters,

    /**
     * 字符数统计（含空格）
     */
    wtStatisticCharactersWithSpaces,

    /**
     * 东亚字符统计
     */
    wtStatisticFarEastCharacters,

    /**
     * 行数统计
     */
    wtStatisticLines,

    /**
     * 页数统计
     */
    wtStatisticPages,

    /**
     * 段落统计
     */
    wtStatisticParagraphs,

    /**
     * 单词统计
     */
    wtStatisticWords
}
