package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

/** A notification as the app's callback sees it: text, and what a click does (skip type and content). */
@Getter
@Setter
public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private int skipType;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();
}
