/*
 * Models a file addressed by a source type and a slash-separated path, and answers questions about
 * it (existence, size, modification time, directory flag, ACL, children). For the "My Computer"
 * type it reads the local disk through java.io.File; for other types it asks a bound Directory.
 * Attribute getters load lazily: the first call runs loadAttributes, which fills the transient
 * fields and sets attrsLoaded, and later calls reuse them until setAclLike clears the flag. Remote
 * operations first turn the path into a directory name with SitFileResolver. What a source type
 * can do comes from getCapabilities, which caches one answer per type in a static map shared by
 * all instances.
 */
package com.dallara.situate;

import com.dallara.situate.model.ConfigObject;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Represents a file in some file system.
 */
public class SitFile implements Serializable
{
    
    private static final Log log = LogFactory.getLog( SitFile.class );
    
    /**
     *  For serialization
     */
    private SitFile()
    {
    }
    
    /**
     *  Create a SitFile bound to the directory that performs IO on it.
     */
    public SitFile( Directory dir, String fileType, String path )
    {
        // The label "Asset File System" is stored as "asset", so later type checks see one
        // spelling.
        if( fileType.equals( "Asset File System" ) )
            this.fileType = "asset";
        else
            this.fileType = fileType;
        this.dir = dir;

        // Example: type "asset" with path "usr/a" becomes "//" plus the default asset plus
        // "/usr/a"; a path already starting with "//" is kept as given.
        if( fileType.equals( "asset" ) && path.startsWith( "//" ) == false )
        {
            // A fileType of asset should not be missing an asset specification,
            // so prefix the default asset when none was given.
            
            this.path = "//XonaServer"; // Assume the only available asset is XonaServer.
            if( path.startsWith( "/" ) == false )
                this.path += "/";
            this.path += path;
        }
        else
        {
            this.path = path;
        }
    }
    
    public String getAssetPart()
    {
        // Returns the host segment between the leading "//" and the next "/", e.g. "h" for
        // "//h/usr/a"; non-asset types, paths without "//" and a bare "//h" give null.
        if( fileType.equals( "asset" ) && path.startsWith( "//" ) == true )
        {
            String p = path.substring( 2 );
            int ix = p.indexOf( '/' );
            if( ix < 0 )
                return( null );
            return( p.substring( 0, ix ) );
        }
        else
        {
            return( null );
        }
    }
    
    /**
     * Example: "//h/usr/a" gives "/usr/a" unless oss is OSS_WINDOWS; "//h/C:/x" with OSS_WINDOWS
     * drops the slash and gives "C:\x". Returns null in the same cases as getAssetPart.
     */
    public String getPathPart( int oss  )
    {
        if( fileType.equals( "asset" ) && path.startsWith( "//" ) == true )
        {
            String p = path.substring( 2 );
            int ix = p.indexOf( '/' );
            if( ix < 0 )
                return( null );
            // We'll keep the leading /.
            if( oss != OSS_WINDOWS )
                return( p.substring( ix ) );
            else
            {
                String x = p.substring( ix + 1 );
                return( x.replace( "/", "\\" ) );
            }
        }
        else
        {
            return( null );
        }
    }
    
    public Directory getDirectory()
    {
        return( dir );
    }
    
    public void setDirectory( Directory dir )
    {
        this.dir = dir;
    }
    
    /**
     * Takes the text after the last "/": "//h/a/b.txt" gives "b.txt", a path with no slash is
     * returned whole, and a trailing slash gives an empty name.
     */
    public String getName()
    {
        int x = path.lastIndexOf( "/" );
        if( x < 0 )
            return( path );

        return( path.substring( x + 1 ) );
    }
    
    public void setConfigObject( ConfigObject co )
    {
        configObject = co;
    }
    
    /**
     * Like length, getLastModified, getAcl and exists, this loads attributes on first use and can
     * therefore throw IOException from the capability query.
     */
    public boolean isDirectory()
    throws IOException
    {
        if( attrsLoaded == false )
            loadAttributes();
            
        return( directory );
    }
    
    public long length()
    throws IOException
    {
        if( attrsLoaded == false )
            loadAttributes();
        
        return( length );
    }
    
    protected ConfigObject getConfigObject()
    {
        return( configObject );
    }
    
    /**
     * Every type comparison here, in equals and in hashCode goes through this method, so both
     * spellings of the asset label behave alike.
     */
    public String getSourceType()
    {
        if( fileType.equals( "Asset File System" ) )
            return( "asset" );
        return( fileType );
    }
    
    public String getPath()
    {
        return( path );
    }
    
    public String toString()
    {
        return( getSourceType() + ":" + path );
    }
    
    public String getReadAs()
    {
        return( readAs );
    }
    
    public void setReadAs( String readAs )
    {
        this.readAs = readAs;
    }
    
    public long getLastModified()
    throws IOException
    {
        if( attrsLoaded == false )
            loadAttributes();
        
        return( lastModified );
    }

    /**
     * Sets notExists only when the local file is missing or the directory reports
     * NotFoundException; a type whose capabilities cannot report size and date keeps zero size and
     * time and still counts as existing.
     */
    private void loadAttributes()
    throws IOException
    {
        notExists = false;

        // Called for every type; "My Computer" and "asset" entries are built locally, so for them
        // the agent is never contacted.
        SitFilesystemCapabilities c = getCapabilities();

        if( getSourceType().equals( "My Computer" ) )
        {
            File f = new File( localPath() );
            if( f.exists() == false )
                notExists = true;
            else
            {
                // Local size and time go through the same decodeAttributes path as remote ones,
                // and the directory flag is then overwritten from File.isDirectory.
                Attributes a = new Attributes();
                a.setAttribute( "size", f.length() );
                a.setAttribute( "mtime", f.lastModified() );
                decodeAttributes( a );
                directory = f.isDirectory();
            }
        }
        else
        if( c != null && c.canObtainSizeAndDateInfo() == true )
        {
            // Only filesystems that can report size and date are asked for attributes.
            String dn = SitFileResolver.resolve( this );
            // A NotFoundException marks the file missing; any other DirectoryException leaves the
            // fields as they were and the file still counts as existing.
            try
            {
                Attributes a = dir.getAttributes( DirName.createFromString( dn ) );
                decodeAttributes( a );
                acl = dir.getAcl( DirName.createFromString( dn ) );
            }
            catch( NotFoundException ex )
            {
                notExists = true;
            }
            catch( DirectoryException e )
            {
            }
        }
        
        // Set even when the load hit a directory error, so later getters return the cached values
        // without asking again; setAclLike is the only method here that clears it.
        attrsLoaded = true;
    }
    
    /**
     * Used by loadAttributes and by list for each child; it fills lastModified, length and
     * directory from the attribute map and marks the instance loaded.
     */
    private void decodeAttributes( Attributes a )
    {
        Any at = a.getAttribute( "mtime" );
        try
        {
            // Any exception reading mtime sets lastModified to 0.
            lastModified = at.getInt64();
        }
        catch( Exception ex )
        {
            lastModified = 0;
        }
        
        at = a.getAttribute( "size" );
        if( at != null )
        {
            // A size that is present but unreadable as a 64-bit integer gives 0; an absent size
            // leaves length unchanged.
            length = 0;
            try
            {
                length = at.getInt64();
            }
            catch( DirectoryException e ) { }
        }
        
        at = a.getAttribute( "mime-type" );
        if( at != null )
        {
            try
            {
                String mt = at.getString();
                // A readable mime-type decides the flag both ways: "text/directory" sets it, and
                // anything else clears it.
                directory = "text/directory".equals( mt );
            }
            catch( Exception e )
            {
            }
        }
        
        // A blocks-total attribute marks the entry as a directory.
        if( a.getAttribute( "blocks-total" ) != null )
            directory = true;
        
        // Entries directly below the asset are treated as directories.
        if( osSemantics == OSS_UNIX )
        {
            // Example: "//h" leaves "h", which has no slash, so it is a directory; "//h/a" is not
            // forced.
            if( path.length() > 2 )
            {
                if( path.substring( 2 ).contains( "/" ) == false )
                    directory = true;
            }
        }
        
        attrsLoaded = true;
    }
    
    /**
     * Sends the ACL's encoded form to the directory's "setAclLike" operation on this file's
     * resolved name and waits up to 30000 ms.
     */
    public void setAclLike( Acl acl )
    throws IOException
    {        
        try
        {
            DirName dn = DirName.createFromString( SitFileResolver.resolve( this ) );
            
            dir.executeWait( dn, "setAclLike", new Object[] { acl.encodedAcl }, 30000 );
            
            // Clearing the flag makes the next getAcl or other getter reload attributes, so the
            // new ACL is seen.
            attrsLoaded = false;
        }
        catch( DirectoryException ex )
        {
            // Directory failures and any other exception both come out as IOException, the
            // method's only checked exception type.
            throw new IOException( ex );
        }
        catch( Exception ex )
        {
            throw new IOException( "Unexpected Exception setting acl", ex );
        }
    }
    
    public SitFile[] list()
    throws IOException
    {
        // Passing null lists every child without name filtering.
        return( list( null ) );
    }
    
    /**
     * The local path as java.io.File takes it: on Windows "/C:/x" becomes "C:\x".
     */
    private String localPath()
    {
        String tp = path;
        // On systems whose separator is "/", the stored path is used unchanged.
        if( File.separator.equals( "\\" ) )
        {
            if( tp.charAt( 0 ) == '/' )
                tp = tp.substring( 1 );
            tp = tp.replace( "/", "\\" );
        }
        return tp;
    }

    /**
     * Each returned child has had its attributes decoded, which marks it loaded, so its size, time
     * and directory getters answer from the listing without another lookup.
     */
    public SitFile[] list( String[] regex )
    throws IOException
    {
        if( getSourceType().equals( "My Computer" ) )
        {
            boolean windows = File.separator.equals( "\\" );
            
            String tp = localPath();
            
            File f = new File( tp );
            String[] fl = f.list();
            // A plain file, a missing path or an unreadable folder gives no listing.
            if( fl == null )
                throw new IOException( "Cannot list " + tp );
            if( regex == null )
            {
                SitFile[] sfa = new SitFile[ fl.length ];
                for( int i = 0; i < fl.length; i++ )
                {
                    String pth = f.getPath(); // i.e. /foo
                    if( windows )
                        pth = ( "/" + pth.replace( "\\", "/" ).replace( "//", "/" ) + "/" + fl[ i ] );
                    else
                    {
                        // The slash check avoids a double slash at the root: "/" plus "a" gives
                        // "/a".
                        if( pth.endsWith( "/" ) == false )
                            pth += "/";
                        pth += fl[ i ];
                    }
                    // np is the native child path, used only to read the child's type, size and
                    // time from disk.
                    String np = f.getPath() + File.separator + fl[ i ];
                    sfa[ i ] = new SitFile( dir, "My Computer", pth );
                    File f2 = new File( np );
                    sfa[ i ].directory = f2.isDirectory();
                    Attributes a = SituateFactory.getInstance().createAttributes();
                    a.setAttribute( "size", f2.length() );
                    a.setAttribute( "mtime", f2.lastModified() );
                    sfa[ i ].decodeAttributes( a );
                }
                return( sfa );
            }
            
            // Support a basic regular expression matched against the final path component of a path.
            ArrayList<SitFile> fa = new ArrayList<SitFile>();
            // All patterns are compiled before the loop, so an invalid pattern throws
            // PatternSyntaxException before any child is built.
            Pattern[] p = new Pattern[ regex.length ];
            int i = 0;
            for( String s : regex )
                p[ i++ ] = Pattern.compile( s );
            for( i = 0; i < fl.length; i++ )
            {
                for( int j = 0; j < regex.length; j++ )
                {
                    // matches() needs the whole entry name to match: ".*\.txt" accepts "a.txt" but
                    // rejects "a.txt.bak".
                    Matcher m = p[ j ].matcher( fl[ i ] );
                    if( m.matches() == false )
                        continue;
                    // The name matches the pattern - process it.
                    String pth = f.getPath();
                    if( windows )
                        pth = ( "/" + pth.replace( "\\", "/" ).replace( "//", "/" ) + "/" + fl[ i ] );
                    else
                    {
                        if( pth.endsWith( "/" ) == false )
                            pth += "/";
                        pth += fl[ i ];
                    }
                    String np = f.getPath() + File.separator + fl[ i ];
                    SitFile ff = new SitFile( dir, "My Computer", pth );
                    fa.add( ff );
                    File f2 = new File( np );
                    ff.directory = f2.isDirectory();
                    Attributes a = SituateFactory.getInstance().createAttributes();
                    a.setAttribute( "size", f2.length() );
                    a.setAttribute( "mtime", f2.lastModified() );
                    ff.decodeAttributes( a );
                }
            }
            
            return( fa.toArray( new SitFile[ 0 ] ) );
        }
        
        // Other types must advertise child enumeration; for types other than asset this may query
        // the agent.
        SitFilesystemCapabilities c = getCapabilities();
        if( c == null || c.canEnumerateChildren() == false )
            throw new IOException( "This kind of file does not support the list() operation" );
        
        String dn = SitFileResolver.resolve( this );
        ArrayList<SitFile> fl = new ArrayList<SitFile>();
        try
        {
            // Example: the resolved name gets "/file:" and, with patterns {"a.*","b.*"}, becomes
            // ".../file:name=<a.*>,name=<b.*>"; without patterns the search name ends in "/file:".
            if( dn.endsWith( "/" ) == true )
                dn += "file:";
            else
                dn += "/file:";
            if( regex != null )
            {
                boolean first = true;
                for( String s : regex )
                {
                    if( first == true )
                        first = false;
                    else
                        dn += ",";
                    dn += "name=<" + s + ">";
                }
            }
            DirectoryEnumeration e = dir.search( DirName.createFromString( dn ), true, null );
            while( e.next() == true )
            {
                DirNameEntry d = e.getName();
                Attributes a = e.getAttributes();
                Acl acl = e.getAcl();
                // The child's name comes from the entry's name attribute, falling back to the
                // "name" entry in the attribute map.
                String n = d.getStringAttribute( "name" );
                if( n == null )
                {
                    Any at = a.getAttribute( "name" );
                    if( at != null )
                        n = at.getString();
                }
                // Child paths are built from this file's own path, not the resolved name:
                // "//h/usr" and "a" give "//h/usr/a", and a path of "/" gives "/a" rather than
                // "//a".
                SitFile f = new SitFile( dir, getSourceType(), ( path.equals( "/" ) ? "" : path ) + "/" + n );
                f.decodeAttributes( a );
                // The entry's class name decides the directory flag and overrides whatever
                // decodeAttributes set from the attributes.
                f.directory = d.getClassname().equals( "directory" );
                f.acl = acl;
                fl.add( f );
            }
        }
        catch( DirectoryException ex )
        {
            throw new IOException( "Unexpected directory exception while processing the list() operation", ex );
        }
        
        return( fl.toArray( new SitFile[ 0 ] ) );
    }
    
    public Acl getAcl()
    throws IOException
    {
        if( attrsLoaded == false )
            loadAttributes();
        
        return( acl );
    }
    
    public boolean exists()
    throws IOException
    {
        if( attrsLoaded == false )
            loadAttributes();
        
        return( notExists == false );
    }
    
    /**
     * Shared by all instances and keyed by source type; entries are never removed, so a type that
     * has been answered is not asked again.
     */
    private static HashMap<String,SitFilesystemCapabilities> capMap = new HashMap<String,SitFilesystemCapabilities>();
    
    public SitFilesystemCapabilities getCapabilities()
    throws IOException
    {
        // A null or empty type is rejected before any lookup.
        if( getSourceType() == null || getSourceType().length() == 0 )
            throw new IOException( "fileType is null or empty" );
        
        SitFilesystemCapabilities c = capMap.get( getSourceType() );
        if( c != null )
            return( c );
        
        if( getSourceType().equals( "asset" ) )
        {
            // The asset and local types are built in without asking the agent, both with size/date
            // and enumeration support.
            c = new SitFilesystemCapabilities( true, true );
            capMap.put( "asset", c );
            return( c );
        }
        else
        if( getSourceType().equals( "My Computer" ) )
        {
            c = new SitFilesystemCapabilities( true, true );
            capMap.put( "My Computer", c );
            return( c );
        }
        
        // Ask this information dynamically from the fs plugin agent.
        try
        {
            // Ask.
            DirName dn = DirName.createFromString( "/fsext:" );
            // The agent call waits up to 60000 ms; its reply must be a String, otherwise the cast
            // fails and is reported as an IOException below.
            String s = (String) dir.executeWait( dn, "getCapabilities", new String[] { getSourceType() }, 60000 );
        
            // Parse it.
            StringTokenizer t = new StringTokenizer( s, "'" );
            boolean sizeAndDateInfo = false, enumerateChildren = false;
            if( t.hasMoreTokens() == true )
            {
                String tkn = t.nextToken();
                sizeAndDateInfo = tkn.equals( "true" );
            }
            if( t.hasMoreTokens() == true )
            {
                String tkn = t.nextToken();
                enumerateChildren = tkn.equals( "true" );
            }
        
            // Save the capabilities and required configuration setting keys.
            c = new SitFilesystemCapabilities( sizeAndDateInfo, enumerateChildren );
            if( t.hasMoreTokens() == true )
            {
                String tkn = t.nextToken();
                StringTokenizer tt = new StringTokenizer( tkn, "," );
                Vector<String> v = new Vector<String>();
                while( tt.hasMoreTokens() == true )
                    v.add( tt.nextToken() );
                c.setRequiredConfigKeys( v.toArray( new String[ 0 ] ) );
            }

            // Cache it.
            capMap.put( getSourceType(), c );

            // Return it.
            return( c );
        }
        catch( Exception ex )
        {
            throw new IOException( "Unable to query fs plugin agent for filesystem capabilities", ex );
        }
    }
    
    /**
     * Equality uses only source type and path, so files bound to different directories, or with
     * different OS semantics or readAs, are equal.
     */
    public boolean equals( Object obj )
    {
        if( obj == null )
            return( false );
        if( getClass() != obj.getClass() )
            return( false );
        final SitFile other = (SitFile) obj;
        if( ( this.getSourceType() == null ) ? ( other.getSourceType() != null ) : ( this.getSourceType().equals( other.getSourceType() ) == false ) )
            return( false );
        if( ( this.path == null ) ? ( other.path != null ) : ( this.path.equals( other.path ) == false ) )
            return( false );
        return( true );
    }
    
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the equals/hashCode contract.
        int hash = 7;
        hash = 71 * hash + ( this.getSourceType() != null ? this.getSourceType().hashCode() : 0 );
        hash = 71 * hash + ( this.path != null ? this.path.hashCode() : 0 );
        return( hash );
    }
    
    /**
     * The copy has no directory binding and no loaded attributes, so setDirectory must be called
     * before it does IO; source type and path must be non-null.
     */
    public Object clone()
    {
        SitFile f = new SitFile();
        f.fileType = new String( getSourceType() );
        f.path = new String( path );
        f.osSemantics = osSemantics;
        if( readAs != null )
            f.readAs = new String( readAs );
        return( f );
    }
    
    public static native String[] getEncodings();
    
    public int getOSSemantics()
    {
        return( osSemantics );
    }

    /**
     * Set this before attributes are loaded or the path is resolved: it decides the Windows forms
     * in getPathPart and SitFileResolver, the parent rule in getContainingDirectory and the
     * top-level directory rule in decodeAttributes.
     */
    public void setOSSemantics( int osSemantics )
    {
        this.osSemantics = osSemantics;
    }
    
    /**
     *  Obtain the name of the asset part of the path, if any.
     */
    public String getAsset()
    {
        // Unlike getAssetPart it does not check the source type, so any path beginning with "//"
        // yields its host segment.
        if( path.startsWith( "//" ) == false )
            return( null );
        
        String p = path.substring( 2 );
        int ix = p.indexOf( "/" );
        if( ix < 0 )
            return( null );
        return( p.substring( 0, ix ) );
        
    }
    
    /**
     *  Calculate the containing directory of this file by dropping the last
     *  path component. Returns null if there is no containing directory.
     */
    public SitFile getContainingDirectory()
    {
        if( path.startsWith( "//" ) == false )
            return( null );

        // Example: "//h/usr/a" has tokens h, usr and a and gives "//h/usr", and "//h/a" gives
        // "//h". Windows semantics need at least three tokens, so "//h/C:" has no parent; "//h"
        // has none under any semantics.
        StringTokenizer t = new StringTokenizer( path.substring( 2 ), "/" );
        int c = t.countTokens();
        if( c < 3 && osSemantics == OSS_WINDOWS )
            return( null );
        if( c < 2 )
            return( null );
        String p = "/";
        for( int i = 0; i < c - 1; i++ )
            p += "/" + t.nextToken();

        // The parent shares this file's directory, OS semantics and readAs; its attributes are not
        // loaded yet.
        SitFile f = new SitFile( dir, getSourceType(), p );
        f.setOSSemantics( osSemantics );
        f.setReadAs( readAs );

        return( f );
    }
    
    public boolean containsTemplate()
    {
        // Example: "/a/${x}/b" gives true; "/a/${x" and "/a/}${" give false, because a "}" must
        // come after the "${".
        int ix = path.indexOf( "${" );
        if( ix < 0 )
            return( false );
        ix = path.substring( ix + 2 ).indexOf( "}" );
        if( ix < 0 )
            return( false );
        return( true );
    }
    
    private static final long serialVersionUID = -1441694433999376132L;

    static int i = 0;
    
    /**
     * Source-type labels compared against fileType; only the asset and My Computer labels get
     * special handling in this class.
     */
    public static final String FILESOURCE_ASSET = "asset";
    public static final String FILESOURCE_SVN = "SVN";
    public static final String FILESOURCE_GENERATED = "Generated";
    public static final String FILESOURCE_REPO = "Repo";
    public static final String FILESOURCE_MY_COMPUTER = "My Computer";

    public static final int FILESOURCE_ASSET_ID = 1;
    public static final int FILESOURCE_REPO_ID = 2;
    public static final int FILESOURCE_SVN_ID = 3;
            
    // Pseudo-id for a file that is generated internally.
    public static final int FILESOURCE_GENERATED_ID = 5;

    public static final int FILESOURCE_MY_COMPUTER_ID = 99;

    /**
     * Values for osSemantics; with OSS_UNKNOWN, SitFileResolver guesses Windows from the second
     * path segment.
     */
    public static final int OSS_UNKNOWN = 0;
    public static final int OSS_UNIX = 1;
    public static final int OSS_WINDOWS = 2;
    
    // The following are the actual fields of the file.
    private String fileType;
    private String path;
    private String readAs;
    private int osSemantics = OSS_UNKNOWN;

    // The following are only calculated fields that the user of SitFile may want but don't necessarily get loaded.
    private transient long lastModified;
    private transient long length;
    private transient boolean directory;
    private transient ConfigObject configObject;
    private transient boolean attrsLoaded = false;
    private transient Acl acl;
    private transient boolean notExists;
    private transient Directory dir;
}
