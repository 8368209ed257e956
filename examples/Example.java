import com.dallara.situate.Acl;
import com.dallara.situate.Attributes;
import com.dallara.situate.DirName;
import com.dallara.situate.JSONUtils;
import com.dallara.situate.SitLibrary;
import com.dallara.situate.Situate;
import com.dallara.situate.SituateFactory;
import com.dallara.situate.ThreadPool;

import java.util.concurrent.CountDownLatch;

/**
 * What a caller of the library does: start the runtime, build a directory name, a map of typed
 * values and an ACL, encode them to JSON and decode one back, and queue work on the thread pool.
 * Run it with the command in README.md.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        SitLibrary.init();
        SitLibrary.logToStdout();
        Situate situate = SituateFactory.getInstance();

        DirName name = DirName.createFromString("/host:name=\"build01\"/file:name=\"/etc/hosts\"");
        Attributes values = situate.createAttributes();
        values.setAttribute("cpus", 8);
        values.setAttribute("os", "linux");
        Acl acl = new Acl("s`alice@sit-corp/u`ops@sit-corp/g```A,owner@BUILTIN/u,Read,Write`A,groupowner@BUILTIN/g,Read`A,everyone@BUILTIN/g,Read");

        System.out.println("name:   " + name.toJSON());
        System.out.println("values: " + values.toJSON());
        String json = JSONUtils.convertToJSON(0, null, acl);
        System.out.println("acl:    " + json);
        Acl back = JSONUtils.convertFromJSON(Acl.class, json);
        System.out.println("owner of the decoded acl: " + back.getOwners()[0]);

        CountDownLatch done = new CountDownLatch(1);
        ThreadPool.queueWork(() ->
        {
            situate.log("example", "work ran on " + Thread.currentThread().getName());
            done.countDown();
        });
        done.await();
        ThreadPool.stopThreads();
        System.exit(0);
    }
}
