/*
 * Builds an alert dialog that places a message into an explanation string resource. Its positive
 * button calls confirm and its negative button calls cancel, both inherited from DialogStep. The
 * message starts as a string loaded through ResourceLoaderUtil and can be replaced with setMessage
 * before createDialog runs.
 */
package com.huawei.hms.availableupdate;

import android.app.AlertDialog;
import android.content.DialogInterface;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class UpdateDialog extends DialogStep {
    public String message;

    public UpdateDialog() {
        message
            = ResourceLoaderUtil.getString(
                XorStringDecoder._se_v1("").intern());
    }

    /**
     * Affects only dialogs created afterward, because createDialog reads the field when it builds
     * the dialog.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public AlertDialog createDialog() {
        int explainResId
            = ResourceLoaderUtil.getStringId(
            XorStringDecoder._se_v1("").intern());
        int confirmResId
            = ResourceLoaderUtil.getStringId(
            XorStringDecoder._se_v1("").intern());
        // The activity and theme come from DialogStep, and the activity must be non-null because
        // it is also used to format the message.
        AlertDialog.Builder builder
            = new AlertDialog.Builder(getActivity(), getThemeId());
        // The message is passed as a format argument, so the explanation resource's placeholder
        // receives it.
        builder.setMessage(
            getActivity()
                .getString(
                    explainResId, message));
        builder.setPositiveButton(
            confirmResId,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                        DialogInterface dialog,
                        int which) {
                    confirm();
                }
            });
        builder.setNegativeButton(
            ResourceLoaderUtil.getStringId(
                XorStringDecoder._se_v1("").intern()),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(
                        DialogInterface dialog,
                        int which) {
                    cancel();
                }
            });
        return builder.create();
    }
}
