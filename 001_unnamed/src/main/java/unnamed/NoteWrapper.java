/*
 * Adapts a note record to CloudDocument; getters read from and setters write straight to the
 * wrapped record. The no-argument form starts from an empty note, as handed out by
 * EvernoteCore.getCurrentDocument, and saveDocument later reads its title, content, tags and
 * files.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NoteWrapper implements CloudDocument {

	/** 笔记包装. */
	private NoteData note;
	
	/**
	 * Constructor
	 *
	 */
	public NoteWrapper() {
		note = new NoteData();
	}
	
	/**
	 * Constructor
	 *
	 */
	public NoteWrapper(NoteData oldNote) {
		note = oldNote;
	}

	/**
	 * 设置正文。
	 * @param content new content
	 */
	public final void setContent(String content) {
		note.setContent(content);
	}

	/**
	 * 添加文件。
	 * @param file added resource
	 */
	public final void addFile(CloudFile file) {
		// Converts a file the same way EvernoteCore.saveDocument does: getEncodedBytes becomes the
		// body, getBytes the body hash, and the info's file name is copied. Missing data leaves
		// the resource data empty.
		ResourceData2 res = new ResourceData2();
		ByteSource data = file.getData();
		ResourceData resData = new ResourceData();
		if (data != null) {
			resData.setBody(data.getEncodedBytes());
			resData.setSize(data.getSize());
			resData.setBodyHash(data.getBytes());
		}
		res.setData(resData);
		res.setName(file.getName());
		ResourceAttributesData attr = new ResourceAttributesData();
		attr.setFileName(file.getInfo().getFileName());
		res.setAttributes(attr);
		note.addResource(res);
	}	

	/**
	 * 获取正文。
	 * @return the content
	 */
	@Override
	public final String getContent() {
		return note.getContent();
	}

	/**
	 * 获得标题。
	 * @return the title
	 */
	@Override
	public final String getTitle() {
		return note.getTitle();
	}
	
	/**
	 * 设置标签。
	 * @param tags new tags
	 */
	public final void setTags(List<String> tags) {
		note.setTags(tags);
	}

	@Override
	public final String getId() {
		return this.note.getId();
	}
	
	@Override
	public final List<CloudFile> getFiles() {
		List<CloudFile> files = new ArrayList<CloudFile>();
		List<ResourceData2> tmpFiles = note.getResources();
		// A note with no resource list yields null, while an empty resource list yields an empty
		// list; saveDocument checks for both.
		if (tmpFiles != null) {
			int count = tmpFiles.size();
			for (int i = 0; i < count; i++) {
				// Each resource is wrapped anew, so the returned list is fresh but its wrappers
				// point at the note's own resource records.
				files.add(new ResourceWrapper(tmpFiles.get(i)));
			}
		} else {
			files = null;
		}
		return files;
	}

	public final long getModifiedTime() {
		return this.note.getModifiedTime();
	}

	public final int getVersion() {
		return this.note.getVersion();
	}

	@Override
	public final List<String> getTags() {
		return this.note.getTags();
	}

	public final void setTitle(String title) {
		this.note.setTitle(title);
	}

}
