package com.vivo.push.model;

import lombok.Getter;
import lombok.Setter;

/** A notification as the push service sends it: the message plus target and pictures. */
@Getter
@Setter
public class InsideNotificationItem extends UPSNotificationMessage {
    private int targetType;
    private String tragetContent;
    private String iconUrl;
    private String coverUrl;
    private String purePicUrl;
    private boolean showBigPicOnMobileNet;

    public void clearCoverUrl() {
        coverUrl = null;
    }

    public void clearPurePicUrl() {
        purePicUrl = null;
    }
}
