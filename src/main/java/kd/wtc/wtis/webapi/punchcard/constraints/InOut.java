/*
 * Field constraint checked at run time by InOutConstraintValidator; the test shows that null,
 * empty, "on" and "off" pass and that any other value fails, so "ON" fails too.
 */
package kd.wtc.wtis.webapi.punchcard.constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import kd.wtc.wtis.webapi.punchcard.validate.InOutConstraintValidator;

/**
 * The value must be empty, "on" (in) or "off" (out).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = InOutConstraintValidator.class)
public @interface InOut {

    /**
     * RecordErrorCode reads the code after "ErrorCode=" and strips that marker from the message,
     * so a failing record reports code 002.
     */
    String message() default "inout,value must on-in or off-out  ErrorCode=002";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
