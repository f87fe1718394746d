/*
 * Checks fields marked InOut, accepting empty values and otherwise only "on" or "off".
 */
package kd.wtc.wtis.webapi.punchcard.validate;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtis.webapi.punchcard.constraints.InOut;

public class InOutConstraintValidator implements ConstraintValidator<InOut, String> {
    @Override
    public void initialize(InOut constraintAnnotation) {

    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
    	// Empty values pass, which keeps the field optional.
    	if (HRStringUtils.isEmpty(value)) {
    		return true;
    	}
        // The match is case-sensitive, so "ON" fails.
        return value != null && (value.equals("on") || value.equals("off"));
    }
}
