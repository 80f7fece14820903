package unnamed;

import cn.norvavio.moffice.presentation.sharedplay.command.TransitionConfig;
import cn.norvavio.moffice.presentation.sharedplay.command.RandomTransitionState;

/**
 * To record a shared file transfering.
 *
 */
public final class FileTransferInfo {
	
	/**
	 * sending and receiving are independent flags; both may be true at once.
	 */
	private boolean sending;
	private boolean receiving;
	private String fileName;
	/**
	 * LocalFileSource builds its File from this path on first use.
	 */
	private String filePath;
	/**
	 * Byte counts are int, capping sizes at Integer.MAX_VALUE bytes, just under 2 GiB.
	 */
	private int totalBytes;
	/**
	 * Replaced on each set, never accumulated. Nothing here keeps it at or below totalBytes.
	 */
	private int receivedBytes;
	/**
	 * Both objects are only stored and returned; this class never calls them.
	 */
	private TransitionConfig commandListener;
	private RandomTransitionState commandSender;
	
	/*******************************************************************************
	 ******************  getters & setters *****************************************
	 ******************************************************************************/
	
	/**
	 * Set utility object for notify progress information.
	 * @param listener
	 */
	public final void setCommandListener(TransitionConfig listener) {
		this.commandListener = listener;
	}
	
	public final void setCommandSender(RandomTransitionState sender) {
		this.commandSender = sender;
	}
	
	public final RandomTransitionState getCommandSender() {
		return commandSender;
	}
	
	public final TransitionConfig getCommandListener() { return commandListener; }
	
	public final boolean isSending() { return sending; }
	
	public final boolean isReceiving() { return receiving; }
	
	public final String getFileName() { return fileName; }
	
	/**
	 * Get the total bytes of the selected shared file.
	 * @return
	 */
	public final int getTotalBytes() { return totalBytes; }
	
	public final int getReceivedBytes() { return receivedBytes; }
	
	/**
	 * Set if the selected item would be transfer.
	 * 
	 * @param sending Indicates if it will be transfer to the peer.
	 */
	public final void setSending(boolean sending) { this.sending = sending; }
	
	/**
	 * Set if the selected item was be received from the
	 * remote peer successfully.
	 * 
	 * @param receiving Indicates if it have been successfully
	 * received.
	 */
	public final void setReceiving(boolean receiving) { this.receiving = receiving; }
	
	/**
	 * Set totalBytes of the file transfer information.
	 * 
	 * @param totalBytes
	 */
	public final void setTotalBytes(int totalBytes) { this.totalBytes = totalBytes; }
	
	/**
	 * Set received bytes of the file transfer information.
	 * 
	 * @param receivedBytes The received bytes of this shared file.
	 */
	public final void setReceivedBytes(int receivedBytes) { 
		// Overwrites the previous count, so callers pass a running total, not a delta.
		this.receivedBytes = receivedBytes;
	}
	
	/**
	 * Set the name of the shared file.
	 * 
	 * @param fileName The name of the selected shared file.
	 */
	public final void setFileName(String fileName) { this.fileName = fileName; }
	
	/**
	 * Set the path of the shared file.
	 * 
	 * @param filePath The path of the selected shared file.
	 */
	public final void setFilePath(String filePath) { this.filePath = filePath; }
	
	/**
	 * Get the path of the shared file.
	 * 
	 * @return The path of the selected shared file.
	 */
	public final String getFilePath() { return filePath; }
}
