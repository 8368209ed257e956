package com.dallara.situate;

/**
 * Fields are public and also reached through getters and setters. Both paths share the same
 * storage.
 */
public class SitEvent {
    
    /**
     * Codes for updateType. The field itself starts at 0, which none of these codes use.
     */
    public static final int UP_UPDATE=1;
    public static final int UP_COMPLETE=2;
    public static final int UP_FAILED=3;
    public static final int UP_CANCELED=4;

    public static final String CLASS_CMDB_ITEM_CHANGE = "CMDBITEMCHANGE";
    public static final String CLASS_WORKFLOW_GROUP_CHANGE = "WGROUPCHANGE";
    public static final String CLASS_WORKFLOW_GATEWAY_EVENT = "workflow-gateway-event";
    public static final String CLASS_LENGTHY_OPERATION = "lengthy-operation";
    public static final String CLASS_RECONNECTED = "RECONNECTED";
    public static final String CLASS_RESTART = "RESTART";
    public static final String CLASS_RULE = "rule";
    public static final String CLASS_SYSTEMD = "systemd";
    public static final String USER_SECURITY_CHANGED = "USER_SECURITY_CHANGED";

    /**
     * @return the attributes
     */
    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * @param attributes the attributes to set
     */
    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /**
     * @return the domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain the domain to set
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return the asset id
     */
    public String getAssetId() {
        return assetId;
    }

    /**
     * @param assetId the asset id to set
     */
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @param guid the guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return the cls
     */
    public String getCls() {
        return cls;
    }

    /**
     * @param cls the cls to set
     */
    public void setCls(String cls) {
        this.cls = cls;
    }

    /**
     * @return the assetName
     */
    public String getAssetName() {
        return assetName;
    }

    /**
     * @param assetName the assetName to set
     */
    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * @return the workflowName
     */
    public String getWorkflowName() {
        return workflowName;
    }

    /**
     * @param workflowName the workflowName to set
     */
    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }

    /**
     * @return the triggerName
     */
    public String getTriggerName() {
        return triggerName;
    }

    /**
     * @param triggerName the triggerName to set
     */
    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    /**
     * @return the principal
     */
    public Principal getPrincipal() {
        return principal;
    }

    /**
     * @param principal the principal to set
     */
    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }

    /**
     * @return the variables
     */
    public UserPrompt2 getVariables() {
        return variables;
    }

    /**
     * @param variables the variables to set
     */
    public void setVariables(UserPrompt2 variables) {
        this.variables = variables;
    }

	/**
	 * @return the dirclass
	 */
	public String getDirclass()	{
		return dirclass;
	}

	/**
	 * @param dirclass the dirclass to set
	 */
	public void setDirclass(String dirclass)	{
		this.dirclass = dirclass;
	}

	/**
	 * @return the operation
	 */
    public String getOperation()	{
		return operation;
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(String operation)	{
		this.operation = operation;
	}
	
	/**
	 * @return the updateType
	 */
    public int getUpdateType()	{
		return updateType;
	}

	/**
	 * @param updateType the updateType to set
	 */
	public void setUpdateType(int updateType)	{
		this.updateType = updateType;
	}	

	/**
	 * @return the description
	 */
	public String getDescription()	{
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)	{
		this.description = description;
	}
	
	
	/**
	 * @return the dirError
	 */
	public int getDirError()	{
		return dirError;
	}

	/**
	 * @param dirError the dirError to set
	 */
	public void setDirError(int dirError)	{
		this.dirError = dirError;
	}



	/**
	 * @return the important
	 */
	public boolean isImportant() {
		return important;
	}

	/**
	 * @param important the important to set
	 */
	public void setImportant(boolean important) {
		this.important = important;
	}	
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
	
	/**
	 * Quotes a value for toString without escaping, so embedded quotes or newlines pass through
	 * unchanged. Null gives the bare word null.
	 */
	public String wrap(String w)
	{
		if (w==null) return "null";
		return "\""+w+"\"";
	}

    /**
     * Return the task log output as a String.
     * @return the task log output as a String.
     */
    public String getTaskLog() {
        return taskLog;
    }

    /**
     * Set the task log output as a String.
     * @param taskLog The task log output as a String
     */
    public void setTaskLog(String taskLog) {
        this.taskLog = taskLog;
    }

    /**
     * Leaves important false. The eight-argument constructor sets it true.
     */
    public SitEvent() {
    }
    
    /**
     * Stores the given references as passed and marks the event important.
     */
    public SitEvent(String domain,String guid,String cls,String assetName,String workflowName,String triggerName,Principal principal,UserPrompt2 vars) {
        this.domain=domain;
        this.guid=guid;
        this.cls=cls;
        this.assetName=assetName;
        this.workflowName=workflowName;
        this.triggerName=triggerName;
        this.principal=principal;
        this.variables=vars;
        this.important = true;
    }
    /**
     * objectID is static and mutable, so all events share it. It is separate from the per-instance
     * objectId, which toString prints and no constructor sets.
     */
    public static int objectID = 4987;
    public String domain;
    public String guid;
    public String cls;
    public String assetName;
    public String workflowName;
    public String triggerName;
    public Principal principal;
    public UserPrompt2 variables;
    public String dirclass = null;
    public String operation = null;
    public int updateType=0;
    public String description = null;
    public int dirError = 0;
    public boolean important;
    public int objectId;
    public Object object = null;
    /**
     * attributes, assetId and taskLog are filled only by setters or direct field writes.
     */
    public Attributes attributes;
    public String assetId;
    public String taskLog;

    /**
     * Builds a brace-delimited, JSON-like block. Only some strings are quoted through wrap.
     * assetId and taskLog print raw, and principal, variables and object print through their own
     * toString.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("{\n");

        b.append("    domain: ");
        b.append(wrap(domain));
        b.append(",\n");

        b.append("    guid: ");
        b.append(wrap(guid));
        b.append(",\n");

        b.append("    cls: ");
        b.append(wrap(cls));
        b.append(",\n");

        b.append("    assetName: ");
        b.append(wrap(assetName));
        b.append(",\n");

        b.append("    workflowName: ");
        b.append(wrap(workflowName));
        b.append(",\n");

        b.append("    triggerName: ");
        b.append(wrap(triggerName));
        b.append(",\n");

        b.append("    principal: ");
        // Principal declares no toString, so this prints Object's class-and-hash form.
        b.append(principal == null ? "null" : principal.toString());
        b.append(",\n");

        b.append("    variables: ");
        b.append(variables == null ? "null" : variables.toString());
        b.append(",\n");

        b.append("    dirclass: ");
        b.append(wrap(dirclass));
        b.append(",\n");
        b.append("    operation: ");
        b.append(wrap(operation));
        b.append(",\n");

        b.append("    description: ");
        b.append(wrap(description));
        b.append(",\n");
        b.append("    dirError: ");
        b.append(dirError);
        b.append(",\n");
        b.append("    updateType: ");
        b.append(updateType);
        b.append(",\n");

        b.append("    important: ");
        b.append(important);
        b.append(",\n");
        b.append("    objectId: ");
        b.append(objectId);
        b.append(",\n");
        b.append("    assetId: ");
        b.append(assetId);
        b.append(",\n");
        b.append("    taskLog: ");
        b.append(taskLog);
        b.append(",\n");
        
        b.append("    object: ");
        b.append(object == null ? "null" : object.toString());
        // The last entry ends without a trailing comma.
        b.append("\n");
        b.append("}");
        return b.toString();
    }
}
