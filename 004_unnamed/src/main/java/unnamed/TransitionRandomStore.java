/*
 * Looks up an int in the tranRandomState preferences under the file path joined with its
 * modification time, defaulting to 1, so an edited file reads the default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

//读取文件对应的转场随机状态
public final class TransitionRandomStore {
	public static int getTransitionRandomState(Context view, String filePath) {
		SharedPreferences p = view.getSharedPreferences("tranRandomState", Context.MODE_PRIVATE);
		File file = new File(filePath);
		long lastModifyTime = file.lastModified();
		return p.getInt(filePath + lastModifyTime, 1);
	}
}
