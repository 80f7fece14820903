package cn.norvavio.moffice.common.beans.contextmenu;

/**
 * 对ButtonBar里按条的监听器.
 */
public interface ItemClickListener {
    /**
     * 当按钮条中某个按钮被点击时，派发这个事件.
     * @param id 被点击按钮的id
     */
    public void onItemClick(int id);
}
