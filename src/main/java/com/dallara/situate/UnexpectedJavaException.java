package com.dallara.situate;

public class UnexpectedJavaException extends DirectoryException
{
  public static final long serialVersionUID = -1878531444468428843L;


  public UnexpectedJavaException()
  {
    super(25);
  }


  /**
   * Throwable permits initCause only once, so super must leave the cause unset.
   */
  public UnexpectedJavaException(Throwable t)
  {
    super(25);

    initCause(t);
  }


  public UnexpectedJavaException(String message, Throwable t)
  {
    super(25, message);

    initCause(t);
  }
}
