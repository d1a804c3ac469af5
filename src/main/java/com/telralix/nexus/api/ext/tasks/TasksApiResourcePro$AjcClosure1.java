/*
 * Lets around advice resume the getTaskTemplates body by unpacking the captured state and calling
 * it.
 */
package com.telralix.nexus.api.ext.tasks;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//CHECKSTYLE.OFF: ALL
public class TasksApiResourcePro$AjcClosure1 extends AroundClosure
{

    public TasksApiResourcePro$AjcClosure1(Object[] closureState)
    {
        super(closureState);
    }

    public Object run(Object[] args)
    {
        Object[] state = super.state;
        // The casts expect the resource at index 0 and the join point at index 1. Any other layout
        // fails with a ClassCastException.
        TasksApiResourcePro _this = (TasksApiResourcePro)state[0];
        JoinPoint thiz = (JoinPoint)state[1];
        return TasksApiResourcePro.getTaskTemplates_aroundBody0(_this, thiz);
    }
}
