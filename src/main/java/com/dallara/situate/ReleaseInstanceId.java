/*
 * Value object naming one release run by project, release, environment, release name and
 * timestamp. toString writes it as environment-releaseName-timestamp, and the three-argument
 * constructor parses that form back. equals compares that string plus the release, project and
 * environment ids, while hashCode mixes the five core fields. The last workflow id and modified
 * user travel along but take no part in equality, hashing or cloning.
 */
package com.dallara.situate;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReleaseInstanceId implements Serializable, Cloneable
{
	private String releaseId;
	private String projectId;
	private String environment;
	private String releaseName;
	private String timestamp;
	private String lastWorkflowId;
	
	public ReleaseInstanceId(String projectId,String releaseId,String environment,String releaseName,String timestamp)
	{
		this.environment = environment;
		this.releaseName = releaseName;
		this.timestamp = timestamp;
		this.releaseId = releaseId;
		this.projectId = projectId;
	}
	public ReleaseInstanceId(String projectId, String releaseId, String environment, String releaseName)
	{

		this.environment = environment;
		this.releaseName = releaseName;
		this.releaseId = releaseId;
		this.projectId = projectId;
		// Stamps the current time to the minute in the default time zone, so two ids built within
		// the same minute from the same arguments are equal.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		timestamp = dateFormat.format(new Date());

	}
        public ReleaseInstanceId(String projectId,String releaseId,String releaseInstanceIdName)
	{
            this.projectId=projectId;
            this.releaseId=releaseId;
            // Round-trips toString only when environment and release name hold no '-'. "qa-r1-x"
            // gives qa, r1 and x; fewer than three parts throws ArrayIndexOutOfBoundsException,
            // and parts beyond the third are ignored.
            String parts[]=releaseInstanceIdName.split("-");
            this.environment=parts[0];
            this.releaseName=parts[1];
            this.timestamp=parts[2];
        }
    /**
     * @return the releaseName
     */
    public String getReleaseName()
    {
	    return releaseName;
    }
    /**
     * @param releaseName the releaseName to set
     */
    public void setReleaseName(String releaseName)
    {
	    this.releaseName = releaseName;
    }
    /**
     * @return the environment
     */
    public String getEnvironment()
    {
	    return environment;
    }
    /**
     * @param environment the environment to set
     */
    public void setEnvironment(String environment)
    {
	    this.environment = environment;
    }
    /**
     * @return the timestamp
     */
    public String getTimestamp()
    {
	    return timestamp;
    }
    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(String timestamp)
    {
	    this.timestamp = timestamp;
    }
    /**
     * @return the projectId
     */
    public String getProjectId()
    {
	    return projectId;
    }
    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(String projectId)
    {
	    this.projectId = projectId;
    }

	/**
	 * @return the releaseId
	 */
	public String getReleaseId() {
		return releaseId;
	}
	/**
	 * @param releaseId the releaseId to set
	 */
	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}
	public void setLastWorkflowId(String workflowId) {
		this.lastWorkflowId = workflowId;
	}

	public String getLastWorkflowId() {
		return lastWorkflowId;
	}
	public void setModified(String userid) {
		this.modified = userid;
	}
	public String getModified() {
		return modified;
	}	
    @Override
    public String toString()
    {
            return environment+"-"+releaseName+"-"+timestamp;
    }
    @Override
    public boolean equals(Object rhs)
    {
	    // Once the string forms match, it dereferences this instance's releaseId, projectId and
	    // environment, so a null in any of them throws NullPointerException.
	    if (rhs instanceof ReleaseInstanceId)
		    return ((ReleaseInstanceId)rhs).toString().equals(this.toString())
			    &&(releaseId.equals(((ReleaseInstanceId)rhs).releaseId))
			    &&projectId.equals(((ReleaseInstanceId)rhs).projectId)
			    &&environment.equals(((ReleaseInstanceId)rhs).environment);
	    return false;
    }
    @Override
    public Object clone() {
	    // Builds a fresh instance through the five-argument constructor, so the copy has
	    // lastWorkflowId null and modified back at its initial value.
	    return new ReleaseInstanceId(projectId,releaseId,environment,releaseName,timestamp);
    }
    @Override
    public int hashCode()
    {
	// Throws NullPointerException if any of the five fields is null.
	return ((environment.hashCode()*33+releaseName.hashCode()*33+timestamp.hashCode())*33)+(projectId.hashCode()*33+releaseId.hashCode());
    }
    /**
     * Starts non-null and changes only through setModified; clone does not carry it over.
     */
    private String modified = "";

    private static final long serialVersionUID = -3078681933787492370L;
}
