// Stand-in for the host: a type of task that the host offers, with its form fields.
package org.sonatype.nexus.scheduling;

import java.util.List;

public class TaskDescriptor
{
  private final String id;

  private final String name;

  private final boolean exposed;

  private final List<FormField> formFields;

  public TaskDescriptor(final String id, final String name, final boolean exposed, final FormField... formFields) {
    this.id = id;
    this.name = name;
    this.exposed = exposed;
    this.formFields = List.of(formFields);
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public boolean isExposed() {
    return exposed;
  }

  public List<FormField> getFormFields() {
    return formFields;
  }

  public static class FormField
  {
    private final String id;

    private final boolean required;

    private final Object initialValue;

    public FormField(final String id, final boolean required, final Object initialValue) {
      this.id = id;
      this.required = required;
      this.initialValue = initialValue;
    }

    public String getId() {
      return id;
    }

    public boolean isRequired() {
      return required;
    }

    public Object getInitialValue() {
      return initialValue;
    }
  }
}
