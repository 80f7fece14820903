package cn.norvavio.moss.engine.sort;

/**
 * 比较字符排序值。
 * 
 */
public class CharTypes {

    public static final byte LATIN = 1;
    public static final byte CHN = 2;
    public static final byte OTHER = 3;

    private CharTypes() {}

    /**
     * 判断字符的类型：CHN、LATIN或OTHER。
     * 
     * @param chr
     *            待判断的字符。
     * @return CHN表示chr为汉字；LATIN表示chr为拉丁字母；
     *         OTHER表示chr为汉字和拉丁字母之外的其他字符。
     */
    public static byte classify(char chr) {
        // Only ASCII letters count as LATIN.
        if (('a' <= chr && chr <= 'z') || ('A' <= chr && chr <= 'Z')) {
            return LATIN;
        } else if ((chr >= 0x4E00 && chr <= 0x9FA5)) {
            // This is the same range the stroke table covers.
            return CHN;
        } else {
            return OTHER;
        }
    }

    /**
     * 比较两个拉丁字符在排序表中的先后顺序，它们的优先级是：
     * a &lt; A &lt; b &lt; B &lt; c &lt; C &lt; .....
     * 
     * @param cha
     *            拉丁字符。
     * @param chb
     *            拉丁字符。
     * @return 正数表示cha在chb后面；零表示cha和chb相等；负数表示cha在chb前面。
     */
    public static int compareLatin(char cha, char chb) {
        assert classify(cha) == LATIN && classify(chb) == LATIN : "invalid character type:" + cha
                + chb;
        // OR 32 folds ASCII upper case onto lower case, so 'A' (0x41) becomes 'a' (0x61). For the
        // same letter, compareLatin('a', 'A') returns 'A' - 'a' = -32, which puts lower case
        // first.
        if ((cha | 32) != (chb | 32)) {
            return (cha | 32) - (chb | 32);
        } else {
            /*
             * 由于ASCII码的排列，小写字母总在大写字母的后面。而我们希望
             * 大写字母在小写字母的后面，所以交换两者的比较顺序。
             */
            return chb - cha;
        }
    }
}
