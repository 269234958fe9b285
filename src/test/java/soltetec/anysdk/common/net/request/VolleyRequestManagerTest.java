/*
 * Runs VolleyRequestManager against a local MockWebServer and checks how GET and POST requests are
 * built and how each response reaches the callback. The test collects every answer into one list:
 * a success adds its body, and a failure adds "failure" followed by the code. The two calls in the
 * test are made one after another, so the first answer sits at index 0 and the second at index 1.
 */
package soltetec.anysdk.common.net.request;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestManagerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> answers = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(String result) {
            answers.add(result);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // Only the code is recorded, so the failure check cannot depend on the error message.
            answers.add("failure " + errorCode);
        }
    };

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getAndPostCarryTheirParamsAndHeaders() throws Exception {
        // MockWebServer serves queued responses in order: the GET gets 200 with "got", and the
        // POST gets 503.
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));
        VolleyRequestManager manager = new VolleyRequestManager();
        // The header value must arrive unchanged as the Authorization header.
        manager.setHeader("Bearer t1");
        manager.setUserAgent("game/1.0");
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 2);
        // A null value must be left out of both the query string and the body.
        params.put("none", null);

        manager.get(server.url("/list").toString(), params, callback);
        RecordedRequest get = server.takeRequest(5, TimeUnit.SECONDS);
        // GET puts the parameters into the query string, so page=2 appears and none does not.
        assertEquals("/list?page=2", get.getPath());
        assertEquals("Bearer t1", get.getHeader("Authorization"));
        assertEquals("game/1.0", get.getHeader("User-Agent"));
        // await keeps running the main looper, so an answer posted to that looper is delivered
        // before the condition is checked.
        Sdk.await(() -> answers.size() == 1);
        assertEquals("got", answers.get(0));

        manager.post(server.url("/order").toString(), params, callback);
        RecordedRequest post = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", post.getMethod());
        // The POST body is form-encoded with an ampersand after every pair, including the last
        // one, so one parameter gives page=2&.
        assertEquals("page=2&", post.getBody().readUtf8());
        Sdk.await(() -> answers.size() == 2);
        // A 503 response goes to onFailure with the HTTP status as its code, not to onSuccess with
        // the "busy" body.
        assertEquals("failure 503", answers.get(1));
    }
}
