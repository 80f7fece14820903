/*
 * Defines custom HTTP response statuses with codes 601 to 605, above the standard range. They tag
 * file-info, reconnect, access and file-receive-complete replies, and the reason phrases are sent
 * exactly as written.
 */
package unnamed;

import org.jboss.netty.handler.codec.http.HttpResponseStatus;

/**
 * File transfer 
 *
 */
public final class TransferStatus {
	
	/* define a message as file info. */
	public static final HttpResponseStatus FILE_INFO =
			new HttpResponseStatus(601, "File Info");
	
	/* file transfer. */
	
	public static final HttpResponseStatus RECONNECT_SUCCESS =
			new HttpResponseStatus(602, "Reconnect Success");
	public static final HttpResponseStatus ACCESS_SUCCESS =
			new HttpResponseStatus(603, "Access Success");
	public static final HttpResponseStatus ACCESS_FAILED =
			new HttpResponseStatus(604, "Access Faile");
	public static final HttpResponseStatus FILE_RECEIVE_COMPLETE =
			new HttpResponseStatus(605, "File Receive Complete");
}
