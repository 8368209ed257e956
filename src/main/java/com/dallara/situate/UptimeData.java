/*
 * Serializable holder of an int boot value and three float readings named one, five and fifteen.
 * The fields are public, so the accessors and direct field access read and write the same values.
 */
package com.dallara.situate;

import java.io.Serializable;

public class UptimeData implements Serializable, Cloneable
{

  public int getBoot()
  {
    return boot;
  }


  public void setBoot(int boot)
  {
    this.boot = boot;
  }


  public float getFifteen()
  {
    return fifteen;
  }


  public void setFifteen(float fifteen)
  {
    this.fifteen = fifteen;
  }


  public float getFive()
  {
    return five;
  }


  public void setFive(float five)
  {
    this.five = five;
  }


  public float getOne()
  {
    return one;
  }


  public void setOne(float one)
  {
    this.one = one;
  }


  public int boot;

  public float one;

  public float five;

  public float fifteen;

  public static final long serialVersionUID = -6421465266193431069L;


  public static final int objectID = 2003;

}
