package com.dallara.situate.messaging;

/**
 * The link of an article, under the element link.
 */
public class Link
{
   private String href;
}
