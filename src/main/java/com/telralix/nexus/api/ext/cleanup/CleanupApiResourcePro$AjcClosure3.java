/*
 * Holds the target of a getAll call on CleanupApiResourcePro in an AspectJ AroundClosure, so
 * around advice can run the method body later.
 */
package com.telralix.nexus.api.ext.cleanup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CleanupApiResourcePro$AjcClosure3 extends AroundClosure {
   public CleanupApiResourcePro$AjcClosure3(Object[] args) {
      super(args);
   }

   /**
    * Unpacks the saved state in this order: resource, join point.
    */
   public Object run(Object[] args) {
      Object[] state = this.state;
      return CleanupApiResourcePro.getAll_aroundBody2((CleanupApiResourcePro)state[0], (JoinPoint)state[1]);
   }
}
