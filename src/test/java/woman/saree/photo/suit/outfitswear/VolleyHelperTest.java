/*
 * Checks VolleyHelper in two ways: that repeated getInstance calls give one shared request queue,
 * and that a tagged request reaches a local HTTP server and delivers its body to the listener.
 */
package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import woman.saree.photo.suit.outfitswear.adapter.VolleyHelper;

@RunWith(RobolectricTestRunner.class)
public class VolleyHelperTest {

    /** Job 19: every getInstance hands out the same helper queue, not a new one with its own threads. */
    @Test
    public void getInstanceSharesOneQueue() {
        // assertSame compares identity, so two separate but equal queues would fail.
        assertSame(VolleyHelper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue(),
                VolleyHelper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue());
    }

    /** Job 19: addToRequestQueue tags the request and runs it, delivering the server's body. */
    @Test
    public void addToRequestQueueTagsAndRunsTheRequest() throws Exception {
        // Port 0 lets the system pick a free port, read back when the URL is built; backlog 0 uses
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "frames".getBytes(StandardCharsets.UTF_8);
            // Passing the body length sends a fixed Content-Length before the bytes are written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            AtomicReference<String> got = new AtomicReference<>();
            StringRequest request = new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/list",
                    got::set, error -> got.set("error: " + error));
            VolleyHelper.getInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(request, "frames");
            // The tag is checked right after the add, before any response arrives.
            assertEquals("frames", request.getTag());
            // Volley posts its responses to the main looper, which Robolectric keeps paused;
            // waitUntil idles it until the listener has run.
            TestSupport.waitUntil(() -> got.get() != null);
            assertEquals("frames", got.get());
        } finally {
            // Inside finally, so the server's thread stops even when an assertion fails; delay 0
            // closes it at once.
            server.stop(0);
        }
    }
}
