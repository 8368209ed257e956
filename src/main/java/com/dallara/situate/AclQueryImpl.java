package com.dallara.situate;

import java.util.ArrayList;
import java.util.List;

public class AclQueryImpl implements AclQuery {

    private final Acl acl;

    /**
     * A null Acl is replaced by a blank one rather than kept as null.
     */
    public AclQueryImpl(Acl acl) {
        if (acl == null) {
            this.acl = new Acl();
        } else {
            this.acl = acl;
        }
    }

    /**
     * The domain is compared exactly, with no "sit-" prefix added, and BUILTIN matches
     * case-sensitively. Returns the first non-group entry in list order, or null for a null or
     * empty domain or when nothing matches.
     */
    public Acl.AccessEntry getSituateOwnerAccessEntry(String domain) {
        List<Acl.AccessEntry> entries = new ArrayList<Acl.AccessEntry>();

        if (domain == null || "".equals(domain)) {
            //do nothing
        } else {
            final List<Acl.AccessEntry> allEntries = acl.getAccess();

            for (Acl.AccessEntry entry : allEntries) {
                if (entry.getName().isGroup() == false) {
                    final String authService = entry.getName().getAuthService();
                    if (domain.equals(authService) || "BUILTIN".equals(authService)) {
                        //DO NOT resolve principals here.  ACL's should should not
                        //be "re-written" to better health when searching them.
                        entries.add(entry);
                    }
                }
            }
        }

        if (entries.size() > 0) {
            return entries.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same matching as for the owner entry, but for group entries. The result is never null and is
     * empty when the domain is null or empty.
     */
    public List<Acl.AccessEntry> getSituateGroupAccessEntries(String domain) {
        List<Acl.AccessEntry> entries = new ArrayList<Acl.AccessEntry>();

        if (domain == null || "".equals(domain)) {
            //do nothing
        } else {
            final List<Acl.AccessEntry> allEntries = acl.getAccess();

            for (Acl.AccessEntry entry : allEntries) {
                if (entry.getName().isGroup()) {
                    final String authService = entry.getName().getAuthService();
                    if (domain.equals(authService) || "BUILTIN".equals(authService)) {
                        //DO NOT resolve principals here.  ACL's should should not
                        //be "re-written" to better health when searching them.
                        entries.add(entry);
                    }
                }
            }
        }

        return entries;
    }

    /**
     * The caller passes the bare domain and the prefix is added here. The first owner whose
     * service equals "sit-"+domain exactly, including case, is returned.
     */
    public PrincipalName getSituateOwner(String domain) {
        PrincipalName[] owners = acl.getOwners();

        if (domain == null || "".equals(domain)) {
            //do nothing
        } else {
            for (PrincipalName entry : owners) {
                final String authService = entry.getAuthService();
                final String prefixedDomain = Acl.DOMAIN_PREFIX + domain;
                if (prefixedDomain.equals(authService)) {
                     //DO NOT resolve principals here.  ACL's should should not
                     //be "re-written" to better health when searching them.
                    return entry;
                }
            }
        }

        return null;
    }

    public PrincipalName getSituateGroup(String domain) {
        PrincipalName[] groups = acl.getGroupOwners();

        if (domain == null || "".equals(domain)) {
            //do nothing
        } else {            
            for (PrincipalName group : groups) {
                final String authService = group.getAuthService();
                final String prefixedDomain = Acl.DOMAIN_PREFIX + domain;
                if (prefixedDomain.equals(authService)) {
                     //DO NOT resolve principals here.  ACL's should should not
                     //be "re-written" to better health when searching them.
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Flag names are compared case-sensitively, and any ":value" part has already been removed.
     */
    public boolean containsFlag(String flagName) {
        String[] flags = acl.getFlags();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i].equals(flagName)) return true;
        }
        return false;
    }
}
