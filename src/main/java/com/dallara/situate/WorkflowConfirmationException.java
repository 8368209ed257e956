package com.dallara.situate;

/**
 * An exception returned from plugins, workflows or conditions requesting the workflow service confirm with the user
 * that the operation should proceed.
 * 
 * @attribute message exception message to show when confirming with the user
 * 
 */
public class WorkflowConfirmationException extends DirectoryException
{
  public static final long serialVersionUID = -8647032029953917375L;


  public WorkflowConfirmationException()
  {
    super(DirectoryException.E_UNABLE_TO_CONFIRM);
  }


  /**
   * The string becomes the message shown when asking the user to confirm.
   */
  public WorkflowConfirmationException(String string)
  {
    super(DirectoryException.E_UNABLE_TO_CONFIRM, string);
  }
}
