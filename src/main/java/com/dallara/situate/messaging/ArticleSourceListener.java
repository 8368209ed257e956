/*
 * Callbacks an article source fires for an added, deleted or updated article.
 */
package com.dallara.situate.messaging;

public interface ArticleSourceListener
{
   void articleAdded(Article a);

   void articleDeleted(Article a);

   void articleUpdated(Article a);
}
