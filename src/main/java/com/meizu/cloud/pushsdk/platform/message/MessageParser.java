/*
 * Each method only hands the text to the matching status constructor, so bad JSON yields a status
 * carrying the error text instead of throwing an exception.
 */
package com.meizu.cloud.pushsdk.platform.message;

/** Reads the platform statuses from the JSON the push service sends. */
public class MessageParser {
    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }

    public static SubTagsStatus parseSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static SubAliasStatus parseSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }

    public static PushSwitchStatus parsePushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }
}
