package com.dallara.situate.cl;

import com.dallara.situate.DirName;
import com.dallara.situate.Directory;
import com.dallara.situate.di.PluginConfig;
import com.dallara.situate.di.SituateContainer;
import com.dallara.situate.di.SituateContainerException;
import com.dallara.situate.di.SituateContainerImpl;
import com.dallara.situate.dommgr.model.BootStrapConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classloader for plugins loaded from the plugin server.
 */
public class ClientClassLoader extends URLClassLoader {
    /**
     * Test routine
     * 
     * @param args Arguments
     */
    public static void main(String[] args) {
        ArrayList<URL> cp = new ArrayList<URL>();

        File lib = new File(args[0] + File.separator + "lib");
        File[] jars = lib.listFiles();
        for (int i = 0; i < jars.length; i++) {
            if (jars[i].getName().endsWith(".jar") && !jars[i].getName().equals("situate.jar")) {
                try {
                    cp.add(jars[i].toURI().toURL());
                } catch (MalformedURLException e) {
                }
            }
        }

        File spm = new File(args[0] + File.separator + "bin" + File.separator + "sitpm.jar");
        try {
            cp.add(spm.toURI().toURL());
        } catch (MalformedURLException e) {
        }

        try {
            ClientClassLoader ccl = new ClientClassLoader(new BootStrapConfig(), cp.toArray(new URL[0]));
            ccl.installPath = args[0];
            ccl.go();

            Class c = ccl.findClass("com.dallara.sitpm.Sitpm");
            String[] xargs = new String[0];
            Method m = c.getDeclaredMethod("main", xargs.getClass());
            m.invoke(null, new Object[] { xargs });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Create a classloader
     * 
     * @param bc Boot strap configuration
     * @param classpath Class path to search for jar files
     * @throws SituateContainerException an unexpected, and insoluable, exception was encountered
     */
    public ClientClassLoader(BootStrapConfig bc, URL[] classpath) throws SituateContainerException {
        super(new URL[0], Thread.currentThread().getContextClassLoader());

        for (int i = 0; i < classpath.length; i++) {
            addURL(classpath[i]);
        }

        this.bc = bc;
    }

    private void go() throws SituateContainerException {
        Thread.currentThread().setContextClassLoader(this);
        container = new ClientContainerWrapper(dir, new SituateContainerImpl(bc));
    }

    /**
     * Set the archive cache
     * 
     * @param archiveCache Archive cache
     */
    public void setCacheDirectory(String archiveCache) {
        this.archiveCache = archiveCache;
    }

    /**
     * Set the client directory object
     * 
     * @param dir Directory object
     */
    public void setDirectory(Directory dir) {
        this.dir = dir;
    }

    /**
     * Get the container
     * 
     * @return Container
     */
    public SituateContainer getContainer() {
        return container;
    }

    /**
     * Make plugin available
     * 
     * @param pc Plugin configuration
     */
    public void makePluginAvailable(PluginConfig pc) {
        // No archive cache ?  Then we can't do it.
        if (archiveCache == null)
            return;

        // Network plugins.  Only load each one once.  If a current copy is on disk
        // then it is not downloaded again
        String archivePath = pc.getArchivePath();
        if (loadedArchives.contains(archivePath))
            return;

        String[] parts = archivePath.split("[/\\\\]");

        File ar = new File(archiveCache + File.separator + parts[parts.length - 1]);
        if (!ar.exists() || ar.lastModified() < pc.getArchiveModifiedTime()) {

            log.info("Will load: " + parts[parts.length - 1]);

            try {
                DirName dn = DirName.createFromString("/plugin-category:");
                long ofs = 0;
                boolean first = true;
                for (boolean done = false; !done;) {
                    ClassLoaderData cd = (ClassLoaderData) dir.executeWait(dn, "getArchive",
                            new Object[] { archivePath, ofs }, 60 * 1000);
                    if (cd == null)
                        break;

                    done = cd.isReachedEof();
                    if (cd.getLen() > 0) {
                        FileOutputStream f = new FileOutputStream(ar, !first);
                        f.write(cd.getBytes(), 0, cd.getLen());
                        f.close();
                    }

                    first = false;
                    ofs += cd.getLen();
                }

                loadedArchives.add(archivePath);
            } catch (Exception ex) {
                // A failed download is not put on the class path, and a part written is removed so
                // that the next call downloads it again.
                log.error("Unable to download " + archivePath + ": ", ex);
                ar.delete();
                return;
            }
        }

        try {
            addURL(ar.toURI().toURL());
        } catch (Exception ex) {
            log.error("Unable to add URL to classloader: ", ex);
        }
    }

    /**
     * @return Install path
     */
    public String getInstallPath() {
        return installPath;
    }

    private Set<String> loadedArchives = new HashSet<String>();
    private SituateContainer container;
    private BootStrapConfig  bc;
    private Directory        dir;
    private String           archiveCache;
    private String           installPath;
    private Log              log = LogFactory.getLog(ClientClassLoader.class);
}
