/*
 * Test harness that builds the example host's Spring context, serves chosen resources over HTTP on
 * a free port, and sends JSON requests to them. The context is created with the object, so beans
 * can be read before serve is called. serve must run before call. close stops the server and then
 * the context, and needs serve to have run.
 */
package com.telralix.nexus.api.ext;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;
import com.telralix.nexus.bootstrap.ExampleHost;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.List;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The example host, serving the given resources on a free port, and a client of them.
 */
public class TestHost
    implements AutoCloseable
{
  public final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleHost.class);

  private HttpServer server;

  public <T> T bean(final Class<T> type) {
    return context.getBean(type);
  }

  public <T> List<T> beans(final Class<T> type) {
    // Copies the bean map's values into an unmodifiable list, in the map's order.
    return List.copyOf(context.getBeansOfType(type).values());
  }

  public TestHost serve(final Object... resources) {
    // Port 0 lets the system pick a free port, which call reads back from the server's address.
    server = ExampleHost.serve(0, List.of(resources));
    return this;
  }

  public HttpResponse<String> call(final String method, final String path, final String json) throws Exception {
    URI uri = URI.create("http://localhost:" + server.getAddress().getPort() + "/service/rest" + path);
    HttpRequest request = HttpRequest.newBuilder(uri).header("Content-Type", "application/json")
        .method(method, json == null ? BodyPublishers.noBody() : BodyPublishers.ofString(json)).build();
    return HttpClient.newHttpClient().send(request, BodyHandlers.ofString());
  }

  public static JsonNode json(final String body) throws Exception {
    return new ObjectMapper().readTree(body);
  }

  @Override
  public void close() {
    server.stop(0);
    context.close();
  }
}
