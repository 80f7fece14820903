/*
 * Shows the slide loaded from a package part as this node's only child. setShapeRef installs a
 * load-state listener on the part, which empties the children when the part goes to IN_POOL or
 * NOT_IMPORT. attachShape and attachShapeAsync run a SlideFormatTask for the part and replace the
 * child with its result. shapeRef must be set before either attach method or the getters are used.
 */
package unnamed;

/**
 * 幻灯片形状节点类，继承自Frame基类，将形状引用部件加载出的幻灯片作为子节点。
 */
public class SlideShapeNode extends Frame {
    // 形状的引用部件
    private PackagePart shapeRef;

    /**
     * 构造函数，初始化幻灯片形状节点。
     * 设置自动尺寸调整为false。
     */
    public SlideShapeNode() {
        setAutoSized(false);
    }

    /**
     * 获取当前形状引用部件。
     *
     * @return 当前的形状引用部件
     */
    public final PackagePart getShapeRef() {
        return shapeRef;
    }

    /**
     * 获取与形状引用相关联的元素。
     *
     * @return 对应的SlideElement实例
     */
    public final SlideElement getTextShape() {
        // Casts the part's source target to SlideElement.
        return (SlideElement) shapeRef.getSourceTarget();
    }

    /**
     * 获取形状所属的幻灯片。
     * 通过形状引用获取相关联的SlideBase对象。
     *
     * @return 形状所属的SlideBase对象，如果引用目标不存在则返回null
     */
    public final SlideBase getSlide() {
        // Returns null when the part has no source target. Otherwise the target's tree cache is
        // cast to SlideBase.
        return shapeRef.getSourceTarget() != null ? (SlideBase) shapeRef.getSourceTarget().getTreeCache() : null;
    }

    /**
     * 将形状同步附加到当前节点。
     * 提交一个任务来加载形状，并取出任务结果后添加。
     *
     * @param executor 任务执行器，用于提交解析形状的任务
     * @param context 包上下文，提供形状解析所需的环境信息
     */
    public final void attachShape(TaskExecutor executor, PackageContext context) {
        SlideFormatTask task = new SlideFormatTask(shapeRef, context);

        // 提交任务
        executor.commit(task);
        // The result is read right after the task is committed, on the calling thread.
        SlideBase shape = (SlideBase) task.takeResult();
        if (shape != null) {
            // If the same slide is already attached, nothing changes. Otherwise all children are
            // cleared first, so at most one slide child exists.
            if (getChildren().getFirst() != null) {
                // 如果子节点已存在，且与当前要添加的形状相同，则不进行操作
                if (getChildren().getFirst().equals(shape)) return;
                getChildren().clear();
            }
            getChildren().addLast(shape);
        }
    }

    /**
     * 异步附加形状到当前节点。
     * 提交一个任务来异步加载形状，任务完成后会自动添加到当前节点。
     *
     * @param executor 任务执行器，为null时不提交任务
     * @param context 包上下文，提供形状解析所需的环境信息
     */
    public final void attachShapeAsync(TaskExecutor executor, PackageContext context) {
        SlideFormatTask task = new SlideFormatTask(shapeRef, context, new TaskListener() {
            @Override
            public final void onFinished(Task task) {
                // Runs the same replace-or-keep logic as attachShape, but at the time the task
                // finishes.
                SlideBase shape = (SlideBase) task.getResult();
                if (shape == null) return;
                if (getChildren().getFirst() != null) {
                    // 如果子节点已存在，且与当前要添加的形状相同，则不进行操作
                    if (getChildren().getFirst().equals(shape)) return;
                    getChildren().clear();
                }
                getChildren().addLast(shape);
            }
        });

        // With a null executor the task is never committed, so the children stay as they are.
        if (executor != null) {
            executor.commit(task);
        }
    }

    /**
     * 设置形状引用部件。
     * 同时管理对旧引用部件的状态监听器。
     *
     * @param shapeRef 要设置的新形状引用部件
     */
    public final void setShapeRef(PackagePart shapeRef) {
        PackagePart old;
        // Passing the current reference again does nothing, so no listener is touched.
        if (shapeRef != this.shapeRef) {
            old = this.shapeRef;
            this.shapeRef = shapeRef;

            if (old != null) {
                // Removes the listener from the old part so its state changes no longer clear this
                // node.
                old.setListener((PackagePart.StateListener) null);
            }
            // A listener is added only if the new part has none. If another listener is already
            // there, this node is not cleared by that part's state changes.
            if (this.shapeRef != null && this.shapeRef.getListener() == null) {
                this.shapeRef.setListener(new PackagePart.StateListener() {
                    @Override
                    public final void onLoadStateChanged(LoadState state) {
                        // 状态为 IN_POOL 或 NOT_IMPORT 时清除子节点
                        if (state == LoadState.IN_POOL || state == LoadState.NOT_IMPORT) {
                            // Drops the attached slide when its part is pooled or not imported.
                            getChildren().clear();
                        }
                    }
                });
            }
        }
    }
}
