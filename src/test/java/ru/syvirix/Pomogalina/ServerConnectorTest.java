/*
 * Exercises serverconnector's error handling. Each test points _apiurl or the password at a
 * failing case, runs GetKurs and waits for the resulting map through Host.await. Every failure
 * must come back as a map whose only key is JobError, never as an exception. start builds the app
 * first, so the connector can be initialized with the main page's BA.
 */
package ru.syvirix.Pomogalina;

import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.objects.collections.Map;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The error paths of serverconnector._sendtoserver: each ends in a map holding only JobError. */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectorTest {
    private serverconnector connector;

    @Before
    public void start() throws Exception {
        Host.startServer();
        Host.start();
        connector = new serverconnector();
        connector._initialize(Host.page().ba);
    }

    /** GetKurs against a server that answers every request with this body. */
    private Map kursFrom(String body) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // Every path gets status 200. An empty body is sent with length -1, which in
            // HttpServer means no response body at all.
            x.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        // Only the address changes, so the request still carries the credentials that _initialize
        // set.
        connector._apiurl = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        try {
            return Host.await(connector._getkurs());
        } finally {
            // The local server is stopped even when the wait times out.
            s.stop(0);
        }
    }

    @Test
    public void emptyBodyIsAnError() throws Exception {
        assertEquals("Пустой ответ", kursFrom("").Get("JobError"));
    }

    @Test
    public void bodyThatIsNotBase64JsonObjectIsAnError() throws Exception {
        // Plain JSON that is not Base64, and Base64 of a JSON array instead of an object, are both
        // rejected with JobError alone.
        assertEquals(Set.of("JobError"), kursFrom("{\"kurs\": 5}").getObject().keySet());
        assertEquals(Set.of("JobError"), kursFrom(Base64.getEncoder().encodeToString("[5]".getBytes())).getObject().keySet());
    }

    @Test
    public void refusedCredentialsGiveTheHttpStatus() throws Exception {
        // A wrong password makes the helper server answer 401, which is reported as Error 401 with
        // nothing else in the map.
        connector._password = "wrong";
        Map reply = Host.await(connector._getkurs());
        assertEquals("Error 401", reply.Get("JobError"));
        assertEquals(1, reply.getObject().size());
    }
}
