/*
 * Builds a new XStream on each call, set up for the article XML that the cache and the HTTP feed
 * read and write.
 */
package com.dallara.situate.messaging;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Date;

public class IOHelper
{
   public static XStream get()
   {
      XStream xstream = new XStream();
      // Denies every type first, then allows null, primitives, collections, strings, dates, the
      // article classes and classes in their package, so XML naming any other class fails on read.
      xstream.addPermission(NoTypePermission.NONE);
      xstream.addPermission(NullPermission.NULL);
      xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
      xstream.allowTypeHierarchy(Collection.class);
      xstream.allowTypes(new Class[]{String.class, Date.class, ArticleGroup.class, Article.class, Link.class});
      xstream.allowTypesByWildcard(new String[]{ArticleGroup.class.getPackage().getName() + ".*"});
      xstream.alias("articles", ArticleGroup.class);
      xstream.alias("article", Article.class);
      xstream.alias("link", Link.class);
      return xstream;
   }
}
