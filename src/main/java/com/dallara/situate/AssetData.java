/*
 * Holds descriptive data about one agent or manager installation: names, host and ports, public
 * key, operating system fields, agent version and build strings, and two flags. Instances are
 * filled by constructors and setters or by decodeJSON, written out by encodeJSON under the same
 * member names, and copied field by field in clone. getSituateVersion derives a single comparable
 * integer from the agentVersion string. The fields are public as well as reachable through
 * accessors, so both paths read and change the same state.
 */
package com.dallara.situate;

import java.io.Serializable;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Situate Agent/manager <i>Asset data</i>.  Asset data is basic metadata
 * about a situate Agent installation on a machine.
 *
 * @see AssetDataRemote
 */
public class AssetData implements java.io.Serializable, JSONSupport {
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds; changing it
     * makes previously serialized instances fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = -1505747708969587566L;

    /**
     * Creates a new instance of <code>AssetData</code> without
     * detailed information.
     */
    public AssetData() {
    }

    /**
     * Creates a new instance of <code>AssetData</code> with detailed information.
     *
     * @param name Name of the asset
     * @param hostname host name
     * @param port port
     * @param ftport port
     * @param description description
     */
    public AssetData(String name, String hostname, int port, int ftport, String description) {
        // Fields not passed here keep their declared initial values, so pubkey and the operating
        // system and version fields start out null, and masq and alias start false.
        this.name = name;
        this.description = description;
        this.hostname = hostname;
        this.ftport = ftport;
        this.port = port;
    }

    /**
     * Creates a new instance of <code>AssetData</code> with detailed information.
     *
     * @param name Name of the asset
     * @param hostname host name
     * @param port port
     * @param ftport port
     * @param description description
     * @param pubkey encryption public key
     */
    public AssetData(String name, String hostname, int port, int ftport, String description, String pubkey) {
        this.name = name;
        this.description = description;
        this.hostname = hostname;
        this.ftport = ftport;
        this.port = port;
        // Same as the five-argument constructor plus the public key, which the shorter constructor
        // leaves null.
        this.pubkey = pubkey;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
    public String getHostname() {
        return hostname;
    }

    public void setPort(int port) {
        this.port = port;
    }
    public int getPort() {
        return port;
    }

    /**
     * setFtPort and setFtport both write ftport, as getFtPort and getFtport both read it; either
     * pair may be used.
     */
    public void setFtPort(int port) {
        this.ftport = port;
    }
    public int getFtPort() {
        return ftport;
    }

    public String getDescription() {
        return description;
    }
    public String toString() {
        // A null name or description appears as the text null, e.g. agent1 (null).
        return this.name + " (" + description + ")";
    }

    public String getDistro() {
        return distro;
    }
    public void setDistro(String distro) {
        this.distro = distro;
    }

    public int getFtport() {
        return ftport;
    }
    public void setFtport(int ftport) {
        this.ftport = ftport;
    }

    public String getMachine() {
        return machine;
    }
    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getPubkey() {
        return pubkey;
    }
    public void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    public String getRelease() {
        return release;
    }
    public void setRelease(String release) {
        this.release = release;
    }

    public String getSysname() {
        return sysname;
    }
    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }

    public String getAgentVersion() {
        return agentVersion;
    }
    public void setAgentVersion(String version) {
        this.agentVersion = version;
    }

    public String getAuth() {
        return auth;
    }
    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getArchTag() {
        return archTag;
    }
    public void setArchTag(String archTag) {
        this.archTag = archTag;
    }

    public String getIpAddress() {
        return ipAddress;
    }
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public boolean isMasq() {
        return masq;
    }
    public void setMasq(boolean masq) {
        this.masq = masq;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getAgentId() {
        return agentId;
    }
    public void setAgentId(String id) {
        this.agentId = id;
    }

    public String getAgentUpdate() {
        return agentUpdate;
    }
    public void setAgentUpdate(String agentUpdate) {
        this.agentUpdate = agentUpdate;
    }

    public String getAgentBuild() {
        return agentBuild;
    }
    public void setAgentBuild(String agentBuild) {
        this.agentBuild = agentBuild;
    }

    public boolean isAlias() {
        return alias;
    }
    public void setAlias(boolean alias) {
        this.alias = alias;
    }

    private static final Log log = LogFactory.getLog(DirNameEntry.class);
    public int getSituateVersion() {
        // Maps agentVersion to major*10000 + minor*100 + patch so versions compare as integers.
        // Null or trunk yields 999999, which is at least as high as any three-part version whose
        // parts are below 100.
        if (agentVersion == null || "trunk".equals(agentVersion)) {
            // could be new update system, or trunk version
            // 'trunk' is the version while working
            return 999999;
        }
        // Strings without the situate- prefix are older schemes: one longer than one character
        // that starts with a non-digit counts as newest; anything else, including 0.7.a1, a
        // one-character string or an empty string, counts as 1.4.0.
        if (!agentVersion.startsWith("situate-")) {

            // old version schemes
            // could be ? or ?.?.? (e.g., 0.7.a1)
            if (agentVersion.length() > 1 && !Character.isDigit(agentVersion.charAt(0))) {
                return 999999;
            } else {
                return 10400;  // 1.4.0
            }
        }

        // Index 8 skips the eight characters of situate-, so situate-2.3.15 leaves 2.3.15.
        String v = agentVersion.substring(8);
        StringTokenizer t = new StringTokenizer(v, ".");
        // Fewer than three dot-separated parts, e.g. situate-1.4, yields 10400; parts beyond the
        // third are ignored.
        if (t.countTokens() < 3) {
            // must be 1.4.0A
            return 10400;
        }

        // Each part must be a plain integer; a part such as 0A makes Integer.parseInt throw
        // NumberFormatException to the caller.
        int mj = Integer.parseInt(t.nextToken());
        int mi = Integer.parseInt(t.nextToken());
        int pt = Integer.parseInt(t.nextToken());
        // Example: 2.3.15 gives 2*10000 + 3*100 + 15 = 20315. Minor and patch each occupy two
        // decimal digits, so 1.100.0 also gives 20000, the same as 2.0.0.
        return mj * 10000 + mi * 100 + pt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Clone the object.
     *
     * @return Object clone
     */
    public Object clone() {
        // Starts from the no-argument constructor and then overwrites all 21 fields. name,
        // description, hostname and machine are assigned directly, while the other strings are
        // copied into new String objects with equal content; since strings are immutable, readers
        // see the same values either way.
        AssetData ad = new AssetData();
        ad.name = this.name;
        ad.description = this.description;
        ad.hostname = this.hostname;
        ad.port = this.port;
        ad.ftport = this.ftport;
        ad.machine = this.machine;
        // The null checks are needed because new String(null) throws NullPointerException; a null
        // source field stays null in the copy.
        if (pubkey != null) {
            ad.pubkey = new String(pubkey);
        } else {
            ad.pubkey = null;
        }
        if (sysname != null) {
            ad.sysname = new String(sysname);
        } else {
            ad.sysname = null;
        }
        if (release != null) {
            ad.release = new String(release);
        } else {
            ad.release = null;
        }
        if (version != null) {
            ad.version = new String(version);
        } else {
            ad.version = null;
        }
        if (distro != null) {
            ad.distro = new String(distro);
        } else {
            ad.distro = null;
        }
        if (agentVersion != null) {
            ad.agentVersion = new String(agentVersion);
        } else {
            ad.agentVersion = null;
        }
        if (auth != null) {
            ad.auth = new String(auth);
        } else {
            ad.auth = null;
        }
        if (archTag != null) {
            ad.archTag = new String(archTag);
        } else {
            ad.archTag = null;
        }
        if (ipAddress != null) {
            ad.ipAddress = new String(ipAddress);
        } else {
            ad.ipAddress = null;
        }
        if (id != null) {
            ad.id = new String(id);
        } else {
            ad.id = null;
        }
        if (agentId != null) {
            ad.agentId = new String(agentId);
        } else {
            ad.agentId = null;
        }
        if (agentUpdate != null) {
            ad.agentUpdate = new String(agentUpdate);
        } else {
            ad.agentUpdate = null;
        }
        if (agentBuild != null) {
            ad.agentBuild = new String(agentBuild);
        } else {
            ad.agentBuild = null;
        }
        ad.masq = this.masq;
        ad.alias = this.alias;
        return ad;
    }

    ////////////////////////////////////////////////////////////
    //                JSONSupport implementation
    ////////////////////////////////////////////////////////////

    /* id=memberByName,name=name,seq=1,type=string */
    /* id=name2,name=name,seq=2,type=string */
    public String name = null;
    /* id=memberByName,name=description,seq=2,type=string */
    /* id=name2,name=description,seq=6,type=string */
    public String description = null;
    /* id=memberByName,name=hostname,seq=3,type=string */
    /* id=name2,name=hostname,seq=7,type=string */
    public String hostname = null;
    /* id=memberByName,name=port,seq=4,type=int */
    /* id=name2,name=port,seq=8,type=int */
    public int port = 14000;
    /* id=memberByName,name=ftport,seq=5,type=int */
    /* id=name2,name=ftport,seq=9,type=int */
    public int ftport = 14001;

    /* id=name2,name=pubkey,seq=10,type=string */
    /* id=pubkey,name=pubkey,seq=2,type=string */
    public String pubkey;

    /* id=name2,name=sysname,seq=11,type=string */
    public String sysname;
    /* id=name2,name=release,seq=12,type=string */
    public String release;
    /* id=name2,name=version,seq=13,type=string */
    public String version;
    /* id=name2,name=machine,seq=14,type=string */
    public String machine;
    /* id=name2,name=distro,seq=15,type=string */
    public String distro;
    /* id=name2,name=agentVersion,seq=16,type=string */
    public String agentVersion;
    /* id=name2,name=auth,seq=17,type=string */
    public String auth;
    /* id=name2,name=archTag,seq=18,type=string */
    public String archTag;
    /* id=name2,name=ipAddress,seq=19,type=string */
    public String ipAddress;
    /* id=name2,name=masq,seq=20,type=boolean */
    public boolean masq;

    /* id=id,name=id,seq=2,type=string */
    public String id = null;
    /* id=name2,name=agentUpdate,seq=21,type=string */
    public String agentUpdate;
    /* id=name2,name=agentBuild,seq=22,type=string */
    public String agentBuild;
    /* id=name2,name=agentId,seq=23,type=string */
    public String agentId = null;

    /* id=name2,name=alias,seq=24,type=boolean */
    public boolean alias = false;

     /* id=objectID,type=int */
    public static final int objectID = 4000;

    /**
     * Return JSON encoded data for the bean.
     *
     * @param jb JBuilder to use
     * @return JBuilder with the JSON data
     * @throws NoJSONMappingException if objects doesn't have a JSON object mapping
     */
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException {
        // Writes all 21 fields into one JSON object in a fixed order; int and boolean fields are
        // boxed with valueOf before being appended. The member names must match those read by
        // decodeJSON for a round trip to restore the same values.
        jb = jb.startObject()
               .append("name", name)
               .append("description", description)
               .append("hostname", hostname)
               .append("port", Integer.valueOf(port))
               .append("ftport", Integer.valueOf(ftport))
                                  .append("pubkey", pubkey)
                                  .append("sysname", sysname)
                                  .append("release", release)
                                  .append("version", version)
                                  .append("machine", machine)
                                  .append("distro", distro)
                                  .append("agentVersion", agentVersion)
                                  .append("auth", auth)
                                  .append("archTag", archTag)
                                  .append("ipAddress", ipAddress)
                                  .append("masq", Boolean.valueOf(masq))
                                  .append("id", id)

                                  .append("agentUpdate", agentUpdate)
                                  .append("agentBuild", agentBuild)
                                  .append("agentId", agentId)
                                  .append("alias", Boolean.valueOf(alias))
               .endObject();
        // Returns the builder produced by endObject, so the caller continues writing after the
        // closed object.
        return jb;
    }

    /**
     * Sets data based on JSON data.
     *
     * @param jb the JReader to read from
     * @throws JSONException if there is a problem with the JSON string
     */
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException {
        // id, name, description, hostname, port and ftport are read without a presence check, so
        // input is expected to carry them.
        id = jb.readString("id");
        name = jb.readString("name");
        description = jb.readString("description");
        hostname = jb.readString("hostname");
        port = jb.readInt("port");
        ftport = jb.readInt("ftport");
                      // Each later member is read only if present, so input lacking it leaves the
                      // field's current value untouched, e.g. masq stays false and pubkey stays
                      // null on a freshly constructed instance.
                      if (jb.hasMember("pubkey")) {
                                pubkey = jb.readString("pubkey");
                      }
                      if (jb.hasMember("sysname")) {
                                sysname = jb.readString("sysname");
                      }
                      if (jb.hasMember("release")) {
                                release = jb.readString("release");
                      }
                      if (jb.hasMember("version")) {
                                version = jb.readString("version");
                      }
                      if (jb.hasMember("machine")) {
                                machine = jb.readString("machine");
                      }
                      if (jb.hasMember("distro")) {
                                distro = jb.readString("distro");
                      }
                      if (jb.hasMember("agentVersion")) {
                                agentVersion = jb.readString("agentVersion");
                      }
                      if (jb.hasMember("auth")) {
                                auth = jb.readString("auth");
                      }
                      if (jb.hasMember("archTag")) {
                                archTag = jb.readString("archTag");
                      }
                      if (jb.hasMember("ipAddress")) {
                                ipAddress = jb.readString("ipAddress");
                      }
                      if (jb.hasMember("masq")) {
                                masq = jb.readBoolean("masq");
                      }

                      if (jb.hasMember("agentUpdate")) {
                                agentUpdate = jb.readString("agentUpdate");
                      }
                      if (jb.hasMember("agentBuild")) {
                                agentBuild = jb.readString("agentBuild");
                      }
                      if (jb.hasMember("agentId")) {
                                agentId = jb.readString("agentId");
                      }
                      if (jb.hasMember("alias")) {
                                alias = jb.readBoolean("alias");
                      }
        // Returns the same reader so the caller can continue reading after this object.
        return jb;
    }
}
