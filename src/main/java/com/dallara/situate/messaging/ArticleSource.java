/*
 * Base for feeds of articles: it keeps the current ArticleGroup in have, an optional ArticleCache,
 * and listeners told of each added, updated or deleted article. Subclasses implement subscribe and
 * unsubscribe and report changes through the notify methods, which call listeners in registration
 * order. setCache seeds have from the cache file; on an IO error it logs and have keeps its
 * earlier value.
 */
package com.dallara.situate.messaging;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class ArticleSource
{
   private Log log = LogFactory.getLog(HttpArticleSource.class);

   public abstract void subscribe();

   public abstract void unsubscribe();

   protected void updateData(ArticleGroup got)
   {
      // With no held data, got becomes have, and every article in it is reported as added to every
      // listener.
      if (have == null)
      {
         // if there is no data
         // then it is new and means all is added
         have = got;

         ArrayList<Article> gotList = got.getArticles();
         for (Article a : gotList)
         {
            for (ArticleSourceListener listener : listeners)
            {
               listener.articleAdded(a);
            }
         }
      }
      else
      {
         ArrayList<Article> haveList = got.getArticles();
      }
   }

   public ArticleGroup getArticles()
   {
      return have;
   }

   public void setCache(ArticleCache cache)
   {
      this.cache = cache;
      try
      {
         have = cache.load();
      }
      catch (IOException ex)
      {
         log.error("IO exeption has occured: ", ex);
      }
   }

   public void addListener(ArticleSourceListener al)
   {
      listeners.add(al);
   }

   public void notifyAdd(Article article)
   {
      for (ArticleSourceListener s : listeners)
      {
         s.articleAdded(article);
      }
   }

   public void notifyMod(Article article)
   {
      for (ArticleSourceListener s : listeners)
      {
         s.articleUpdated(article);
      }
   }

   public void notifyDel(Article article)
   {
      for (ArticleSourceListener s : listeners)
      {
         s.articleDeleted(article);
      }
   }

   protected ArticleGroup have = null;
   private ArrayList<ArticleSourceListener> listeners = new ArrayList<ArticleSourceListener>();
   protected ArticleCache cache;

}
