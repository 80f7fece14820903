/*
 * Holds one launcher entry's icon, display name and component in public mutable fields;
 * LauncherAdapter reads the icon and name.
 */
package cn.norvavio.moffice.common.beans;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public final class LauncherItem {

    public LauncherItem(Drawable drawable, String s, ComponentName componentname) {
        icon = drawable;
        name = s;
        componentName = componentname;
    }

    public Drawable icon;
    public String name;
    public ComponentName componentName;
}
