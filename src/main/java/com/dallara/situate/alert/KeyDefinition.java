package com.dallara.situate.alert;

/**
 * A key level of a catalog file, read by XStream under the alias KeyDefinition. Keys with the
 * same id are equal, so a key from a later file replaces one from an earlier file.
 */
public class KeyDefinition implements Definition {

	public String getId() {
		return id;
	}

	public String getKeyName() {
		return keyName;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof KeyDefinition && id.equals(((KeyDefinition) obj).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	private String id;
	private String keyName;

}
