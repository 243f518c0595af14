/*
 * Branches a push task on whether a given Android package is installed on the device. parseAction
 * builds a PackageActionBean from three inputs: an action id, a params object holding the package
 * name, and at least one of two follow-up action ids. executeAction looks the package up through
 * the PackageManager of PushConfig.appContext. It then delegates the matching follow-up id to
 * PushActionHandler.delegateCheck with the task and message ids. A branch whose id is null or
 * empty does nothing, and execution always returns true.
 */
package com.igexin.push.core.a.actions;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.PackageActionBean;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageCheckAction implements PushMessageInterface {
    /**
     * Returns true only when getPackageInfo yields a non-null result; any exception, such as the
     * name-not-found case or a null context, is swallowed and reported as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            if (PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
    }

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PackageActionBean packageActionBean = (PackageActionBean) baseActionBean;
        String taskId = pushTaskBean.getTaskId();
        String messageId = pushTaskBean.getMessageId();
        String actionId;
        
        // The follow-up action depends on whether the package is installed
        if (isPackageInstalled(packageActionBean.packageName)) {
            String yesAction = packageActionBean.installedActionId;
            // A null or empty id for the installed branch ends the action with true and delegates
            // nothing.
            if (yesAction == null || yesAction.equals("")) return true;
            PushActionHandler.getInstance();
            actionId = packageActionBean.installedActionId;
        } else {
            String noAction = packageActionBean.notInstalledActionId;
            // The same rule holds for the not-installed branch.
            if (noAction == null || noAction.equals("")) return true;
            PushActionHandler.getInstance();
            actionId = packageActionBean.notInstalledActionId;
        }
        // Reached only with a non-empty id from whichever branch was taken above.
        PushActionHandler.delegateCheck(taskId, messageId, actionId);
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String packageKey = XorStringDecoder._se_v1("").intern();
        String paramsKey = XorStringDecoder._se_v1("").intern();
        String actionIdKey = XorStringDecoder._se_v1("").intern();
        String installedKey = XorStringDecoder._se_v1("").intern();
        String notInstalledKey = XorStringDecoder._se_v1("").intern();

        try {
            // Both this presence key and the action id key are required; without them the method
            // leaves the try block and returns null.
            if (jsonObject.has(XorStringDecoder._se_v1("").intern()) && jsonObject.has(actionIdKey)) {
                PackageActionBean packageActionBean = new PackageActionBean();
                packageActionBean.setType(XorStringDecoder._se_v1("").intern());
                packageActionBean.setActionId(jsonObject.getString(actionIdKey));
                
                // The package name must sit inside the nested params object; a missing params
                // object or package entry returns null, and a params value that is not a JSON
                // object throws into the catch.
                if (jsonObject.has(paramsKey)) {
                    JSONObject params = jsonObject.getJSONObject(paramsKey);
                    if (params.has(packageKey)) {
                        packageActionBean.packageName = params.getString(packageKey);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                
                // At least one follow-up id key must exist, otherwise neither branch would have
                // anything to delegate; the absent one is left unset here.
                if (!jsonObject.has(installedKey) && !jsonObject.has(notInstalledKey)) {
                    return null;
                }
                if (jsonObject.has(installedKey)) {
                    packageActionBean.installedActionId = jsonObject.getString(installedKey);
                }
                if (jsonObject.has(notInstalledKey)) {
                    packageActionBean.notInstalledActionId = jsonObject.getString(notInstalledKey);
                }
                return packageActionBean;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
