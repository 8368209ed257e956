package com.dallara.situate.alert.filter;

import com.dallara.situate.alert.Alert;

import java.io.Serializable;
import java.util.List;

/**
 * A node in an alert filter tree. Operations such as AND, OR and NOT combine child filters.
 */
public interface Filter extends Cloneable, Serializable {
    
    /**
     * Does an alert pass through the filter or is it stopped.
     * @param a
     * @return
     */
    public boolean passes(Alert a);
    
    /**
     * The maximum number of filters that this filter can suppport
     * as children. Null children do not count towards the maximum.
     * @return
     */
    public int maxChildren();
    
    /**
     * The minimum number of filters that this filter must have
     * as children. Null children do not count towards the minimum.
     * @return
     */
    public int minChildren();
    
    /**
     * The child filters associated with the current filter. Some
     * filters support no children, some support many.
     * @return
     */
    public List<Filter> getChildren();
    
    /**
     * AND, OR and NOT build their own text from this and use it for equals and hashCode. An empty
     * string means the filter adds nothing to its parent's text.
     */
    public String getStringRepresentation();
    
    /**
     * AND, OR and NOT clone each child into a new list.
     */
    public Object clone();
    
    /**
     * The serialVersionUID for this Filter interface
     */
    public static final long serialVersionUID = 2915189939334625489L;

}
