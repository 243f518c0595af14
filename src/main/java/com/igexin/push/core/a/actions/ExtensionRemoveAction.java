/*
 * Removes extensions by numeric id. parseAction reads a JSON array of ints into an
 * ExtensionActionBean. executeAction passes those ids to GtcManager.removeExt, then hands any
 * non-empty follow-up action id to PushActionHandler.delegateCheck with the task and message ids.
 * Parsing returns null for a missing key, an empty array or any exception, so every bean it
 * produces holds at least one id.
 */
package com.igexin.push.core.a.actions;

import apkmanager.stringen.v1.XorStringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.action2.ExtensionActionBean;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExtensionRemoveAction implements PushMessageInterface {
    private static final String EMPTY = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // Removal runs only when both arguments are non-null and the id array is non-empty; the
        // follow-up step below runs outside this check.
        if (pushTaskBean != null && baseActionBean != null) {
            ExtensionActionBean extensionActionBean = (ExtensionActionBean) baseActionBean;
            if (extensionActionBean.extensionIds != null && extensionActionBean.extensionIds.length > 0) {
                Arrays.toString(extensionActionBean.extensionIds);
                GtcManager instance = GtcManager.getInstance();
                String extType = XorStringDecoder._se_v1("").intern();
                int[] extensionIds = extensionActionBean.extensionIds;
                instance.removeExt(extType, extensionIds);
            }
        }
        // A follow-up id equal to the empty string means no follow-up; any other value is
        // delegated, even when no ids were removed.
        if (!"".equals(baseActionBean.getDoActionId())) {
            PushActionHandler.getInstance();
            PushActionHandler.delegateCheck(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String extensionsKey = XorStringDecoder._se_v1("").intern();
        if (!jsonObject.has(extensionsKey)) {
            return null;
        }
        try {
            // The value is fetched as a string and re-parsed into a JSONArray; text that does not
            // parse, or an element that cannot be read as an int, ends in the catch below and
            // yields null.
            JSONArray array = new JSONArray(jsonObject.getString(extensionsKey));
            if (array.length() > 0) {
                // Example: a value of [3, 7] yields ids {3, 7}, while an empty array [] skips this
                // block and returns null.
                int[] ids = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    ids[i] = array.getInt(i);
                }
                ExtensionActionBean extensionActionBean = new ExtensionActionBean();
                extensionActionBean.setType(XorStringDecoder._se_v1("").intern());
                extensionActionBean.extensionIds = ids;
                extensionActionBean.setActionId(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
                extensionActionBean.setDoActionId(jsonObject.getString(XorStringDecoder._se_v1("").intern()));
                return extensionActionBean;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
