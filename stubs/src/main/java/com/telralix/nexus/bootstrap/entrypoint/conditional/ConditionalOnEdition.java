// Stand-in for the host: the edition gate. This host holds no licence and runs as the community edition,
// so it creates no component that is marked for the pro or cloud editions.
package com.telralix.nexus.bootstrap.entrypoint.conditional;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.context.annotation.Conditional;
import org.springframework.core.type.AnnotatedTypeMetadata;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Conditional(ConditionalOnEdition.CommunityEdition.class)
public @interface ConditionalOnEdition
{
  boolean pro() default false;

  boolean cloud() default false;

  class CommunityEdition
      implements Condition
  {
    @Override
    public boolean matches(final ConditionContext context, final AnnotatedTypeMetadata metadata) {
      // the community edition is neither pro nor cloud
      return false;
    }
  }
}
