package com.dallara.situate.model.meta;

import com.dallara.situate.Acl;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.util.List;

/**
 * Describes an object meta type: the fields it declares, the name of the type it extends, the
 * topLevel, final and builtin flags, an Acl, and time-tracking settings. encodeJSON opens an
 * object, lets MetaType write its part, then appends these values. decodeJSON reads MetaType's
 * part first, then these values. MetaRelationship builds on this class.
 */
public class MetaObject extends MetaType {

    private List<MetaField> fields;
    private String extendsType;
    private String description;

    /**
     * true only holds until the full constructor or decodeJSON sets it. The no-arg constructor
     * keeps it.
     */
    private boolean topLevel = true;
    /**
     * Backs isFinal.
     */
    private boolean xfinal = false;
    private boolean builtin = false;
    private Acl acl;
    private boolean trackTime;
    private int keepFor;

    private static final long serialVersionUID = 673563483076484225L; 

    // bean() constructor
    public MetaObject() {}

    /**
     * Constructor.
     * @param id
     * @param typeName
     * @param extendsType
     * @param fields
     */
    public MetaObject(String id, String typeName, String extendsType, 
	    List<MetaField> fields, boolean topLevel, boolean xfinal, 
	    boolean builtin, Acl acl) {
	// description, trackTime and keepFor are not taken here, so they stay null, false and 0 until
	// their setters run.
	super(id, typeName);
	this.fields = fields;	
	this.extendsType = extendsType;
	this.topLevel = topLevel;
	this.xfinal = xfinal;
	this.acl = acl;
	this.builtin = builtin;
    }

    public String getExtendsType() {
	return extendsType;
    }

    /**
     * Returns the stored list itself, so changes made by a caller change this object.
     */
    public List<MetaField> getDeclaredFields() {
	return fields;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public boolean isTopLevel() {
        return this.topLevel;
    }

    public boolean isFinal() {
        return this.xfinal;
    }
    
    public boolean isBuiltin() {
	return builtin;
    }

    public Acl getAcl() {
        return acl;
    }

    public void setAcl(Acl acl) {
        this.acl = acl;
    }

    /**
     * MetaRelationship overrides this to return true.
     */
    public boolean isRelationship() {
	return false;
    }

    public boolean isTrackTime() {
        return trackTime;
    }

    public void setTrackTime(boolean trackTime) {
        this.trackTime = trackTime;
    }

    public int getKeepFor() {
        return keepFor;
    }

    public void setKeepFor(int keepFor) {
        this.keepFor = keepFor;
    }

    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        b.startObject();
        super.encodeJSON(b);
        // These keys match the ones decodeJSON reads. fields is passed as a list and acl as a
        // nested object.
        return b.append("fields", fields)
                .append("extendsType", extendsType)
                .append("description", description)
                .append("topLevel", topLevel)
                .append("xfinal", xfinal)
                .append("builtin", builtin)
                .append("acl", acl)
                .append("trackTime", trackTime)
                .append("keepFor", keepFor)
                .endObject();
    }

    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        super.decodeJSON(jb);
        fields = jb.readArrayList(MetaField.class, "fields");
        extendsType = jb.readString("extendsType");
        description = jb.readString("description");
        topLevel = jb.readBoolean("topLevel");
        description = jb.readString("description");
        xfinal = jb.readBoolean("xfinal");
        builtin = jb.readBoolean("builtin");
        acl = jb.readObject(Acl.class, "acl");
        trackTime = jb.readBoolean("trackTime");
        keepFor = jb.readInt("keepFor");
        return jb;
    }



}
