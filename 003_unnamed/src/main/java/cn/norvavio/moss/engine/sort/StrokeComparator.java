package cn.norvavio.moss.engine.sort;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

/**
 * 按汉字笔画顺序比较两个字符串。
 */
public final class StrokeComparator implements Comparator<String> {

    private static StrokeComparator instance;
    private static byte[] strokeData;

    public static StrokeComparator getInstance() {
        if (null == instance) {
            instance = new StrokeComparator();
        }
        return instance;
    }

    /**
     * Both characters must lie in 0x4E00..0x9FA5 (CharTypes.CHN), or the index falls outside the
     * table. The table is loaded on first use.
     */
    private int compareStroke(final char cha, final char chb) {
        try {
            if (null == strokeData) {
                InputStream fin = getClass().getResourceAsStream("stroke_sort.bin");
                if (null == fin) {
                    throw new IOException("Can't open resource file: stroke_sort.bin");
                }
                // 20902 characters at two bytes each.
                strokeData = new byte[41804]; // (0x9fa5-0x4e00+1)*2
                int s = strokeData.length;
                while (s > 0) {
                    s -= fin.read(strokeData, strokeData.length - s, s);
                }
                fin.close();
            }
        } catch (IOException e) {
            // If loading fails, the table stays null, this pair falls back to code-unit order, and
            // the next call tries loading again.
            e.printStackTrace(System.err);
            strokeData = null;
            return cha - chb;
        }
        // 每个汉字占两个字节（低字节在前），从0x4E00开始
        return (strokeData[(cha - 0x4E00) * 2] & 0xff)
                + ((strokeData[(cha - 0x4E00) * 2 + 1] & 0xff) << 8)
                - ((strokeData[(chb - 0x4E00) * 2] & 0xff)
                + ((strokeData[(chb - 0x4E00) * 2 + 1] & 0xff) << 8));
    }

    /**
     * 清空StrokeComparator对象，在排序时使用完毕后需要调用
     */
    public static void clear() {
        // Drops the table and the singleton, so the next stroke comparison reads the resource
        // again.
        strokeData = null;
        instance = null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(final String s1, final String s2) {
        // The first differing character decides. A pair of letters goes to compareLatin, a pair of
        // CHN characters to the stroke table, and any other pair is ordered by code unit, a letter by
        // its lower-case one. A prefix sorts before the longer string.
        final int len1 = s1.length();
        final int len2 = s2.length();

        int ret = 0;
        for (int i = 0; i < len1 && i < len2; i++) {
            char cha = s1.charAt(i);
            char chb = s2.charAt(i);

            byte typea = CharTypes.classify(cha);
            byte typeb = CharTypes.classify(chb);

            if (typea == CharTypes.LATIN && typeb == CharTypes.LATIN) {
                ret = CharTypes.compareLatin(cha, chb);
            } else if (typea == CharTypes.CHN && typeb == CharTypes.CHN) {
                ret = compareStroke(cha, chb);
            } else {
                // A letter counts by its lower-case code, as compareLatin folds it, so that the
                // marks between 'Z' and 'a' rank below every letter and the order stays transitive.
                ret = (typea == CharTypes.LATIN ? cha | 32 : cha)
                        - (typeb == CharTypes.LATIN ? chb | 32 : chb);
            }
            if (ret != 0) {
                return ret;
            }
        }

        return len1 - len2;
    }
}
