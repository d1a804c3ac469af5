/*
 * Holds the arguments of an update call on CleanupApiResourcePro in an AspectJ AroundClosure, so
 * around advice can run the method body later.
 */
package com.telralix.nexus.api.ext.cleanup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CleanupApiResourcePro$AjcClosure11 extends AroundClosure {
   public CleanupApiResourcePro$AjcClosure11(Object[] args) {
      super(args);
   }

   /**
    * Unpacks the saved state in this order: resource, name, policy XO, join point.
    */
   public Object run(Object[] args) {
      Object[] state = this.state;
      return CleanupApiResourcePro.update_aroundBody10((CleanupApiResourcePro)state[0], (String)state[1], (CleanupPolicyResourceXO)state[2], (JoinPoint)state[3]);
   }
}
