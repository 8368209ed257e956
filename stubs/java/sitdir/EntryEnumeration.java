/*
 * Stand-in for the directory server's search results, which the real runtime enumerates
 * natively: it walks the entries it was given. Part of the directory server's stand-in.
 */
package sitdir;

import com.dallara.situate.Acl;
import com.dallara.situate.Attributes;
import com.dallara.situate.DirNameEntry;
import com.dallara.situate.DirectoryEnumeration;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class EntryEnumeration extends DirectoryEnumeration
{
    private static final AtomicLong handles = new AtomicLong(Long.MAX_VALUE / 2);

    private final List<DirNameEntry> names;
    private final List<Attributes> attributes;
    private final List<Acl> acls;
    private int at = -1;

    public EntryEnumeration(List<DirNameEntry> names, List<Attributes> attributes, List<Acl> acls)
    {
        super(handles.incrementAndGet());
        this.names = names;
        this.attributes = attributes;
        this.acls = acls;
    }

    /** Nothing is held outside Java for these results. */
    public static void close(long ptr)
    {
    }

    @Override
    public boolean next()
    {
        return ++at < names.size();
    }

    @Override
    public DirNameEntry getName()
    {
        return names.get(at);
    }

    @Override
    public Attributes getAttributes()
    {
        return attributes.get(at);
    }

    @Override
    public Acl getAcl()
    {
        return acls.get(at);
    }
}
