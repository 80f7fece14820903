/*
 * Interface implemented by ShapeBase2 and GroupShape for turning a shape back into records, either
 * through appendRecords alone or through appendRecordsAt with a shape tree.
 */
package unnamed;

import java.util.List;

public interface ShapeNode4 {

    //形状属性
    void setClientData(ClientDataRecord clientData);
    //追加形状记录
    void appendRecordsAt(List<Relation> records, ShapeTreeRef shapeTreeRef, int nextId);
    //缩放转换
    void scale(float columnFactor, float rowFactor);
    //设置容器
    void setNode(ShapeContainer node);
    //获取容器
    ShapeContainer getNode();
    //获取数量
    int countNodes();
    //收集记录
    void appendRecords(List<Relation> records);

}
