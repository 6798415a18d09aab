// Stand-in for the catalog API server: answers each request from its list of addons.
package com.belvarel.maps;

import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class CatalogDispatcher extends Dispatcher {
    static final int PAGE_SIZE = 2;

    public final List<ListItem.Addon> addons = new ArrayList<>();
    public final List<String> informs = new ArrayList<>();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().endsWith("/inform")) {
            informs.add(request.getBody().readUtf8());
            return new MockResponse();
        }
        var url = request.getRequestUrl();
        String query = url.queryParameter("query");
        String page = url.queryParameter("page");
        var found = addons.stream().filter(addon -> query == null
                || addon.title.toLowerCase().contains(query.toLowerCase())).toList();
        int from = Math.min(found.size(), (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE);
        var response = new PaginatedResponse<ListItem.Addon>();
        response.data = found.subList(from, Math.min(from + PAGE_SIZE, found.size()));
        return new MockResponse().setBody(new Gson().toJson(response));
    }
}
