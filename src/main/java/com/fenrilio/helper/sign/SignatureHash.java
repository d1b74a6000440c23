/*
 * Runtime-visible class annotation holding the MD5 text that SignatureChecker compares; Inherited
 * lets subclasses of an annotated class carry the same value.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SignatureHash {
	String value() default "bfce168d5ba087d54b6869cf8c8e88d2";
}
