/*
 * Directory exception always coded E_PERMISSION_DENIED. It is built bare, from a plain message, or
 * from a key with attributes and an optional cause. The string constants declared after the
 * constructors are the key values, each equal to its field name.
 */
package com.dallara.situate;

/**
 * This exception can be thrown when a user cannot access an object
 * or some other protected resource.
 */
public class PermissionDeniedException extends DirectoryException {

	/**
	 * <p>Field serialVersionUID</p>
	 */
	public static final long serialVersionUID = 8294336124705827439L;

	public PermissionDeniedException() {
		super(DirectoryException.E_PERMISSION_DENIED); 
	}
	
	/**
	 * userKey goes to the superclass as the key and args as its attribute list, unchanged.
	 */
	public PermissionDeniedException(String userKey, Attribute[] args) {
		super(DirectoryException.E_PERMISSION_DENIED, userKey, args);
	}
	
	/**
	 * Same as the key-and-attributes form, but also hands the underlying Throwable to the
	 * superclass as the cause.
	 */
	public PermissionDeniedException(String userKey, Attribute[] args, Throwable t) {
		super(DirectoryException.E_PERMISSION_DENIED, userKey, args, t);
	}
	
	/**
	 * Plain-message form; no key or attributes are set.
	 */
	public PermissionDeniedException(String s) {
		super(DirectoryException.E_PERMISSION_DENIED, s);
	}
	
	/**
	 * Key values for denials about the principal and its ACL.
	 */
	public static final String noPrincipal = "noPrincipal";
	public static final String missingACL = "missingACL";
	public static final String invalidACL = "invalidACL";
	/**
	 * Key values for group changes that are refused.
	 */
	public static final String topLevelGroup = "topLevelGroup";
	public static final String noGroupIdChange = "noGroupIdChange";
	/**
	 * <p>Field noParentGroupIdChange</p>
	 */
	public static final String noParentGroupIdChange = "noParentGroupIdChange";  
	
	/**
	 * Key values for workflows and queues, with separate keys for the workflow and the workflow
	 * group where both exist.
	 */
	public static final String noEnableDisable = "noEnableDisable";
	public static final String workflowGroupExecute = "workflowGroupExecute";
	public static final String workflowExecute = "workflowExecute";
	public static final String readOnlyQueue = "readOnlyQueue";
	public static final String workflowWrite = "workflowWrite";
	public static final String workflowGroupWrite = "workflowGroupWrite";
	public static final String workflowWriteCopyTarget = "workflowWriteCopyTarget";
	public static final String workflowReadCopySource = "workflowReadCopySource";
	public static final String builtinWorkflow = "builtinWorkflow";
	/**
	 * <p>Field builtinWorkflowEdit</p>
	 */
	public static final String builtinWorkflowEdit = "builtinWorkflowEdit";
	public static final String workflowRead = "workflowRead";
	public static final String workflowGroupRead = "workflowGroupRead";
	public static final String workflowDelete = "workflowDelete";
	public static final String workflowCancel = "workflowCancel";
	/**
	 * Key values for timer queues, variables, ACL preservation and pausing queues.
	 */
	public static final String timerQueue = "timerQueue";
	public static final String undefinedVariable = "undefinedVariable";
	public static final String variable = "variable";
	public static final String preserveAclOnlyAdmin = "preserveAclOnlyAdmin";
	public static final String pauseQueuePrivsMissing = "pauseQueuePrivsMissing";
	
}
