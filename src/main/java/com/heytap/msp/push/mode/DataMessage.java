/*
 * A data-message payload of identifiers, display text, scheduling fields, statistic extras and app
 * identifiers, all plain fields with Lombok getters and setters. getType always returns the
 * constant 4103, which tells this kind apart from other BaseMode kinds.
 */
package com.heytap.msp.push.mode;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DataMessage extends BaseMode {
    private String messageID;
    private String taskID;
    private String globalId;
    private String appPackage;
    private String title;
    private String content;
    private String description;
    private int notifyID;
    private String miniProgramPkg;
    private int messageType;
    private String eventId;
    private String statisticsExtra;
    private String dataExtra;
    private int msgCommand;
    private String balanceTime;
    private String startDate;
    private String endDate;
    private String timeRanges;
    private String rule;
    private String forcedDelivery;
    private String distinctContent;
    private String appId;

    @Override
    public int getType() {
        return 4103;
    }
}
