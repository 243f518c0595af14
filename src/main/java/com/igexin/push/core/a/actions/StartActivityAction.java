/*
 * Turns a push action's JSON into a UrlBuilder and runs it by starting an Activity whose Intent
 * data is the URL that UrlBuilder builds. parseAction checks the required keys and sets the append
 * flags. executeAction may first move one query parameter out of baseUrl into suffix, which then
 * becomes the Intent's target package. It then launches the Activity from the application context
 * and, when a doActionId is set, reports the next action through PushActionHandler.
 * prepareExecuteAction does no work and always reports success.
 */
package com.igexin.push.core.a.actions;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.UrlBuilder;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartActivityAction implements PushMessageInterface {
    private static final String TAG = SdkConfig.LOG_TAG;

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The cast requires the bean to be a UrlBuilder, as parseAction produces; any other bean
        // type throws ClassCastException here.
        UrlBuilder urlBuilder = (UrlBuilder) baseActionBean;
        if (urlBuilder.baseUrl != null) {
            // extractParam repeats this check, so this outer test only avoids the call when the
            // key is absent.
            if (urlBuilder.baseUrl.indexOf(XorStringDecoder._se_v1("").intern()) != -1) {
                extractParam(urlBuilder, XorStringDecoder._se_v1("").intern());
            }
        }
        Intent intent = new Intent();
        intent.setAction(XorStringDecoder._se_v1("").intern());
        // Starting an Activity from an application Context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // suffix is only filled by extractParam; when it stays null, setPackage(null) leaves the
        // Intent unrestricted to any package.
        intent.setPackage(urlBuilder.suffix);
        intent.setData(Uri.parse(urlBuilder.build()));
        // Launch failures, such as no Activity matching the Intent, are swallowed, so the method
        // still reports and returns true.
        try {
            PushConfig.appContext.startActivity(intent);
        } catch (Exception e) {
        }
        urlBuilder.build();
        // An empty doActionId means no follow-up action, so delegateCheck is skipped.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushActionHandler.getInstance();
            PushActionHandler.delegateCheck(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    // Removes the given parameter from baseUrl and stores its value in suffix.
    private static void extractParam(UrlBuilder urlBuilder, String key) {
        String newUrl;
        String paramValue;
        // Both fields are left unchanged when the key is missing; otherwise both are overwritten
        // at the end, and suffix becomes null where no value is found.
        if (urlBuilder.baseUrl != null && urlBuilder.baseUrl.indexOf(key) != -1) {
            String sectionSeparator = XorStringDecoder._se_v1("").intern();
            int indexOf = urlBuilder.baseUrl.indexOf(sectionSeparator);
            String valueSeparator = XorStringDecoder._se_v1("").intern();
            // Without a section separator the key is treated as the last parameter; for example,
            // with S and V as the two separators, "a?kVx" becomes newUrl "a" and value "x",
            // because the character before the key is cut off too.
            if (indexOf == -1) {
                newUrl = urlBuilder.baseUrl.substring(0, urlBuilder.baseUrl.indexOf(key) - 1);
                String tail = urlBuilder.baseUrl.substring(urlBuilder.baseUrl.indexOf(key));
                if (tail.contains(valueSeparator)) {
                    paramValue = tail.substring(tail.indexOf(valueSeparator) + 1);
                } else {
                    paramValue = null;
                }
            } else if (urlBuilder.baseUrl.charAt(urlBuilder.baseUrl.indexOf(key) - 1) == '?') {
                newUrl = urlBuilder.baseUrl.substring(0, urlBuilder.baseUrl.indexOf(key)) + urlBuilder.baseUrl.substring(indexOf + 1);
                String paramPart = urlBuilder.baseUrl.substring(urlBuilder.baseUrl.indexOf(key), indexOf);
                if (paramPart.contains(valueSeparator)) {
                    paramValue = paramPart.substring(paramPart.indexOf(valueSeparator) + 1);
                } else {
                    paramValue = null;
                }
            } else if (urlBuilder.baseUrl.charAt(urlBuilder.baseUrl.indexOf(key) - 1) == '&') {
                String head = urlBuilder.baseUrl.substring(0, urlBuilder.baseUrl.indexOf(key) - 1);
                String rest = urlBuilder.baseUrl.substring(urlBuilder.baseUrl.indexOf(key));
                if (rest.indexOf(sectionSeparator) != -1) {
                    newUrl = rest.substring(rest.indexOf(sectionSeparator));
                    rest = rest.substring(0, rest.indexOf(sectionSeparator));
                } else {
                    newUrl = "";
                }
                // There is no value-separator check here: indexOf returns -1, so the whole
                // remaining parameter becomes the value.
                String value = rest.substring(rest.indexOf(valueSeparator) + 1);
                newUrl = head + newUrl;
                paramValue = value;
            } else {
                newUrl = "";
                paramValue = null;
            }
            urlBuilder.baseUrl = newUrl;
            urlBuilder.suffix = paramValue;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject jSONObject) {
        String appendCidKey = XorStringDecoder._se_v1("").intern();
        String appendParamsKey = XorStringDecoder._se_v1("").intern();
        String actionIdKey = XorStringDecoder._se_v1("").intern();
        String doActionIdKey = XorStringDecoder._se_v1("").intern();
        String urlKey = XorStringDecoder._se_v1("").intern();
        try {
            // A missing url, doActionId or actionId key makes the action invalid, so the caller
            // gets null.
            if (!jSONObject.has(urlKey) || !jSONObject.has(doActionIdKey) || !jSONObject.has(actionIdKey)) {
                return null;
            }
            String string = jSONObject.getString(urlKey);
            // An empty URL is rejected as well, since there would be nothing to launch.
            if (string.equals("")) {
                return null;
            }
            UrlBuilder urlBuilder = new UrlBuilder();
            // The type marks this bean as a start-activity action for later dispatch.
            urlBuilder.setType(XorStringDecoder._se_v1("").intern());
            urlBuilder.setActionId(jSONObject.getString(actionIdKey));
            urlBuilder.setDoActionId(jSONObject.getString(doActionIdKey));
            urlBuilder.baseUrl = string;
            // appendParams is set only when the value matches the decoded constant exactly; any
            // other value leaves the field at its default.
            if (jSONObject.has(appendParamsKey) && XorStringDecoder._se_v1("").intern().equals(jSONObject.getString(appendParamsKey))) {
                urlBuilder.appendParams = true;
            }
            if (jSONObject.has(appendCidKey) && XorStringDecoder._se_v1("").intern().equals(jSONObject.getString(appendCidKey))) {
                urlBuilder.appendCid = true;
            }
            return urlBuilder;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}
