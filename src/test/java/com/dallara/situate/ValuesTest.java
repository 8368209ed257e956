/*
 * Tests small value types: version strings folded into integers, release instance ids, policy
 * names, endpoint types and security, and the clone and JSON behaviour of endpoint, transfer and
 * asset records. Several checks compare two JSON strings, where a deep copy or round trip must
 * leave out no field.
 */
package com.dallara.situate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.EnumSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class ValuesTest
{
    @BeforeClass
    public static void start()
    {
        SitLibrary.init();
    }

    @Test
    public void agentVersionsFoldToComparableInts()
    {
        AssetData a = new AssetData();
        // The text before "-" is dropped and the parts fold as major * 10000 + minor * 100 +
        // patch, so 1.5.2 gives 10000 + 500 + 2 = 10502.
        a.setAgentVersion("situate-1.5.2");
        assertEquals(10502, a.getSituateVersion());
        a.setAgentVersion("trunk");
        // A name with no version digits maps to 999999, above every real version in this scheme.
        // "0.7.a1" is expected to give 10400.
        assertEquals(999999, a.getSituateVersion());
        a.setAgentVersion("0.7.a1");
        assertEquals(10400, a.getSituateVersion());
    }

    @Test
    public void versionStringsGiveIntsAndProductNames()
    {
        // Four parts fold as 3 * 1000000 + 5 * 10000 + 1 * 100 + 2 = 3050102. Only two parts give
        // Version.ERROR, and a name with no numbers gives Version.TRUNK.
        assertEquals(3050102, Version.getVersionAsInt("Product-3.5.1.2"));
        assertEquals(Version.TRUNK, Version.getVersionAsInt("main"));
        assertEquals(Version.ERROR, Version.getVersionAsInt("Product-3.5"));
        assertEquals("Product", Version.getProductOrBranchName("Product-3.5.1"));
    }

    @Test
    public void releaseInstanceIdsPrintAndParseBack()
    {
        ReleaseInstanceId r = new ReleaseInstanceId("p1", "r1", "prod", "spring", "202401011200");
        // The text form joins the last three constructor values with "-", and the three-argument
        // constructor parses it back into an equal id.
        assertEquals("prod-spring-202401011200", r.toString());
        assertEquals(r, new ReleaseInstanceId("p1", "r1", r.toString()));
        assertEquals(r, r.clone());
    }

    @Test
    public void policyIdsHaveNamesAndDescriptions()
    {
        assertEquals("WRU", PolicyId.getPolicyName("WRU"));
        // An unknown policy code gives "<undefined>" rather than null.
        assertEquals("<undefined>", PolicyId.getPolicyName("ZZZ"));
        assertEquals("NUG (Set new user's default group)", PolicyId.getPolicyNameAndDescription("NUG"));
        assertEquals("User can create help report", PolicyId.getPolicyDescription("CHR"));
    }

    @Test
    public void endpointTypesNameTheirSecurity()
    {
        // Web services default to API keys alone, while SSH supports a login and password or a
        // public and private key pair.
        assertEquals(EnumSet.of(EndpointSecurityType.API_KEY), EndpointSecurity.getDefaultSecurityTypes(EndpointType.WEBSVC));
        assertEquals(EnumSet.of(EndpointSecurityType.LOGIN_PASSWORD, EndpointSecurityType.PUBLIC_PRIVATE_KEY_PAIR),
            EndpointSecurity.getSupportedSecurityTypes(EndpointType.SSH));
        assertEquals("Secure Shell", EndpointType.getFriendlyName(EndpointType.SSH.getType()));
        assertEquals("Private Key", EndpointSecurityType.getFriendlyName(EndpointSecurityType.PRIVATE_KEY.getType()));
        // A type code with no friendly name gives null.
        assertNull(EndpointSecurityType.getFriendlyName(0x3));
    }

    @Test
    public void endpointDataClonesItsAttributesAndEncodes() throws Exception
    {
        Attributes at = new Attributes();
        at.setAttribute("port", 22);
        EndpointData e = new EndpointData("e1", "ssh1", EndpointType.SSH.getType(), null, "h1", at);
        EndpointData c = (EndpointData)e.clone();
        // Changing the clone's attribute must leave the original's port at 22, so clone copies the
        // attribute set.
        c.getAttributes().setAttribute("port", 2222);
        assertEquals(22, e.getAttributes().getAttribute("port").getInt32());
        // The expected JSON names the class in "clazz", shows SSH as type 5, and prints unset
        // fields as null, false or 0.
        assertEquals("{ \"clazz\": \"com.dallara.situate.EndpointData\", \"name\": \"ssh1\", \"description\": null, \"asset\": \"h1\", \"type\": 5, "
            + "\"attributes\": { \"port\": 22}, \"id\": \"e1\", \"hasAuth\": false, \"security\": 0}",
            JSONUtils.convertToJSON(0, null, e));
    }

    @Test
    public void fileTransfersCloneDeep() throws Exception
    {
        FileTransfer t = new FileTransfer();
        t.setTag("nightly");
        FileTransfer.FileListEntry e = new FileTransfer.FileListEntry("/src/a", "/dst", 6, true, null);
        e.getFilters().add(new FileTransfer.FilterEntry(FileTransfer.PAT_EXCLUDE, "*.tmp"));
        t.getFileList().add(e);
        FileTransfer c = (FileTransfer)t.clone();
        assertNotSame(e, c.getFileList().get(0));
        // The clone's entry is a new object, and equal JSON for both shows that paths, flags and
        // filters were all copied.
        assertEquals(JSONUtils.convertToJSON(0, null, t), JSONUtils.convertToJSON(0, null, c));
    }

    @Test
    public void transferStatusPrintsClonesAndDecodesBack() throws Exception
    {
        FileTransferStatus s = new FileTransferStatus();
        s.setSrc("/a");
        s.setDestDir("/b");
        s.setFile("f");
        s.setFileBytesCopied(10);
        s.setFileBytesToCopy(20);
        // Progress prints as "src -> destDir: file [copied/total]". Once the transfer has failed,
        // the error text replaces the file name and counts.
        assertEquals("/a -> /b: f [10/20]", s.toString());
        s.setFailed(true);
        s.setErrorBuf("disk full");
        assertEquals("/a -> /b: Failed: disk full", s.clone().toString());
        String json = JSONUtils.convertToJSON(0, null, s);
        // Decoding and then encoding again must give the same JSON, so no field is lost in the
        // round trip.
        assertEquals(json, JSONUtils.convertToJSON(0, null, JSONUtils.convertFromJSON(FileTransferStatus.class, json)));
    }

    @Test
    public void assetsKeepMachineThroughCloneAndAuthThroughJSON() throws Exception
    {
        AssetData a = new AssetData("build01", "localhost", 14000, 14001, "build host");
        a.setMachine("x86_64");
        a.setAuth("k1");
        // The machine value survives clone, and the auth value survives a JSON round trip.
        assertEquals("x86_64", ((AssetData)a.clone()).getMachine());
        assertEquals("k1", JSONUtils.convertFromJSON(AssetData.class, JSONUtils.convertToJSON(0, null, a)).getAuth());
    }
}
