// Stand-in for the host: the constraint that a cleanup policy's asset name regex compiles.
package org.sonatype.nexus.cleanup.storage.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = CleanupPolicyAssetNamePattern.Validator.class)
public @interface CleanupPolicyAssetNamePattern
{
  String message() default "Invalid regular expression";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  class Validator
      implements ConstraintValidator<CleanupPolicyAssetNamePattern, String>
  {
    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
      try {
        if (value != null) {
          Pattern.compile(value);
        }
        return true;
      }
      catch (PatternSyntaxException e) {
        return false;
      }
    }
  }
}
