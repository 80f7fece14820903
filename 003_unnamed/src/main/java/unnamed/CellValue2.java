package unnamed;

import java.util.Arrays;

/**
 * 单元格值容器
 *
 * <p>表示单元格中的一个存储值，封装了行索引、二进制内容、标签和标志。</p>
 *
 * <h3>二进制编码格式</h3>
 * <p>通过 {@link #toBytes()} 序列化后的二进制格式如下：</p>
 * <pre>
 * [行索引:4字节][数据内容:N字节][标签:4字节][标志:1字节]
 * </pre>
 * <ul>
 *   <li><b>行索引（4字节）</b></li>
 *   <li><b>数据内容（N字节）</b> - 实际的存储数据，N 由数据长度决定</li>
 *   <li><b>标签（4字节）</b></li>
 *   <li><b>标志（1字节）</b></li>
 * </ul>
 *
 * <p>通过 {@link #clear()} 可重置对象状态以便重用。</p>
 */
public class CellValue2 {

    /** 标志位字段 */
    private byte flags = 0;

    /** 实际的存储数据内容 */
    private byte[] data = new byte[0];

    /** 行索引 */
    private int rowIndex;

    /** 标签 */
    private int tag = 0;

    /**
     * 创建空的单元格值对象
     */
    public CellValue2() {
    }

    /**
     * 拷贝构造函数
     *
     * <p>拷贝另一个 {@link CellValue2} 的行索引和数据内容的独立副本。</p>
     *
     * @param other 要拷贝的源对象
     */
    public CellValue2(CellValue2 other) {
        // Only rowIndex and a copy of data are taken. tag and flags stay 0.
        this.loadData(other.data, other.rowIndex);
    }

    /**
     * 创建并加载单元格值
     *
     * @param bytes    单元格数据字节数组
     * @param rowIndex 行索引
     */
    public CellValue2(byte[] bytes, int rowIndex) {
        this.loadData(bytes, rowIndex);
    }

    /**
     * 获取错误码对应的错误描述文本
     *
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
     * @param errorCode 错误码
     * @return 对应的Excel错误描述文本
     * @throws IllegalArgumentException 如果错误码不在预定义范围内
     */
    public static String errorText(byte errorCode) {
        // Unknown codes throw IllegalArgumentException.
        switch (errorCode) {
            case 0:
                return "#NULL!";
            case 7:
                return "#DIV/0!";
            case 15:
                return "#VALUE!";
            case 23:
                return "#REF!";
            case 29:
                return "#NAME?";
            case 36:
                return "#NUM!";
            case 42:
                return "#N/A";
            default:
                throw new IllegalArgumentException("错误码有误");
        }
    }

    /**
     * 加载单元格数据的副本并设置行索引
     *
     * @param v 单元格数据字节数组
     * @param i 行索引
     */
    private void loadData(byte[] v, int i) {
        assert v != null;
        // With assertions on, rowIndex must be positive, so copying a cleared object (rowIndex 0)
        // fails.
        assert i > 0;
        // Copying keeps later changes to the caller's array out of this object.
        this.data = Arrays.copyOf(v, v.length);
        this.rowIndex = i;
    }

    /**
     * 从指令字节对象中读取数据并填充到当前对象
     *
     * @param source 指令字节对象，包含待读取的数据
     */
    public final void readFrom(InstructionBytes source) {
        rowIndex = source.getCodeLength();
        // Unlike loadData, the array is assigned without Arrays.copyOf. tag and flags keep their
        // old values.
        data = source.getBytes();
    }

    /**
     * 获取标签
     *
     * @return 当前标签值
     */
    public final int getTag() {
        return tag;
    }

    /**
     * 将当前对象序列化为二进制字节数组
     *
     * <p>序列化格式：行索引（4字节）+ 数据内容（N字节）+ 标签（4字节）+ 标志（1字节）</p>
     * <p>对应 {@link #fromBytes(byte[])} 的反序列化。</p>
     *
     * @return 包含所有数据的字节数组
     */
    public final byte[] toBytes() {//标志位放在最后
        // The array is data.length + 9 bytes. For example, 3 data bytes give 12 bytes: row at 0 to
        // 3, data at 4 to 6, tag at 7 to 10 and flags at 11.
        byte[] bytes = new byte[this.data.length + 4 + 4 + 1];
        assert bytes != null;
        assert bytes.length == this.data.length + 4 + 4 + 1;
        // Most significant byte first.
        bytes[0] = (byte) (this.rowIndex >> 24);
        bytes[1] = (byte) (this.rowIndex >> 16);
        bytes[2] = (byte) (this.rowIndex >> 8);
        bytes[3] = (byte) (this.rowIndex);
        System.arraycopy(this.data, 0, bytes, 4, this.data.length);
        int l = this.data.length + 4;
        bytes[l] = (byte) (this.tag >> 24);
        bytes[l + 1] = (byte) (this.tag >> 16);
        bytes[l + 2] = (byte) (this.tag >> 8);
        bytes[l + 3] = (byte) (this.tag);
        bytes[l + 4] = this.flags;
        return bytes;
    }

    /**
     * 清除对象的所有数据，将其重置为初始状态
     */
    public final void clear() {
        this.data = new byte[0];
        this.rowIndex = 0;
        this.flags = 0;
        this.tag = 0;
    }

    /**
     * 获取行索引
     *
     * @return 行索引值
     */
    public final int getRowIndex() {
        return rowIndex;
    }

    /**
     * 比较此对象与指定对象是否相等
     *
     * <p>当且仅当另一个对象为 {@link CellValue2} 且行索引和数据内容均相等时返回 {@code true}。</p>
     *
     * @param obj 要比较的对象
     * @return 如果两个对象相等返回 {@code true}，否则返回 {@code false}
     */
    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        // tag and flags take no part in equality.
        if (obj != null && obj instanceof CellValue2) {
            CellValue2 o = (CellValue2) obj;
            if (o.rowIndex == rowIndex) {
                equal = Arrays.equals(o.data, data);
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return 31 * rowIndex + Arrays.hashCode(data);
    }

    /**
     * 获取数据内容字节数组
     *
     * @return 数据内容字节数组
     */
    public final byte[] getData() {
        // Returns the field itself, so changes to the array change this object.
        return data;
    }

    /**
     * 同时设置行索引和数据内容
     *
     * @param rowIndex 要设置的行索引
     * @param data     要设置的数据字节数组
     */
    public final void setRowAndData(int rowIndex, byte[] data) {
        this.rowIndex = rowIndex;
        // Stores the array as given, without copying and without the rowIndex check.
        this.data = data;
    }

    /**
     * 设置标签
     *
     * @param tag 要设置的标签值
     */
    public final void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * 从二进制字节数组反序列化并加载到当前对象
     *
     * <p>数据内容被拷贝到新数组中，之后对源数组的修改不会影响本对象的数据。</p>
     *
     * @param buffer 包含序列化数据的字节数组
     * @return 源字节数组（buffer 本身）
     */
    public final byte[] fromBytes(byte[] buffer) {
        assert buffer != null;
        assert buffer.length > 4;
        Preconditions.checkArgument(
                buffer.length >= 4,
                "array too small: %s < %s", buffer.length, 4);
        this.rowIndex = IntBytes.fromBytes(buffer[0], buffer[1], buffer[2], buffer[3]);
        // Everything between the 4-byte row header and the 5-byte tail is data. For example, 12
        // bytes give 3 data bytes.
        int dataLen = buffer.length - 4 - 4 - 1;
        this.data = new byte[dataLen];
        System.arraycopy(buffer, 4, this.data, 0, dataLen);
        // The tag starts 5 bytes from the end, just before the flags byte.
        int l = buffer.length - 4 - 1;
        this.tag = IntBytes.fromBytes(
                buffer[l], buffer[l + 1], buffer[l + 2], buffer[l + 3]);
        this.flags = buffer[buffer.length - 1];
        // Returns the caller's buffer, not a new array.
        return buffer;
    }
}
