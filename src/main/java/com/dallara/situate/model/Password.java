/*
 * Declares an empty class with no state or behavior of its own.
 */
package com.dallara.situate.model;

public class Password {
}
