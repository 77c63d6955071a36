package com.pelvofen.monitor.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * To use with class fields.
 * <p>
 * Indicates that a complex historical MP field can be
 * decomposed into its component values.
 *
 */
@Documented
@Retention (RetentionPolicy.RUNTIME)
@Target (ElementType.FIELD)
public @interface Decomposable
{

}
