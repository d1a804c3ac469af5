/*
 * Lets around advice resume updateTask_aroundBody6 with the task id and the new template captured
 * from the intercepted call.
 */
package com.telralix.nexus.api.ext.tasks;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

//CHECKSTYLE.OFF: ALL
public class TasksApiResourcePro$AjcClosure7 extends AroundClosure
{

    public TasksApiResourcePro$AjcClosure7(Object[] closureState)
    {
        super(closureState);
    }

    public Object run(Object[] args)
    {
        Object[] state = super.state;
        TasksApiResourcePro _this = (TasksApiResourcePro)state[0];
        String id = (String)state[1];
        // The state has four slots: resource, id, template, join point.
        TaskTemplateXO taskTemplateXO = (TaskTemplateXO)state[2];
        JoinPoint thiz = (JoinPoint)state[3];
        TasksApiResourcePro.updateTask_aroundBody6(_this, id, taskTemplateXO, thiz);
        // updateTask is void, so null fills the Object result that run must return.
        return null;
    }
}
