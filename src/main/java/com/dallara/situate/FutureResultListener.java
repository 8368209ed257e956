package com.dallara.situate;

/**
 * Interface to allow notification that a future result has completed.
 */
public interface FutureResultListener {
	/**
	 * Function to receive notification that a future result is ready.
	 * 
	 * @param f
	 *            The future result that is completed
	 */
	void onComplete(FutureResult f);
}
