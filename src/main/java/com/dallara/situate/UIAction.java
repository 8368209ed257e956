package com.dallara.situate;

import java.io.Serializable;

/**
 * Equality covers every field, but the hash uses only id. The DANGER_ constants rise from 1 (none)
 * to 4 (critical).
 */
public class UIAction implements Serializable, Cloneable
{
  // A critical action. This is an action that may require specific user
  // confirmation or other steps to approve.
  public static final int DANGER_CRITICAL = 4;
  // An action that should definitely ask for confirmation
  public static final int DANGER_ASK = 2;
  // An action that should definitely ask for confirmation and will probably not be applied to
  // multiple items easily.
  public static final int DANGER_ASK_ALWAYS = 3;
  // An action that involves no danger or need for permission
  public static final int DANGER_NONE = 1;


  /**
   * Leaves every field null and dangerLevel 0, which matches none of the DANGER_ constants.
   */
  public UIAction()
  {
  }


  /**
   * Create a UIAction with the parameters housed as member variables.
   * 
   * @param name a user-friendly name for this UIAction
   * @param id a unique identifier for this UIAction
   * @param description longer form description for this UIAction
   * @param cls Class associated with this object
   * @param itemId resource ID this action is applied to, if known at this level
   * @param workflowId workflowID, the associated workflow that this executes
   * @param triggerName name of trigger associated with this actions
   * @param variables user prompts
   * @param acl the Acl
   * @param dangerLevel indicates whether it's dangerous to execute this action.
   */
  public UIAction(String name, String id, String description, String cls, String itemId, String workflowId,
      String triggerName, UserPrompt2 variables, Acl acl, int dangerLevel)
  {
    // References are stored as given, without copying or range checks; dangerLevel accepts any
    // int.
    this.name = name;
    this.id = id;
    this.workflowId = workflowId;
    this.triggerName = triggerName;
    this.variables = variables;
    this.description = description;
    this.acl = acl;
    this.cls = cls;
    this.itemId = itemId;
    this.dangerLevel = dangerLevel;
  }


  public String getName()
  {
    return name;
  }


  public void setName(String name)
  {
    this.name = name;
  }


  public String getDescription()
  {
    return description;
  }


  public void setDescription(String description)
  {
    this.description = description;
  }


  public String getId()
  {
    return id;
  }


  public void setId(String id)
  {
    this.id = id;
  }


  public String getWorkflowId()
  {
    return workflowId;
  }


  public void setWorkflowId(String workflowId)
  {
    this.workflowId = workflowId;
  }


  public String getTriggerName()
  {
    return triggerName;
  }


  public void setTriggerName(String triggerName)
  {
    this.triggerName = triggerName;
  }


  public UserPrompt2 getVariables()
  {
    return variables;
  }


  public void setVariables(UserPrompt2 variables)
  {
    this.variables = variables;
  }


  /**
   * Only id feeds the hash. This stays consistent with equals because equal actions always share
   * id, but actions differing only in other fields collide.
   */
  @Override
  public int hashCode()
  {
    int hash = 5;
    hash = 59 * hash + (this.id != null ? this.id.hashCode() : 0);
    return hash;
  }


  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    // Exact class match, so a subclass instance never equals a UIAction even with identical
    // fields.
    if (getClass() != obj.getClass())
      return false;
    final UIAction other = (UIAction) obj;
    if (this.name == null ? other.name != null : !this.name.equals(other.name))
      return false;
    if (this.description == null ? other.description != null : !this.description.equals(other.description))
      return false;
    if (this.id == null ? other.id != null : !this.id.equals(other.id))
      return false;
    if (this.workflowId == null ? other.workflowId != null : !this.workflowId.equals(other.workflowId))
      return false;
    if (this.triggerName == null ? other.triggerName != null : !this.triggerName.equals(other.triggerName))
      return false;
    // variables and acl are compared through their own equals, so equality depends on those
    // classes.
    if (this.variables != other.variables && (this.variables == null || !this.variables.equals(other.variables)))
      return false;
    if (this.acl != other.acl && (this.acl == null || !this.acl.equals(other.acl)))
      return false;
    if (this.cls == null ? other.cls != null : !this.cls.equals(other.cls))
      return false;
    if (this.itemId == null ? other.itemId != null : !this.itemId.equals(other.itemId))
      return false;
    if (this.dangerLevel != other.dangerLevel)
      return false;
    return true;
  }


  public Acl getAcl()
  {
    return acl;
  }


  public void setAcl(Acl acl)
  {
    this.acl = acl;
  }


  public String getCls()
  {
    return cls;
  }


  public void setCls(String cls)
  {
    this.cls = cls;
  }


  public String getItemId()
  {
    return itemId;
  }


  public void setItemId(String itemId)
  {
    this.itemId = itemId;
  }


  public int getDangerLevel()
  {
    return dangerLevel;
  }


  public void setDangerLevel(int dangerLevel)
  {
    this.dangerLevel = dangerLevel;
  }


  /**
   * Strings are copied into new instances, and variables and acl are copied through their clone
   * methods; dangerLevel is a primitive and copies by value.
   */
  @Override
  public Object clone()
  {
    return new UIAction(name == null ? null : new String(name),

        id == null ? null : new String(id),

        description == null ? null : new String(description),

        cls == null ? null : new String(cls),

        itemId == null ? null : new String(itemId),

        workflowId == null ? null : new String(workflowId),

        triggerName == null ? null : new String(triggerName),

        variables == null ? null : (UserPrompt2) variables.clone(),

        acl == null ? null : (Acl) acl.clone(), dangerLevel);
  }


  private String name;

  private String description;

  private String id;

  private String workflowId;

  private String triggerName;

  private UserPrompt2 variables;

  private Acl acl;

  private String cls;

  private String itemId;

  private int dangerLevel;

  /**
   * Kept fixed so serialized actions still deserialize after compatible field changes; altering it
   * rejects earlier streams.
   */
  static final long serialVersionUID = -8717374565268022348L;

}
