// Stand-in for the host: keys beans by the name of their qualifier.
package org.sonatype.nexus.common;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jakarta.inject.Named;

public final class QualifierUtil
{
  private QualifierUtil() {
  }

  public static <T> Map<String, T> buildQualifierBeanMap(final List<T> beans) {
    return beans.stream().collect(Collectors.toMap(bean -> bean.getClass().getAnnotation(Named.class).value(), bean -> bean));
  }
}
