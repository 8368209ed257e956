/*
 * Builds a new Log per call, keeping only the latest in l.
 */
package com.dallara.situate.log;

public class LogFactory
{
   public static Log getLog(Class c)
   {
      l = new Log(c);
      return l;
   }

   static Log l = null;
}
