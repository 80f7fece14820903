/*
 * Receives the outcome of a file load from FileLoadThread and supplies a display name.
 */
package unnamed;

/**
 * <p>
 * 文件加载接口
 * </p>
 */
public interface FileLoadCallback
{
    void onError(Throwable ex);

    void onOpened(Workbook2 app);

    void onFinished(Workbook2 app);

    void onClosed(Workbook2 app);

    String getName();
}
