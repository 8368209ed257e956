/*
 * Stand-in for the platform's directory server, as the library's client side reaches it.
 * The real server is another program of the platform and is not rebuilt. This in-memory
 * stand-in holds only what the library's callers ask of it: signed-in users, object locks,
 * assets with a local folder each whose files it serves (attributes, listings, ACLs, chunked
 * reads), the capabilities of filesystem types, and plugins from a local folder (their
 * configurations, and their archives in chunks). The native runtime's stand-in
 * (sitjava.SitJava) hands it out from SituateImpl.authenticate. The rest of DirectoryImpl (the
 * mocked interfaces and message queues) is the library's own code and is inherited.
 */
package sitdir;

import com.dallara.situate.Acl;
import com.dallara.situate.AssetData;
import com.dallara.situate.AssetMapper;
import com.dallara.situate.Attributes;
import com.dallara.situate.AuthUpdateListener;
import com.dallara.situate.DirName;
import com.dallara.situate.DirNameEntry;
import com.dallara.situate.DirectoryEnumeration;
import com.dallara.situate.DirectoryException;
import com.dallara.situate.DirectoryImpl;
import com.dallara.situate.EndpointData;
import com.dallara.situate.FileIo;
import com.dallara.situate.LicenseViolationException;
import com.dallara.situate.LockException;
import com.dallara.situate.LoginException;
import com.dallara.situate.NotFoundException;
import com.dallara.situate.NotImplementedException;
import com.dallara.situate.Principal;
import com.dallara.situate.SituateFactory;
import com.dallara.situate.cl.ClassLoaderData;
import com.dallara.situate.di.PluginConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInDirectory extends DirectoryImpl
{
    /** Bytes in one chunk of a "readBytes" or "getArchive" answer. */
    public static final int CHUNK = 1024;

    private record Lock(String by, long when) {}

    // The server's state, shared by every signed-in session.
    private static final Map<String, String[]> users = new ConcurrentHashMap<>();
    private static final Map<String, AssetData> assets = new ConcurrentHashMap<>();
    private static final Map<String, File> folders = new ConcurrentHashMap<>();
    private static final Map<String, Acl> acls = new ConcurrentHashMap<>();
    private static final Map<String, String> filesystems = new ConcurrentHashMap<>();
    private static final Map<String, Lock> locks = new ConcurrentHashMap<>();
    private static final Set<String> broken = ConcurrentHashMap.newKeySet();
    private static File plugins;

    /** The signed-in principal at the bottom, substituted ones above it. */
    private final Deque<Principal> principals = new ArrayDeque<>();

    private StandInDirectory(Principal p)
    {
        principals.push(p);
    }

    /** Gives a user the groups it signs in with; other users are in SituateUsers. */
    public static void addUser(String user, String... groups)
    {
        users.put(user, groups);
    }

    /** Serves an asset, its files held in the given local folder. */
    public static void addAsset(AssetData asset, File folder)
    {
        assets.put(asset.getId(), asset);
        folders.put(asset.getId(), folder);
    }

    /** Sets what "getCapabilities" answers for a filesystem type, e.g. "true'false'user,pass". */
    public static void addFilesystem(String type, String capabilities)
    {
        filesystems.put(type, capabilities);
    }

    /** Serves plugins from a local folder holding <category>/<name>.jar; archive paths are relative to it. */
    public static void setPluginFolder(File folder)
    {
        plugins = folder;
    }

    /** Signs a user into the domain "name"; the session becomes the initial directory. */
    public static StandInDirectory signIn(String name, String userName, String passwd,
        String resourceName, String clientId, AuthUpdateListener listener) throws DirectoryException
    {
        if (userName == null || userName.isEmpty())
        {
            throw new LoginException(LoginException.loginError, null);
        }
        StandInDirectory d = new StandInDirectory(new StandInPrincipal(userName, name, users.getOrDefault(userName, new String[0])));
        SituateFactory.getInstance().setDirectory(d);
        return d;
    }

    /** The assets this server holds, by id; endpoints stand behind a licence and are refused. */
    public static AssetMapper assetMapper()
    {
        return new AssetMapper()
        {
            public AssetData getAsset(String name)
            {
                return assets.get(name);
            }

            public EndpointData getEndpoint(String name) throws LicenseViolationException
            {
                throw new LicenseViolationException();
            }

            public boolean isValidAgentByKey(String key)
            {
                return false;
            }
        };
    }

    @Override
    public synchronized Principal getLoginPrincipal()
    {
        return principals.peek();
    }

    @Override
    public synchronized void substituteUser(Principal p)
    {
        principals.push(p);
    }

    @Override
    public synchronized void revertUser()
    {
        if (principals.size() > 1)
        {
            principals.pop();
        }
    }

    @Override
    public Object executeWait(DirName dn, String op, Object[] args, int timeout) throws Exception
    {
        switch (op)
        {
            case "lock":
            case "breakLock":
            case "readySave":
            case "release":
                lock(op, args[0] + "/" + args[1]);
                return null;
            case "readBytes":
                return readBytes(dn, (String)args[0], ((Number)args[1]).longValue());
            case "setAclLike":
                acls.put(key(dn, dn.getSize()), new Acl((String)args[0]));
                return null;
            case "getCapabilities":
                String c = filesystems.get((String)args[0]);
                if (c == null)
                {
                    throw new NotFoundException("No filesystem type " + args[0]);
                }
                return c;
            case "getArchive":
                return archive(plugin(dn, (String)args[0]), ((Number)args[1]).longValue());
            case "getAllPlugins":
                return plugins(dn);
            case "getPlugin":
                for (PluginConfig p : plugins(dn))
                {
                    if (p.getName().equals(dn.get(1).getStringAttribute("name")))
                    {
                        return p;
                    }
                }
                throw new NotFoundException(dn.toString());
            default:
                throw new NotImplementedException();
        }
    }

    private void lock(String op, String object) throws LockException
    {
        String me = getLoginPrincipal().getSituateUser().toString();
        synchronized (locks)
        {
            Lock held = locks.get(object);
            if (op.equals("breakLock"))
            {
                if (held == null)
                {
                    throw new LockException(LockException.notFound);
                }
                locks.remove(object);
                broken.add(object + "/" + held.by());
                return;
            }
            if (held != null && !held.by().equals(me))
            {
                throw new LockException(LockException.alreadyLocked, held.by(), held.when(), null);
            }
            if (op.equals("lock"))
            {
                locks.put(object, new Lock(me, System.currentTimeMillis()));
                broken.remove(object + "/" + me);
            }
            else if (held == null)
            {
                throw new LockException(broken.remove(object + "/" + me) ? LockException.lockBroken : LockException.notFound);
            }
            else if (op.equals("release"))
            {
                locks.remove(object);
            }
        }
    }

    private FileIo readBytes(DirName dn, String path, long offset) throws DirectoryException, IOException
    {
        FileIo fio = new FileIo();
        File f = new File(folder(dn), String.join("/", parts(path)));
        if (!f.isFile())
        {
            fio.setError(2);
            fio.setErrorDesc("No such file: " + path);
            return fio;
        }
        try (RandomAccessFile r = new RandomAccessFile(f, "r"))
        {
            int n = (int)Math.max(0, Math.min(CHUNK, r.length() - offset));
            byte[] b = new byte[n];
            r.seek(offset);
            r.readFully(b);
            fio.setBytes(b);
            fio.setLen(n);
            fio.setSize(r.length());
        }
        return fio;
    }

    /** The plugin folder's file at path; only absolute names under /plugin-category: reach it. */
    private static File plugin(DirName dn, String path) throws DirectoryException
    {
        if (plugins == null || !dn.getLeadingSlash() || !dn.get(0).getClassname().equals("plugin-category"))
        {
            throw new NotFoundException(dn.toString());
        }
        return new File(plugins, path);
    }

    /** The plugins of the category that the first entry names, one for each archive in its folder. */
    private static PluginConfig[] plugins(DirName dn) throws DirectoryException
    {
        String category = dn.get(0).getStringAttribute("name");
        File[] jars = plugin(dn, category).listFiles((d, n) -> n.endsWith(".jar"));
        if (jars == null)
        {
            throw new NotFoundException(dn.toString());
        }
        Arrays.sort(jars);
        PluginConfig[] p = new PluginConfig[jars.length];
        for (int i = 0; i < jars.length; i++)
        {
            String name = jars[i].getName();
            p[i] = new PluginConfig(category, name.substring(0, name.length() - 4), category + "/" + name, jars[i].lastModified());
        }
        return p;
    }

    private static ClassLoaderData archive(File f, long offset) throws IOException
    {
        try (RandomAccessFile r = new RandomAccessFile(f, "r"))
        {
            byte[] b = new byte[CHUNK];
            r.seek(offset);
            int n = Math.max(0, r.read(b));
            return new ClassLoaderData(b, n, offset + n >= r.length());
        }
    }

    @Override
    public Attributes getAttributes(DirName dn) throws DirectoryException
    {
        File f = file(dn, dn.getSize());
        if (!f.exists())
        {
            throw new NotFoundException(dn.toString());
        }
        return attributes(f);
    }

    @Override
    public Acl getAcl(DirName dn) throws DirectoryException
    {
        return acls.get(key(dn, dn.getSize()));
    }

    /** Lists the folder named by all but the last entry; the last one's name=<re> select. */
    @Override
    public DirectoryEnumeration search(DirName dn, boolean deep, String[] filter) throws DirectoryException
    {
        int last = dn.getSize() - 1;
        List<Pattern> select = new ArrayList<>();
        Matcher m = Pattern.compile("name=<([^>]*)>").matcher(dn.get(last).toString());
        while (m.find())
        {
            select.add(Pattern.compile(m.group(1)));
        }
        File dir = file(dn, last);
        String[] children = dir.list();
        if (children == null)
        {
            throw new NotFoundException(dn.toString());
        }
        Arrays.sort(children);
        List<DirNameEntry> names = new ArrayList<>();
        List<Attributes> attributes = new ArrayList<>();
        List<Acl> found = new ArrayList<>();
        String key = key(dn, last);
        for (String c : children)
        {
            if (!select.isEmpty() && select.stream().noneMatch(p -> p.matcher(c).matches()))
            {
                continue;
            }
            File f = new File(dir, c);
            names.add(new DirNameEntry(f.isDirectory() ? "directory" : "file", "name", c));
            attributes.add(attributes(f));
            found.add(acls.get(key + "/" + c));
        }
        return new EntryEnumeration(names, attributes, found);
    }

    private static Attributes attributes(File f)
    {
        Attributes a = new Attributes();
        a.setAttribute("name", f.getName());
        a.setAttribute("size", f.length());
        a.setAttribute("mtime", f.lastModified());
        if (f.isDirectory())
        {
            a.setAttribute("mime-type", "text/directory");
        }
        return a;
    }

    private static File folder(DirName dn) throws DirectoryException
    {
        File folder = folders.get(dn.get(0).getStringAttribute("id"));
        if (folder == null)
        {
            throw new NotFoundException(dn.toString());
        }
        return folder;
    }

    /** The local file named by the first n entries: the host's folder, then the names below. */
    private static File file(DirName dn, int n) throws DirectoryException
    {
        return new File(folder(dn), String.join("/", path(dn, n)));
    }

    /** The ACL key of the object named by the first n entries. */
    private static String key(DirName dn, int n) throws DirectoryException
    {
        return dn.get(0).getStringAttribute("id") + ":/" + String.join("/", path(dn, n));
    }

    private static List<String> path(DirName dn, int n) throws DirectoryException
    {
        List<String> p = new ArrayList<>();
        for (int i = 1; i < n; i++)
        {
            String name = dn.get(i).getStringAttribute("name");
            if (name != null)
            {
                p.addAll(parts(name));
            }
        }
        return p;
    }

    private static List<String> parts(String path)
    {
        List<String> p = new ArrayList<>(Arrays.asList(path.split("/")));
        p.removeIf(String::isEmpty);
        return p;
    }
}
