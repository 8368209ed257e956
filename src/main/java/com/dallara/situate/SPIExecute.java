/*
 * Method annotation kept at runtime; introduced and deprecated default to -1 when not given.
 */
package com.dallara.situate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SPIExecute
{

	int introduced() default -1;
	int deprecated() default -1;
}
