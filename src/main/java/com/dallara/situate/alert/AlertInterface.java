package com.dallara.situate.alert;

import com.dallara.situate.Acl;
import com.dallara.situate.Attributes;

import java.io.Serializable;

/**
 * <p>
 * Alerts and Events.
 * </p>
 * <p>
 * Alerts and events represent occurrences of interest in the system.
 * Although they are very similar they are different in intent.
 * </p>
 * <p>
 * An <b>event</b> is a harmless occurance. It is a record of some action
 * happening. For instance, "user logged in". It provides a logical audit trail
 * to help reconstruct what occurred in the system. Events should not be used to
 * indicate an occurrance that requires some action. Events can be generated for
 * successful and unsuccessful operations. It is important to include enough
 * information in the event message to make it useful without requiring the user
 * to read the logs. Events are safe to sync all the way down to the agent and
 * are not propagated upstream.
 * </p>
 * <p>
 * An <b>alert</b> is a record of a problem or condition worth calling
 * attention to. Since they are more critical that events are propagated
 * upstream to the next parent. They should be generated for failed actions.
 * More research is needed to determine how verbose an alert can be. For now it
 * should be short, descriptive and not very verbose. All descriptive text is
 * sent over the wire, making it long increases the amount of data transferred.
 * </p>
 * <p>
 * The error codes come from alertdefinitions.xml. The package name is Events or
 * Alerts. They are looked up using an error code.
 * </p>
 */
public interface AlertInterface extends Serializable {

	// Universal Identifier for this serializable object.
	public static final long serialVersionUID = -9170460036786608259L;
	
	
	/**
	 * In Alert this comes from the created-about name, falling back to created-by, and is cached.
	 */
	public String getAsset();
	
	public String getGuid();
	
	public int getGeneration();
	
	public boolean isEvent();
	
	/**
	 * Alert declares LEVEL_INFO 0, LEVEL_WARNING 1 and LEVEL_REQUIRED 2 for levels.
	 */
	public int getLevel();
	
	public int getErrorCode();
	
	public long getTime();
	
	public String getId();
	
	public Object[] getArgs();
	
	public String getExceptionMesg();
	
	public String getExceptionTrace();
	
	/**
	 * In Alert both call toString on the DirName, so a missing name throws NullPointerException.
	 */
	public String getCreatedAboutStr();
	
	public String getCreatedByStr();
	
	public Attributes getAttributes();
	
	public Acl getAcl();
}
