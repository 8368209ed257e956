/*
 * Backs the typed getters with native methods and derives the two verbosity checks from
 * getLevelProperty. Both checks pass LOG_INFO as the default, so a lookup that yields the default
 * enables neither.
 */
package com.dallara.situate;

public class SituatePropertiesImpl implements SituateProperties{

    public native int getIntProperty(String propertyName, int defaultValue);
    
    public native String getStringProperty(String propertyName, String defaultValue);

    public native boolean getBooleanProperty(String propertyName, boolean defaultValue);
    
    public native int getLevelProperty(String propertyName, int defaultValue);
    
    public native double getDoubleProperty(String propertyName, double defaultValue);
    
    public native Attributes getAllProperties();
    
    public native void setSituatePropertiesPath(String path);
    
    public native void testSituateProperties();

    /**
     * Levels 1 and 2 enable debug; at the default of 3 it is off.
     */
    public boolean isDebugEnabled(String propertyName) {
        int v = getLevelProperty(propertyName, SituateProperties.LOG_INFO);
        return (v <= SituateProperties.LOG_DEBUG);
    }

    /**
     * Only level 1 enables trace, so trace on always means debug on too.
     */
    public boolean isTraceEnabled(String propertyName) {
        int v = getLevelProperty(propertyName, SituateProperties.LOG_INFO);
        return (v <= SituateProperties.LOG_TRACE);
    }
}
