/*
 * Directory exception that always carries the E_UNEXPECTED_JAVA_EXCEPTION code and, where one is
 * given, records a Throwable as its cause through initCause.
 */
package com.dallara.situate;

public class UnexpectedJavaException extends DirectoryException
{
  public static final long serialVersionUID = -1878531444468428843L;


  public UnexpectedJavaException()
  {
    super(DirectoryException.E_UNEXPECTED_JAVA_EXCEPTION);
  }


  public UnexpectedJavaException(Throwable t)
  {
    super(DirectoryException.E_UNEXPECTED_JAVA_EXCEPTION);

    // By Throwable's rules, initCause throws IllegalStateException if a cause was already set.
    initCause(t);
  }


  public UnexpectedJavaException(String message, Throwable t)
  {
    super(DirectoryException.E_UNEXPECTED_JAVA_EXCEPTION, message);

    initCause(t);
  }
}
