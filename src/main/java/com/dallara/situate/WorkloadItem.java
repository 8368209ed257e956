package com.dallara.situate;

/**
 * An object that houses workload.
 * 
 */
public interface WorkloadItem
{
  /**
   * Get the default max concurrency of this workload item
   */
  public int getMaxConcurrency();
}
