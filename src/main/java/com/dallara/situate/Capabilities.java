/*
 * Publishes one int per optional feature for callers to check against; several features share a
 * value, for instance CAP_CMDB and CAP_JS are both 11100.
 */
package com.dallara.situate;

/**
 * This class is an arrangement of some capabilities that various pieces of Situate may want to check for.
 */
public class Capabilities
{
    /**
     * None of these fields is final, so any code can reassign a value at run time and every reader
     * sees the change.
     */
    public static int CAP_AUDITQUERY = 10900;
    public static int CAP_ANIMATED_WORKFLOW = 10800;
    public static int CAP_JXBROWSER_WELCOME = 10900;
    public static int CAP_JXBROWSER_AUDIT = 1000000;
    public static int CAP_JXBROWSER_BIZVIEW = 10901;
    public static int CAP_JXBROWSER_MASTER_QUEUE = 10901;
    public static int CAP_RESTART_WORKFLOWS = 10901;
    public static int CAP_CMDB = 11100;
    public static int CAP_JS = 11100;
    public static int CAP_SYSTEMD = 11103;
    public static int CAP_MAIL_ENDPOINT =  11104;
    public static int CAP_MAIL_TRIGGER =  11104;
    public static int CAP_EXCEL_TASK = 99000;
    public static int CAP_WEBSVC_ENDPOINT = 20004;
    public static int CAP_CSV_TO_DB = 20004;
    public static int CAP_REPORT_WRITER = 20004;
    public static int CAP_RDC_SYNC2 = 999999;
    public static int CAP_SSH_ENDPOINT = 40901;
}
