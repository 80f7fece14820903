/*
 * Hands a document to a cloud print web page as base64 content with its title and MIME type, and
 * closes the dialog when the page posts a close message. getContent reads filePath first and falls
 * back to sourcePath, re-detecting the MIME type from that file. If both reads fail it returns the
 * base64 of a fixed failure text typed text/plain, so getType matches the content only after
 * getContent has run.
 */
package cn.norvavio.moffice.common.beans.print;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.Base64Util;
import unnamed.DocumentType;
import unnamed.FormatDetector;
import unnamed.MimeTypeUtil;

public final class CloudPrintJsBridge{
	private final String filePath;
	private String mimeType;
	private final String title;
	private final CloudPrintDialog.CloseListener closeListener;
	private final Context mContext;
	private final String sourcePath;

	public CloudPrintJsBridge(final Context context, final CloudPrintDialog.PrintData data,
			final CloudPrintDialog.CloseListener listener) {
		this(context, data.filePath, data.mimeType, data.title,
				data.sourcePath, listener);
	}

	/**
	 * Takes path, title and source path from the intent extras and the MIME type from the intent
	 * type; the extras bundle must be present.
	 */
	public CloudPrintJsBridge(final Context context, final Intent intent,
			final CloudPrintDialog.CloseListener listener) {
		this(context, intent.getExtras().getString("path"), intent.getType(),
				intent.getExtras().getString("title"), intent.getExtras()
						.getString("sourePath"), listener);
	}

	public CloudPrintJsBridge(final Context context, final String filePath,
			final String mimeType, final String title,
			final String sourcePath, final CloudPrintDialog.CloseListener listener) {
		super();
		this.filePath = filePath;
		this.mimeType = mimeType;
		this.title = title;
		this.sourcePath = sourcePath;
		this.mContext = context;
		this.closeListener = listener;
	}

	/**
	 * 将指定文件读取,并返回Base64编码字符串
	 * */
	private String readFileBase64(final String filePath) {
		// Reads the whole file through the content resolver into memory, 2 KB at a time, and
		// encodes it. Any Exception or OutOfMemoryError returns the exact text "transfer file
		// failed" instead of throwing, and getContent compares against that text.
		String content;
		InputStream is = null;
		try {
			Uri uri = Uri.fromFile(new File(filePath));
			is = mContext.getContentResolver()
					.openInputStream(uri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len = 0;
			byte datas[] = new byte[2048];
			// The loop ends only when read returns -1 at end of stream.
			while ((len = is.read(datas)) >= 0) {
				baos.write(datas, 0, len);
			}
			is.close();
			baos.flush();
			byte[] b = baos.toByteArray();
			content = Base64Util.encode(b);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			content = "transfer file failed";
		} catch (IOException e) {
			e.printStackTrace();
			content = "transfer file failed";
		} catch (Exception e) {
			e.printStackTrace();
			content = "transfer file failed";
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			content = "transfer file failed";
			return content;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	/**
	 * For example, if filePath cannot be opened and sourcePath is readable, the source bytes are
	 * returned and the type comes from its detected format. If sourcePath is null or also fails,
	 * the result is the encoded failure text.
	 */
	public String getContent() {
		String content = readFileBase64(filePath);
		boolean fail = content.equals("transfer file failed");
		if (fail && sourcePath != null) {
			content = readFileBase64(sourcePath);
			fail = content.equals("transfer file failed");
			if (!fail) {
				// The detected format maps to a MIME type; a null mapping falls back to
				// text/plain, and the detector is disposed either way.
				final FormatDetector detector = new FormatDetector(new File(
						sourcePath));
				detector.detectFormatOrNull();
				final DocumentType type = detector.getFormat();
				// /mimeType
				final String mimeType = MimeTypeUtil.getMimeType(type);
				if (mimeType != null) {
					this.mimeType = mimeType;
				} else {
					this.mimeType = "text/plain";
				}
				detector.dispose();
			}
		}

		if (fail) {
			this.mimeType = "text/plain";
			content = Base64Util.encode ("transfer file failed".getBytes());
		}
		return content;
	}

	/**
	 * Always base64, matching what getContent returns.
	 */
	public String getEncoding() {
		return "base64";
	}

	public String getTitle() {
		return title;
	}
	
	public String getType() {
		return this.mimeType;
	}

	/**
	 * Only messages beginning with "cp-dialog-on-close" act; all others are ignored, as is a close
	 * message when no listener was given.
	 */
	public void onPostMessage(final String msg) {
		if (msg.startsWith("cp-dialog-on-close")) {
			if (closeListener != null) {
				closeListener.execute();
			}
		}
	}
}
