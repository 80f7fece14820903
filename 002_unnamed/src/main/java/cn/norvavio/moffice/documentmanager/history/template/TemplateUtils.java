/*
 * Holds the template data model and the network and file helpers around it. TemplateItems come
 * either from fetchTemplates, which reads the server's list, or from TemplateGroup JSON, which is
 * mapped onto the fields by reflection. An item's wdid and subject set its paths under the app's
 * template directory, and requireWithin checks that each path stays inside its base. The template
 * and thumbnail server addresses are fetched lazily from a configured URL and kept in static
 * caches. List and download requests send a sig parameter, the MD5 hex of a constant.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.Md5Util;
import unnamed.NetworkUtil;
import unnamed.PathUtil;

public final class TemplateUtils {
    /**
     * An empty cache means the address has not been resolved yet, so a lookup that yields "" is
     * tried again on the next call.
     */
    private static String cachedTemplateUrl = "";
    private static String cachedThumbUrl = "";

    /**
     * When set, these take the place of the AppConfig addresses. They only matter before the first
     * successful resolution, since a cached value is used from then on.
     */
    public static String templateUrl;
    public static String thumbUrl;
    private static final String CLOUD_SIG = "sig";
    /**
     * Only its MD5 hex digest is sent, as the sig parameter.
     */
    private static final String CLOUD_SIG_VALUE = "YOUR_TEMPLATE_API_SECRET";

    public static final class TemplateGroup {
        String name;
        TemplateItem[] items;

        public TemplateGroup() {
        }

        public TemplateGroup(String name, TemplateItem[] templateItems) {
            this.name = name;
            this.items = templateItems;
        }

        /**
         * The name is compared null-safely and the items with Arrays.equals, which uses
         * TemplateItem.equals on each element.
         */
        @Override
        public final boolean equals(Object o) {
            TemplateGroup group;
            if (o instanceof TemplateGroup) {
                group = (TemplateGroup) o;
                if ((group.name == null ? name == null : group.name.equals(name)) &&
                        Arrays.equals(group.items, items)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Needs a string "name" and an "items" array. A non-array "items" fails the cast with
         * ClassCastException.
         */
        static TemplateGroup fromJson(JSONObject jsonObject)
                throws JSONException, IllegalArgumentException, IllegalAccessException {
            TemplateGroup group = new TemplateGroup();

            group.name = jsonObject.getString("name");

            JSONArray jsonArray = (JSONArray) jsonObject.get("items");
            TemplateItem[] items = new TemplateItem[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                items[i] = TemplateItem.fromJson(jsonArray.getJSONObject(i));
            }
            group.items = items;
            return group;
        }

        /**
         * Mirrors fromJson, writing each item through TemplateItem.toJson.
         */
        final JSONObject toJson()
                throws JSONException, IllegalArgumentException, IllegalAccessException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", name);
            JSONArray jsonArray = new JSONArray();
            for (TemplateItem item : items) {
                jsonArray.put(item.toJson());
            }
            jsonObject.put("items", jsonArray);
            return jsonObject;
        }
    }

    public enum AppType {
        wps, wpp, et, none
    }

    public static class TemplateItem {
        public String toString() {
            return "wdid:" + wdid + ",sourceurl:" + sourceUrl + ",downloadnum:" + downloadNum
                    + ",favornum:" + favorNum + ",subject:" + subject + ",thumb:" + thumb
                    + ",thumbLocal:" + thumbLocalPath + ",pic:" + pic + ",localPath:" + localPath
                    + "\n";
        }

        /**
         * 根据服务器返回的 mainType 得到对应的应用类型
         */
        public final AppType getAppType() {
            // 1 maps to wpp, 2 to wps and 3 to et; any other value, such as 4, gives none.
            AppType type = AppType.none;
            switch (this.mainType) {
            case 1:
                type = AppType.wpp;
                break;
            case 2:
                type = AppType.wps;
                break;
            case 3:
                type = AppType.et;
                break;
            }
            return type;
        }

        public final void setThumbLocalPath(String path) {
            thumbLocalPath = path;
        }

        public final String getThumbLocalPath() {
            return thumbLocalPath;
        }

        public final void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public final String getLocalPath() {
            return localPath;
        }

        /**
         * Each declared field is read from the JSON key with its Java name, so the keys are
         * "sourceUrl" and "downloadNum", not the server's lower-case ones. A missing key sets
         * null, which a primitive field such as downloadNum rejects with IllegalArgumentException.
         */
        static TemplateItem fromJson(JSONObject jsonObject)
                throws IllegalArgumentException, IllegalAccessException, JSONException {

            TemplateItem item = new TemplateItem();

            Field[] fields = TemplateItem.class.getDeclaredFields();
            for (Field field : fields) {
                field.set(item, jsonObject.has(field.getName()) ? jsonObject.get(field.getName())
                        : null);
            }

            return item;
        }

        /**
         * Writes every declared field, including the private local paths, under its Java name.
         * org.json drops a key whose value is null, and fromJson then restores null for it, so
         * fromJson(toJson()) gives an equal item.
         */
        final JSONObject toJson()
                throws IllegalArgumentException, JSONException, IllegalAccessException {
            JSONObject jsonObject = new JSONObject();

            Field[] fields = TemplateItem.class.getDeclaredFields();
            for (Field field : fields) {
                jsonObject.put(field.getName(), field.get(this));
            }
            return jsonObject;
        }

        /**
         * Compares all twelve fields, so two items that differ only in localPath are unequal.
         */
        public boolean equals(Object o) {
            TemplateItem item;
            if (o instanceof TemplateItem) {
                item = (TemplateItem) o;
                if ((item.wdid == null ? wdid == null : item.wdid.equals(wdid))
                        && (item.sourceUrl == null ? sourceUrl == null : item.sourceUrl
                                .equals(sourceUrl)) && item.downloadNum == downloadNum
                        && item.favorNum == favorNum
                        && (item.subject == null ? subject == null : item.subject.equals(subject))
                        && item.fileSize == fileSize && item.mainType == mainType
                        && (item.thumb == null ? thumb == null : item.thumb.equals(thumb))
                        && item.publicTime == publicTime
                        && (item.pic == null ? pic == null : item.pic.equals(pic))
                        && (item.thumbLocalPath == null ? thumbLocalPath == null : item.thumbLocalPath
                                .equals(thumbLocalPath))
                        && (item.localPath == null ? localPath == null : item.localPath
                                .equals(localPath))) {
                    return true;
                }
            }
            return false;
        }

        String wdid;
        String sourceUrl;
        int downloadNum;
        int favorNum;
        String subject;
        int fileSize;
        int mainType;
        String thumb;
        long publicTime;
        String pic;
        private String thumbLocalPath;
        private String localPath;
    }

    /**
     * Returns null when no server address can be resolved, when the request fails, or when
     * "result" is not "ok". For wps with num 10 the query ends
     * "act=getMoban&app=wps&orderBy=downloadnum&num=10".
     */
    public static TemplateItem[] fetchTemplates(AppType t, int num) throws JSONException {
        String requestTemplateServerUrl = getTemplateServerUrl();
        if (requestTemplateServerUrl == null || requestTemplateServerUrl.length() == 0) {
            return null;
        }
        String url = requestTemplateServerUrl + "?mod=moban&act=getMoban";
        url = url + "&" + String.format("app=%s&orderBy=downloadnum&num=%d", t.toString(), num);
        String paramstr = CLOUD_SIG + "=" + Md5Util.md5Hex(CLOUD_SIG_VALUE);

        String result = null;
        try {
            // An IOException leaves result null, and the method then returns null.
            result = NetworkUtil.httpGet(url, paramstr, null);
        } catch (IOException e) {
        }

        if (result != null) {
            JSONObject json = new JSONObject(result);
            if ("ok".equals(json.getString("result"))) {
                JSONObject value = (JSONObject) json.get("value");
                JSONArray data = (JSONArray) value.get("data");
                TemplateItem[] items = new TemplateItem[data.length()];
                for (int i = 0; i < items.length; i++) {
                    JSONObject item = (JSONObject) data.get(i);
                    TemplateItem t2 = new TemplateItem();
                    // Each value is read through toString, so numbers sent as 12 or "12" both
                    // parse. A missing key throws JSONException, and non-numeric text throws
                    // NumberFormatException.
                    t2.wdid = item.get("wdid").toString();
                    t2.sourceUrl = item.get("sourceurl").toString();
                    t2.downloadNum = Integer.valueOf(item.get("downloadnum").toString());
                    t2.favorNum = Integer.valueOf(item.get("favornum").toString());
                    t2.subject = item.get("subject").toString();
                    t2.fileSize = Integer.valueOf(item.get("filesize").toString());
                    t2.publicTime = Long.valueOf(item.get("publictime").toString());
                    t2.thumb = item.get("thumb").toString();
                    t2.pic = item.get("pic").toString();
                    t2.mainType = Integer.valueOf(item.get("maintype").toString());
                    items[i] = t2;
                }
                return items;
            }
        }

        return null;
    }

    /**
     * 磁盘上实际的文件路径
     */
    public static String getTemplateFilePath(TemplateItem t) {
        // Item directory plus subject: base "/t/", wdid "42" and subject "a.doc" give
        // "/t/42/a.doc". getItemDir also creates the directory.
        final String dir = getItemDir(t);
        return requireWithin(dir, dir + t.subject);
    }

    public static String getThumbFilePath(TemplateItem t) {
        final String dir = getItemDir(t);
        return requireWithin(dir, dir + t.wdid);
    }

    /**
     * Canonicalises both paths and walks up from the path's parents until base is met, then
     * returns the path string as it was given. Base "/t" with path "/t/../x" resolves to "/x";
     * neither "/x" nor "/" equals "/t", so it throws. A path equal to base passes.
     */
    private static String requireWithin(String base, String path) {
        try {
            File dir = new File(base).getCanonicalFile();
            for (File f = new File(path).getCanonicalFile(); f != null; f = f.getParentFile()) {
                if (f.equals(dir)) {
                    return path;
                }
            }
        } catch (IOException e) {
            // 无法解析的路径按越界处理
        }
        throw new IllegalArgumentException(path);
    }

    private static String getItemDir(TemplateItem t) {
        final String base = OfficeApp.getInstance().templatePath;
        // A wdid such as ".." would climb above base and is rejected here before any directory is
        // created.
        final String path = requireWithin(base, base + t.wdid + File.separator);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Returns the "value" of an "ok" reply, or "" if the request, the JSON parsing or the status
     * check fails.
     */
    static String downloadTemplate(TemplateItem template) {
        String result = null;
        String url = String.format(getTemplateServerUrl() + "?mod=moban&act=download&wdid=%s",
                template.wdid);
        String paramstr = CLOUD_SIG + "=" + Md5Util.md5Hex(CLOUD_SIG_VALUE);
        try {
            result = NetworkUtil.httpGet(url, paramstr, null);
        } catch (IOException e) {
        }
        String redirectUrl = "";
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if ("ok".equals(jsonObject.getString("result"))) {
                    redirectUrl = jsonObject.get("value").toString();
                }
            } catch (JSONException e) {
            }
        }
        return redirectUrl;
    }

    /**
     * Fetches the URL with no parameters and returns its "url" field. A failed request, a missing
     * field or an empty value all give "".
     */
    private static String fetchRedirectUrl(String url) {
        String redirectUrl = "";
        try {
            String content = NetworkUtil.httpGet(url, null, null);
            try {
                JSONObject jsonObject = new JSONObject(content);

                if (jsonObject.getString("url") != null && jsonObject.getString("url").length() > 0) {
                    redirectUrl = jsonObject.getString("url");
                }
            } catch (JSONException e) {
                // 返回内容无效时使用空地址
            }
        } catch (IOException e) {
        }
        return redirectUrl;
    }

    public static String formatSubject(String subject) {
        return PathUtil.getBaseName(subject);
    }

    /**
     * Checks only that the file exists. Because it calls getTemplateFilePath, it also creates the
     * item directory.
     */
    public static boolean isTemplateDownloaded(TemplateItem item) {
        File file = new File(getTemplateFilePath(item));
        return file.exists();
    }

    public static boolean isThumbDownloaded(TemplateItem item) {
        File file = new File(getThumbFilePath(item));
        return file.exists();
    }

    /**
     * Tries templateUrl first and then the AppConfig address; the result stays cached once it is
     * non-empty.
     */
    private static String getTemplateServerUrl() {
        if (cachedTemplateUrl == null || cachedTemplateUrl.length() == 0) {
            if (templateUrl != null) {
                cachedTemplateUrl = fetchRedirectUrl(templateUrl);
            } else {
                cachedTemplateUrl = fetchRedirectUrl(AppConfig.onlineTemplateRequestServerUrl);
            }
        }

        return cachedTemplateUrl;
    }

    /**
     * Same resolution as for templates, but the fallback is the AppConfig CDN address and the
     * result goes into its own cache.
     */
    public static String getThumbServerUrl() {
        if (cachedThumbUrl == null || cachedThumbUrl.length() == 0) {
            if (thumbUrl != null) {
                cachedThumbUrl = fetchRedirectUrl(thumbUrl);
            } else {
                cachedThumbUrl = fetchRedirectUrl(AppConfig.onlineTemplateRequestCdnUrl);
            }
        }

        return cachedThumbUrl;
    }
}
