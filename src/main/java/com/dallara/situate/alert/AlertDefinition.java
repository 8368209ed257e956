package com.dallara.situate.alert;

/**
 * An alert of a catalog file, read by XStream under the alias AlertDefinition.
 */
public class AlertDefinition implements Definition {

	public String getId() {
		return id;
	}

	public String getKeyName() {
		return keyName;
	}

	private String id;
	private String keyName;

}
