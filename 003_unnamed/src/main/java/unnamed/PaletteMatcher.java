/*
 * Finds the palette entry closest to a requested RGB color. The static nearestIndex unpacks the
 * color and builds a fresh matcher, whose findNearestIndex reads palette entries from the shared
 * static record stream and sorts non-gray ones into hue buckets. It then looks for a near-exact
 * RGB match, and failing that a weighted HLS distance, while a gray request is matched against
 * gray entries by one component. convertToHsl writes its results into instance fields, so callers
 * copy them before converting the next color. The record stream must be set before any lookup.
 */
package unnamed;

import java.util.Vector;

/**
 * 调色板工具类,主要用于匹配合适的颜色并返回它的信息
 *
 */
public final class PaletteMatcher {
    /**
     * Shared by every lookup; nearestIndex throws IllegalStateException while it is null.
     */
    public static RecordStream2   paletteRecord   = null;       //调色板记录流

    private Vector<ColorEntry> neutralColors   = new Vector<ColorEntry>(); //中性颜色表（灰度）
    private Vector<ColorEntry> allColors       = new Vector<ColorEntry>(); //全部原始颜色表
    /**
     * Ten lists are created, but bucketIndexOf only returns 0 to 4, so only those receive entries.
     */
    private Vector<Vector<ColorEntry>> hueBuckets    = new Vector<Vector<ColorEntry>>(); //分类颜色存放表
    /**
     * Bucket i covers hueBoundaries[i] up to but not including hueBoundaries[i+1] on the 0-240
     * scale; hue 100 falls in bucket 2 (50 to 109).
     */
    private int hueBoundaries[]  = new int[] {
        0, 30, 50, 110, 170, 240
    }; //HLS坐标系中的色相度分类值
    private int nHueCategories         = 6;              //色相度分类边界值的个数
    /**
     * Hue, saturation and lightness are the 0-240 results of the latest convertToHsl call and are
     * overwritten by each call.
     */
    private int hue;                              //色相
    private int saturation;                       //饱和度
    private int lightness;                        //亮度
    private float hueDegrees;                          //色相(度角)
    private float saturationPercent;                   //饱和度(百分比)
    private float lightnessPercent;
    private int nRequestedRed;                    //转换前的红色度
    private int nRequestedGreen;
    private int nRequestedBlue;

    private PaletteMatcher(int r, int g, int b) {

        this.nRequestedRed = r;                     //请求的颜色值
        this.nRequestedGreen = g;
        this.nRequestedBlue = b;
        for (int i = 0; i < 10; i++) {
            hueBuckets.add(new Vector<ColorEntry>());
        }

    }

    /**
     * 色相度转换为HLS表示
     *
     * @param red   红色度
     * @param green 绿色度
     * @param blue  蓝色度
     */

    private void convertToHsl(int red, int green, int blue) {
        // Pure red (255,0,0) gives max 1, min 0, lightness 0.5, saturation 1/1 = 1 and 0 degrees,
        // stored as hue 0, saturation 240, lightness 120.
        float r = (float) red / 255.0F;           //转换到0-1之间
        float g = (float) green / 255.0F;
        float b = (float) blue / 255.0F;
        float max = max(r, max(g, b));
        float min = min(r, min(g, b));
        float sum = max + min;
        float difference = max - min;

        // A gray input (difference 0) keeps saturation 0 and 240 degrees, which maps to hue 160.
        hueDegrees = 240.0F;
        saturationPercent = 0.0F;
        lightnessPercent = sum / 2.0F;

        if (difference != 0.0F) {
            // Divides by sum when lightness is at most 0.5 and by 2 - sum otherwise, keeping
            // saturation within 0 to 1.
            saturationPercent =
                    (difference / (lightnessPercent <= 0.5F ? sum
                            : 2.0F - sum));

            if (r == max) {
                hueDegrees = (60.0F * (g - b)) / difference;
            } else if (g == max) {
                hueDegrees = (60F * (b - r)) / difference + 120F;
            } else {
                hueDegrees = (60F * (r - g)) / difference + 240F;
            }
            // Red-max hues can be negative; magenta (255,0,255) gives -60 degrees, wrapped to 300.
            if (hueDegrees < 0.0F) {
                hueDegrees += 360F;
            }
            if (hueDegrees >= 360F) {
                hueDegrees -= 360F;
            }

        }
        // Rescales degrees to the 0-240 scale; the int casts truncate toward zero.
        hue = (int) ((hueDegrees / 360.0F) * 240.0F);
        saturation = (int) (saturationPercent * 240.0F);
        lightness = (int) (lightnessPercent * 240.0F);
    }


    /**
     * 返回调色板中接近该颜色的记录
     *
     * @return 颜色记录索引
     */
    private int findNearestIndex() {

        // Entries are fetched by index from 8 upward until readBytes returns null; bytes 0 to 2 of
        // each are taken as red, green and blue.
        byte[] colorData = paletteRecord.readBytes(8);   //从索引8开始读取颜色记录数据

        short idxCounter = 8;
        while (colorData != null) {         //对记录进行循环
            int r = (0x000000FF & colorData[0]);             //分解RGB各个颜色度,由于都是一个字节,所以&0x000000FF为零扩展，转换成整型
            int g = (0x000000FF & colorData[1]);
            int b = (0x000000FF & colorData[2]);

            ColorEntry ce = new ColorEntry(r, g, b, idxCounter); //放入集合
            // An entry whose red-green and green-blue differences are both under 10 goes into the
            // gray list instead of a hue bucket; every entry also joins allColors.
            if (isClose(r, g) && isClose(g, b)) {     //如果处于可接受的误差指定中,就加入灰度
                neutralColors.add(ce);
            } else {
                convertToHsl(r, g, b);  //导成HSL坐标系
                // Hues of 226 and above are treated as hue 0 so they share the first bucket with
                // red.
                if (hue >= 226) hue = 0;                                //接近一周的色相视为0
                int idx = bucketIndexOf(hue);
                hueBuckets.get(idx).add(ce);      //按色相度放入表
            }
            allColors.add(ce);
            idxCounter++;
            colorData = paletteRecord.readBytes(idxCounter);              //下一笔数据

        }

        // The request is judged gray by the same under-10 test used for palette entries.
        if (!isClose(nRequestedRed, nRequestedGreen) || !isClose(nRequestedGreen, nRequestedBlue)) {
            //如果不是灰度

            idxCounter = 8;
            // A second pass returns the first entry whose three components each lie within 9 of
            // the request, before any HLS comparison.
            colorData = paletteRecord.readBytes(idxCounter);
            while (colorData != null) {           //查找相近的颜色
                int r = (0x000000FF & colorData[0]);
                int g = (0x000000FF & colorData[1]);
                int b = (0x000000FF & colorData[2]);
                if (isClose(nRequestedRed, r) && isClose(nRequestedGreen, g) && isClose(nRequestedBlue, b)) {
                    return idxCounter;
                }
                colorData = paletteRecord.readBytes(++idxCounter);
            }

            convertToHsl(nRequestedRed, nRequestedGreen, nRequestedBlue); //导成HSL坐标系
            if (hue >= 226) hue = 0;                                //接近一周的色相视为0

            Vector<ColorEntry> col2Search = allColors;
            float hueWeight, satWeight, lumWeight;

            // For a clearly saturated mid-lightness color, hue carries more weight and only its
            // own bucket is searched, or every entry if that bucket is empty. Otherwise lightness
            // dominates and every entry is searched.
            if (saturation > 15.0F && lightness < 230.0F && lightness > 15.0F) {  //查找时的比例选择
                hueWeight = 0.34F;
                satWeight = 0.16F;
                lumWeight = 0.5F;
                int idx = bucketIndexOf(hue);             //获取色相度所在的色块
                if (!hueBuckets.get(idx).isEmpty()) col2Search = hueBuckets.get(idx);        //获取进行对比的色块
            } else {
                hueWeight = 0.02F;
                satWeight = 0.08F;
                lumWeight = 0.9F;
            }

            // The huge starting distance lets the first candidate always win; an empty list
            // returns 0, and ties keep the earlier entry because the test is strict.
            int bestIndex = 0;                    //相对更佳的颜色索引
            double bestDiff = 0x7FFFFFFF;            //相对差距
            //用于相关比较的基准颜色度
            int baseHue, baseSat, baseLum;
            // The request's HLS values must be copied now, because convertToHsl in the loop
            // overwrites hue, saturation and lightness.
            baseHue = hue;
            baseSat = saturation;
            baseLum = lightness;
            for (int i = 0; i < col2Search.size(); i++) {
                //把当前的理论色值转到HSL颜色空间
                convertToHsl(col2Search.get(i).red, col2Search.get(i).green, col2Search.get(i).blue);
                if (hue >= 226) hue = 0;                                //接近一周的色相视为0
                int dh, ds, dl;                  //色相差,饱和度差,亮度差
                dh = Math.abs(baseHue - hue);
                ds = Math.abs(baseSat - saturation);
                dl = Math.abs(baseLum - lightness);

                // In the saturated branch, request 10/200/120 against an entry at 20/180/100 gives
                // 10*0.34 + 20*0.16 + 20*0.5 = 16.6.
                double diff = (dh * hueWeight + ds * satWeight + dl * lumWeight);  //获得加权差值

                if (diff < bestDiff) {  //找到较佳颜色记录
                    bestDiff = diff;
                    bestIndex = col2Search.get(i).index;
                }
            }
            return bestIndex;
        } else {        //如果是灰度
            int bestGrayIndex = 0;
            int bestGrayDiff = 256;
            // Gray entries have nearly equal components, so only red is compared with the
            // requested red; with no gray entries index 0 is returned.
            for (int i = 0; i < neutralColors.size(); i++) {
                int grayDiff = Math.abs(neutralColors.get(i).red - nRequestedRed); //视为中性色,只需要比较一个色像度即可
                if (grayDiff < bestGrayDiff) {  //找到较佳颜色记录
                    bestGrayDiff = grayDiff;
                    bestGrayIndex = neutralColors.get(i).index;
                }
            }
            return bestGrayIndex;
        }

    }

    /**
     * 比较两个颜色分量的差值是否在10以内
     *
     * @param u 分量1
     * @param v 分量2
     * @return true 在
     */
    private static boolean isClose(int u, int v) {
        // Strictly below 10: components 9 apart count as close, 10 apart do not.
        int distance = 10;
        return Math.abs(u - v) < distance;
    }


    private static float max(float a, float b) {
        return a > b ? a : b;
    }

    private static float min(float a, float b) {
        return a < b ? a : b;
    }

    /**
     * Scans the five intervals in order; any hue outside 0 to 239 falls back to bucket 0.
     */
    private int bucketIndexOf(int h) {
        for (int idx = 0; idx < nHueCategories - 1; idx++)
            if (h >= hueBoundaries[idx] && h < hueBoundaries[idx + 1])
                return idx;

        return 0;
    }

    /**
     * r,g,b各个值进行配对，查找在调色板中最相似的一个颜色记录
     */
    public static int nearestIndex(int rgb) {

        if (paletteRecord == null)
            throw new IllegalStateException(
                    "You should set ColorSimilarUtil.paletteRec first.");
        // Unpacks 0xRRGGBB, so 0x336699 gives red 51, green 102, blue 153; bits above 23 are
        // ignored.
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        if (paletteRecord == null) {
            throw new IllegalStateException(
                    "You should set ColorSimilarUtil.paletteRec first.");
        }
        // A new matcher per call keeps bucket lists and HLS fields from carrying over between
        // lookups.
        PaletteMatcher csu = new PaletteMatcher(r, g, b);
        return csu.findNearestIndex();
    }

    /**
     * 是否为透明   方式:上8位为零即可
     */
    public static boolean isTransparent(int rgb) {
        // Only the top byte is tested: 0x00FF0000 is transparent, 0xFFFF0000 is not.
        return ((rgb >> 24) & 0xFF) == 0;

    }

    /**
     * 检查是否不等于指定的颜色
     */
    public static boolean isValidColor(int rgb) {
        // Every value except 32767 counts as valid.
        return rgb != 32767;

    }

    /**
     * 单项 颜色记录
     *
     */
    final class ColorEntry {
        /**
         * Pairs a palette color with its stream index, which is the value the lookups return.
         */
        ColorEntry(int r, int g, int b, int index) {
            red = r;
            green = g;
            blue = b;
            this.index = index;
        }

        int red;
        int green;
        int blue;
        int index;
    }
}
