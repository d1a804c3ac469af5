/*
 * Lets around advice resume deleteTaskById_aroundBody2 using the task id captured from the
 * intercepted call.
 */
package com.telralix.nexus.api.ext.tasks;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//CHECKSTYLE.OFF: ALL
public class TasksApiResourcePro$AjcClosure3 extends AroundClosure
{

    public TasksApiResourcePro$AjcClosure3(Object[] closureState)
    {
        super(closureState);
    }

    public Object run(Object[] args)
    {
        Object[] state = super.state;
        TasksApiResourcePro _this = (TasksApiResourcePro)state[0];
        // The id sits at index 1, between the resource and the join point. The body's result is
        // passed back unchanged.
        String id = (String)state[1];
        JoinPoint thiz = (JoinPoint)state[2];
        return TasksApiResourcePro.deleteTaskById_aroundBody2(_this, id, thiz);
    }
}
