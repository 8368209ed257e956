/*
 * Directory exception that always carries the E_FUNCTION_FAILED code, passing no extra data, a
 * cause, or a key with Attribute arguments to its superclass.
 */
package com.dallara.situate;

public class UnexpectedSPIFailure extends DirectoryException
{
  public static final long serialVersionUID = 1960480984684340219L;


  public UnexpectedSPIFailure()
  {
    super(DirectoryException.E_FUNCTION_FAILED);
  }


  public UnexpectedSPIFailure(Throwable t)
  {
    super(DirectoryException.E_FUNCTION_FAILED, t);
  }


  public UnexpectedSPIFailure(String key, Attribute... args)
  {
    super(DirectoryException.E_FUNCTION_FAILED, key, args);
  }
}
