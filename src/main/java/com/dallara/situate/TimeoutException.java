/*
 * Directory exception whose constructor always passes the E_TIMEOUT code to its superclass.
 */
package com.dallara.situate;

public class TimeoutException extends DirectoryException
{
  public static final long serialVersionUID = -73913303108985942L;


  public TimeoutException()
  {
    super(DirectoryException.E_TIMEOUT);
  }
}
