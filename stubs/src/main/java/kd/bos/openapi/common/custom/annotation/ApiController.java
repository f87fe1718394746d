/*
 * Stand-in for the host platform: marks a class as a web API controller.
 */
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface ApiController {

    String desc() default "";

    String value() default "";
}
