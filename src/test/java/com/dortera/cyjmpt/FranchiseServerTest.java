/*
 * Runs the app's network path against a local stub HTTP server that serves a JSON data file. setUp
 * starts the server on a free port and builds its base URL. home() passes that URL to MainActivity
 * through the franchise.server system property and polls the main looper until the home list shows
 * enough text. Other tests call ApiService directly, and the last one feeds raw bodies through the
 * custom Gson converter. tearDown stops the server and clears the property, so one test's address
 * does not leak into the next.
 */
package com.dortera.cyjmpt;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortera.cyjmpt.kuozhan.model.bean.BannerBean;
import com.dortera.cyjmpt.kuozhan.model.bean.BrandSearchBean;
import com.dortera.cyjmpt.kuozhan.model.bean.RetrievalConditionBean;
import com.dortera.lib.gsonFactory.GsonConverterFactory;
import com.dortera.lib.service.ApiClient;
import com.dortera.lib.service.ApiService;
import com.dortera.stub.FranchiseServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FranchiseServerTest {
    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the port actually used is read back from the
        // server's address on the next line.
        server = FranchiseServer.start(0, new File("stubs/franchise-data.json"));
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("franchise.server");
    }

    /**
     * Collects the text of every TextView under view, depth first in child order. It appends to
     * out and returns it, so a caller can pass a fresh list and use the result directly.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private RecyclerView home(String server, int expectedTexts) throws InterruptedException {
        // Set before the activity is built, because MainActivity is expected to pick the server
        // address up while it starts.
        System.setProperty("franchise.server", server);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = activity.findViewById(R.id.rv_home);
        // Replies arrive off the main thread, so the loop sleeps and then idles the main looper to
        // let their results reach the UI. It gives up after 200 rounds, about 4 seconds of
        // sleeping, and returns whatever the list shows; the assertions then report any shortfall.
        for (int i = 0; i < 200 && texts(home, new ArrayList<>()).size() < expectedTexts; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    @Test
    public void mainActivityShowsTheHomeListFromTheServer() throws Exception {
        // 23 is the number of texts the fully loaded list is expected to show, so polling stops as
        // soon as they are all there.
        RecyclerView home = home(url, 23);
        Banner banner = home.findViewById(R.id.banner);
        assertEquals(3, banner.getRealCount());
        List<String> texts = texts(home, new ArrayList<>());
        assertTrue(texts.toString(), texts.containsAll(List.of("Education", "Services", "Low cost", "Green Leaf Tea", "Quick Car Wash")));
    }

    @Test
    public void aFailingServerLeavesTheListEmpty() throws Exception {
        // Stopping the server before the activity starts makes every request fail.
        server.stop(0);
        // 99 is more texts than the list can reach, so polling runs all 200 rounds and gives the
        // failed requests time to settle.
        RecyclerView home = home(url, 99);
        assertEquals(4, home.getAdapter().getItemCount());
        assertEquals(0, ((Banner) home.findViewById(R.id.banner)).getRealCount());
        // Even with no data the list keeps its four rows, leaving only the search hint, six empty
        // tile labels and "All".
        assertEquals(List.of("Search brands", "", "", "", "", "", "", "All"), texts(home, new ArrayList<>()));
    }

    @Test
    public void eachEndpointAnswersThroughTheClient() {
        ApiService api = ApiClient.create(url);
        // blockingFirst waits for the first emitted value, so each call completes on the test
        // thread before its assertions run.
        BannerBean tiles = api.getBannerPic(2).blockingFirst();
        assertEquals(6, tiles.getObject().size());
        assertEquals("Catering", tiles.getObject().get(1).getShowname());

        // Each query is checked against the brands in the stub's data file; page 2 with no filters
        // is expected to come back empty.
        BrandSearchBean food = api.getBrandSearch("food", "", "", "", 1, "name").blockingFirst();
        assertEquals(List.of("Golden Noodle House", "Green Leaf Tea", "Morning Bakery"), names(food));
        assertEquals(List.of("Morning Bakery"), names(api.getBrandSearch("food", "meals", "1", "", 1, "").blockingFirst()));
        assertEquals(List.of("Quick Car Wash"), names(api.getBrandSearch("", "", "", "Car", 1, "").blockingFirst()));
        assertEquals(List.of(), names(api.getBrandSearch("", "", "", "", 2, "").blockingFirst()));

        RetrievalConditionBean money = api.getRetrievalCondition("money").blockingFirst();
        assertEquals(3, money.getObject().size());
        assertEquals("Over 50k", money.getObject().get(2).getValue());
        RetrievalConditionBean meals = api.getRetrievalCondition("industry", "food").blockingFirst();
        assertEquals("meals", meals.getObject().get(1).getName());
        assertEquals(2, meals.getObject().size());
    }

    private static List<String> names(BrandSearchBean bean) {
        List<String> out = new ArrayList<>();
        for (BrandSearchBean.Item item : bean.getObject()) out.add(item.getName());
        return out;
    }

    /**
     * The factory returns Converter<ResponseBody, ?>, so the cast is unchecked, but it matches the
     * JsonObject type requested.
     */
    @SuppressWarnings("unchecked")
    private static JsonObject convert(String body) throws Exception {
        Converter<ResponseBody, ?> converter = GsonConverterFactory.create(new Gson())
                .responseBodyConverter(JsonObject.class, new Annotation[0], null);
        return ((Converter<ResponseBody, JsonObject>) converter).convert(ResponseBody.create(MediaType.get("application/json"), body));
    }

    @Test
    public void converterUnwrapsDataStringsOfCode1000Only() throws Exception {
        // With code 1000, a data string that holds a JSON object or array is expected to be parsed
        // in place. A plain string, the string "null", any other code, or a body with no data
        // field is left as it is.
        assertEquals(2, convert("{\"code\":1000,\"data\":\"{\\\"a\\\":2}\"}").getAsJsonObject("data").get("a").getAsInt());
        assertEquals(3, convert("{\"code\":1000,\"data\":\"[1,2,3]\"}").getAsJsonArray("data").size());
        assertEquals("plain", convert("{\"code\":1000,\"data\":\"plain\"}").get("data").getAsString());
        assertEquals("{\"a\":2}", convert("{\"code\":500,\"data\":\"{\\\"a\\\":2}\"}").get("data").getAsString());
        assertEquals("null", convert("{\"code\":1000,\"data\":\"null\"}").get("data").getAsString());
        assertNull(convert("{\"object\":[]}").get("data"));
    }
}
