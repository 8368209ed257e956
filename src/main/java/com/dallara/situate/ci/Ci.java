package com.dallara.situate.ci;

import com.dallara.situate.AnyMap;
import com.dallara.situate.Attributes;
import com.dallara.situate.SituateFactory;

import java.io.Serializable;

/**
 * A Configuration Item (Ci).
 */
public class Ci implements Serializable {
	public static final long serialVersionUID = 4283504742005846743L;

	public Ci() {}
	
	/**
	 * Construct a CI with a newly generated id
	 * 
	 * @param classId class ID
	 * @param displayName display name
	 * @param attributes attributes
	 */
    public Ci(String classId, String displayName,AnyMap attributes) {
    	this.classId = classId;
    	this.displayName = displayName;
    	this.attributes = attributes;
    	this.id = SituateFactory.getInstance().makeGUID();
    }
    
    public Ci(String id, String classname, String displayName, AnyMap attributes) {
    	this.classId = classname;
    	this.displayName = displayName;
    	this.attributes = attributes;
    	this.id = id;
    }
	
    /**
     * @return Returns the classId.
     */
    public String getClassId() {
        return classId;
    }
    /**
     * @param classId The classId to set.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }
    
    /**
	 * @return Returns the attributes.
	 */
	public AnyMap getAnyMap() {
		return attributes;
	}

	/**
	 * @param attributes The attributes to set.
	 */
	public void setAnyMap(AnyMap attributes) {
		this.attributes = attributes;
	}

	/**
     * @return Returns the id.
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id to set.
     */
    public void setId(String id) {
        this.id = id;
    }

	
	/**
	 * @return Returns the displayName.
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName The displayName to set.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
     * Builds a representation of this object with primitive attribute values.
     * 
     * @return AnyMap object that contains this CI.
     */    
    public AnyMap buildJson() {
        Attributes a = new Attributes();
        a.setAttribute("_id", id);
        a.setAttribute("_displayName", displayName);
        a.setAttribute("_classId", classId);
        
        String[] names = attributes.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
        	a.setAttribute(names[i], CmdbUtilities.coerceToPrimative(attributes.getAttribute(names[i])));
        }
        
        return a;
    }
    
	
	/**
	 * The id of this CI
	 */
	public String id;
	
	public String classId;
	
	/**
	 * The user-visible display name
	 */
	public String displayName;
	
	/**
	 * The attributes of the CI
	 */
	public AnyMap attributes;
	
	/**
	 * Object ID for deserializing an object of this class type.
	 */
	public static int  objectID = 4881;
}
