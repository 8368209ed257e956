/*
 * Translates an asset SitFile path into the name syntax the directory expects. The first segment
 * becomes the host and the second either a Windows filesystem or a directory below the root.
 * Middle segments become directories and the last one a file. Only the asset source type is
 * handled; other types, and paths not starting with "//", raise IOException.
 */
package com.dallara.situate;

import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SitFileResolver
{
    
    private static final Log log = LogFactory.getLog( SitFileResolver.class );
    
    /**
     * Guesses Windows from a drive-like segment ending in ":", such as "C:", or a share form
     * starting with "&&".
     */
    private static boolean bestGuessWindows( String s )
    {
        if( s.endsWith( ":" ) )
            return( true );
        if( s.startsWith( "&&" ) )
            return( true );
        return( false );
    }
    
    public static String resolve( SitFile f )
    throws IOException
    {
        String fileType = f.getSourceType();
        String path = f.getPath();
        // Works on a local copy of the OS semantics, so a Windows guess here never changes the
        // SitFile.
        int oss = f.getOSSemantics();
        
        String d = "";
        boolean first = true;
        boolean second = true;
        
        if( fileType.equals( "asset" ) == true )
        {
            if( path.length() > 2 && path.charAt( 0 ) == '/' && path.charAt( 1 ) == '/' )
            {
                StringTokenizer t = new StringTokenizer( path.substring( 2 ), "/" );
                // tokens counts the segments still to come, so only the last one becomes a file
                // entry.
                int tokens = t.countTokens();
                while( t.hasMoreTokens() )
                {
                    String s = t.nextToken();
                    tokens--;
                    if( first == true )
                    {
                        d = "//host:id=\"" + s + "\"";
                        first = false;
                    }
                    else
                    if( second == true )
                    {
                        // On Windows the second token names the filesystem; otherwise
                        // everything hangs below the root directory.
                        if( oss == SitFile.OSS_UNKNOWN && bestGuessWindows( s ) == true )
                            oss = SitFile.OSS_WINDOWS;
                        
                        if( oss == SitFile.OSS_WINDOWS )
                            d += "/filesystem:name=\"" + s.replace( "&", "\\" ) + "\"";
                        else
                        {
                            // Unix example: "//h/usr/a.txt" gives
                            // //host:id="h"/directory:name="/"/directory:name="usr"/file:name="a.txt";
                            // "//h" alone gives only the host part.
                            d += "/directory:name=\"/\"";
                            if( tokens > 0 )
                                d += "/directory:name=\"" + s + "\"";
                            else
                                d += "/file:name=\"" + s + "\"";
                        }
                        second = false;
                    }
                    else
                    {
                        if( tokens > 0 )
                            d += "/directory:name=\"" + s + "\"";
                        else                            
                            d += "/file:name=\"" + s + "\"";
                    }
                }

                return( d );
            }
            else
                throw new IOException( "Expected // to start filename" );
        }
        
        throw new IOException( "Unrecognized file type" );
    } 
}
