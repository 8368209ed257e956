package com.dallara.situate.messaging;

import java.util.ArrayList;

/**
 * The articles of a feed (root element reader) or of the cache file (root element articles).
 */
public class ArticleGroup
{
   private ArrayList<Article> articles = new ArrayList<Article>();

   /**
    * The live list, not a copy: HttpArticleSource merges into it in place.
    */
   public ArrayList<Article> getArticles()
   {
      return articles;
   }
}
