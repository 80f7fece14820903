/*
 * Turns a JSON array text into TemplateGroup objects, one per element and in the same order, using
 * TemplateGroup.fromJson; malformed text throws JSONException.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import org.json.JSONArray;
import org.json.JSONException;

public final class TemplateGroupParser {

    public static TemplateUtils.TemplateGroup[] parseTemplateGroups(String jsonContent)
            throws JSONException, IllegalArgumentException, IllegalAccessException {

        JSONArray jsonArray = new JSONArray(jsonContent);
        TemplateUtils.TemplateGroup[] groups = new TemplateUtils.TemplateGroup[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            groups[i] = TemplateUtils.TemplateGroup.fromJson(jsonArray.getJSONObject(i));
        }
        return groups;
    }
}
