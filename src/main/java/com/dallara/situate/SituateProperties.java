/*
 * Declares typed property lookups by name, each taking a default value, together with shared
 * constants. The string constants are property keys for logs, audit database settings, asset
 * approval and alert persistence. The int constants are log levels ordered from TRACE 1 to
 * CRITICAL 6, so a lower number is more verbose.
 */
package com.dallara.situate;

public interface SituateProperties {

    public static final String LOG_SYSD  = "log_sysd";
    public static final String LOG_CONTAINER  = "log_container";
    public static final String LOG_RCA = "log_rca";
    public static final String LOG_DEPLOYER = "log_deployer";
    public static final String LOG_SEARCHREPLACE = "log_searchreplace";
    public static final String LOG_UI_ROLLUP = "log_ui_rollup";
    public static final String LOG_ALERTIO = "log_alertio";
    public static final String LOG_WEB_UI = "log_web_ui";
    public static final String LOG_WEB_CONTAINER = "log_webcontainer";
    public static final String LOG_LOM = "log_lom";
    public static final String LOG_FT = "log_ft";
    public static final String LOG_SNX_REPORTGEN = "log_snx_reportgen";
    public static final String LOG_UI_QUERY = "log_ui_query";
    public static final String LOG_WF_MODEL = "log_wf_model";
    public static final String LOG_UI_VIEW = "log_ui_view";
    
    public final static String APPROVE_ASSETS = "approve_assets";
    public final static String AUDIT_DB_TYPE  = "db_database";
    public final static String AUDIT_DB_HOST  = "db_host";
    public final static String AUDIT_DB_NAME  = "db_name";
    public final static String AUDIT_DB_USER  = "db_user";
    public final static String AUDIT_DB_PASSWD  = "db_passwd";

    public final static String MONITORING_ALERT_PERSISTENCE  = "alert_persistence";
    
    /**
     * isDebugEnabled and isTraceEnabled in SituatePropertiesImpl compare against these numbers, so
     * their order matters.
     */
    public static final int LOG_TRACE = 1;
    public static final int LOG_DEBUG = 2;
    public static final int LOG_INFO = 3;
    public static final int LOG_WARNING = 4;
    public static final int LOG_ERROR = 5;
    public static final int LOG_CRITICAL = 6;
    
    public int getIntProperty(String propertyName, int defaultValue);
    
    public String getStringProperty(String propertyName, String defaultValue);

    public boolean getBooleanProperty(String propertyName, boolean defaultValue);
    
    public int getLevelProperty(String propertyName, int defaultValue);
    
    public double getDoubleProperty(String propertyName, double defaultValue);

    public Attributes getAllProperties();
    
    /**
     * True when the named level property is at or below LOG_DEBUG in the implementation.
     */
    public boolean isDebugEnabled(String propertyName);
    
    public boolean isTraceEnabled(String propertyName);


}
