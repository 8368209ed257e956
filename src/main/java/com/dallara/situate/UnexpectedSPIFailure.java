package com.dallara.situate;

public class UnexpectedSPIFailure extends DirectoryException
{
  public static final long serialVersionUID = 1960480984684340219L;


  public UnexpectedSPIFailure()
  {
    super(108);
  }


  /**
   * Here the cause goes straight to the superclass constructor instead of initCause.
   */
  public UnexpectedSPIFailure(Throwable t)
  {
    super(108, t);
  }


  public UnexpectedSPIFailure(String key, Attribute... args)
  {
    super(108, key, args);
  }
}
