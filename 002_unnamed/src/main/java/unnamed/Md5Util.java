package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Md5Util {
    // 用来将字节转换成 16 进制表示的字符
    private final static char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * @param text 原始字符串
     * @return md5 摘要的十六进制字符串
     */
    public static String md5Hex(String text) {
        // The text is always encoded as UTF-8, so the hex does not depend on the device setting.
        return text == null ? null : toHex(text.getBytes(StandardCharsets.UTF_8), 16);
    }

    /**
     * len must not exceed the 16-byte MD5 length. A larger value throws inside the try and yields
     * null.
     */
    private static String toHex(final byte[] bytes, final int len) {
        String md5 = null;
        try {
            //获取消息摘要MessageDigest实例对象
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //通过new出来的MessageDigest实例对象的update(byte[] input)方法来更新消息摘要
            //参数字节数组
            messageDigest.update(bytes);
            //通过MessageDigest的digest() 方法计算消息摘要
            //返回值是字节数组
            byte[] md = messageDigest.digest();
            // 将byte数组转换为字符
            // 用字节表示就是 16 个字节
            char str[] = new char[len * 2]; // 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < len; i++) { // 从第一个字节开始，对 MD5 的每一个字节// 转换成 16 进制字符的转换
                byte bt = md[i]; // 取第 i 个字节
                // The byte is sign-extended before the shift. For example, 0xAB becomes
                // 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf leaves 0xA, giving 'a'.
                str[k++] = hexDigits[bt >>> 4 & 0xf]; // 取字节中高 4 位的数字转换, >>> 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[bt & 0xf]; // 取字节中低 4 位的数字转换
            }
            md5 = new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing MD5 provider, returns null instead of throwing.
            md5 = null;
        }
        return md5;
    } 
}
