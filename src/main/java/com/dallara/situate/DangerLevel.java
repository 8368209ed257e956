package com.dallara.situate;

import java.io.Serializable;

/**
 * Conveys danger level information, e.g. for simulate, roll-back, or revert.
 * Refer to {@link DangerLevel#NEVER}, {@link DangerLevel#CONFIRM},
 * {@link DangerLevel#ALWAYS_CONFIRM}, and
 * {@link DangerLevel#CONFIRM_DANGEROUS} for more information.
 */
public class DangerLevel implements Serializable, JSONSupport {
	/**
	 * Never flag this operation as dangerous.
	 */
	public static final int NEVER = 0;

	/**
	 * Always give an option to confirm if this operation. Change will appear
	 * during change preview and roll back if the operation was
	 * committed/deployed.
	 * <p>
	 * For example, this would be used when an operation may replace data, or
	 * make some modifications.
	 */
	public static final int CONFIRM = 1;

	/**
	 * Always give an option to confirm if this operation will actually have any
	 * effect. Change will appear during change preview and roll back if the
	 * operation was committed/deployed. If the operation does not have any
	 * effect, then dependency chains will be flattened and it will be ignored.
	 * <p>
	 * For example, this would be used when an operation may replace data, or
	 * make some modifications that are only useful (and may result in adverse
	 * side-effects) or conditional in nature.
	 */
	public static final int ALWAYS_CONFIRM = 2;

	/**
	 * Only confirm if this operation may cause dangerous changes. If this
	 * operation appears in a change list (e.g., agent or an attribute was
	 * previously non-dangerous, and is set to dangerous---this is only relevant
	 * during deployment/commit simulations).
	 */
	public static final int CONFIRM_DANGEROUS = 3;

	// ------------------------------------------------------------------------

	static final long serialVersionUID = -6381010337303153370L;

	// ------------------------------------------------------------------------

	public DangerLevel() {
		// Zero is the same as NEVER.
		level = 0;
	}

	/**
	 * No range check is made, so values outside 0 to 3 are stored as given.
	 */
	public DangerLevel(int l) {
		level = l;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * The hash depends only on level, which keeps it consistent with equals.
	 */
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + level;

		return hash;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// The exact class must match, so a subclass never equals a plain DangerLevel, even when
		// the levels match.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final DangerLevel other = (DangerLevel) obj;
		if (this.level != other.level) {
			return false;
		}
		return true;
	}

	/**
	 * Builds a new object instead of calling super.clone, so cloning a subclass yields a plain
	 * DangerLevel.
	 */
	public Object clone() {
		DangerLevel l = new DangerLevel();
		l.level = this.level;

		return l;
	}

	public String toString() {
		return "" + level;
	}

	// ------------------------------------------------------------------------

	private int level = 0;

	// ------------------------------------------------------------------------

	@Override
	public JSONUtils.JBuilder encodeJSON(final JSONUtils.JBuilder b) throws NoJSONMappingException {
		b.startObject();
		// Writes {"level": n}. decodeJSON reads the same key, so the key names must stay in step.
		return b.append("level", Integer.valueOf(level)).endObject();
	}

	@Override
	public JSONUtils.JReader decodeJSON(final JSONUtils.JReader jb) throws JSONException {
		// Overwrites this object's level in place rather than creating a new instance.
		level = jb.readInt("level");

		return jb;
	}
}
