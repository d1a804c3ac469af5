/*
 * Holds the arguments of a getCleanupPolicyByName call in an AspectJ AroundClosure, so around
 * advice can run the method body later.
 */
package com.telralix.nexus.api.ext.cleanup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CleanupApiResourcePro$AjcClosure5 extends AroundClosure {
   public CleanupApiResourcePro$AjcClosure5(Object[] args) {
      super(args);
   }

   /**
    * Unpacks the saved state in this order: resource, policy name, join point.
    */
   public Object run(Object[] args) {
      Object[] state = this.state;
      return CleanupApiResourcePro.getCleanupPolicyByName_aroundBody4((CleanupApiResourcePro)state[0], (String)state[1], (JoinPoint)state[2]);
   }
}
