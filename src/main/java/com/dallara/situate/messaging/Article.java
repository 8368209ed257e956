package com.dallara.situate.messaging;

/**
 * One feed item, read and written by XStream under the element article. An article is known by
 * its id; a greater published value marks a newer copy of it.
 */
public class Article
{
   private String id;
   private String title;
   private Link link;
   private long published;

   public String getId()
   {
      return id;
   }

   public long getPublished()
   {
      return published;
   }
}
