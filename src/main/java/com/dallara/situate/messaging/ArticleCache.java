/*
 * Stores an ArticleGroup as XML at one file path and reads it back, using IOHelper's restricted
 * XStream both ways. load throws FileNotFoundException when the file is missing. save logs IO
 * failures and returns normally, so callers are not told of them.
 */
package com.dallara.situate.messaging;

import com.thoughtworks.xstream.XStream;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArticleCache
{
   private Log log = LogFactory.getLog(HttpArticleSource.class);

   private ArticleGroup group;
   private ArticleSource source;
   private String path;

   public ArticleCache(ArticleSource source, String path)
           throws FileNotFoundException
   {
      this.source = source;
      this.path = path;
   }

   public ArticleGroup load()
           throws FileNotFoundException
   {
      XStream xs = IOHelper.get();
      return (ArticleGroup) xs.fromXML(new FileInputStream(path));
   }

   void save(ArticleGroup articles)
   {
      // Try-with-resources closes the file even when writing fails.
      try (FileOutputStream out = new FileOutputStream(path))
      {
         XStream xs = IOHelper.get();
         xs.toXML(articles, out);
      }
      catch (IOException ex)
      {
         log.error("IO exeption has occured: ", ex);
      }
   }
}
