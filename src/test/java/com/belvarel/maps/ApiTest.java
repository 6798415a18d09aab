/*
 * Runs Api clients against a MockWebServer whose CatalogDispatcher answers from four addons in
 * pages of two. Before each test, setUp points Api.Service at this server's URL and clears its
 * stored instance. Header tests send one initial request and read what the server recorded. The
 * other tests check the parsed page or the form body the dispatcher logged.
 */
package com.belvarel.maps;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.appodeal.ads.Appodeal;
import com.belvarel.maps.Models.ListItem;
import com.google.gson.Gson;

import java.util.*;

import okhttp3.Headers;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private final CatalogDispatcher catalog = new CatalogDispatcher();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        catalog.addons.addAll(List.of(new Gson().fromJson("[{id:1,title:'Castle'},{id:2,title:'Cars'},"
                + "{id:3,title:'Old castle'},{id:4,title:'CASTLE 2'}]", ListItem.Addon[].class)));
        server.setDispatcher(catalog);
        Api.Service.API_BASE_URL = server.url("/api/v1/").toString();
        // Clearing the stored instance keeps a client from an earlier test, aimed at that test's
        // server, from being returned here.
        Api.Service.instance = null;
    }

    private Headers headersOf(Api api) throws Exception {
        api.getInitialRequest().execute();
        // takeRequest returns the oldest recorded request, so each call must follow exactly one
        // sent request.
        return server.takeRequest().getHeaders();
    }

    @Test
    public void appIsCatalogApplication() {
        assertTrue(context instanceof CatalogApplication);
    }

    @Test
    public void deviceClientSendsIdConsentAndAppHeaders() throws Exception {
        ShadowBuild.setModel("T\u00e9l\u00e9phone");
        // With no ANDROID_ID stored yet, the client sends no X-UUID.
        assertNull(headersOf(Api.Service.instance(context)).get("X-UUID"));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        assertFalse(CatalogApplication.getResultGDPR(context));
        // commit() writes at once, so the next client built sees consent as true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("result_gdpr", true).commit();
        Headers headers = headersOf(Api.Service.instance(context));
        String[] expected = {"X-UUID", "device-7", "X-GDPR-CONSENT", "true", "X-BUNDLE", "grlfrnd.mcpe.mods",
                "X-VERSION", "29", "X-VERSION-NAME", "2.3.29", "X-LOCALE", Locale.getDefault().getLanguage(),
                "X-DEVICE", Build.DEVICE, "X-MODEL", Build.MODEL, "X-PRODUCT", Build.PRODUCT,
                "X-APPODEAL-SDK", Appodeal.getVersion(), "Accept", "application/json"};
        // expected holds each header name followed by its value, so i steps by two: at i=0 the
        // X-UUID header must be device-7.
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i + 1], headers.get(expected[i]));
        }
    }

    @Test
    public void clientWithoutContextSendsOwnHeadersNoUuid() throws Exception {
        Headers headers = headersOf(Api.Service.instance(new HashMap<>(Map.of("X-OWN", "mine"))));
        assertEquals("mine", headers.get("X-OWN"));
        assertNull(headers.get("X-UUID"));
    }

    @Test
    public void initialRequestGivesFirstPage() throws Exception {
        // Page one holds ids 1 and 2, so data.get(1) is Cars.
        assertEquals("Cars", Api.Service.instance((Context) null).getInitialRequest().execute().body().data.get(1).title);
    }

    @Test
    public void addonsGivesPageOfQueryOrOfAll() throws Exception {
        Api api = Api.Service.instance((Context) null);
        // A case-blind match on castle gives ids 1, 3 and 4, so page two starts at 4; without a
        // query, page two holds ids 3 and 4.
        assertEquals(4, api.getAddons(2, "castle").execute().body().data.get(0).id);
        assertEquals(3, api.getAddons(2, null).execute().body().data.get(0).id);
    }

    @Test
    public void informDeliversMessageAndEachParam() throws Exception {
        Api.Service.instance((Context) null).postInform("broken", new ArrayList<>(List.of("a", "b"))).execute();
        // The body is form encoded, with params[] escaped as params%5B%5D and repeated once per
        // list entry.
        assertEquals("message=broken&params%5B%5D=a&params%5B%5D=b", catalog.informs.get(0));
    }
}
