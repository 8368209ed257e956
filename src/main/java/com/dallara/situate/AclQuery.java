/*
 * Queries an Acl's access entries, owners and group owners by domain, and checks whether a named
 * flag is present.
 */
package com.dallara.situate;

import java.util.List;

public interface AclQuery
{

    public Acl.AccessEntry getSituateOwnerAccessEntry(String domain);

    public List<Acl.AccessEntry> getSituateGroupAccessEntries(String domain);

    public PrincipalName getSituateOwner(String domain);

    public PrincipalName getSituateGroup(String domain);
    
    public boolean containsFlag(String flagName);
}
