package com.dallara.situate.datetime;

import com.dallara.situate.JSONException;
import com.dallara.situate.JSONSupport;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.NoJSONMappingException;
import com.dallara.situate.datetime.exceptions.BadOffsetDateTimeException;

import java.io.Serializable;

/**
 * OffsetDateTime defines a time offset from now or when a specific time is
 * reached. The time offset can be each day, hour, minute or on a specific
 * date time.
 * <p>
 * Meaningful combinations of time scale and offset should be considered, but 
 * this is not enforced. E.g. minutes (scale=2) and offset = 1,000 is feasible.
 */
public class OffsetDateTime implements Serializable, JSONSupport, Cloneable {
    static final long serialVersionUID = -7372737380749897446L;
    
    /**
     * Constant indicating the scale of the object.
     */
    public static final int SCALE_DAY = 0;
    /*
     * Constant indicating the scale of the object.
     */
    public static final int SCALE_HOUR = 1;
    /**
     * Constant indicating the scale of the object.
     */
    public static final int SCALE_MIN = 2;
    /**
     * RESERVED. Constant indicating the scale of the object is onDateTime. 
     * In this case the offset DateTime value is generated.
     */
    public static final int SCALE_ONDATETIME = 3;
    
    /**
     * Produces a JBuilder object representation of this object.
     */
    @Override
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder b) throws NoJSONMappingException {
        // The keys written here must match those read in decodeJSON.
        b.startObject();
        return b.append("after",Boolean.valueOf(after))
                .append("scale",Integer.valueOf(scale))
                .append("offset",Integer.valueOf(offset))
                .append("onDateTime",Long.valueOf(onDateTime))
                .endObject();
    }
    /**
     * Constructs an object from a JReader. A JSONException is
     * generated if the inbound JObject is not a correct representation of
     * the object.
     */
    @Override
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
       // Values are assigned without the range checks of the constructor or setters, so any scale
       // or offset read is kept.
       after = jb.readBoolean("after");
       scale = jb.readInt("scale");
       offset = jb.readInt("offset");
       onDateTime = jb.readLong("onDateTime");
       return jb;
    }

    /**
     * Clones the OffsetDateTime object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // All four fields are primitives, so the copy shares no state with this object.
        OffsetDateTime obj = (OffsetDateTime)super.clone();
        obj.after = after;
        obj.scale = scale;
        obj.offset = offset;
        obj.onDateTime = onDateTime;
        return obj;
    }
    /**
     * Empty constructor.
     */
    public OffsetDateTime() {
    }
    
    /**
     * Public constructor for populated object
     */
    public OffsetDateTime(int scale, 
            int offset,
            long onDateTime) throws BadOffsetDateTimeException {
        // Scale must lie between SCALE_DAY and SCALE_ONDATETIME, that is 0 to 3.
        if (scale < SCALE_DAY || scale > SCALE_ONDATETIME ) {
            throw new BadOffsetDateTimeException("Invalid scale defined");
        }
        // 3 is SCALE_ONDATETIME, which needs onDateTime of at least 1; the other scales need
        // offset of at least 1. The field not checked for the chosen scale may hold any value,
        // including negatives. after is not a parameter and stays true.
        if (scale != SCALE_ONDATETIME && offset < 1 ) {
            throw new BadOffsetDateTimeException("Invalid offset defined." +
                    " An offset greater than 0 is required");
        } else if (scale == SCALE_ONDATETIME && onDateTime < 1 ) {
            throw new BadOffsetDateTimeException("Invalid onDateTime defined." +
                    " An onDateTime offset greater than 0 is required");
        }
        this.scale = scale;
        this.offset = offset;
        this.onDateTime = onDateTime;
    }
    /**
     * Returns true if this object represents an offset in the after
     * direction. Returns false is the offset is in the before
     * direction.
     */
    public boolean isAfter() { 
        return after;
    }
    /**
     * Sets the after member attribute.
     */
    public void setAfter(boolean after) {
        this.after = after;
    }
    
    /**
     * Returns the scale of this object. The scale is one of the
     * constants:
     * <ul>
     * <li>SCALE_DAY - Indicates the tick size is one day.</li>
     * <li>SCALE_HOUR - Indicates the tick size is one hour.</li>
     * <li>SCALE_MIN - Indicates the tick size is one minute.</li>
     * <li>RESERVED. SCALE_ONDATETIME - Indicates the next date time is
     * returned</li>
     * </ul>
     */
    public int getScale() {
        return scale;
    }
    /**
     * Sets the scale of this object. The scale is one of the
     * constants:
     * <ul>
     * <li>SCALE_DAY - Indicates the tick size is one day.</li>
     * <li>SCALE_HOUR - Indicates the tick size is one hour.</li>
     * <li>SCALE_MIN - Indicates the tick size is one minute.</li>
     * <li>RESERVED. SCALE_ONDATETIME - Indicates the next date time is
     * <code>onDateTime</code> </li>
     * </ul>
     * If an invalid scale is set no action is taken.
     */
    public void setScale(int scale) {
        // Changing scale does not re-check offset or onDateTime, so switching away from
        // SCALE_ONDATETIME can leave offset at 0.
        if (scale < SCALE_DAY || scale > SCALE_ONDATETIME) {
            return;
        }
        this.scale = scale;
    }
    /**
     * Returns the offset for the offset. When the time scale is SCALE_DAY,
     * the offset is days. When the time scale is SCALE_HOUR the offset is
     * hours. When the scale is SCALE_MIN the offset is minutes. When the scale 
     * is SCALE_ONDATETIME this value is ignored.
     */
    public int getOffset() {
        return offset;
    }
    /**
     * Sets the offset to the value specified.
     * <p>
     * An invalid offset (i.e. less than 1) has no effect.
     */
    public void setOffset(int offset) {
        if (offset < 1) {
            return;
        }
        this.offset = offset;
    }
    /**
     * Returns the onDateTime as an epoch, used when the scale is
     * SCALE_ONDATETIME.
     */
    public long getOnDateTime() {
        return onDateTime;
    }
    /**
     * Sets the offset date time for when the scale is SCALE_ONDATETIME.
     * A value less than 1 has no effect.
     */
    public void setOnDateTime(long onDateTime) {
        if (onDateTime < 1 ) {
            return;
        }
        this.onDateTime = onDateTime;
    }
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 89 * hash + (this.after ? 1 : 0);
        hash = 89 * hash + this.scale;
        hash = 89 * hash + this.offset;
        // Folds the 64-bit value into 32 bits by XOR of its halves; equals compares the same four
        // fields.
        hash = 89 * hash + (int) (this.onDateTime ^ (this.onDateTime >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final OffsetDateTime other = (OffsetDateTime) obj;
        if (this.after != other.after) {
            return false;
        }
        if (this.scale != other.scale) {
            return false;
        }
        if (this.offset != other.offset) {
            return false;
        }
        if (this.onDateTime != other.onDateTime) {
            return false;
        }
        return true;
    }

    /**
     * Returns the offset in seconds, or 0 for SCALE_ONDATETIME.
     */
    public int getOffsetInSeconds() {
        // Computed in int: an offset of 2 at SCALE_DAY gives 172800. Above 24855 days, 596523
        // hours or 35791394 minutes, the product exceeds Integer.MAX_VALUE and wraps. The after
        // direction does not affect the sign.
        switch (this.scale) {
                case OffsetDateTime.SCALE_DAY:
                    return this.offset * 86400;
                case OffsetDateTime.SCALE_HOUR:
                    return this.offset * 3600;
                case OffsetDateTime.SCALE_MIN:
                    return this.offset * 60;
                default:
                    return 0;
        }
    }
    
    /**
     * The empty constructor leaves after true, scale SCALE_DAY, offset 0 and onDateTime 0; the
     * populated constructor rejects an offset of 0.
     */
    private boolean after = true;
    private int scale;
    private int offset;
    private long onDateTime;
}
