package com.dallara.situate.messaging;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.dallara.situate.ThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HttpArticleSource extends ArticleSource
{
   private Log log = LogFactory.getLog(HttpArticleSource.class);

   private String web = null;

   private boolean subscribed = false;

   public HttpArticleSource(String web)
   {
      this.web = web;
   }

   /**
    * The first refresh is queued with delay 1. Each refresh then queues the next one while
    * subscribed.
    */
   public void subscribe()
   {
      subscribed = true;
      ThreadPool.setTimer(new Runnable()
      {

         public void run()
         {
            refresh();
         }
      }, 1);
   }

   public void unsubscribe()
   {
      // A pending refresh then returns at once and schedules nothing further.
      subscribed = false;
   }

   public void refresh()
   {
      if (!subscribed)
      {
         return;
      }

      try
      {
         URL url = new URL(web);
         URLConnection con = url.openConnection();
         ArticleGroup news;
         // The feed's stream is closed once read, on failure as well, so its connection is
         // released.
         try (InputStream is = con.getInputStream())
         {
            new BufferedReader(
                    new InputStreamReader(is));
            XStream xstream = IOHelper.get();
            // The feed's root element is named "reader". This alias is added on top of the ones
            // IOHelper sets.
            xstream.alias("reader", ArticleGroup.class);
            news = (ArticleGroup) xstream.fromXML(is);
         }
         ArrayList<Article> articles = news.getArticles();

         // Merges the fetched list into the held group in place. A first run, with no cache
         // loaded, merges into an empty group, so every article counts as added.
         if (have == null)
         {
            have = new ArticleGroup();
         }
         ArrayList<Article> cachedArticles = have.getArticles();
         Iterator<Article> i = articles.iterator();
         while (i.hasNext())
         {
            Article c = i.next();
            String cId = c.getId();
            boolean found = false;
            boolean modified = false;
            Iterator<Article> j = cachedArticles.iterator();
            while (j.hasNext())
            {
               Article h = j.next();
               // A fetched article with a greater published value replaces the cached copy and
               // counts as modified. An equal or older one leaves the cached copy in place.
               if (cId.equals(h.getId()))
               {
                  found = true;

                  // check for modification
                  if (c.getPublished() > h.getPublished())
                  {
                     found = false;
                     modified = true;

                     // delete old version
                     j.remove();
                  }
               }
            }

            // add article from xml to have
            if (!found)
            {
               // Anything added here is also in the fetched list, so the deletion pass below keeps
               // it.
               cachedArticles.add(c);

               // notify listeners that article has been added or changed
               if (!modified)
               {
                  notifyAdd(c);
               }
               else
               {
                  notifyMod(c);
               }
            }
         }
         // check if articles in have are in got
         // if not found - delete
         Iterator<Article> j = cachedArticles.iterator();
         while (j.hasNext())
         {
            Article h = j.next();
            String hId = h.getId();
            boolean found = false;
            i = articles.iterator();
            while (i.hasNext())
            {
               Article a = i.next();
               if (hId.equals(a.getId()))
               {
                  found = true;
               }
            }

            if (!found)
            {
               j.remove();
               notifyDel(h);
            }
         }
         // Saved only after all notifications, and only when a cache is set. An IOException or a
         // malformed feed earlier skips the save but still reschedules.
         if (cache != null)
         {
            cache.save(have);
         }
      }
      catch (MalformedURLException ex)
      {
         log.error("URL is incorrect: ", ex);
      }
      catch (IOException ex)
      {
         log.error("IO exeption has occured: ", ex);
      }
      catch (XStreamException | ClassCastException ex)
      {
         log.error("Feed could not be read: ", ex);
      }

      // start refresh of data after some timer
      if (subscribed)
      {
         ThreadPool.setTimer(new Runnable()
         {
            public void run()
            {
               refresh();
            }
         }, 10000);
      }
   }
}
