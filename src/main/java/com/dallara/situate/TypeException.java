/*
 * Directory exception whose constructor always passes the E_TYPEMISMATCH code to its superclass.
 */
package com.dallara.situate;

public class TypeException extends DirectoryException
{
  public static final long serialVersionUID = 8162153685739420619L;


  public TypeException()
  {
    super(DirectoryException.E_TYPEMISMATCH);
  }
}
