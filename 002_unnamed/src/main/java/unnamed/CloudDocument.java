/*
 * Contract for a remote document that CloudService3 lists, loads and saves. Id, version and
 * modification time have getters only, while title, tags and content have setters, and CloudFile
 * entries can be added.
 */
package unnamed;

import java.util.List;

public interface CloudDocument {

    public abstract String getId();

    public abstract String getContent();

    public abstract String getTitle();

    public abstract long getModifiedTime();

    public abstract List<String> getTags();

    public abstract void setTitle(String title);

    public abstract void setTags(List<String> tags);

    public abstract void setContent(String content);

    public abstract List<CloudFile> getFiles();

    public abstract int getVersion();

    public abstract void addFile(CloudFile file);

}
