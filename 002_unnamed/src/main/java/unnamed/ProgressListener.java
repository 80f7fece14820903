package unnamed;

/**
 * 进度监听器（含错误与完成回调）
 */
public interface ProgressListener
{
	/** 进度回调 */
	public void onProgress(int percent);

	/** 错误回调 */
	public void onError(int error);

	/** 完成回调 */
	public void onFinish();
}
