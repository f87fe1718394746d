/*
 * The example host: a stand-in for the host platform's part, and no more. It serves PunchCardApi
 * over HTTP on localhost (port from -Dport, default 8080), at the path of its ApiMapping and
 * ApiPostMapping, binds the JSON body's fields to the method's parameters by name, and writes the
 * CustomApiResult back as JSON. Sign-in is not rebuilt: every request runs as user HOST_USER_ID.
 */
package example;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.ZoneId;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtis.webapi.punchcard.PunchCardApi;

public class ExampleHost {

    private static final long HOST_USER_ID = 1L;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static void main(String[] args) throws Exception {
        // The host's time zone table, filled from the JDK's zone ids.
        HRBaseServiceHelper timeZoneHelper = new HRBaseServiceHelper("inte_timezone");
        timeZoneHelper.save(ZoneId.getAvailableZoneIds().stream().map(zoneId -> {
            DynamicObject zone = timeZoneHelper.generateEmptyDynamicObject();
            zone.set("number", zoneId);
            zone.set("name", zoneId);
            return zone;
        }).toArray(DynamicObject[]::new));

        int port = Integer.getInteger("port", 8080);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PunchCardApi api = new PunchCardApi();
        String base = PunchCardApi.class.getAnnotation(ApiMapping.class).value();
        for (Method method : PunchCardApi.class.getMethods()) {
            ApiPostMapping mapping = method.getAnnotation(ApiPostMapping.class);
            if (mapping == null) {
                continue;
            }
            server.createContext(base + mapping.value(), exchange -> {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    exchange.close();
                    return;
                }
                Object result;
                try {
                    RequestContext.get().setCurrUserId(HOST_USER_ID);
                    JsonNode body = MAPPER.readTree(exchange.getRequestBody());
                    Parameter[] parameters = method.getParameters();
                    Object[] arguments = new Object[parameters.length];
                    for (int i = 0; i < parameters.length; i++) {
                        arguments[i] = MAPPER.convertValue(body.get(parameters[i].getName()),
                                MAPPER.constructType(parameters[i].getParameterizedType()));
                    }
                    result = method.invoke(api, arguments);
                } catch (Exception e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    CustomApiResult<Object> failure = new CustomApiResult<>();
                    failure.setStatus(Boolean.FALSE);
                    failure.setMessage(cause.getMessage());
                    result = failure;
                }
                byte[] response = MAPPER.writeValueAsBytes(result);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, response.length);
                exchange.getResponseBody().write(response);
                exchange.close();
            });
            System.out.println("POST http://localhost:" + port + base + mapping.value());
        }
        server.start();
    }
}
