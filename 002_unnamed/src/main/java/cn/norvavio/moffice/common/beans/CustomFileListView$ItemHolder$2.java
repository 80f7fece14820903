package cn.norvavio.moffice.common.beans;

import android.widget.CompoundButton;

import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.ItemCheckListener;
import cn.norvavio.moffice.common.beans.CustomFileListView.ItemHolder;

final class CustomFileListView$ItemHolder$2 implements CompoundButton.OnCheckedChangeListener {
    final ItemHolder holder;
    final ItemCheckListener checkListener;
    
    CustomFileListView$ItemHolder$2(ItemHolder holder, ItemCheckListener checkListener) {
        this.holder = holder;
        this.checkListener = checkListener;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if(this.checkListener != null) {
            Integer pos = (Integer) button.getTag();
            final FileItem fileInfo = (FileItem)this.holder.owner.adapter.getItem(pos);
            // holder.selectedItems is updated before notifying, so the listener already sees the
            // new selection. Removal depends on FileItem equality. Nothing is tracked when no
            // listener is set.
            if(isChecked)
                this.holder.selectedItems.add(fileInfo);
            else
                this.holder.selectedItems.remove(fileInfo);
            this.checkListener.onItemChecked(button, (FileItem) this.holder.owner.adapter.getItem(pos), isChecked);
        }
    }    
}
