/*
 * Renders Velocity templates against the contexts of two CI variable sets, one from the ci package
 * and one from cmdb2, each built over attributes holding host and port. The shared engine is set
 * up once with a null log before any test. render evaluates a template against a set's context
 * into a string.
 */
package com.dallara.situate.sel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallara.situate.Attributes;
import com.dallara.situate.SitLibrary;
import com.dallara.situate.SituateFactory;
import com.dallara.situate.ci.Ci;
import com.dallara.situate.cmdb2.CI;

import java.io.StringWriter;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.junit.BeforeClass;
import org.junit.Test;

public class AbstractVariableSetTest
{
    static VelocityEngine velocity = new VelocityEngine();

    @BeforeClass
    public static void start() throws Exception
    {
        SitLibrary.init();
        velocity.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogChute");
        velocity.init();
    }

    private static Attributes host(String name)
    {
        Attributes a = SituateFactory.getInstance().createAttributes();
        a.setAttribute("host", name);
        a.setAttribute("port", 8080);
        return a;
    }

    private static String render(AbstractVariableSet vs, String template) throws Exception
    {
        StringWriter w = new StringWriter();
        velocity.evaluate(vs.getContext(), w, "ci", template);
        return w.toString();
    }

    @Test
    public void ciVariablesRenderInAVelocityTemplate() throws Exception
    {
        AbstractVariableSet vs = new com.dallara.situate.ci.CiVariableSet(new Ci("c1", "server", "Web", host("web01")));
        // Velocity leaves an unknown reference such as $missing as literal text, so the output
        // shows which names the context supplies: id, host and port.
        assertEquals("c1 web01:8080 $missing", render(vs, "$id $host:$port $missing"));
        Context c = vs.getContext();
        assertTrue(c.containsKey("host"));
        assertFalse(c.containsKey("missing"));
        // the set is read only: a put stores nothing
        c.put("owner", "ops");
        assertFalse(c.containsKey("owner"));

        vs = new com.dallara.situate.cmdb2.CiVariableSet(new CI("c2", "Server", host("web02"), null));
        // The #if block renders only when port is defined, and typeName comes from the CI's type,
        // "Server".
        assertEquals("Server c2 on web02", render(vs, "#if($port)$typeName $id on $host#end"));
    }
}
