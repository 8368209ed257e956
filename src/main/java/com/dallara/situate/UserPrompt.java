/*
 * Holds prompt entries in a LinkedList and converts them from and to UserPrompt2. The constructor
 * copies each UserPrompt2 entry into this class's own nested entry type, and convert builds a new
 * UserPrompt2 the other way.
 */
package com.dallara.situate;

import java.io.Serializable;
import java.util.LinkedList;

public class UserPrompt implements Serializable
{
  /**
   * Copies var, prompt, type, choices and value; the choices array is shared, not copied.
   * Throws if p is null.
   */
  public UserPrompt(UserPrompt2 p)
  {
    for (UserPrompt2.UserPromptInfo x : p.getPrompts())
    {
      UserPromptInfo upi = new UserPromptInfo(x.getVar(), x.getPrompt(), x.getType(), x.getChoices());
      upi.setValue(x.getValue());
      prompts.add(upi);
    }
  }


  /**
   * A round trip loses defaultValue and clazz, because entries here have no such fields. The
   * choices arrays stay shared between the two objects' entries.
   */
  public UserPrompt2 convert()
  {
    UserPrompt2 p = new UserPrompt2();
    for (UserPromptInfo x : prompts)
    {
      UserPrompt2.UserPromptInfo up = new UserPrompt2.UserPromptInfo(x.getVar(), x.getPrompt(), x.getType(), x
          .getChoices());
      up.setValue(x.getValue());
      p.addPrompt(up);
    }

    return p;
  }

  public static class UserPromptInfo implements Serializable
  {
    public UserPromptInfo(String var, String prompt, int type, String[] choices)
    {
      this.var = var;
      this.prompt = prompt;
      this.type = type;
      this.choices = choices;
    }


    public String getPrompt()
    {
      return prompt;
    }


    public void setPrompt(String prompt)
    {
      this.prompt = prompt;
    }


    public int getType()
    {
      return type;
    }


    public void setType(int type)
    {
      this.type = type;
    }


    public String[] getChoices()
    {
      return choices;
    }


    public void setChoices(String[] choices)
    {
      this.choices = choices;
    }


    public String getVar()
    {
      return var;
    }


    public void setVar(String var)
    {
      this.var = var;
    }


    public String getValue()
    {
      return value;
    }


    public void setValue(String value)
    {
      this.value = value;
    }

    private String var;

    private String prompt;

    private int type;

    private String[] choices;

    private String value;

    static final long serialVersionUID = 2696110144627723419L;

  }


  /**
   * These values match UserPrompt2's PROMPT_TYPE_STRING and PROMPT_TYPE_COMBOBOX, and both
   * directions copy type unchanged.
   */
  public static final int PROMPT_TYPE_STRING = 1;

  public static final int PROMPT_TYPE_COMBOBOX = 2;


  /**
   * Returns the live list, so a caller's edits change this object.
   */
  public LinkedList<UserPromptInfo> getPrompts()
  {
    return prompts;
  }


  public void setPrompts(LinkedList<UserPromptInfo> prompts)
  {
    this.prompts = prompts;
  }


  public void addPrompt(UserPromptInfo p)
  {
    prompts.add(p);
  }

  /**
   * Initialised empty at declaration, so the constructor loop and addPrompt can add to it at once.
   * setPrompts replaces it wholesale, and a null passed there makes addPrompt throw.
   */
  LinkedList<UserPromptInfo> prompts = new LinkedList<UserPromptInfo>();

  static final long serialVersionUID = 6589577916734306743L;

}
