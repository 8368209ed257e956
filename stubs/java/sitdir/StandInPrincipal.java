/*
 * Stand-in for a principal of the platform's directory server: the signed-in user as the real
 * runtime hands it out through native methods. It answers those methods from the user, domain
 * and groups it was made with. Part of the directory server's stand-in (StandInDirectory).
 */
package sitdir;

import com.dallara.situate.Acl;
import com.dallara.situate.Principal;
import com.dallara.situate.PrincipalName;

import java.util.Arrays;

public class StandInPrincipal extends Principal
{
    private final String user;
    private final String domain;
    private final String[] groups;

    /** The user "alice" of the domain "corp" is alice@sit-corp/u; groups are bare names. */
    public StandInPrincipal(String user, String domain, String... groups)
    {
        this.user = user;
        this.domain = domain;
        this.groups = groups.length == 0 ? new String[] {"SituateUsers"} : groups;
    }

    @Override
    public String getLoginUserS()
    {
        return getSituateUser().toString();
    }

    @Override
    public String getSituateDomain()
    {
        return domain;
    }

    @Override
    public PrincipalName getSituateUser()
    {
        return new PrincipalName(user, Acl.DOMAIN_PREFIX + domain, false);
    }

    @Override
    public boolean containsSituateGroup(String group)
    {
        return Arrays.asList(groups).contains(group);
    }

    @Override
    public boolean containsPrincipalName(PrincipalName n)
    {
        if (n.equals(getSituateUser()))
        {
            return true;
        }
        for (String g : groups)
        {
            if (n.equals(new PrincipalName(g, Acl.DOMAIN_PREFIX + domain, true)))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String[] getSituateGroups()
    {
        return groups.clone();
    }

    @Override
    public String getDefaultGroup()
    {
        return groups[0];
    }
}
