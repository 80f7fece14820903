package cn.norvavio.moffice.writer.view;

import android.view.View;
import android.widget.TextView;

/**
 * The strip that names the author whose edits are tracked while revision mode is on.
 */
public final class UserInfoBar {
    private final TextView nameView;

    public UserInfoBar(View view) {
        this.nameView = (TextView) view;
    }

    public final void setUserInfoVisible(boolean visible) {
        if (this.nameView != null) {
            this.nameView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setUserInfoName(String name) {
        if (this.nameView != null) {
            this.nameView.setText(name);
        }
    }
}
