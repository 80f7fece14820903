/*
 * Orders strings character by character for sorting, comparing two Chinese characters by their GBK
 * encodings. Where the platform lacks GBK, a Chinese-locale Collator is used instead. Letter pairs
 * use CharTypes.compareLatin and any other pair uses code units; when one string is a prefix of
 * the other, the shorter comes first. A single shared instance is made on demand by getInstance
 * and dropped by clear, and the GBK check runs once per instance in the constructor.
 */
package cn.norvavio.moss.engine.sort;

import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 比较两个汉字排序值（按照拼音的字典顺序）。
 * 
 */
public class ChineseComparator implements Comparator<String> {
    static ChineseComparator instance;

    /**
     * Set in the constructor by trying to encode a sample character as GBK; it is true only if
     * that charset is unavailable.
     */
    private final boolean gbkUnsupported;
    /**
     * Created once when the class loads and used only when GBK is unavailable.
     */
    private static Collator collator = Collator.getInstance(Locale.CHINESE);

    public ChineseComparator() {
        try {
            "测".getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            gbkUnsupported = true;
            return;
        }
        gbkUnsupported = false;
    }

    private static int compareGbk(char cha, char chb) {
        assert CharTypes.classify(cha) == CharTypes.CHN;
        assert CharTypes.classify(chb) == CharTypes.CHN;
        String sa = String.valueOf(cha);
        String sb = String.valueOf(chb);
        byte baa[], bab[];
        try {
            baa = sa.getBytes("GBK");
            bab = sb.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        final int alen = baa.length;
        final int blen = bab.length;
        // Bytes are compared unsigned, because GBK bytes of Chinese characters are 0x80 or above
        // and would be negative as Java bytes. If one encoding is a prefix of the other, the
        // shorter one sorts first.
        for (int i = 0; i < alen && i < blen; i++) {
            if (baa[i] != bab[i]) {
                return (baa[i] & 0xff) - (bab[i] & 0xff);
            }
        }
        return alen - blen;
    }

    public static ChineseComparator getInstance() {
        if (instance == null) {
            instance = new ChineseComparator();
        }
        return instance;
    }

    /**
     * 清空ChineseComparator对象，在排序时使用完毕后需要调用。
     */
    public static void clear() {
        instance = null;
    }

    @Override
    public final int compare(final String sa, final String sb) {
        final int alen = sa.length();
        final int blen = sb.length();
        int ret = 0;
        // Example: "aB" against "ab" ties on 'a', then compareLatin('B', 'b') returns 'b' - 'B' =
        // 32, so "aB" sorts after "ab".
        for (int i = 0; i < alen && i < blen; i++) {
            char a = sa.charAt(i);
            char b = sb.charAt(i);
            byte typea = CharTypes.classify(a);
            byte typeb = CharTypes.classify(b);
            if (typea == CharTypes.LATIN && typeb == CharTypes.LATIN) {
                ret = CharTypes.compareLatin(a, b);
            } else if (typea == CharTypes.CHN && typeb == CharTypes.CHN) {
                if (gbkUnsupported) {
                    assert CharTypes.classify(a) == CharTypes.CHN;
                    assert CharTypes.classify(b) == CharTypes.CHN;
                    String s1 = String.valueOf(a);
                    String s2 = String.valueOf(b);
                    ret = collator.compare(s1, s2);
                } else {
                    ret = compareGbk(a, b);
                }
            } else {
                // A letter counts by its lower-case code, as compareLatin folds it, so that the
                // marks between 'Z' and 'a' rank below every letter and the order stays transitive.
                ret = (typea == CharTypes.LATIN ? a | 32 : a)
                        - (typeb == CharTypes.LATIN ? b | 32 : b);
            }
            if (ret != 0) {
                return ret;
            }
        }
        // All shared positions were equal, so the shorter string comes first: "ab" before "abc".
        return alen - blen;
    }
}
