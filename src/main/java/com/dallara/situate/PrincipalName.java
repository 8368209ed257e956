/*
 * Identifies a user, group or key principal by name, auth service and type letter, and converts
 * between that triple and the name@authService/type text form. The string constructor parses the
 * text, and toString and toEscapedString write it, filling a null type from the group flag. Only
 * the string constructor and the boolean constructor set that flag; setGroup and the String-type
 * constructor set only type. equals and hashCode compare name, authService and type, never the
 * group flag.
 */
package com.dallara.situate;

import java.io.Serializable;

/**
 * PrincipalName
 * <p/>
 * Encoded as name@authService/type, where type is one of the TYPE_ constants.
 */
public class PrincipalName implements Serializable,Cloneable,JSONSupport {
    public static final String ASSET_LOCAL_PREFIX = "H-";
    public static final String ENDPOINT_PREFIX = "E-";
    public static final String API_PREFIX = "API-";
    public static final String GROUP_PREFIX = "G-";
        
        public static final String TYPE_USER="u";
        public static final String TYPE_GROUP="g";
        public static final String TYPE_SITUATE_APIKEY="s";
        public static final String TYPE_ENDPOINT_APIKEY="k";
        public static final String TYPE_ENDPOINT_APIKEY_AND_SECRET_KEY="K";
        public static final String TYPE_ENDPOINT_PUB_PRIV_KEY_PAIR="P";
        public static final String TYPE_ENDPOINT_PRIV_KEY="p";
        
        /**
         * Letters are case-sensitive, so "k" gives "API Key" and "K" gives "API+Secret Key".
         * Unmatched letters fall through to "Unknown", and a null type throws NullPointerException
         * from the String switch.
         */
        public static String getNameForType(String type)
        {
            switch(type)
            {
                case TYPE_USER:
                    return "User";
                    
                case TYPE_GROUP:
                    return "Group";
                
                case TYPE_ENDPOINT_APIKEY:
                    return "API Key";
                
                case TYPE_SITUATE_APIKEY:
                    return "Situate API Key";

                case TYPE_ENDPOINT_APIKEY_AND_SECRET_KEY:
                    return "API+Secret Key";
                    
                case TYPE_ENDPOINT_PUB_PRIV_KEY_PAIR:
                    return "Public/Private Key Pair";
                    
                case TYPE_ENDPOINT_PRIV_KEY:
                    return "Private Key";
            }
            return "Unknown";
        }
        /**
         * Has no group case, so TYPE_GROUP returns "Unknown", and both API key letters share the
         * label "API Key".
         */
        public static String getCredentialNameForType(String type)
        {
            switch(type)
            {
                case TYPE_USER:
                    return "Login/Password";
                    
                case TYPE_ENDPOINT_APIKEY:
                    return "API Key";
                
                case TYPE_SITUATE_APIKEY:
                    return "API Key";

                case TYPE_ENDPOINT_APIKEY_AND_SECRET_KEY:
                    return "API+Secret Key";
                    
                case TYPE_ENDPOINT_PUB_PRIV_KEY_PAIR:
                    return "Public+Private Keys";
                    
                case TYPE_ENDPOINT_PRIV_KEY:
                    return "Private Key";
            }
            return "Unknown";
        }
	private String name;
	private String authService;
        
        private boolean group; // is this a group?
        
        // the principal type, one of the TYPE_ constants
        private String type;
	
        public PrincipalName()
	{
		
	}
	
	public PrincipalName(String encodedString)
	{
		if (encodedString != null)
		{
			String parts[] = encodedString.split("@");
			this.name = parts[0];
			if (parts.length > 1)
			{
				String serviceAndType[] = parts[1].split("/");
				this.authService = serviceAndType[0];
                                if (serviceAndType.length>1&&serviceAndType[1] != null)
                                {
                                    this.type = serviceAndType[1];
                                    this.group = type.equals(TYPE_GROUP);
                                }
			}
		}
	}
	
	public PrincipalName(String name,String authService,boolean isGroup)
	{
		this.name = name;
		this.authService = authService;
                this.group = isGroup;
                if (isGroup)
                    this.type = TYPE_GROUP;
                else
                    this.type = TYPE_USER;
	}
	
	/**
	 * Sets type without touching the group flag, which stays false; isGroup still answers
	 * correctly because it reads type first.
	 */
	public PrincipalName(String name,String authService,String type)
	{
		this.name = name;
		this.authService = authService;
                this.type = type;
	}
	public String getAuthService() {
		return authService;
	}
	public void setAuthService(String authService) {
		this.authService = authService;
	}
	/**
	 * A null type is read from the group flag. The stored type is left as it is, so equals and
	 * hashCode do not change.
	 */
	public boolean isGroup() {
            String type = this.type;
            if (type==null)
            {    
                if (group)
                    type = TYPE_GROUP;
                else
                    type = TYPE_USER;
            }
            return type!=null&&type.equals(TYPE_GROUP);
	}
	/**
	 * Writes only type, so the group field keeps its old value, which is read only while type is
	 * null and type is never null after this call.
	 */
	public void setGroup(boolean group) {
            if (group)
                type = TYPE_GROUP;
            else
                type = TYPE_USER;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
        
	
	/**
	 * Combines the same three fields that equals compares, counting each null as 0, so equal names
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		int hash = 3;
		hash = 37 * hash + (this.name != null ? this.name.hashCode() : 0);
		hash = 37 * hash + (this.authService != null ? this.authService.hashCode() : 0);
		hash = 37 * hash + (this.type != null ? this.type.hashCode() : 0);
		return hash;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		final PrincipalName other = (PrincipalName)obj;
		if ((this.name == null) ? (other.name != null) : !this.name.equals(other.name))
		{
			return false;
		}
		if ((this.authService == null) ? (other.authService != null) : !this.authService.equals(other.authService))
		{
			return false;
		}
		if ((this.type == null) ? (other.type!= null) : !this.type.equals(other.type))
		{
			return false;
		}
		return true;
	}
    
    /**
     * Object.clone copies each field, and since the fields are Strings and a boolean, the copy
     * shares no mutable state.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
	@Override
	public String toString()
	{
            // Reads a null type the same way isGroup does, without storing it. The result is the
            // form the String constructor parses back.
            String type = this.type;
            if (type==null)
            {    
                if (group)
                    type = TYPE_GROUP;
                else
                    type = TYPE_USER;
            }
		return name + "@" + authService + "/"+type;
	}
    /**
     * Replaces every '@' in the name with ';' so the string constructor's split on '@' finds only
     * the separator: name "a@b", service "svc" and type u give "a;b@svc/u". A null name throws
     * NullPointerException here, whereas toString prints "null".
     */
    public String toEscapedString()
        {
            String type = this.type;
            if (type==null)
            {    
                if (group)
                    type = TYPE_GROUP;
                else
                    type = TYPE_USER;
            }
		return name.replace('@', ';') + "@" + authService + "/"+type;
	}
    static final long serialVersionUID = 8411661000396730245L;

    /**
     * Writes the stored type as it is, null included, and omits the group flag.
     */
    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        b.startObject();
        return b.append("name", name).append("authService", authService).append("type", type).endObject();
    }

    /**
     * Overwrites the three fields from the reader but leaves the group flag unchanged, so a null
     * type decoded here is later read from whatever that flag already held.
     */
    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        name=jb.readString("name");
        authService=jb.readString("authService");
        type=jb.readString("type");
        return jb;
    }
}
