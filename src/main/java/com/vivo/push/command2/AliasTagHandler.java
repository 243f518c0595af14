/*
 * Splits a list command's alias and tag entries into add and remove sets by their leading prefix
 * and strips that prefix from each entry. It then applies and reports the changes through the push
 * manager. Additions and removals are each handed to their own background callback, together with
 * the command's code and label. One command can schedule both callbacks.
 */
package com.vivo.push.command2;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.PushManager;
import com.vivo.push.command.ListCommand;

import java.util.ArrayList;
import java.util.List;

final class AliasTagHandler extends BaseNotifyHandler {

    public AliasTagHandler(PushCommand command) {
        super(command);
    }

    // Context accessors used by the add/remove background tasks.
    public static Context getContext(AliasTagHandler handler) {
        return handler.context;
    }

    public static Context getAppContext(AliasTagHandler handler) {
        return handler.context;
    }

    @Override
    public final void execute(PushCommand command) {
        final ListCommand command2 = (ListCommand) command;
        List<String> nameList = command2.getNames();
        List<String> tagList = command2.getTags();
        final List<String> addAlias = new ArrayList<String>();
        final List<String> removeAlias = new ArrayList<String>();
        final List<String> addTag = new ArrayList<String>();
        final List<String> removeTag = new ArrayList<String>();
        final int sequence = command2.getCode();
        final String extra = command2.getLabel();
        String addAliasAction = XorStringDecoder._se_v1("").intern();
        String RemoveAliasAction = XorStringDecoder._se_v1("").intern();
        if (null != nameList) {
            for (String str : nameList) {
                // The remove prefix is tested first, so an entry starting with both prefixes
                // counts as a removal, and entries with neither prefix are dropped; replace strips
                // every occurrence of the prefix, not only the leading one.
                if (str.startsWith(RemoveAliasAction)) {
                    removeAlias.add(str.replace(RemoveAliasAction, ""));
                } else if (str.startsWith(addAliasAction)) {
                    addAlias.add(str.replace(addAliasAction, ""));
                }
            }
        }

        if (null != tagList) {
            for (String str1 : tagList) {
                // Tags are sorted with the same two prefixes as names.
                if (str1.startsWith(RemoveAliasAction)) {
                    removeTag.add(str1.replace(RemoveAliasAction, ""));
                } else if (str1.startsWith(addAliasAction)) {
                    addTag.add(str1.replace(addAliasAction, ""));
                }
            }
        }

        if (addAlias.size() > 0 || addTag.size() > 0) {

            if (addAlias.size() > 0) {
                PushManager.getInstance().addAliases(addAlias);
            }

            // When any tag is added, the label is reported with the fixed value 10000 instead of
            // the command's code.
            if (addTag.size() > 0) {
                PushManager.getInstance().reportResult(command2.getLabel(), 10000);
            } else {
                PushManager.getInstance().reportResult(command2.getLabel(), sequence);
            }

            PushExecutor.runInBackground(new PrimaryTopicCallback(this, sequence, addAlias, addTag, extra));
        }

        // Removals are checked independently of additions, so a command holding both kinds runs
        // both blocks.
        if (removeAlias.size() > 0 || removeTag.size() > 0) {
            if (removeAlias.size() > 0) {
                // Only the first collected alias goes to removeAlias here, while the full remove
                // lists go to the background callback.
                PushManager.getInstance().removeAlias(removeAlias.get(0));

            }

            PushManager.getInstance().reportResult(command2.getLabel(), sequence);

            PushExecutor.runInBackground(new SecondaryTopicCallback(this, sequence, removeAlias, removeTag, extra));
        }
    }


}
