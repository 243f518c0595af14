package com.igexin.push.report;

/** Owner of the BI upload task (BiUploadTask keeps it); ReportManager is the one the core uses. */
public class BiReportScheduler {
}
