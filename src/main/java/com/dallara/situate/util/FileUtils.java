/*
 * Static file-system helpers built on java.io: recursive copy, delete and listing, age checks by
 * last-modified time, creating files from text, Properties or XmlBeans documents, zip and jar
 * archiving, wildcard destination naming and plugin classpath URL building. Recursive operations
 * call themselves once per child, and zip entries are named relative to a chosen parent directory.
 * The only shared state is IS_WINDOWS, computed once at class load from the os.name property and
 * read by getUnixPath.
 */
package com.dallara.situate.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public class FileUtils
{
	/**
	 * 86400000 = 24 * 60 * 60 * 1000; pastDue widens the day count to long before multiplying by
	 * it.
	 */
	private static final int MILLISECONDS_PER_DAY 	= 86400000;
	private static final String SYSTEM_USER_DIR 	= "user.dir";
	/**
	 * Computed once when the class loads; any exception while reading os.name counts as not
	 * Windows.
	 */
	private static final boolean IS_WINDOWS 		= setIsWindows();

	public static void copyFile(File src, File dest) throws IOException
	{
	    // Directories are copied recursively: an existing plain file at dest is deleted so the
	    // directory can be made in its place, then each child is copied under its own name.
	    if (src.isDirectory())
	    {
			if (dest.exists() && !dest.isDirectory())
			{
			    dest.delete();
			}
			if (!dest.exists())
			{
			    dest.mkdirs();
			}
			File list[] = src.listFiles();
			for (int i = 0; i < list.length; i++)
			{
			    File dest1 = new File(dest, list[i].getName());
			    copyFile(list[i], dest1);
			}
		}
	    else
	    {
	    	// Copying a file onto an existing directory puts it inside that directory under the
	    	// source's name.
	    	if (dest.isDirectory())
	    	{
	    		copyFileStream(src, new File(dest.getPath(), src.getName()));
	    	}
	    	else
	    	{
	    		copyFileStream(src, dest);
	    	}
	    }
	}

	public static void copyFileStream(File source, File dest)
		throws IOException
	{
		// Missing parent directories of dest are created first so opening the output stream does
		// not fail on them.
		File destParent = dest.getParentFile();
		if (destParent != null)
			destParent.mkdirs();

	    FileChannel in = (new FileInputStream(source)).getChannel();
	    FileChannel out = (new FileOutputStream(dest)).getChannel();
	    // The channel copy starts at position 0 and asks for the whole source size; dest was
	    // truncated when its output stream was opened.
	    out.transferFrom(in, 0, in.size());

	    in.close();
	    out.close();
	}

	public static void createParentDirectory(File dest)
	{
		File destParent = dest.getParentFile();
		if (destParent != null)
			destParent.mkdirs();
	}

    public static String joinPaths(String firstPath, String source)
    {
        // A null argument yields the other one, or null when both are null.
        if (firstPath == null || source == null)
        {
            if (firstPath != null)
            {
                return firstPath;
            }
            return source;
        }

        String fullPath;
        // Exactly one slash ends up at the seam: "a"+"b", "a/"+"b", "a"+"/b" and "a/"+"/b" all
        // give "a/b".
        if (!firstPath.endsWith("/") && !source.startsWith("/"))
        {
            fullPath = firstPath+'/'+source;
        }
        else if (firstPath.endsWith("/") && source.startsWith("/"))
        {
            fullPath = firstPath+source.substring(1);
        }
        else
        {
            fullPath = firstPath+source;
        }
        return fullPath;
    }

    public static String joinPaths(File directory, String source)
    {
        return joinPaths(directory.getAbsolutePath(), source);
    }

    public static String startPath(String path)
    {
        // Prefixes a slash unless one is already there; null passes through unchanged.
        if (path == null || path.startsWith("/"))
            return path;
        return "/"+path;
    }

    public static void deleteDirectoryOrFile(File toDelete)
    {
        if (toDelete != null && toDelete.exists())
        {
            // Children are removed depth-first because a directory must be empty before its own
            // delete can succeed.
            if (toDelete.isDirectory() && (toDelete.listFiles() != null) )
            {
                for (File file : toDelete.listFiles())
                {
                    if (file.isDirectory())
                    {
                        deleteDirectoryOrFile(file);
                    }
                    else
                    {
                        file.delete();
                    }
                }
            }
            toDelete.delete();
        }
    }

    public static void deleteDirectoryOrFileByPastDue(File toDelete, int daysToKeep)
    {
        if (toDelete != null && toDelete.exists())
        {
            // Only entries directly inside a directory are checked; a plain file or unlistable
            // directory is left alone, and the directory itself is never deleted here.
            if (!toDelete.isDirectory() || (toDelete.listFiles() == null) )
            {
                return;
            }

            int fileCount = toDelete.listFiles().length;
            File[] files = toDelete.listFiles();

            for (int i = 0 ; i < fileCount ; i++)
            {
                File file = files[i];
                // A past-due child directory is removed with all its contents, whatever the ages
                // of the files inside it.
                if (pastDue(file, daysToKeep))
                {
                    deleteDirectoryOrFile(file);
                }
            }
        }
    }

    public static boolean pastDue(File file, int daysToKeep)
    {
        // The long cast comes before the multiply, so e.g. 30 days is 2592000000 ms, beyond the
        // int range.
        long pastDue = (long) daysToKeep * MILLISECONDS_PER_DAY;

        if (file == null)
        {
            return false;
        }

        Date currentDate = new Date();
        long age = currentDate.getTime() - file.lastModified();

        // Only strictly older files count; a file that does not exist reports lastModified 0, so
        // it counts as past due for any window shorter than the time since the epoch.
        if (age > pastDue)
        {
            return true;
        }
        return false;

    }

    public static File createFile(File parent, String name)
    	throws IOException
	{
		// Create file
		File testFile = new File(parent, name);
		// Parent directories are made so createNewFile does not fail on a missing path; an
		// existing file is returned as it is, not emptied.
		createParentDirectory(testFile);
		if (!testFile.exists())
			testFile.createNewFile();

		return testFile;
	}

    /**
     * Recursively lists all files found under a given parent directory
     */
    public static List listFiles(File directory)
    {
        List results = new ArrayList();
        findFiles(directory, results);

        return results;
    }

    /**
     * recursive algorithm for listFiles method
     */
    private static void findFiles(File file, List results)
    {
        // Only non-directories are collected, so empty directories add nothing to the results.
        if(file.isDirectory())
        {
            File[] files = file.listFiles();
            for(int i=0;i<files.length;i++)
            {
                File curFile = files[i];
                findFiles(curFile, results);
            }
        }
        else
        {
            results.add(file);
        }
    }

    /**
     * recursively create a directory structure, if needed
     *
     * @param fileObj the file structure to create
     */
    public static void createDirectories(File fileObj)
    {
        if(fileObj != null)
        {
            // A path that is not an existing file is created as a directory tree; for an existing
            // file the call moves up to its parent, which already exists, so nothing more is
            // created.
            if(!fileObj.isFile())
            {
                if(!fileObj.exists())
                {
                    fileObj.mkdirs();
                }
            }
            else
            {
                createDirectories(fileObj.getParentFile());
            }
        }
    }

    public static File generateFile(String fileName,
                                          String xmlHeader,
                                          XmlObject document)

        throws FileNotFoundException
    {
        File output = new File(fileName);
        // The parent directories are made and any existing file deleted so the output starts
        // empty.
        createDirectories(output.getParentFile());

        if (output.exists())
        {
            output.delete();
        }

        try
        {
            output.createNewFile();
        }
        catch (IOException e)
        {
            throw new FileNotFoundException("Couldn't create file: [ "
                                            + output.getAbsolutePath() + " ]"
                                            + e.getMessage());
        }

        PrintWriter writer = new PrintWriter(new FileOutputStream(output));
        // Output is pretty-printed, uses the default namespace, and places namespace declarations
        // first.
        XmlOptions xmlOptions = new XmlOptions();
        xmlOptions.setSavePrettyPrint();
        xmlOptions.setUseDefaultNamespace();
        xmlOptions.setSaveNamespacesFirst();
        // The header is written ahead of the document only when isEmpty finds content in it, so
        // the text "null" counts as no header.
        if (!isEmpty(xmlHeader))
        {
            writer.print(xmlHeader);
        }

         writer.print(document.xmlText(xmlOptions));
        writer.close();

        return output;

    }

    public static File generateXMLFileWithouNameSpace(String fileName,
                                                      String xmlHeader,
                                                      XmlObject document,
                                                      String nameSpace)
    throws FileNotFoundException
    {
        File output = new File(fileName);
        output.mkdirs();
        if (output.exists())
        {
            output.delete();
        }
        try
        {
            output.createNewFile();
        }
        catch (IOException e)
        {
            throw new FileNotFoundException("Couldn't create file: [ "
                    + output.getAbsolutePath() + " ]"
                    + e.getMessage());
        }

        PrintWriter writer = new PrintWriter(new FileOutputStream(output));
        XmlOptions xmlOptions = new XmlOptions();
        xmlOptions.setSavePrettyPrint();
        xmlOptions.setUseDefaultNamespace();
        xmlOptions.setSaveNamespacesFirst();
        if (!isEmpty(xmlHeader))
        {
            writer.print(xmlHeader);
        }

        // replaceFirst treats nameSpace as a regular expression and removes only its first match
        // from the serialized text.
        writer.print(document.xmlText(xmlOptions).replaceFirst(nameSpace,""));
        writer.close();

        return output;

    }

    /*
    * public static method which creates a file with the specified content
    * @param fileName the file name with the complete path
    * @param contents the content of the file
    * @exception IOException if the file cannot be written.
    */
    public static File generateFile(String fileName, String contents)
        throws IOException
    {
        File result = new File(fileName);
        createDirectories(result.getParentFile());
        if (result.exists())
        {
            result.delete();
        }

        result.createNewFile();
        // FileWriter encodes the text with the platform default charset.
        FileWriter writer = new FileWriter(result);
        writer.write(contents);
        writer.flush();
        writer.close();

        return result;
    }

    /**
     * public static method which creates a file with the specified properties
     * @param fileName the file name with the complete path
     * @param props the properties to store in the file
     * @exception IOException if the file cannot be written.
     */
    public static File generateFile(String fileName, Properties props)
        throws IOException
    {
        File result = new File(fileName);
        createDirectories(result.getParentFile());
        if (result.exists())
        {
            result.delete();
        }

        result.createNewFile();
        FileOutputStream fos = new FileOutputStream(result);
        // With an empty comment, store still writes a comment line and a date line before the
        // entries.
        props.store(fos, "");
        fos.close();

        return result;

    }

    /**
     * This method reads a file and returns the contents as a String,
     * skipping blank lines.
     *
     * @param fileName  It holds the fileName of the file.
     * @return  It returns back the file contents as a String.
     * @exception Exception If there are any exceptions while reading the file.
     */
    public static String getFileContent(String fileName) throws Exception
    {
        File file = new File(fileName);

        return getFileContent(file);

    }

    public static String getFileContent(File file) throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        FileReader fileReader = new FileReader(file);
        BufferedReader reader = new BufferedReader(fileReader);
        String line = null;

        // Lines that are blank after trimming are dropped and each kept line, untrimmed, ends with
        // "\n", so the content "a\n\n b" reads as "a\n b\n".
        while ((line = reader.readLine()) != null)
        {
            if (line.trim().length() > 0)
            {
                buffer.append(line).append("\n");
            }

        }

        fileReader.close();

        return buffer.toString();

    }

    public static void archive(File source, File zipFile)
        throws IOException
    {
        // createFile makes the zip's parent directories; entries are named relative to source's
        // parent, so /data/logs becomes entries under "logs/".
        FileUtils.createFile(zipFile.getParentFile(), zipFile.getName());

        File parent = source.getParentFile();

        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        // Level 9 is the strongest deflate compression.
        zout.setLevel(9);
        archive(source, parent, zout);
        zout.close();
    }

    public static void archiveContents(File directory, File zipFile)
        throws IOException
    {
        FileUtils.createFile(zipFile.getParentFile(), zipFile.getName());

        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        zout.setLevel(9);

        // Children are named relative to directory itself, so the zip holds its contents with no
        // top-level folder, e.g. /data/logs/a.txt becomes "a.txt".
        File[] childeren = directory.listFiles();
        if (childeren != null)
        {
            for (int i = 0; i < childeren.length; ++i)
            {
                File child = childeren[i];
                archive(child, directory, zout);
            }
        }

        zout.close();


    }

    private static void archive(File file, File parent, ZipOutputStream zout)
        throws IOException
    {
        byte[] buffer = new byte[1024];

        // A missing file adds nothing, and without a parent no relative name can be formed, so
        // nothing is written.
        if (!file.exists() || parent == null)
        {
            return;
        }

        // First do the children
        File[] childeren = file.listFiles();
        // Entries are written depth-first, so each directory's entry follows the entries of its
        // children.
        if (childeren != null)
        {
            for (int i = 0; i < childeren.length; ++i)
            {
                File child = childeren[i];
                archive(child, parent, zout);
            }
        }


        // The name drops parent's path plus one separator and uses '/' separators, e.g. parent
        // /data and file /data/logs/a.txt give "logs/a.txt"; directories get a trailing slash.
        String name = file.getAbsolutePath().substring(parent.getAbsolutePath().length() + 1).replace(File.separatorChar, '/');

        if (file.isDirectory())
        {
            name += "/";
        }

        ZipEntry e = new ZipEntry(name);
        zout.putNextEntry(e);
        e.setTime(file.lastModified());

        if (file.isFile())
        {
            FileInputStream in = new FileInputStream(file);
            int nRead;
            while (true)
            {
                // Copies in 1024-byte chunks until read reports end of stream.
                nRead = in.read(buffer, 0, buffer.length);
                if (nRead <= 0)
                {
                    break;
                }
                zout.write(buffer, 0, nRead);
            }

            in.close();
        }

    }

    public static void jar(
        File jarFile,
        Set fileSet) throws IOException
    {
        // No manifest is written, and the set's iteration order decides the entry order.
        FileOutputStream fos = new FileOutputStream(jarFile);
        JarOutputStream jarOutputStream = new JarOutputStream(fos);
        Iterator iterator = fileSet.iterator();
        File file = null;
        while (iterator.hasNext())
        {
            file = (File) iterator.next();
            byte[] buffer = new byte[1024];

            FileInputStream fis = new FileInputStream(file);
            // Entries use only the file's simple name, so two files with the same name in
            // different directories give a duplicate entry name, for which putNextEntry throws a
            // ZipException.
            JarEntry jarEntry = new JarEntry(file.getName());
            jarOutputStream.putNextEntry(jarEntry);
            while (true)
            {
                int nRead = fis.read(buffer, 0, buffer.length);
                if (nRead <= 0)
                {
                    break;
                }
                jarOutputStream.write(buffer, 0, nRead);
            }
            fis.close();


        }
        // Closing the jar stream finishes the archive and also closes fos.
        jarOutputStream.close();
        fos.close();
    }

    /**
     * Returns true if the File is a directory and it exists
     * Any other condition will return false
     */
    public static boolean isValidDirectory(File directory)
    {
        return (directory != null && directory.exists() && directory.isDirectory());
    }

    /**
     * Deletes a destinationDirectory and then renames the source to destination
     */
    public static void renameDirectory(File sourceDirectory, File destinationDirectory)
    {
        // The destination is deleted first because renameTo generally fails on many platforms when
        // the target already exists.
        if (isValidDirectory(sourceDirectory) && destinationDirectory != null)
        {
            // First delete the destination directory
            deleteDirectoryOrFile(destinationDirectory);

            // Rename source directory to destinationDirectory
            sourceDirectory.renameTo(destinationDirectory);
        }
    }

    /**
     * Checks for a wildcard and returns a boolean
     */
	public static boolean hasWildcard(String path)
	{
        if (path == null)
        {
            return false;
        }

		File file = new File(path);
		return (file.getName().indexOf("*") >= 0 || file.getName().indexOf("...") >= 0);
	}

    /**
     * Verifies if the fileName matches the pattern and returns a boolean
     */
    public static boolean isMatch(String fileName, String pattern)
	{
		// "." is taken literally and "*" becomes ".*"; any other regex characters in pattern keep
		// their regex meaning. The whole name must match. Example: "*.xml" becomes ".*\.xml".
		String regex = pattern.replace(".", "\\.").replaceAll("\\*", "\\.*");
		return Pattern.matches(regex, fileName);
	}

    /**
     * Returns a File based on sourceDir, sourceFile
     * This assumes that sourceDir and sourceFile both exist
     */
    public static File getDestinationFile(String sourceDir, String sourceFile, boolean srcWildCard, String destination)
	{
		File destinationFile = new File(destination);
		File destinationDir = destinationFile.getParentFile();
		String destinationName = destinationFile.getName();
		boolean destWildCard = FileUtils.hasWildcard(destination);

		// With a wildcard source and a plain destination, the destination is treated as a
		// directory; the name is the source path past sourceDir, keeping subdirectories, e.g.
		// sourceDir "/in", sourceFile "/in/sub/a.xml" and destination "/out" give /out/sub/a.xml.
		if (srcWildCard)
		{
			if (!destWildCard)
			{
				destinationDir = destinationFile;
			}
			destinationName = sourceFile.substring(sourceDir.length());
		}
		else
		{
			// A plain source with a wildcard destination keeps the source's file name in the
			// destination's directory; with neither wildcard the destination is used as given.
			if (destWildCard)
			{
				destinationName = (new File(sourceFile)).getName();
			}
		}

		return new File(destinationDir, destinationName);
	}

    /**
     * Checks if the file is oldAs x minutes old. The provided file must already exist
     * If the file doesn't exist then a false should be returned.
     */
    public static boolean isFileOldAs(File toCheck, int minutesOld)
    {
        // The long literal keeps the product in long range, e.g. minutesOld 10 is 600000 ms before
        // now.
        long minutesAgo = System.currentTimeMillis() - 60000L * minutesOld;
        return (toCheck != null && toCheck.exists() && minutesAgo >= toCheck.lastModified());
    }

    public static void createTempDirectory(File directory)
    {
        // An existing directory is wiped first and recreated after a 50 ms pause; deleteOnExit
        // removes it at JVM exit only if it is empty by then.
        if(directory.exists())
        {
            FileUtils.deleteDirectoryOrFile(directory);

            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        directory.mkdirs();
        directory.deleteOnExit();
    }

    public static boolean isWindows()
    {
        return IS_WINDOWS;
    }

    private static boolean setIsWindows()
    {
        boolean result;
        try
        {
            String osName = System.getProperty("os.name").toLowerCase();
            result = (osName.indexOf("windows") >= 0);
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    public static String getUnixPath(File path)
    {
        String result;
        // On Windows the path is rebuilt from the top down with '/' joins; the root's name is
        // empty, so it becomes "/", e.g. C:\a\b gives "/a/b" without the drive letter.
        if (!IS_WINDOWS)
        {
            result = path.getAbsolutePath();
        }
        else
        {
            if (path.getParentFile() != null)
            {
                result = FileUtils.joinPaths(getUnixPath(path.getParentFile()), path.getName());
            }
            else
            {
                result = FileUtils.startPath(path.getName());
            }
        }
        return result;
    }

	/**
    * Returns the path of the parent directory of the given file in string.
    * if no parent path can be discovered then return null
    * @param file The file whose parent is wanted.
    * @return The <code>String</code> based path to the parent.
    */
	public static String getParentDirectoryForFile(File file)
	{
		String parent = null;

		if ( ( file != null ) && (file.exists()) )
		{
			// The absolute path is cut at its last separator, e.g. /data/logs/a.txt gives
			// /data/logs; a file directly under the Unix root gives an empty string.
			parent = file.getAbsolutePath().substring( 0, file.getAbsolutePath().lastIndexOf(File.separator));
		}

		return parent;
	}


	/**
	 * @param parent parent directory of the plugin directory, may be null
	 * @param pluginName Name of plugin on which URL array has to be fetched
	 * @return URL[] which includes pluginName and all jar under pluginName
	 * @throws MalformedURLException
	 */
	public static URL[] getPluginClassPath(File parent,String pluginName) throws MalformedURLException 
	{
		URL[] classPathUrls = new URL[0];
		// A null or empty plugin name yields an empty array.
		if(pluginName==null || "".equalsIgnoreCase(pluginName))
		{
			return classPathUrls;
		}
		
		File pluginDirectory = null;
		List<URL> list = new ArrayList<URL>();
		
		if(parent==null){
			pluginDirectory = new File(pluginName);
		}else{
			pluginDirectory = new File(parent, pluginName);
		}
		
		FilenameFilter jarFilter = new JarFilenameFilterImpl();

		// Directory content listing filter by jar filter i.e. consists of only jar files
		File[] fileList = pluginDirectory.listFiles(jarFilter);
		// The directory's jars come first and the directory itself last, so a missing or jar-free
		// directory still yields a one-element array holding its own URL.
		if (fileList!=null)
			for (File jar : fileList)
			{
				list.add(jar.toURI().toURL());
			}
		
		URL[] urls = new URL[list.size()+1];
		for(int i=0;i<list.size();i++)
		{
			urls[i] = list.get(i);
		}
		urls[list.size()] = pluginDirectory.toURI().toURL();
		
		return urls;
	}
	public static URL[] listURLs(File directory)throws MalformedURLException
	{
		// Same layout as getPluginClassPath without the name checks: jar URLs first, then the
		// directory's URL.
		List<URL> list = new ArrayList<URL>();
		
		FilenameFilter jarFilter = new JarFilenameFilterImpl();

		// Directory content listing filter by jar filter i.e. consists of only jar files
		File[] fileList = directory.listFiles(jarFilter);
		if (fileList!=null)
			for (File jar : fileList)
			{
				list.add(jar.toURI().toURL());
			}
		
		URL[] urls = new URL[list.size()+1];
		for(int i=0;i<list.size();i++)
		{
			urls[i] = list.get(i);
		}
		urls[list.size()] = directory.toURI().toURL();
		return urls;
	}
	
	private static boolean isEmpty(String string)
    {
        // After trimming, blank text and the literal "null" both count as empty.
        return (string == null || "".equals(string.trim()) || "null".equals(string.trim()));
    }
}
