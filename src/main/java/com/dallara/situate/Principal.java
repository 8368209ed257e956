/*
 * Java handle over a native principal: identity, group, policy, session and token queries are
 * native methods acting on the object behind nativePtr. The two-argument constructor stores the
 * pointer and, unless isShadow is set, passes ThreadPool.add a SitPhantomReference built from this
 * instance, its class and the pointer. Shadow instances are not registered.
 */
package com.dallara.situate;

public class Principal {
    /**
     * Leaves nativePtr at 0 and isShadow false, and registers nothing with ThreadPool.
     */
    public Principal()
    {}
    public Principal(long nativePtr,boolean isShadow)
    {
            this.nativePtr = nativePtr;
            this.isShadow = isShadow;
            if (!isShadow)
                ThreadPool.add(new SitPhantomReference(this,this.getClass(),nativePtr));
    }
    public static native void close(long ptr);
    public PrincipalName getLoginUser() {
        return new PrincipalName(getLoginUserS());
    }
    
    public native String getLoginUserS();
    public native String getSituateDomain();
    public PrincipalName getSituateUser() {
        return new PrincipalName(getSituateUserS());
    }
    
    private native String getSituateUserS();
    public native Attributes getAllPolicies();
    public native boolean containsSituateGroup(String domain);
    public native boolean containsPrincipalName(PrincipalName n);
    public native String[] getSituateGroups();
    public native String getDefaultGroup();
    public native long getSessionId();
    public native String[] getNativeUsers();
    public native String[] getNativeGroups(String domain);
    public native String[] getLoginGroups();
    public native String asAuthString();
    public native String getXLoginToken(String domain);
    public native String getEncodedString();
    /**
     * Parses each native user string through PrincipalName(String), keeping array order, so
     * entries in name@authService/type form become structured names.
     */
    public PrincipalName[] getIdentities() {
        String n[]=getNativeUsers();
        PrincipalName p[]=new PrincipalName[n.length];
        for (int i=0;i<n.length;i++)
            p[i]=new PrincipalName(n[i]);
        return p;
    }
    public native boolean isPolicySet(String policyId);
    public native String getPolicyValue(String policyId);
    public native int getPeerVersion();
    public long nativePtr;
    /**
     * Package-private; only the two-argument constructor sets it.
     */
    boolean isShadow;
}
