/*
 * Looks up a message pattern by key across an ordered list of resource bundle names and formats it
 * with MessageFormat, using the Attribute values as arguments. The list starts with four bundles
 * and only grows, by appending through addResourceBundle. Lookup and append both lock the list
 * itself.
 */
package com.dallara.situate.i18n;

import com.dallara.situate.Attribute;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

public class I18NUtils
{

   public static String buildLocalizedMessage(Locale locale, Class c, String userMessageKey, Attribute[] userObjects)
   {
      String pattern = null;
      // The lock covers the scan, so addResourceBundle cannot change the list mid-lookup.
      synchronized (resourceBundles)
      {
         if (userMessageKey == null)
         {
            return "Null userMessageKey";
         }
         // unqualified keys are prefixed with the simple class name
         if (userMessageKey.indexOf('.') < 0)
         {
            // For example, class com.dallara.situate.Task with key done is looked up as Task.done.
            String cn = c.getName();
            int ix = cn.lastIndexOf('.');
            userMessageKey = cn.substring(ix + 1) + '.' + userMessageKey;
         }

         // Bundles are tried in list order, and the first that holds the key wins. A missing
         // bundle or key throws, is swallowed, and the scan moves on. A null locale means the JVM
         // default locale.
         for (int i = 0; pattern == null && i < resourceBundles.size(); i++)
         {
            try
            {
               ResourceBundle r;
               if (locale == null)
               {
                  r = ResourceBundle.getBundle(resourceBundles.get(i));
               }
               else
               {
                  r = ResourceBundle.getBundle(resourceBundles.get(i), locale);
               }
               pattern = r.getString(userMessageKey);
            }
            catch (Throwable e)
            {
               // nothing to do
            }
         }
      }

      // A key found in no bundle, or mapped to an empty string, yields null rather than the key.
      if (pattern == null || pattern.length() == 0)
      {
         return null;
      }
      MessageFormat formatter = new MessageFormat("");
      formatter.applyPattern(pattern);
      return formatter.format(getUserObjectsAsArray(userObjects));
   }

   public static Object[] getUserObjectsAsArray(Attribute[] userObjects)
   {
      // A null array gives null, and MessageFormat then leaves the placeholders as written; any
      // null element throws NullPointerException.
      if (userObjects == null) return null;
      Object[] o = new Object[userObjects.length];
      for (int i = 0; i < userObjects.length; i++)
      {
         Attribute a = userObjects[i];
         o[i] = a.objectFromAttribute();
      }
      return o;
   }

   public static void addResourceBundle(String bundleName)
   {
      synchronized (resourceBundles)
      {
         resourceBundles.add(bundleName);
      }
   }

   private static final ArrayList<String> resourceBundles = new ArrayList<String>(Arrays.asList(
      "com.dallara.situate.i18n.DirectoryException", "com.dallara.situate.i18n.TaskStatus",
      "com.dallara.situate.i18n.ValidationError", "com.dallara.situate.i18n.LockException"));
}
