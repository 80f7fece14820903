/*
 * Holds public, mutable settings for parsing delimited text, each with a default value. The class
 * reads none of them itself; callers set the fields directly after construction.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

/** 文本解析选项 */
public final class TextParseOptions {
    /**
     * Has no initializer, so it holds the char zero until a caller sets it.
     */
    public char    delimiter       ;    // 分隔符
    public int     skipLines       = 0; // 跳过前N行
    public String  charsetName     = "GBK"; // 字符编码
    public boolean trimWhitespace  = true; // 是否去除前后空白
    public boolean ignoreEmptyLines = true; // 忽略空行
    public boolean detectHeader    = false; // 是否自动检测表头
    public boolean keepQuotes      = false; // 是否保留引号
    public boolean allowMultiline  = false; // 是否允许多行单元格
    public boolean skipBlankCells  = false; // 是否跳过空单元格
    public boolean strictMode      = false; // 严格模式
    public char    quoteChar       = '"'; // 引号字符（默认双引号）
    public HashMap<Integer, Integer> columnTypes = new HashMap<>(); // 按列类型
    // 数字处理选项
    public char    decimalSeparator = '.'; // 小数分隔符
    public char    groupSeparator   = ','; // 分组分隔符
    public boolean useGrouping      = true; // 是否识别分组分隔符
    /**
     * Starts as null, unlike columnTypes, which starts as an empty map.
     */
    public List<Integer> skipColumns; // 需要跳过的列
    // 行数限制
    public int rowLimit = 0;
    // 起始行偏移
    public int startOffset = 0;
    // 宽松解析模式
    public boolean lenientParsing = false;

    public TextParseOptions() {
    }

    /**
     * The text argument is not used, so the result has the same defaults as the no-argument
     * constructor.
     */
    public TextParseOptions(String text) {
    }
}
