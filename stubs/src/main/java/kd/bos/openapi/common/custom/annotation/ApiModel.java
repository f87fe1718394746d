/*
 * Stand-in for the host platform: marks a class as a request or response model.
 */
package kd.bos.openapi.common.custom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface ApiModel {
}
