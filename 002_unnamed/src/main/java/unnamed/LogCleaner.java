/*
 * Deletes dated log files from the application's log directory: files with a case-insensitive log
 * extension whose base name parses with DateUtils.compactDateFormat to a date before seven days
 * ago. Files with other extensions, unparseable names or newer dates are kept, and nothing happens
 * when the log path is null, empty, missing or not a directory.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.Date;

public final class LogCleaner {
    private static StringBuilder buffer = new StringBuilder();

    public static void deleteOldLogs() {
        Date limitDate = DateUtils.getDateAfterDays(-7);
        String logPath = OfficeApp.getInstance().logPath;
        if (logPath != null && logPath.length() > 0) {
            File logDir = new File(logPath);
            if (logDir.exists()) {
                if (logDir.isDirectory()) {
                    File[] files = logDir.listFiles();
                    for (int i = 0; i < files.length; ++i) {
                        File file = files[i];
                        if (!"log".equalsIgnoreCase(PathUtil.getExtension(file.getName()))) {
                            continue;
                        }
                        Date date = DateUtils.parseWith(PathUtil.getBaseName(file.getName()), DateUtils.compactDateFormat);
                        if (date == null || !date.before(limitDate)) {
                            continue;
                        }
                        file.delete();
                    }
                }
            }
        }
    }
}
