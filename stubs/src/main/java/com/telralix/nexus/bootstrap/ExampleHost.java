// Stand-in for the host that loads this extension: it creates the components as their annotations say, holds the
// host's stand-in services as beans, and serves every Resource as JAX-RS over HTTP on this machine.
package com.telralix.nexus.bootstrap;

import java.net.URI;
import java.util.Collection;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import com.sun.net.httpserver.HttpServer;
import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.server.ServerProperties;
import org.sonatype.nexus.capability.CapabilityRegistry;
import org.sonatype.nexus.cleanup.config.CleanupPolicyConfiguration;
import org.sonatype.nexus.cleanup.storage.CleanupPolicyStorage;
import org.sonatype.nexus.common.db.DatabaseCheck;
import org.sonatype.nexus.repository.Format;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.Type;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.repository.types.ProxyType;
import org.sonatype.nexus.rest.Resource;
import org.sonatype.nexus.rest.ValidationErrorsException;
import org.sonatype.nexus.scheduling.TaskDescriptor;
import org.sonatype.nexus.scheduling.TaskDescriptor.FormField;
import org.sonatype.nexus.scheduling.TaskScheduler;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ComponentScan("com.telralix.nexus")
@Import({CapabilityRegistry.class, CleanupPolicyStorage.class, CleanupPolicyConfiguration.Default.class,
    CleanupPolicyConfiguration.Maven2.class, CleanupPolicyConfiguration.Docker.class})
public class ExampleHost
{
  @Bean
  public RepositoryManager repositoryManager() {
    return new RepositoryManager(
        new Repository("maven-central", new ProxyType()),
        new Repository("maven-releases", new Type("hosted"), "maven-weekly"),
        new Repository("docker-hub", new ProxyType()));
  }

  @Bean
  public TaskScheduler taskScheduler() {
    return new TaskScheduler(
        new TaskDescriptor("repository.reindex", "Rebuild the search index of a repository", true,
            new FormField("repositoryName", true, null)),
        new TaskDescriptor("tasklog.purge", "Purge old task logs", true, new FormField("daysToKeep", false, 30)),
        new TaskDescriptor("system.health", "Check the health of the system", false));
  }

  @Bean
  public DatabaseCheck databaseCheck() {
    return new DatabaseCheck("memory");
  }

  @Bean
  public Format maven2Format() {
    return new Format("maven2");
  }

  @Bean
  public Format dockerFormat() {
    return new Format("docker");
  }

  @Bean
  public Format npmFormat() {
    return new Format("npm");
  }

  @Bean
  public Format rawFormat() {
    return new Format("raw");
  }

  /**
   * Serves the resources at http://localhost:{port}/service/rest.
   */
  public static HttpServer serve(final int port, final Collection<?> resources) {
    ResourceConfig config = new ResourceConfig()
        .property(ServerProperties.BV_SEND_ERROR_IN_RESPONSE, true)
        .register(new ExceptionMapper<ValidationErrorsException>()
        {
          @Override
          public Response toResponse(final ValidationErrorsException exception) {
            return Response.status(Response.Status.BAD_REQUEST).entity(exception.getMessage())
                .type(MediaType.TEXT_PLAIN).build();
          }
        });
    resources.forEach(config::register);
    return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/service/rest"), config);
  }

  public static void main(final String[] args) {
    AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleHost.class);
    serve(Integer.getInteger("port", 8081), context.getBeansOfType(Resource.class).values());
  }
}
