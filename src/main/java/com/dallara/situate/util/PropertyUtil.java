package com.dallara.situate.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * Utilities for reading Properties, and substituting variables in Strings using them
 * Contents of the files acquired by this class must be of the form:<br/>
 * "key=name" for single line, and "key=name\n\r key=value " for multi-line
 */
public class PropertyUtil{
	
	/**
	 * Replaces each ${name} with its property value; unknown names stay as ${name}. Example: "Hi
	 * ${a}!" with a=Bob gives "Hi Bob!".
	 */
	public static String mergeProperties(String toMerge, Properties props)
	{
		List textList = new LinkedList();
		List propList = new LinkedList();
			
		parseString(toMerge, textList, propList);	
		
		StringBuffer result = new StringBuffer();
		
		// Iterating over propList relies on textList holding exactly one more entry, as
		// parseString guarantees.
		for (int i = 0; i < propList.size(); i++)
		{
			String prop = (String)propList.get(i);
			String text = (String)textList.get(i);
			
			//Add the text
			result.append(text).append(props.getProperty(prop, "${" + prop + "}"));
		}
		
		//If there's anything left over
		if (textList.size() > propList.size())
		{
			// Adds the text after the last property; when parseString added nothing, neither
			// branch appends.
			result.append((String)textList.get(textList.size() - 1));
		}

		return result.toString();	
	}
	
	/**
	 * given a String, parses out any Properties into their seperate Strings
	 * the values will be added to the List arguments in the order in which they occur in toParse
	 * The Lists will then "line" up such that the first Property in the toParse will be the first
	 * Text of the text List - hence the propName List MUST be one less than the text List.
	 * <pre>i.e "Your first name is ${first} Your last name is ${last}".
	 * textList would then contain "Your first name is " + "  Your last name is", 
	 * and,</pre>
	 * <pre> propList would combine to "first, last"</pre> 
	 * @param toParse String containing possible Properties
	 * @param textList List of Strings "leading" up to immediate property - join textList(pos) + (propList(pos) as text
	 * @param propList property names, with the ${} wrapper stripped
	 */
	protected static void parseString(String toParse, List textList, List propList)
	{
		// An empty-input check decides whether anything is added at all. Otherwise textList ends
		// with exactly one more entry than propList.
		if (!StringUtils.isEmpty(toParse))
		{
			int previousProperty = 0;
			int currentProperty = 0;
			int endProperty;
			String propName;
			StringBuffer textBuffer = new StringBuffer();
			
			//Iterate over the character string to find property endpoints
			while ((currentProperty = toParse.indexOf("${", previousProperty)) >= 0)
			{
				//Do we have a property
				if (currentProperty >= 0)
				{				
					//Add the characters leading up to the current Property to the
					textBuffer.append(toParse.substring(previousProperty, currentProperty));
					//Now find the end of the property
					endProperty = toParse.indexOf("}", currentProperty);
					//If the property end was correctly found
					if (endProperty > currentProperty)
					{
						//Flush the text buffer into textList - preceding the property
						textList.add(textBuffer.toString());
						// Clears the buffer so the next text segment starts empty.
						textBuffer.setLength(0);

						//Grab the property out between braces i.e. strip ${}, and put in list
						propName = toParse.substring(currentProperty + 2, endProperty);
						// Names are taken up to the first '}', so "${a${b}}" yields the name
						// "a${b" and a text remainder of "}".
						propList.add(propName);
						
						//Set the position to continue from after the property
						previousProperty = endProperty + 1;
					}
					//The property wasn't correctly found, add the string tokens to text
					else 
					{
						// Only reached when no '}' follows, since one can never sit at the '$'
						// position. The unterminated "${" is kept as literal text, so "a${b" comes
						// back unchanged.
						textBuffer.append("${");
						//Update the position so it may continue after the unknown token
						previousProperty = currentProperty + 2;
					}
				}		
			}
			//If there is anything left after a property
			if (previousProperty < toParse.length())
			{
				textBuffer.append(toParse.substring(previousProperty));
			}
			//Always add the remaining text to the list (may be empty - but this ensures
			//The text list is one ahead of the prop list
			textList.add(textBuffer.toString());
		}
	}	
	
	/**
	 * Load properties from a file, to be passed to the "mergeProperties" method.
	 * File must be of the name and value format, i.e.<br/>
	 * "key=name" for single line, and "key=name\n\r key=value " for multi-line
	 * 
	 * @param propsFile relative path to properties file, if the name is "test", then
	 * no properties will be loaded.
	 * @throws IOException
	 */
	public static Properties loadProperties(String propsFile)
	    throws IOException
	{
	    Properties result = new Properties();
	    
	    // The name "test" returns empty Properties without touching the file system. Otherwise the
	    // path resolves against the working directory, and InputStream loading reads ISO-8859-1.
	    if (!"test".equals(propsFile))
	    {
		    try (FileInputStream in = new FileInputStream(new File(propsFile)))
		    {
			    result.load(in);
		    }
	    }
	    
	    return result;	    
	}

}
