/*
 * One page of results, with Gson mapping the JSON data array onto the list.
 */
package com.belvarel.maps.Models;

import java.util.List;

public class PaginatedResponse<T> {
    public List<T> data;
}
