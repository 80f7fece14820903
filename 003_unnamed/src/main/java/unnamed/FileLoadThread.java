/*
 * Opens a spreadsheet file on a background thread through the engine of the given OfficeApp2 and
 * reports the result to a FileLoadCallback. run either opens the path directly, or with file
 * mapping looks up a cached copy through Workbook2.findCachedXls and opens it with
 * KernelWorkbookManager.openFileAs. The thread passes itself to the engine as the EditableSource,
 * so any calls the engine makes to setValue, begin or getText reach the listener as onOpened,
 * onClosed or getName. A throwable ends in onError with no onFinished.
 */
package unnamed;

/**
 * <p>
 * 文件加载线程
 * </p>
 */
public final class FileLoadThread extends Thread implements EditableSource
{

    /**
     * 关联的数据文档
     */
    private OfficeApp2 documentSource = null;

    /**
     * 加载事件回调
     */
    private FileLoadCallback listener = null;

    /**
     * 文档内容
     */
    private Workbook2 result = null;

    /**
     * 打开的文件路径名
     */
    private String filePath;

    /**
     * 是否先查找缓存文件再按原路径打开
     */
    private boolean useFileMapping = false;

    /**
     * 加载线程的构造函数
     * @param source 数据源
     * @param path 文件路径名
     * @param listener 回调界面
     * @param useFileMapping 是否先查找缓存文件
     */
    public FileLoadThread(OfficeApp2 source, String path,
            FileLoadCallback listener, boolean useFileMapping)
    {
        this.documentSource = source;
        this.listener = listener;
        this.filePath = path;
        this.useFileMapping = useFileMapping;
    }

    @Override
    public final void setValue(Workbook2 value)
    {
        this.result = value;
        // Each callback copies listener into a local first, so a concurrent onDestroy cannot null
        // the field between the check and the call.
        FileLoadCallback openCallback = this.listener;
        if (openCallback != null)
        {
            openCallback.onOpened(this.result);
        }
    }

    /**
     * 释放资源
     */
    public final void onDestroy()
    {
        // After this, every callback path sees a null listener and does nothing, getText returns
        // "", and a run started later reports no outcome.
        this.result = null;
        this.filePath = null;
        this.listener = null;
        this.documentSource = null;
    }

    @Override
    public final void begin()
    {
        FileLoadCallback closeCallback = this.listener;
        if (closeCallback != null)
        {
            // Passes the workbook stored by setValue, which is still null if setValue was never
            // called.
            closeCallback.onClosed(this.result);
        }
    }

    @Override
    public final void end()
    {
        if (this.listener != null)
        {
            FileLoadCallback tmpCallback = this.listener;
        }
    }

    @Override
    public final String getText()
    {
        FileLoadCallback nameCallback = this.listener;
        if (nameCallback != null)
        {
            return nameCallback.getName();
        }
        return "";
    }

    @Override
    public final void run()
    {
        Workbook2 tmpWb = null;
        try
        {
            Stopwatch timer = Stopwatch.Factory
                    .create();
            if (false == this.useFileMapping)
            {
                timer.start();
                tmpWb = this.documentSource.getEngine().openFile(this.filePath, this);
                timer.stop();
                String costMessage = "文件打开时间 " + timer.elapsedMillis() + " 毫秒";
            } else
            {
                timer.start();
                // If no cached copy exists the original path is opened, but openFileAs receives
                // the original path as its second argument in both cases.
                String cachePath = Workbook2.findCachedXls(this.filePath);
                if (cachePath == null)
                {
                    cachePath = this.filePath;
                }

                // An engine that is not a KernelWorkbookManager throws ClassCastException here,
                // and the catch below reports it through onError.
                KernelWorkbookManager mngr =
                        (KernelWorkbookManager)this.documentSource.getEngine();
                tmpWb = mngr.openFileAs(cachePath, this.filePath, this);
                timer.stop();
                String costMessage = "文件打开时间 " + timer.elapsedMillis() + " 毫秒";
            }

        } catch (Throwable e)
        {
            // Catching Throwable sends errors as well as exceptions to onError, and the return
            // keeps onFinished from running after a failure.
            e.printStackTrace();
            FileLoadCallback errorCallback = this.listener;
            if (errorCallback != null)
            {
                errorCallback.onError(e);
            }
            return;
        }

        FileLoadCallback finishCallback = this.listener;
        if (finishCallback != null)
        {
            // onFinished receives the return value of the open call, not the result field set by
            // setValue.
            finishCallback.onFinished(tmpWb);
        }
    }
}
