/*
 * Holds one Google Docs feed entry: the type and resource id split out of its entry id, its title,
 * links, and the server and local modification dates. Parsing code fills it through the setters
 * and parse methods, and getName adds a file extension matching the type when needed.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import cn.norvavio.moffice.OfficeApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class GDocsEntry {
	
	/**
	 * One UTC formatter, shared by every entry, for the 24-character feed timestamps.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	// 服务器端最后修改时间
	private Date serverDate;
	// 本地最后修改时间
	private Date localDate;

	private EntryType type;
	private String resourceId;

	private String feedLink;
	private String contentUrl;
	private String exportLink;
	private String name;
	
	public enum EntryType {
		folder, doc, xls, ppt, pdf, other, file,txt
	}

	/**
	 * The local date defaults to the moment the object is created.
	 */
	public GDocsEntry() {
		localDate = new Date();
	}

	public GDocsEntry(String entryId, String name) {
		parseEntryId(entryId);
		this.name = name;
		localDate = new Date();
	}

	public final void setLocalDate(Date localDate) {
		this.localDate = localDate;
	}

	/**
	 * Expects an id containing the encoded colon %3A: the part after it becomes the resource id
	 * and the part before it picks the type. For document%3Aabc the resource id is abc and the
	 * type doc; an unlisted prefix gives other.
	 */
	public final void parseEntryId(String entryId) {
		int startID = entryId.indexOf("%3A") + 3;
		int length = entryId.length();
		this.resourceId = entryId.substring(startID, length);
		String entryType = entryId.substring(0, entryId.indexOf("%3A"));
		if (entryType.equals("folder")) {
			type = EntryType.folder;
		} else if (entryType.equals("document")) {
			type = EntryType.doc;
		} else if (entryType.equals("spreadsheet")) {
			type = EntryType.xls;
		} else if (entryType.equals("presentation")) {
			type = EntryType.ppt;
		} else if (entryType.equals("pdf")) {
			type = EntryType.pdf;
		} else if (entryType.equals("file")) {
			type = EntryType.file;
		} else {
			type = EntryType.other;
		}
	}

	/**
	 * Keeps only the first 24 characters, the exact length of the pattern, so any trailing text is
	 * dropped; the timestamp must be at least that long. Unparseable text leaves serverDate null.
	 */
	public final void parseServerDate(String timestamp) {
		Date date = null;
		try {
			timestamp = timestamp.substring(0, 24);
			date = dateFormat.parse(timestamp);
		} catch (ParseException exception) {
			date = null;
		}
		this.serverDate = date;
	}

	public final void setFeedLink(String link) {
		this.feedLink = link;
	}

	public final void setContentUrl(String urlString) {
		this.contentUrl = urlString;
	}

	public final void setExportLink(String link) {
		this.exportLink = link;
	}

	/**
	 * Appends .doc, .xls, .ppt or .pdf when the title is not recognised as a file of the entry's
	 * type, and stores the result, so later calls see the extended name; a pdf entry named report
	 * becomes report.pdf only once.
	 */
	public final String getName() {
		if(type == EntryType.doc) {
			if(!OfficeApp.getInstance().isWriterFile(name)) {
				name = name + ".doc";
			}
		} else if(type == EntryType.xls) {
			if(!OfficeApp.getInstance().isSpreadsheetFile(name)) {
				name = name + ".xls";
			}
		} else if(type == EntryType.ppt) {
			if(!OfficeApp.getInstance().isPresentationFile(name)) {
				name = name + ".ppt";
			}
		} else if(type == EntryType.pdf) {
			if(!name.endsWith(".pdf")) {
				name = name + ".pdf";
			}
		}
		return name;
	}

	public final boolean isFolder() {
		return type == EntryType.folder;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Date getServerDate() {
		return serverDate;
	}

	public final Date getLocalDate() {
		return localDate;
	}

	public final EntryType getType() {
		return type;
	}

	public final String getResourceId() {
		return resourceId;
	}

	public final String getFeedLink() {
		return feedLink;
	}

	public final String getContentUrl() {
		return contentUrl;
	}
	
}
