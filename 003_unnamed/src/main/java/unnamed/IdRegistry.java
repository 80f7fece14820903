package unnamed;

import java.util.Iterator;

/**
 * 单元格值ID注册管理器
 *
 * <p>负责将单元格值（字符串、双精度数、字节数据、布尔值、错误码等）
 * 映射为 {@code int} 类型ID。继承自 {@link FlagsHolder}。</p>
 *
 * <h3>ID编码方案</h3>
 * <p>每个ID通过 {@link BitFlags} 中的标志位标识值的类型，其余部分为对应缓存表中的索引：</p>
 * <table border="1">
 *   <tr><th>标志位</th><th>类型</th></tr>
 *   <tr><td>Mask 28</td><td>双精度数</td></tr>
 *   <tr><td>Mask 24</td><td>字节数据</td></tr>
 *   <tr><td>Mask 30</td><td>token池中的字符串</td></tr>
 *   <tr><td>Mask 25</td><td>字符串引用标记</td></tr>
 *   <tr><td>Mask 31</td><td>文本表中的字符串</td></tr>
 *   <tr><td>Mask 29</td><td>布尔值</td></tr>
 *   <tr><td>Mask 23</td><td>错误码</td></tr>
 * </table>
 */
public class IdRegistry extends FlagsHolder {
    /** 双精度数缓存表 */
    private DoubleCache doubleTable = new DoubleCache();
    /** 字符串token池 */
    private StringCache tokenPool = new StringCache();
    /** 字节数据缓存表 */
    private ByteCache byteTable = new ByteCache();
    /** 文本字符串缓存表 */
    private StringTable2 stringTable = new StringTable2();

    /**
     * 根据布尔标志获取对应的ID值
     *
     * @param secondary true 返回 secondFlag，false 返回 firstFlag
     * @return 对应的 int 标志位值
     */
    public static int pickFlagId(boolean secondary) {
        // Flips between the two inherited flag ids. isDefaultId tests for secondFlag.
        return secondary ? secondFlag : firstFlag;
    }

    /**
     * 根据ID判断对应的值类型
     *
     * <p>通过检查ID中的标志位来确定其表示的数据类型。
     * 判断顺序：双精度（Mask28）→ 文本（Mask25/30）→
     * 字节数据（Mask24）→ 布尔值（Mask29）→ 错误码（Mask23）→ 文本（Mask31）。</p>
     *
     * @param id 值ID
     * @return 值类型常量（0=双精度, 1=文本, 2=字节数据, 4=布尔, 5=错误码, 其余为3）
     */
    public static int typeOf(int id) {
        // The result starts as 1, so an id with mask25 or mask30 stays text. An id with only
        // mask31 also stays text.
        int result = 1;
        // mask28 is tested first, so an id that also carries any other flag is still reported as a
        // double (0).
        if (BitFlags.mask28.isSet(id)) {
            result = 0;
        } else if (!BitFlags.mask25.isSet(id) && !BitFlags.mask30.isSet(id)) {
            if (BitFlags.mask24.isSet(id)) {
                result = 2;
            } else if (BitFlags.mask29.isSet(id)) {
                result = 4;
            } else if (BitFlags.mask23.isSet(id)) {
                result = 5;
            } else if (!BitFlags.mask31.isSet(id)) {
                // An id with none of the known flags falls through to 3.
                result = 3;
            }
        }
        return result;
    }

    /**
     * 判断指定ID是否表示双精度数
     *
     * @param id 值ID
     * @return 如果ID标记为双精度数返回 true
     */
    public static boolean isDoubleId(int id) {
        return BitFlags.mask28.isSet(id);
    }

    /**
     * 判断指定ID是否表示字节数据
     *
     * @param id 值ID
     * @return 如果ID标记为字节数据返回 true
     */
    public static boolean isBytesId(int id) {
        return BitFlags.mask24.isSet(id);
    }

    /**
     * 判断指定ID是否表示文本数据
     *
     * <p>文本类型可能是文本表字符串（Mask31）、字符串引用（Mask25）
     * 或token池字符串（Mask30）。</p>
     *
     * @param id 值ID
     * @return 如果ID表示文本数据返回 true
     */
    public static boolean isTextId(int id) {
        // This differs from typeOf: an id with both mask28 and mask31 is text here but a double
        // there.
        return BitFlags.mask25.isSet(id) || BitFlags.mask30.isSet(id) || BitFlags.mask31.isSet(id);
    }

    /**
     * 判断指定ID是否为空值
     *
     * @param id 值ID
     * @return 如果ID为0（空值）返回 true
     */
    public static boolean isNullId(int id) {
        return id == 0;
    }

    /**
     * 判断指定ID是否表示布尔值
     *
     * @param id 值ID
     * @return 如果ID标记为布尔值返回 true
     */
    public static boolean isBooleanId(int id) {
        return BitFlags.mask29.isSet(id);
    }

    /**
     * 判断指定ID是否表示错误码
     *
     * @param id 值ID
     * @return 如果ID标记为错误码返回 true
     */
    public static boolean isErrorId(int id) {
        return BitFlags.mask23.isSet(id);
    }

    /**
     * 判断指定ID是否为字符串引用ID
     *
     * @param id 值ID
     * @return 如果ID标记为字符串引用返回 true
     */
    public static boolean isStringRefId(int id) {
        return BitFlags.mask25.isSet(id);
    }

    /**
     * 从字符串ID中提取字符串索引
     *
     * <p>依次清除Mask30和Mask25标记位，得到字符串的索引。</p>
     *
     * @param id 值ID
     * @return 字符串的索引值
     */
    public static int stringRefOf(int id) {
        // Both flags are cleared, so plain (mask30) and rich (mask30 plus mask25) ids give the
        // same pool index.
        int t1 = BitFlags.mask30.clearBits(id);
        return BitFlags.mask25.clearBits(t1);
    }

    /**
     * 判断指定的布尔ID是否等于 secondFlag
     *
     * @param id 目标ID（必须为布尔类型）
     * @return 等于 secondFlag 时返回true，否则返回false
     */
    public static boolean isDefaultId(int id) {
        assert BitFlags.mask29.isSet(id) : "invalid id type for:" + id;
        // Compares the whole id, not just its payload.
        return id == secondFlag;
    }

    /**
     * 获取Excel错误码对应的错误ID
     *
     * <p>Excel 错误码映射：</p>
     * <ul>
     *   <li>0 → #NULL!</li>
     *   <li>7 → #DIV/0!</li>
     *   <li>15 → #VALUE!</li>
     *   <li>23 → #REF!</li>
     *   <li>29 → #NAME?</li>
     *   <li>36 → #NUM!</li>
     *   <li>42 → #N/A</li>
     * </ul>
     *
     * @param id 错误码的整数值
     * @return 标记为错误码类型（Mask23）的ID
     * @throws IllegalStateException 如果不是已知错误码
     */
    public static int errorCodeOf(int id) {
        // Sparse error codes map to dense payloads 0 to 6. For example, 23 becomes mask23 set on
        // 3. Any other code throws IllegalStateException, while errorText throws
        // IllegalArgumentException.
        switch (id) {
            case 0:
                return BitFlags.mask23.setBits(0);
            case 7:
                return BitFlags.mask23.setBits(1);
            case 15:
                return BitFlags.mask23.setBits(2);
            case 23:
                return BitFlags.mask23.setBits(3);
            case 29:
                return BitFlags.mask23.setBits(4);
            case 36:
                return BitFlags.mask23.setBits(5);
            case 42:
                return BitFlags.mask23.setBits(6);
            default:
                throw new IllegalStateException("没有这个错误类型");
        }
    }

    /**
     * 存储单元格值的字节数据到缓存中，并返回对应的ID
     *
     * @param value 待存储的单元格值
     * @return 该值的ID，标记为字节数据类型（Mask24）
     */
    public final int storeValue(CellValue2 value) {
        assert value != null;
        // Every call appends to byteTable and returns an id for that entry.
        return BitFlags.mask24.setBits(byteTable.add(value.toBytes()));
    }

    /**
     * 设置指定ID对应字节数组的最后一个字节
     *
     * <p>注意此处直接修改底层字节数组的最后一个元素。</p>
     *
     * @param id    字节数据的ID
     * @param value 要设置的最后一个字节值
     */
    public final void setLastByte(int id, byte value) {
        // There is no type assertion here, unlike readValue. In the toBytes layout the last byte
        // is the flags byte.
        byte[] byteArray = byteTable.getFormula(BitFlags.mask24.clearBits(id));
        // An empty array would throw ArrayIndexOutOfBoundsException. toBytes output always has at
        // least 9 bytes.
        byteArray[byteArray.length - 1] = value;
    }

    /**
     * 根据ID读取字节数据到目标值对象
     *
     * <p>根据指定的ID从缓存中获取字节数据，并调用 {@link CellValue2#fromBytes(byte[])}
     * 将其填充到目标值对象中。</p>
     *
     * @param id    字节数据的ID
     * @param value 用于接收数据的目标值对象
     * @throws AssertionError 如果断言启用且ID不是字节类型
     */
    public final void readValue(int id, CellValue2 value) {
        assert BitFlags.mask24.isSet(id) : "invalid id type for:" + id;
        assert value != null;
        byte[] bytes = byteTable.getFormula(BitFlags.mask24.clearBits(id));
        // When the table yields null, the target is left unchanged.
        if (bytes != null) {
            value.fromBytes(bytes);
        }
    }

    /**
     * 从事件迭代器中批量读取字符串到token池中
     *
     * @param events  事件迭代器
     * @param offset  起始偏移量
     * @param len     读取的事件数量
     */
    public final void addTokens(Iterator<Event2> events, int offset, int len) {
        // Unlike writeTokens, this takes a start offset along with the count.
        tokenPool.readStrings(events, offset, len);
    }

    /**
     * 添加双精度数到缓存表中，并返回对应的ID
     *
     * @param value 待添加的 double 值
     * @return 该值的ID，标记为双精度类型（Mask28）
     */
    public final int addDouble(double value) {
        // The payload is the double's index in doubleTable.
        return BitFlags.mask28.setBits(doubleTable.add(value));
    }

    /**
     * 将事件迭代器中的字符串读入token池
     *
     * @param it  事件迭代器
     * @param len 读取的字符串个数
     */
    public final void writeTokens(Iterator<Event2> it, int len) {
        tokenPool.readAllStrings(it, len);
    }

    /**
     * 创建并返回一个token字符串迭代器
     *
     * @return 字符串迭代器实例
     */
    public final Iterator<Event2> tokenIterator() {
        StringCache cp = this.tokenPool;
        return new StringCacheIterator(cp);
    }

    /**
     * 添加字符串到token池中，并返回对应的ID
     *
     * @param value 待添加的字符串
     * @return 该字符串的ID，标记为Mask30
     */
    public final int addString(String value) {
        // Returns only mask30, even for values that indexOfToken would tag as rich.
        return BitFlags.mask30.setBits(tokenPool.addString(value));
    }

    /**
     * 添加文本值到文本表中，并返回对应的ID
     *
     * @param value 待添加的文本字符串
     * @return 该文本的ID，标记为Mask31
     */
    public final int addTextValue(String value) {
        return BitFlags.mask31.setBits(stringTable.intern(value));
    }

    /**
     * 根据双精度数ID获取对应的 double 值
     *
     * @param id 双精度数的ID
     * @return 对应的 double 值
     * @throws AssertionError 如果断言启用且ID不是双精度类型
     */
    public final double doubleOf(int id) {
        assert BitFlags.mask28.isSet(id) : "invalid id type for:" + id;
        int index = BitFlags.mask28.clearBits(id);
        return doubleTable.getDouble(index);
    }

    /**
     * 根据错误ID获取对应的错误码字节值
     *
     * @param id 错误ID
     * @return 错误码的字节值；如果索引超出范围则返回 0
     * @throws AssertionError 如果断言启用且ID不是错误码类型
     */
    public final byte byteOf(int id) {
        assert BitFlags.mask23.isSet(id) : "invalid id type for:" + id;
        int index = BitFlags.mask23.clearBits(id);
        // A payload at or past the end of stepOffsets gives 0 instead of throwing.
        return index >= stepOffsets.length ? 0 :  stepOffsets[index];
    }

    /**
     * 根据ID获取对应的字符串值
     *
     * <p>支持两种字符串类型：token池字符串（Mask30）和文本表字符串（Mask31）。</p>
     *
     * @param id 字符串的ID
     * @return 对应的字符串值
     * @throws IllegalArgumentException 如果ID不是字符串类型
     */
    public final String stringOf(int id) {
        String result;
        // mask30 is tested before mask31. An id with only mask25 and no mask30 reaches the throw.
        if (BitFlags.mask30.isSet(id)) {
            int v = BitFlags.mask30.clearBits(id);
            // mask25 is also cleared, so a rich id resolves to its plain string here. Use tokenOf
            // for the rich form.
            int v2 = BitFlags.mask25.clearBits(v);
            result = tokenPool.getString(v2);
        } else if (BitFlags.mask31.isSet(id)) {
            result = stringTable.get(BitFlags.mask31.clearBits(id));
        } else {
            throw new IllegalArgumentException("获取字符串ID出错，出错ID：" + id);
        }
        return result;
    }

    /**
     * 根据字符串引用ID获取对应的事件对象
     *
     * @param id 字符串引用ID
     * @return 对应的事件对象
     * @throws AssertionError 如果断言启用且ID不是字符串引用类型
     */
    public final Event2 tokenOf(int id) {
        // Only the mask25 payload is checked, and only when assertions are enabled.
        assert BitFlags.mask25.isSet(id);
        int v = BitFlags.mask30.clearBits(id);
        int v2 = BitFlags.mask25.clearBits(v);
        return tokenPool.getRichString(v2);
    }

    /**
     * 将token池中的字符串索引转换为对应的ID
     *
     * @param id 字符串在token池中的索引
     * @return 标记为Mask30的字符串ID；富文本时额外带Mask25标记
     * @throws IllegalArgumentException 如果该索引在池中不存在
     */
    public final int indexOfToken(int id) {
        // Throws on any index the pool lacks. The message is empty.
        if (!tokenPool.hasString(id)) {
            throw new IllegalArgumentException("");
        }
        int v = id;
        // Rich entries get mask25 on top of mask30. stringRefOf reverses both.
        if (tokenPool.hasRichString(id)) {
            v = BitFlags.mask25.setBits(id);
        }
        return BitFlags.mask30.setBits(v);
    }

    /**
     * 获取指定ID对应字节数组的最后一个字节
     *
     * @param id 字节数据的ID
     * @return 字节数组最后一个字节的值
     */
    public final byte lastByteOf(int id) {
        // Reads the flags byte of a toBytes layout without checking the id type.
        byte[] bytes = byteTable.getFormula(BitFlags.mask24.clearBits(id));
        return bytes[bytes.length - 1];
    }

}
