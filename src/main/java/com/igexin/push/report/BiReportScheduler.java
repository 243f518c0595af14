package com.igexin.push.report;

/** Owner of the BI upload task (BiUploadTask keeps it; no first-commit member of it is called). */
public final class BiReportScheduler {
}
