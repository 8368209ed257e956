package com.dallara.situate;

import java.util.Date;

/**
 * This interface is what you would call to insert an audit entry.
 */
public interface AuditLogger
{
    /**
     * Interface fields are implicitly public static final. The levels use the low bits and combine
     * with the flag bits below.
     */
    public final int LEVEL_INFO        = 1;
    public final int LEVEL_WARN        = 2;
    public final int LEVEL_ERROR       = 3;

    public final int FLAG_NEWSWORTHY            = 0x0100; // worthy of a news story
    public final int FLAG_UNDOABLE              = 0x0200; // can "undo" it?
    /**
     * Mask selecting the status bits, e.g. LEVEL_WARN | FLAG_NEWSWORTHY | LEVEL_SUCCESS = 0x2102,
     * and 0x2102 & 0xf000 = 0x2000.
     */
    public final int FLAG_LEVEL_STATUSMASK      = 0xf000;
    /**
     * Each status is its own bit inside FLAG_LEVEL_STATUSMASK.
     */
    public final int LEVEL_FAILED               = 0x1000;
    public final int LEVEL_SUCCESS              = 0x2000;
    public final int LEVEL_CANCELED             = 0x4000;

    // Constants (used to limit spelling errors)
    public final String ENTRY_CLASS_SYSTEM = "System";
    public final String ENTRY_CLASS_WORKFLOWMGRADMIN = "WorkflowMgrAdmin";
    public final String ENTRY_CLASS_WORKFLOW = "Workflow";
    public final String ENTRY_CLASS_WORKFLOWINSTANCE = "WorkflowInstance";
    public final String ENTRY_CLASS_WORKFLOWGROUP = "WorkflowGroup";
    public final String ENTRY_CLASS_ASSET = "Asset";
    public final String ENTRY_CLASS_AUTHSERVICE = "AuthenticationService";
    public final String ENTRY_CLASS_CALENDAR = "Calendar";
    public final String ENTRY_CLASS_SITUATEGROUP = "SituateGroup";
    public final String ENTRY_CLASS_USER = "User";
    public final String ENTRY_CLASS_ORG = "Org";
    public final String ENTRY_CLASS_DEPLOYPROJECT = "DeployProject";
    public final String ENTRY_CLASS_DEPLOYRELEASE = "DeployRelease";
    public final String ENTRY_CLASS_DEPLOYRELEASEINSTANCE = "DeployReleaseInstance";
    public final String ENTRY_CLASS_ASSETGROUP = "AssetGroup";
    /**
     * Stored text can differ from the constant name: the ENDPOINT classes store "Integration...",
     * and CI and SCHEMA contain spaces.
     */
    public final String ENTRY_CLASS_ENDPOINTGROUP = "IntegrationGroup";
    public final String ENTRY_CLASS_ASSETGROUPMEMBER = "AssetGroupMember";
    public final String ENTRY_CLASS_ENDPOINTGROUPMEMBER = "IntegrationGroupMember";
    public final String ENTRY_CLASS_RULESET = "RuleSet";
    public final String ENTRY_CLASS_LICENSE = "License";
    public final String ENTRY_CLASS_ENDPOINT = "Integration";
    public final String ENTRY_CLASS_CI = "Configuration Item";
    public final String ENTRY_CLASS_SCHEMA = "Configuration Item Schema";
    public final String ENTRY_CLASS_ASSIGNED_ARTIFACT = "Assigned Artifact";
    public final String ENTRY_CLASS_ASSIGNED_CONTAINER = "Assigned Container";

    /**
     * Key-name lists paired by suffix with the ENTRY_CLASS constants. The arrays are shared static
     * fields, so their elements can be changed by any caller.
     */
    public final String[] KEYS_WORKFLOWMGRADMIN = { "operation"};
    public final String[] KEYS_WORKFLOW = { "workflow","workflowId" };
    public final String[] KEYS_WORKFLOWINSTANCE = { "workflowName", "workflowId", "workflowInstanceId", "taskStatus", "triggerName", "runBy", "timeApproved", "approvedBy", "timeSubmitted", "submittedBy", "timeStarted", "triggerTimeZone" };
    public final String[] KEYS_ASSET = { "operation", "assetName"};
    public final String[] KEYS_ENDPOINT = { "operation", "integrationName"};
    public final String[] KEYS_AUTHSERVICE = { "operation", "authenticationServiceName"};
    public final String[] KEYS_CALENDAR = { "operation", "calendarName"};
    public final String[] KEYS_SITUATEGROUP = { "operation", "situateGroup"};
    public final String[] KEYS_USER = { "operation", "user"};
    public final String[] KEYS_ORG = { "operation", "org"};
    public final String[] KEYS_DEPLOYPROJECT = { "operation", "projectId", "projectName"};
    public final String[] KEYS_DEPLOYRELEASE = { "operation", "projectId", "projectName", "releaseId", "releaseName"};
    public final String[] KEYS_DEPLOYRELEASEINSTANCE = { "operation", "projectId", "projectName", "releaseId", "releaseName", "environment", "releaseInstanceId"};
    public final String[] KEYS_WORKFLOWGROUP = { "operation", "groupName", "parentGroupId"};
    public final String[] KEYS_ASSETGROUP = { "operation", "groupName", "parentGroupId"};
    public final String[] KEYS_ASSETGROUPMEMBER = { "operation", "groupName", "members"};
    public final String[] KEYS_ENDPOINTGROUP = { "operation", "groupName", "parentGroupId"};
    public final String[] KEYS_ENDPOINTGROUPMEMBER = { "operation", "groupName", "members"};
    public final String[] KEYS_RULESET = { "operation", "groupId", "groupClass"};
    /**
     * License entries list no keys.
     */
    public final String[] KEYS_LICENSE = {};
    public final String[] KEYS_CI = {"name","id"};
    public final String[] KEYS_SCHEMA = {"name","id"};
    public final String[] KEYS_ASSIGNED_ARTIFACT = {"applicationId","artifactId","oldArtifactId"};
    public final String[] KEYS_ASSIGNED_CONTAINER = {"applicationId","containerId","oldContainerId"};

    /**
     * Constants that appear in the 'psflags' argument of the log method
     */
    public static final int PS_NONE                   = 0; // peer is of unknown type
    /**
     * PS_ values are exclusive choices for psflags; they are not the bit flags used by flags.
     */
    public static final int PS_SOURCE                 = 1; // peer is a source of the operation
    public static final int PS_DESTINATION            = 2; // peer is a destination of the operation


    /**
     * Logs an audit entry with an error from a thrown exception (if t is not null, it'll be logged)
     * @param flags A combination of flags
     * @param action This is the action type being performed
     * @param elementName This is the element name in reference to the actionArgs provided. The object in actionArgs can have a property 'operation'.
     * @param user The user under which name the audit log belongs
     * @param actionArgs These are the action arguments for the topic being processed.
     * @param message null, or free-form text message to be logged
     * @param t null, or exception object to have its stack trace put in the errorDescription field
     */
    public void log(int flags, String action, String elementName, Principal user, String[] actionArgs, String[] errorDescription, Object body, String message, Throwable t);

    /**
     * Same as the Principal overload, but the user is given as a runBy name.
     */
    public void log(int flags, String action, String elementName, String runBy, String[] actionArgs, String[] errorDescription, Object body, String message, Throwable t);

    /**
     * Carries explicit start and end times plus the qualified name, operation and time zone.
     */
    public void log(int flags, Date started, Date ended, String action, String qname, String operation, String elementName,
                    String runBy, String[] actionArgs, String[] errorDescription, Object body, String message, Throwable t,
                    String timeZone);

    /**
     * Times are in milliseconds. No statusFlags argument is passed here.
     */
    public void log(String action, String qname, String operation, String user, String clientAddress,
                    String message, long msstart, long msend, int psflags);

    /**
     * Like the previous overload, with statusFlags for the LEVEL_FAILED, LEVEL_SUCCESS or
     * LEVEL_CANCELED bits.
     */
    public void log(String action, String qname, String operation, String user, String clientAddress,
                String message, long msstart, long msend, int psflags, int statusFlags);

    /** Returns the system principal, which can be used as the 'runBy' of an entry
     *  when the original user is no longer available.
     */
    public Principal getSystemPrincipal();

    /** Perform required cleanup for the given instance. */
    public void cleanupInstance(String qname);
}
