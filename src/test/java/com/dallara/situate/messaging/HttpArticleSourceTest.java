/*
 * Drives an HTTP article source against a feed file in a temporary folder, rewriting the file and
 * calling refresh so the source compares the old and new articles. Listener events go into a
 * blocking queue. After subscribe they are awaited with a timeout, but after refresh they are
 * polled at once, so they must already be queued when refresh returns. One test follows an
 * attached article cache as it is written and reloaded. The other has no cache and checks that a
 * malformed feed between two good ones does not stop later events.
 */
package com.dallara.situate.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallara.situate.SitLibrary;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HttpArticleSourceTest
{
   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @BeforeClass
   public static void start()
   {
      SitLibrary.init();
   }

   /** A feed of articles given as "id:published". */
   private static String feed(String... items)
   {
      // Each item is split on the colon into an id and a published value, and the id fills the
      // article's id, title and link, so "a:1" becomes article a titled "News a" and published 1.
      StringBuilder sb = new StringBuilder("<reader><articles>");
      for (String item : items)
      {
         String[] p = item.split(":");
         sb.append("<article><id>").append(p[0]).append("</id><title>News ").append(p[0])
                 .append("</title><link><href>http://localhost/").append(p[0])
                 .append("</href></link><published>").append(p[1]).append("</published></article>");
      }
      return sb.append("</articles></reader>").toString();
   }

   @Test
   public void subscribedSourceReportsAddedUpdatedDeletedAndKeepsTheCache() throws Exception
   {
      File feedFile = tmp.newFile("feed.xml");
      Files.writeString(feedFile.toPath(), feed("a:1", "b:1"));
      HttpArticleSource source = new HttpArticleSource(feedFile.toURI().toString());
      // no cache file yet: a first run
      ArticleCache cache = new ArticleCache(source, new File(tmp.getRoot(), "cache.xml").getPath());
      source.setCache(cache);
      final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
      source.addListener(new ArticleSourceListener()
      {
         public void articleAdded(Article a)
         {
            events.add("added " + a.getId());
         }

         public void articleDeleted(Article a)
         {
            events.add("deleted " + a.getId());
         }

         public void articleUpdated(Article a)
         {
            events.add("updated " + a.getId());
         }
      });

      source.subscribe();
      assertEquals("added a", events.poll(5, TimeUnit.SECONDS));
      assertEquals("added b", events.poll(5, TimeUnit.SECONDS));
      // The cache is written off the test thread, so load is retried every 10 ms up to 500 times,
      // about five seconds; if it never parses, saved stays null and the next line fails.
      ArticleGroup saved = null;
      for (int n = 0; n < 500 && saved == null; n++)
      {
         try
         {
            saved = cache.load();
         }
         catch (Exception ex)
         {
            // the pool thread has not written it yet, or not all of it
            Thread.sleep(10);
         }
      }
      assertEquals("b", saved.getArticles().get(1).getId());

      // Article a's published value moves from 1 to 2 and b disappears, so the refresh should
      // report one update and one delete, and the reloaded cache should hold only a with 2.
      Files.writeString(feedFile.toPath(), feed("a:2"));
      source.refresh();
      assertEquals("updated a", events.poll());
      assertEquals("deleted b", events.poll());
      assertEquals(1, cache.load().getArticles().size());
      assertEquals(2, cache.load().getArticles().get(0).getPublished());

      // Once unsubscribed, the listener that is still registered must hear nothing, even though
      // the feed now holds a new article.
      source.unsubscribe();
      Files.writeString(feedFile.toPath(), feed("c:3"));
      source.refresh();
      assertNull(events.poll(100, TimeUnit.MILLISECONDS));
   }

   @Test
   public void sourceWithoutACacheGoesOnAfterAMalformedFeed() throws Exception
   {
      File feedFile = tmp.newFile("feed.xml");
      Files.writeString(feedFile.toPath(), feed("a:1"));
      HttpArticleSource source = new HttpArticleSource(feedFile.toURI().toString());
      final BlockingQueue<String> added = new LinkedBlockingQueue<String>();
      source.addListener(new ArticleSourceListener()
      {
         public void articleAdded(Article a)
         {
            added.add(a.getId());
         }

         public void articleDeleted(Article a)
         {
         }

         public void articleUpdated(Article a)
         {
         }
      });

      source.subscribe();
      assertEquals("a", added.poll(5, TimeUnit.SECONDS));
      // The feed is cut off mid-article; this refresh must not throw, and the next good feed
      // reports only b as added, so a is still remembered across the broken read.
      Files.writeString(feedFile.toPath(), "<reader><articles><article>");
      source.refresh();
      Files.writeString(feedFile.toPath(), feed("a:1", "b:1"));
      source.refresh();
      assertEquals("b", added.poll());
      source.unsubscribe();
   }
}
