/*
 * Describes one field of a meta type: its name, type name, hint, flags, description, default
 * Attribute and suffix code. encodeJSON and decodeJSON move it to and from JSON under matching
 * keys. clone copies it and gives the copy its own cloned default. equals and hashCode compare it
 * by value.
 */
package com.dallara.situate.model.meta;

import com.dallara.situate.Attribute;
import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;

public class MetaField implements Serializable, Cloneable, JSONSupport {

    /**
     * Codes for the suffix field. Nothing checks that suffix holds one of them.
     */
    public static int SUFFIX_NONE = 0;
    public static int SUFFIX_ARRAY = 1;
    public static int SUFFIX_LIST = 2;    

    private String fieldName;
    private String fieldType;
    private String hint;
    private boolean required;
    private String description;
    /**
     * Default value, cloned by clone and written under "defaultValue" as a nested object by
     * encodeJSON.
     */
    private Attribute defaultValue;
    private int suffix;
    private boolean reference;
    private boolean key;
    private boolean display;
    private String group;


    private static final long serialVersionUID = 6051298965202019449L;

    public MetaField() {} // bean, for decodeJSON
    
    public MetaField(String memberName, String memberType) {
	    super();
	    this.fieldName = memberName;
	    this.fieldType = memberType;
    }
    
    public String getFieldName() {
	    return fieldName;
    }
    
    public void setFieldName(String memberName) {
	    this.fieldName = memberName;
    }
    
    public String getFieldType() {
	    return fieldType;
    }
    
    public void setFieldType(String memberType) {
	    this.fieldType = memberType;
    }

    public String getHint() {
	    return hint;
    }

    public void setHint(String hint) {
	    this.hint = hint;
    }

    public boolean isRequired() {
	    return required;
    }

    public void setRequired(boolean required) {
	    this.required = required;
    }

    @Override
    public int hashCode() {
	    // Folds fields in with the multiplier 37, starting from 5. With every reference null and
	    // every flag false or zero, the result is 5 times 37 to the eighth power, computed in int
	    // with overflow. key and display are left out, which still agrees with equals, since equal
	    // objects hash alike.
	    int hash = 5;
	    hash = 37 * hash + (this.fieldName != null ? this.fieldName.hashCode() : 0);
	    hash = 37 * hash + (this.fieldType != null ? this.fieldType.hashCode() : 0);
	    hash = 37 * hash + (this.hint != null ? this.hint.hashCode() : 0);
	    hash = 37 * hash + (this.required ? 1 : 0);
	    hash = 37 * hash + (this.reference ? 1 : 0);
	    hash = 37 * hash + (this.description != null ? this.description.hashCode() : 0);
	    hash = 37 * hash + (defaultValue != null ? defaultValue.hashCode() : 0);
	    hash = 37 * hash + this.suffix;
	    return hash;
    }

    @Override
    public boolean equals(Object obj) {
	    if (obj == null) {
		    return false;
	    }
	    // Requires the exact same class, so an instance of a subclass never equals a plain
	    // MetaField.
	    if (getClass() != obj.getClass()) {
		    return false;
	    }
	    final MetaField other = (MetaField) obj;
	    if ((this.fieldName == null) ? (other.fieldName != null) : !this.fieldName.equals(other.fieldName)) {
		    return false;
	    }
	    if ((this.fieldType == null) ? (other.fieldType != null) : !this.fieldType.equals(other.fieldType)) {
		    return false;
	    }
	    if ((this.hint == null) ? (other.hint != null) : !this.hint.equals(other.hint)) {
		    return false;
	    }
	    if (this.required != other.required) {
		    return false;
	    }
	    if ((this.description == null) ? (other.description != null) : !this.description.equals(other.description)) {
		    return false;
	    }
	    if ((this.defaultValue == null) ? (other.defaultValue != null) : !this.defaultValue.equals(other.defaultValue)) {
		    return false;
	    }
	    if (this.reference != other.reference) {
		    return false;
	    }
	    if (this.suffix != other.suffix) {
		    return false;
	    }
	    // key and display count for equality even though hashCode ignores them.
	    if (this.key != other.key) {
		return false;
	    }
	    if (this.display != other.display) {
		return false;
	    }

	    return true;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
	    // Object.clone already copies every field shallowly. The assignments below repeat those
	    // values, and only defaultValue is replaced by the result of its own clone.
	    MetaField f = (MetaField)super.clone();
	    f.fieldName = fieldName;
	    f.fieldType = fieldType;
	    f.setHint(hint);
	    f.setRequired(required);
	    f.setDescription(description);
	    // A null default stays null, as super.clone copied it.
	    if (defaultValue != null)
		    f.setDefault((Attribute)defaultValue.clone());
	    f.setRequired(isRequired());
	    f.setSuffix(getSuffix());
	    f.setReference(reference);
	    f.key = key;
	    f.display = display;
	    return f;
    }

    public boolean isReference() {
	return reference;
    }
    
    public void setReference(boolean reference) {
	this.reference = reference;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public Attribute getDefault() {
	return defaultValue;
    }
    
    public void setDefault(Attribute defaultValue) {
	this.defaultValue = defaultValue;
    }

    public int getSuffix() {
	return suffix;
    }

    public void setSuffix(int suffix) {
        this.suffix = suffix;
    }

    public boolean isKey() {
	return key;
    }
    
    public void setKey(boolean key) {
	this.key = key;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
	this.display = display;
    }
    
    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        b.startObject();
        // Writes ten values in a fixed order. decodeJSON reads the same ten keys, so a new field
        // has to be added to both methods to survive a round trip.
        return b.append("fieldName", fieldName)
                .append("fieldType", fieldType)
                .append("hint", hint)
                .append("required", required)
                .append("description", description)
                .append("defaultValue", defaultValue)
                .append("suffix", suffix)
                .append("reference", reference)
                .append("key", key)
                .append("display", display)
                .endObject();
    }

    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        // Each key here matches one written by encodeJSON, read into the same field.
        fieldName = jb.readString("fieldName");
        fieldType = jb.readString("fieldType");
        hint = jb.readString("hint");
        required = jb.readBoolean("required");
        description = jb.readString("description");
        defaultValue = jb.readObject(Attribute.class, "defaultValue");
        suffix = jb.readInt("suffix");
        reference = jb.readBoolean("reference");
        key = jb.readBoolean("key");
        display = jb.readBoolean("display");
        return jb;
    }
}
