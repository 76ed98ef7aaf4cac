/*
 * Field annotation naming the JSON key a field maps to, kept at runtime so that reflection can
 * read it.
 */
package com.torlato.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface SerializedName {
	// The JSON key, such as "list" or "button" in these models.
	String value();
}
