/*
 * Lets around advice resume getTaskTemplate_aroundBody4 for the requested template type and
 * returns the template the body yields.
 */
package com.telralix.nexus.api.ext.tasks;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//CHECKSTYLE.OFF: ALL
public class TasksApiResourcePro$AjcClosure5 extends AroundClosure
{

    public TasksApiResourcePro$AjcClosure5(Object[] closureState)
    {
        super(closureState);
    }

    public Object run(Object[] args)
    {
        Object[] state = super.state;
        TasksApiResourcePro _this = (TasksApiResourcePro)state[0];
        // Index 1 carries the type string. Indices 0 and 2 hold the resource and the join point.
        String type = (String)state[1];
        JoinPoint thiz = (JoinPoint)state[2];
        return TasksApiResourcePro.getTaskTemplate_aroundBody4(_this, type, thiz);
    }
}
