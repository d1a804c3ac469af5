/*
 * Lets around advice resume createTask_aroundBody10, passing along the task template captured with
 * the intercepted call.
 */
package com.telralix.nexus.api.ext.tasks;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//CHECKSTYLE.OFF: ALL
public class TasksApiResourcePro$AjcClosure11 extends AroundClosure
{

    public TasksApiResourcePro$AjcClosure11(Object[] closureState)
    {
        super(closureState);
    }

    public Object run(Object[] args)
    {
        Object[] state = super.state;
        TasksApiResourcePro _this = (TasksApiResourcePro)state[0];
        // The state order is resource, template, then join point. The body's result is returned
        // unchanged.
        TaskTemplateXO taskTemplateXO = (TaskTemplateXO)state[1];
        JoinPoint thiz = (JoinPoint)state[2];
        return TasksApiResourcePro.createTask_aroundBody10(_this, taskTemplateXO, thiz);
    }
}
