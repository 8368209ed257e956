package com.dallara.situate;

/**
 * A timer object.
 * 
 */
public interface Timer
{
  /**
   * Set the timer to time out in <slot>time</slot> milliseconds. If a timer task is already set on this object, it
   * gets cancelled.
   * 
   * @param time
   */
  public void set(long time);


  /**
   * If the new duration is less than any current set duration, overwrite and set timer to new time.
   * 
   * @param time
   */
  public void resetIfEarlier(long time);


  /**
   * Only one task is pending at a time, since set cancels any existing one; times are in
   * milliseconds.
   */
  public void cancel();


  public boolean isSet();
}
