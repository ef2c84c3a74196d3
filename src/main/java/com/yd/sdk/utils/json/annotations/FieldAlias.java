/*
 * Field annotation holding one alias string, empty by default, kept at runtime so reflection can
 * read it.
 */
package com.yd.sdk.utils.json.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAlias {
    String alias() default "";
}
