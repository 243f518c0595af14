/*
 * Splits a list command's names and tags into primary and secondary groups by two string prefixes,
 * strips the prefix, and acts on each non-empty group. Primary names are added as aliases, and for
 * secondary names only the first is removed as an alias. Each group reports a result under the
 * command's label and then runs its callback on PushExecutor.
 */
package com.vivo.push.command2;

import android.content.Context;

import apkmanager.stringen.v1.XorStringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushExecutor;
import com.vivo.push.PushManager;
import com.vivo.push.command.ListCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TopicSyncTask extends BaseNotifyHandler {
    public TopicSyncTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Both static accessors return the same context field of the given task.
     */
    public static Context getContext(TopicSyncTask task) {
        return task.context;
    }

    public static Context getAppContext(TopicSyncTask task) {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        // The cast assumes a ListCommand; any other command type throws ClassCastException.
        ListCommand listCommand = (ListCommand) pushCommand;
        List names = listCommand.getNames();
        List<String> tags = listCommand.getTags();
        List primaryNames = new ArrayList();
        List secondaryNames = new ArrayList();
        List primaryTags = new ArrayList();
        List secondaryTags = new ArrayList();
        int code = listCommand.getCode();
        String label = listCommand.getLabel();
        String primaryPrefix = XorStringDecoder._se_v1("").intern();
        String secondaryPrefix = XorStringDecoder._se_v1("").intern();
        // Split entries by prefix and strip it.
        if (names != null) {
            Iterator nameIterator = names.iterator();
            while (nameIterator.hasNext()) {
                String name = (String) nameIterator.next();
                // The secondary prefix is tested first, so an entry starting with both goes only
                // to the secondary list, and an entry with neither is dropped. replace strips
                // every occurrence of the prefix, not only the leading one.
                if (name.startsWith(secondaryPrefix)) {
                    secondaryNames.add(name.replace(secondaryPrefix, ""));
                } else if (name.startsWith(primaryPrefix)) {
                    primaryNames.add(name.replace(primaryPrefix, ""));
                }
            }
        }
        if (tags != null) {
            Iterator tagIterator = tags.iterator();
            while (tagIterator.hasNext()) {
                String tag = (String) tagIterator.next();
                if (tag.startsWith(secondaryPrefix)) {
                    secondaryTags.add(tag.replace(secondaryPrefix, ""));
                } else if (tag.startsWith(primaryPrefix)) {
                    primaryTags.add(tag.replace(primaryPrefix, ""));
                }
            }
        }
        if (primaryNames.size() > 0 || primaryTags.size() > 0) {
            if (primaryNames.size() > 0) {
                PushManager.getInstance().addAliases(primaryNames);
            }
            // With one or more primary tags the reported result is 10000 whatever the command's
            // code; with only primary names the command's own code is reported.
            int resultCode = primaryTags.size() > 0 ? 10000 : code;
            PushManager.getInstance().reportResult(listCommand.getLabel(), resultCode);
            PushExecutor.execute(new PrimaryTopicCallback(this, code, primaryNames, primaryTags, label));
        }
        if (secondaryNames.size() > 0 || secondaryTags.size() > 0) {
            if (secondaryNames.size() > 0) {
                // Only the first secondary name is removed; any further ones reach only the
                // callback.
                PushManager.getInstance().removeAlias((String) secondaryNames.get(0));
            }
            PushManager.getInstance().reportResult(listCommand.getLabel(), code);
            PushExecutor.execute(new SecondaryTopicCallback(this, code, secondaryNames, secondaryTags, label));
        }
    }
}
