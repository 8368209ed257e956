/*
 * Describes which past versions of an item a history lookup should return. It holds a query type
 * from the Q_ constants, an option from the OPT_ constants, first and last dates, and a version
 * count. It converts to and from JSON under matching keys.
 */
package com.dallara.situate.cmdb2;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;

import java.io.Serializable;
import java.util.Date;

public class HistoryQuery implements Serializable, JSONSupport {

	private static final long serialVersionUID = -3401137069587130649L;
	public static final int Q_LAST_XVERSIONS=1;
	public static final int Q_DATE_RANGE=2;
	public static final int Q_OLDEST_OBJECT=3;
	
	public static final int OPT_COMMON_ATTRIBUTES=1;
	public static final int OPT_FULL_OBJECT=2;
	
	private int queryType, queryOptions;
	private Date first,last;
	private int versions;
	
	public HistoryQuery() {
		queryType=Q_LAST_XVERSIONS;
		queryOptions = OPT_FULL_OBJECT;
		this.versions=1;
	}
	
	/**
	 * Unlike the no-argument constructor, this one leaves versions at 0 and both dates null;
	 * setVersions, setFirst and setLast supply them.
	 */
	public HistoryQuery(int queryType, int queryOptions) {
		super();
		this.queryType = queryType;
		this.queryOptions = queryOptions;
	}
	public Date getFirst() {
		return first;
	}
	public void setFirst(Date first) {
		this.first = first;
	}
	public Date getLast() {
		return last;
	}
	public void setLast(Date last) {
		this.last = last;
	}
	public int getVersions() {
		return versions;
	}
	public void setVersions(int versions) {
		this.versions = versions;
	}
	public int getQueryType() {
		return queryType;
	}
	public int getQueryOptions() {
		return queryOptions;
	}
	
	@Override
	public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
		return b
		.startObject()
		.append("queryType", queryType)
		.append("queryOptions", queryOptions)
		.append("first", first)
		.append("last", last)
		.append("versions", versions)
		.endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
		// Each field is read under the key encodeJSON writes it with. The dates are read as
		// strings and converted by dateFromString.
		queryType = jb.readInt("queryType");
		queryOptions = jb.readInt("queryOptions");		
		versions = jb.readInt("versions");
		first = JSONUtils.dateFromString(jb.readString("first"));
		last = JSONUtils.dateFromString(jb.readString("last"));
		return jb;
	}

}
