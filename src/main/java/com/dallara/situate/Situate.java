/*
 * Declares the runtime services reached through SituateFactory.getInstance: native logging by log
 * name, GUID creation, class and auth-helper registration, authentication that yields a Directory,
 * the initial directory, attribute and array factories, net client mode, shell execution, the
 * asset mapper and instance ids.
 */
package com.dallara.situate;

public interface Situate
{

    public static final int MODE_CLIENT = 0;
    public static final int MODE_SERVER = 1;
    public static final int MODE_AGENT = 2;

    public abstract void log(String name, String s);
    public abstract String makeGUID();
    public abstract String makeMiniGUID();
    public abstract void registerClass(int type, Class cls);
    public abstract void registerAuthHelper(AuthHelper authHelper);
    public abstract Directory authenticate(String name, String userName, String passwd,
        String resourceName, String clientId, AuthUpdateListener authUpdateListener)
        throws DirectoryException;
    public abstract Directory getInitialDirectory();
    public abstract void setDirectory(Directory dir);
    public abstract Attributes createAttributes();
    public abstract AnyArray createAnyArray();
    /**
     * SitInputStream tries call-home reads only when this returns 1.
     */
    public abstract int getNetClientMode();
    public abstract void shellExecute(String command, String args);
    public abstract AssetMapper getAssetMapper();
    public abstract long getInstanceId();
    public abstract long getUniqueId();
  
}
