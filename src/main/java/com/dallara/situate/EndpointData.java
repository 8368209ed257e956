package com.dallara.situate;

import java.io.Serializable;

/**
 * NOTE: EndpointData is serializable, so it should not be renamed or have fields changed between versions.
 */
public class EndpointData implements Serializable, Cloneable, JSONSupport {

/**
 * Keep this value fixed; a different serialVersionUID makes previously serialized EndpointData
 * fail to deserialize.
 */
static final long serialVersionUID = -1505747708969587566L;

public static final int objectID = 4001;

public EndpointData() { }

/**
 * hasAuth and security are not set here and stay false and 0.
 */
public EndpointData(String id, String name, int type, String description, String asset, Attributes at) {
    this.id = id;
    this.name = name;
    this.type = type;
    this.description = description;
    this.asset = asset;
    this.at = at;
}

public void setName(String name) {
    this.name = name;
}


public String getName() {
    return name;
}

public String getDescription() {
    return description;
}

public void setDescription(String desc) {
    this.description = desc;
}


@Override
public String toString() {
    return id + " (" + name + "/" + description + ")";
}


public int getType() {
    return type;
}

public void setType(int type) {
    this.type = type;
}

public String getAsset() {
    return asset;
}

public void setAsset(String asset) {
    this.asset = asset;
}

public Attributes getAttributes() {
    return at;
}

public void setAttributes(Attributes at) {
    this.at = at;
}


public String getId() {
    return id;
}
public void setId(String id) {
    this.id = id;
}

public boolean isHasAuth() {
    return hasAuth;
}

public void setHasAuth(boolean hasAuth) {
    this.hasAuth = hasAuth;
}

public int getSecurity() {
    return security;
}

public void setSecurity(int security) {
    this.security = security;
}

@Override
public Object clone() throws CloneNotSupportedException {
    // super.clone already copies every field. Only Attributes is cloned again, so edits to the
    // copy's attributes do not reach this object. Strings are shared, which is harmless because
    // they are immutable.
    EndpointData ad = (EndpointData)super.clone();
    if (name != null) ad.name = name; else ad.name = null;
    if (description != null) ad.description = description; else ad.description = null;
    if (asset != null) ad.asset = asset; else ad.asset = null;
    if (id != null) ad.id = id; else ad.id = null;
    ad.type = type;
    if (at != null)
        ad.at = (Attributes)at.clone();
    else
        ad.at = null;
    ad.type  = type;
    ad.hasAuth = hasAuth;
    ad.security = security;
    return ad;
}

// Unique identifier for this endpoint
public String id = null;

// Name that identifies this endpoint to the user
public String name = null;

// Description for this endpoint that identifies it to the user
public String description = null;

// The id of dirnameentry (asset) to which this endpoint refers.
public String asset = null;

// The type of endpoint, from EndpointType.
public int type = 0;

/**
 * May be null; clone accepts a null value.
 */
public Attributes at = null;

public boolean hasAuth = false;

// Security requirements for this endpoint:
// Bit 1: 1 = requires login/password.
public int    security = 0;

@Override
public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException {
    // Writes every field, but decodeJSON always throws, so this JSON can be produced but not read
    // back into EndpointData.
    jb.startObject();
    jb.append("name", name);
    jb.append("description", description);
    jb.append("asset", asset);
    jb.append("type", Integer.valueOf(type));
    jb.append("attributes", at);
    jb.append("id", id);
    jb.append("hasAuth", Boolean.valueOf(hasAuth));
    jb.append("security", Integer.valueOf(security));
    jb.endObject();

    return jb;
}

@Override
public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
    throw new JSONException("Decode to EndpointData requires unsupported Attributes");
}

}
