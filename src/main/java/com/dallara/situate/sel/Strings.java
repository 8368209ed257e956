package com.dallara.situate.sel;

import com.dallara.situate.Principal;

/**
 * Provides an interface for expanding strings via the SAL expansion
 * engine.
 */
public class Strings {
    /**
     * Don't do anything but test to see if the expansion works; do not
     * execute the result.
     */
    final public static int EXPAND_TEST = 1;
    /**
     * Expand string in latent mode.
     */
    final public static int EXPAND_LATENT = 2;
    /**
     * If a failure to fully expand data occurs then expand it as
     * much as possible.
     */
    final public static int EXPAND_BEST_EFFORT = 4;
    /**
     * The data expanded should have a terminating nul on it.
     */
    final public static int EXPAND_NONL = 8;

    /**
     * Perform an expansion of a string.
     * @param m The calling principal.
     * @param srcName The source name of the text to expand.
     * @param src The data to expand.
     * @param vs The local variable set to expand against.
     * @param flags The expansion flags (EXPAND_* flags).
     * @param nonlLen If the EXPAND_NONL flag is passed then this is the
     * length of the non-terminating nul.
     * @return A result of the expansion with errors and metadata as
     * the expansion occurs.
     */
    public static native Result expand(Principal m, String srcName,
	String src,
	AbstractVariableSet vs,
	int flags,
	int nonlLen);

    /**
     * Perform an expansion of a scriptlet in a string.
     * @param m The calling principal.
     * @param srcName The source name of the text to expand.
     * @param src The data to expand.
     * @param vs The local variable set to expand against.
     * @param test TRUE if the expansion is just a test.
     * @param nonl Is to generate a non-terminal NUL at the end of the
     * data.
     * @param nonlLen If nonl is TRUE then this is the length of the
     * non-terminating nul.
     * @return A result of the expansion with errors and metadata as
     * the expansion occurs.
     */
    public static native Result expandScriptlet(Principal m,
	    String srcName,
	    String src,
	    AbstractVariableSet vs,
	    boolean test,
	    boolean nonl,
	    int nonlLen);
}
