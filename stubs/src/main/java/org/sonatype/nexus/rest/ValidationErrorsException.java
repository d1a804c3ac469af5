// Stand-in for the host: a validation failure, which the host answers as 400 with its message.
package org.sonatype.nexus.rest;

public class ValidationErrorsException
    extends RuntimeException
{
  public ValidationErrorsException(final String message) {
    super(message);
  }

  public ValidationErrorsException(final String key, final String message) {
    super(message);
  }
}
