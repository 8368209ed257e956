/*
 * Adapts the commons-logging Log interface onto a Situate instance: each enabled message goes to
 * Situate.log under the name SituateAppender.getLog returns for the caller's package. Trace and
 * debug follow the enabled flags of a commons-logging logger for this class, while info, warn,
 * error and fatal always pass. A throwable's stack trace is printed to text, capped by a fixed
 * buffer, and appended after a newline. The Situate instance is fetched on the first message.
 * While the factory returns null, each message is dropped and the next one asks again.
 */
package com.dallara.situate.log;

import com.dallara.situate.Situate;
import com.dallara.situate.SituateAppender;
import com.dallara.situate.SituateFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

public class Log implements org.apache.commons.logging.Log
{
   public Log(Class c)
   {
      // Keeps only the package of c, so com.dallara.situate.log.Log gives com.dallara.situate.log.
      // c must lie in a named package, since with no dot substring(0, -1) throws.
      pkg = c.getName();
      int ix = pkg.lastIndexOf('.');
      pkg = pkg.substring(0, ix);
   }

   public boolean isDebugEnabled()
   {
      return l.isDebugEnabled();
   }

   public boolean isErrorEnabled()
   {
      return true;
   }

   public boolean isFatalEnabled()
   {
      return true;
   }

   public boolean isInfoEnabled()
   {
      return true;
   }

   public boolean isTraceEnabled()
   {
      return l.isTraceEnabled();
   }

   public boolean isWarnEnabled()
   {
      return true;
   }

   public void trace(Object o)
   {
      if (isTraceEnabled())
      {
         doLog(o, null);
      }
   }

   public void trace(Object o, Throwable throwable)
   {
      if (isTraceEnabled())
      {
         doLog(o, throwable);
      }
   }

   public void debug(Object o)
   {
      if (isDebugEnabled())
      {
         doLog(o, null);
      }
   }

   public void debug(Object o, Throwable throwable)
   {
      if (isDebugEnabled())
      {
         doLog(o, throwable);
      }
   }

   public void info(Object o)
   {
      if (isInfoEnabled())
      {
         doLog(o, null);
      }
   }

   public void info(Object o, Throwable throwable)
   {
      if (isInfoEnabled())
      {
         doLog(o, throwable);
      }
   }

   public void warn(Object o)
   {
      if (isWarnEnabled())
      {
         doLog(o, null);
      }
   }

   public void warn(Object o, Throwable throwable)
   {
      if (isWarnEnabled())
      {
         doLog(o, throwable);
      }
   }

   public void error(Object o)
   {
      if (isErrorEnabled())
      {
         doLog(o, null);
      }
   }

   public void error(Object o, Throwable throwable)
   {
      if (isErrorEnabled())
      {
         doLog(o, throwable);
      }
   }

   /**
    * fatal skips the enabled check and always logs.
    */
   public void fatal(Object o)
   {
      doLog(o, null);
   }

   public void fatal(Object o, Throwable throwable)
   {
      doLog(o, throwable);
   }

   // fixed-size buffer that collects a printed stack trace, truncating overflow
   private class InternalOutputStream extends OutputStream
   {
      InternalOutputStream()
      {
      }

      public void write(byte[] bytes, int off, int len) throws IOException
      {
         // Copies at most what fits while keeping one of the 8192 bytes unused, so trace text
         // beyond 8191 bytes is dropped without error.
         if (len > b.length - ofs - 1)
         {
            len = b.length - ofs - 1;
         }
         System.arraycopy(bytes, off, b, ofs, len);
         ofs += len;
      }

      public void write(byte[] bytes) throws IOException
      {
         int len = bytes.length;
         if (len > b.length - ofs - 1)
         {
            len = b.length - ofs - 1;
         }
         System.arraycopy(bytes, 0, b, ofs, len);
         ofs += len;
      }


      public void write(int b) throws IOException
      {
      }

      /**
       * Returns the collected text and empties the buffer for the next stack trace.
       */
      public String get() throws IOException
      {
         String s = new String(b, 0, ofs);
         ofs = 0;
         return s;
      }

      byte[] b = new byte[8192];
      int ofs = 0;
   }

   org.apache.commons.logging.Log l = org.apache.commons.logging.LogFactory.getLog(com.dallara.situate.log.Log.class);

   /**
    * Created on first use in doLog and shared by every call on this instance, which doLog guards
    * by holding the instance's lock.
    */
   InternalOutputStream os = null;
   ByteArrayOutputStream bos = null;
   PrintWriter pw = null;
   String pkg;
   Situate s;

   private synchronized void doLog(Object o, Throwable throwable)
   {
      if (s == null)
      {
         s = SituateFactory.getInstance();
      }
      if (s == null)
      {
         return;
      }
      String ers = null;
      if (throwable != null)
      {
         if (os == null)
         {
            os = new InternalOutputStream();
            bos = new ByteArrayOutputStream();
            pw = new PrintWriter(bos);
         }
         // Flushing before writeTo matters, because the PrintWriter holds printed text until
         // flushed. After the copy, bos is reset so each trace starts empty.
         throwable.printStackTrace(pw);
         pw.flush();
         try
         {
            bos.writeTo(os);
            ers = os.get();
            bos.reset();
         }
         catch (IOException e)
         {
            // nothing to do
         }
      }
      // o must not be null, since non-String values are turned to text with toString.
      String log = SituateAppender.getLog(pkg);
      if (o instanceof String)
      {
         if (ers == null)
         {
            s.log(log, (String) o);
         }
         else
         {
            s.log(log, (String) o + '\n' + ers);
         }
      }
      else
      {
         if (ers == null)
         {
            s.log(log, o.toString());
         }
         else
         {
            s.log(log, o.toString() + '\n' + ers);
         }
      }
   }


}
