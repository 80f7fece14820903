package unnamed;

import java.util.List;

/**
 * Text, alignment and rotation copied from a text record onto a shape.
 */
public interface TextSource2 {
    //设置文本
    void setText(Event2 textField);
    //设置对齐方式
    void setHAlign(short align);
    //设置旋转角度
    void setRotation(short rotation);
    //获取文本
    String getText();
    //获取格式段
    List<Event2.FormatRun> getFormatRuns();
    //获取对齐
    short getHAlign();
    //获取旋转角度
    short getRotation();
}
