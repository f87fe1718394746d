/*
 * Stand-in for the host platform: documents a parameter or a model's field.
 */
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface ApiParam {

    String value() default "";

    boolean required() default false;

    String example() default "";

    String message() default "";

    Class<?>[] groups() default {};
}
