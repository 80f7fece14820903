package cn.norvavio.moffice.common.beans;

import android.widget.CompoundButton;

import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.ItemCheckListener;
import cn.norvavio.moffice.common.beans.CustomFileListView.ItemHolder;

final class CustomFileListView$ItemHolder$1 implements CompoundButton.OnCheckedChangeListener {
    final ItemHolder holder;
    final ItemCheckListener checkListener;
    
    CustomFileListView$ItemHolder$1(ItemHolder holder, ItemCheckListener checkListener) {
        this.holder = holder;
        this.checkListener = checkListener;
    }    
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The row position is read from the button's tag, so an Integer position must be stored
        // there before the listener fires. With no listener set, check changes are ignored.
        if(this.checkListener != null) {
            Integer pos = (Integer) button.getTag();
            this.checkListener.onItemChecked(button, (FileItem) this.holder.owner.adapter.getItem(pos), isChecked);
        }
    }    
}
