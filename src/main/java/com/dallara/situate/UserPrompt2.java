/*
 * Keeps an ordered ArrayList of prompt entries, each with var, prompt text, type, choices, value
 * and default value, and supports deep copy, equality, Java serialization and JSON. The container
 * writes its list under the key "prompts", and each entry writes its own fields, so decodeJSON
 * reads back the keys that encodeJSON writes. getStringPrompt and setStringPrompt give
 * name-to-value access over string-type entries.
 */
package com.dallara.situate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class UserPrompt2 implements Serializable, Cloneable, JSONSupport
{

  /**
   * clazz is transient and is left out of JSON, equals, hashCode and clone, so it lives only in
   * the object at hand.
   */
  public static class UserPromptInfo implements Serializable,
      Cloneable, JSONSupport
  {
    public UserPromptInfo()
    {
    }


    public UserPromptInfo(String var, String prompt, int type,
        String[] choices)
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


    public String getDefaultValue()
    {
      return defaultValue;
    }


    public void setDefaultValue(String defaultValue)
    {
      this.defaultValue = defaultValue;
    }


    public String getClazz()
    {
      return clazz;
    }


    public void setClazz(String clazz)
    {
      this.clazz = clazz;
    }


    @Override
    public Object clone()
    {
      // Each choice is copied with new String, so every element of choices must be non-null. A
      // null choices array stays null in the copy.
      String[] c = null;
      if (choices != null) {
        c = new String[choices.length];
        for (int i = 0; i < choices.length; i++) {
          c[i] = new String(choices[i]);
        }
      }

      // clazz is not passed on, so the copy starts with clazz null.
      UserPromptInfo up = new UserPromptInfo(var == null ? null
          : new String(var), prompt == null ? null : new String(prompt),
          type, c);

      // value and defaultValue are copied only when non-null. Otherwise they keep the field
      // initialiser's null.
      if (value != null)
        up.setValue(new String(value));

      if (defaultValue != null)
        up.setDefaultValue(new String(defaultValue));

      return up;
    }


    /**
     * Uses the same five fields as equals (var, prompt, type, choices, value), so equal entries
     * hash alike. Two entries that differ only in defaultValue are equal and share a hash.
     */
    @Override
    public int hashCode()
    {
      int hash = 7;
      hash = 67 * hash + (this.var != null ? this.var.hashCode() : 0);
      hash = 67 * hash + (this.prompt != null ? this.prompt.hashCode() : 0);
      hash = 67 * hash + this.type;
      // deepHashCode returns 0 for a null array and hashes elements in order.
      hash = 67 * hash + Arrays.deepHashCode(this.choices);
      hash = 67 * hash + (this.value != null ? this.value.hashCode() : 0);
      return hash;
    }


    @Override
    public boolean equals(Object obj)
    {
      if (obj == null)
        return false;
      // The exact class must match, so a subclass instance is never equal.
      if (getClass() != obj.getClass())
        return false;
      final UserPromptInfo other = (UserPromptInfo) obj;
      if (this.var == null ? other.var != null : !this.var.equals(other.var))
        return false;
      if (this.prompt == null ? other.prompt != null : !this.prompt.equals(other.prompt))
        return false;
      if (this.type != other.type)
        return false;
      // Two null arrays compare equal, but a null array and an empty one do not.
      if (!Arrays.deepEquals(this.choices, other.choices))
        return false;
      if (this.value == null ? other.value != null : !this.value.equals(other.value))
        return false;
      return true;
    }


    /**
     * Writes six keys in a fixed order inside one object. clazz is never written.
     */
    public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
    {
      jb.startObject();

      jb.append("var", var);

      jb.append("prompt", prompt);

      jb.append("type", type);

      jb.append("choices", choices);

      jb.append("value", value);

      jb.append("defaultValue", defaultValue);

      jb.endObject();

      return jb;
    }


    /**
     * Reads the same six keys that encodeJSON writes. clazz is not restored.
     */
    public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
    {
      var = jb.readString("var");

      prompt = jb.readString("prompt");

      type = jb.readInt("type");

      choices = jb.readObjectArray(String.class, "choices");

      value = jb.readString("value");

      defaultValue = jb.readString("defaultValue");

      return jb;
    }

    public String var;

    public String prompt;

    public int type;

    public String[] choices;

    public String value = null;

    public String defaultValue = null;
    
    public transient String clazz;
    
    static final long serialVersionUID = 2696110144627721119L;

    public static int objectID = 2402;

  }


  public static final int PROMPT_TYPE_STRING = 1;

  public static final int PROMPT_TYPE_COMBOBOX = 2;

  public static final int PROMPT_TYPE_CHOICES_AS_ARRAY = 100;


  public UserPrompt2()
  {
  }


  public ArrayList<UserPromptInfo> getPrompts()
  {
    return prompts;
  }


  public void setPrompts(ArrayList<UserPromptInfo> prompts)
  {
    this.prompts = prompts;
  }


  public void addPrompt(UserPromptInfo p)
  {
    prompts.add(p);
  }


  /**
   * Scans in list order and matches on prompt text, not on var, and only for entries of type
   * PROMPT_TYPE_STRING. A null result means either no match or a match whose value is null.
   */
  public String getStringPrompt(String name)
  {
    for (UserPromptInfo u : prompts)
    {
      // Every entry's prompt must be non-null, since equals is called on it. After
      // setStringPrompt("host", "a") and then setStringPrompt("host", "b"), this returns "a",
      // because the first match wins.
      if (u.getPrompt().equals(name) && u.getType() == PROMPT_TYPE_STRING)
        return u.getValue();
    }

    return null;
  }


  /**
   * Always appends a new entry with name as var and as prompt, so getStringPrompt finds it. An
   * existing prompt of the same name is kept, so duplicates can build up.
   */
  public void setStringPrompt(String name, String value)
  {
    UserPrompt2.UserPromptInfo upi = new UserPrompt2.UserPromptInfo(name, name, UserPrompt2.PROMPT_TYPE_STRING, null);
    upi.setValue(value);
    addPrompt(upi);
  }


  @Override
  public Object clone()
  {
    // Deep copy: each entry is cloned, so the copies share no entries or choice arrays. The
    // prompts field must be non-null here.
    UserPrompt2 u = new UserPrompt2();

    for (UserPrompt2.UserPromptInfo p : prompts)
    {
      u.prompts.add((UserPromptInfo) p.clone());
    }

    return u;
  }


  @Override
  public int hashCode()
  {
    int hash = 3;
    // ArrayList.hashCode folds in each entry's hash in order, so the same entries in a different
    // order usually hash differently.
    hash = 61 * hash + (this.prompts != null ? this.prompts.hashCode() : 0);
    return hash;
  }


  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final UserPrompt2 other = (UserPrompt2) obj;
    // The lists are equal if they are the same reference or both null. Otherwise List.equals
    // compares the entries pairwise in order.
    if (this.prompts != other.prompts && (this.prompts == null || !this.prompts.equals(other.prompts)))
      return false;
    return true;
  }


  public JSONUtils.JBuilder encodeJSON(JSONUtils.JBuilder jb) throws NoJSONMappingException
  {
    jb.startObject();

    jb.append("prompts", prompts);

    jb.endObject();

    return jb;
  }


  public JSONUtils.JReader decodeJSON(JSONUtils.JReader jb) throws JSONException
  {
    // Replaces the whole list with the one that readArrayList returns, discarding any existing
    // entries.
    prompts = jb.readArrayList(UserPromptInfo.class, "prompts");

    return jb;
  }

  /**
   * Public and initialised empty, so addPrompt works on a new instance. setPrompts and decodeJSON
   * replace it.
   */
  public ArrayList<UserPromptInfo> prompts = new ArrayList<UserPromptInfo>();

  static final long serialVersionUID = 6589577916734306749L;

  public static int objectID = 2400;

  public static int container_field_1_objectID = 2401;

}
