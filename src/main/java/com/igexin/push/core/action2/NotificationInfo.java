/*
 * Holds the display fields of a notification on top of BaseActionBean. The constructor sets
 * content, url and icon to empty strings and sound to a fixed interned default. name is the only
 * field that starts null.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class NotificationInfo extends BaseActionBean {

    /**
     * name is private with no initializer, so it can only be reached through the private accessors
     * and stays null until setName runs.
     */
    private String name;
    public String content;
    public String url;
    public String icon;
    public String sound;

    public NotificationInfo() {
        this.content = "";
        this.url = "";
        this.icon = "";
        this.sound = XorStringDecoder._se_v1("").intern();
    }

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    private String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getIcon() {
        return icon;
    }

    private void setIcon(String icon) {
        this.icon = icon;
    }

    private String getSound() {
        return sound;
    }

    private void setSound(String sound) {
        this.sound = sound;
    }
}
