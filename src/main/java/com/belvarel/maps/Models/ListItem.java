/*
 * Holds the addon shape, an id and a title, that Gson fills from JSON.
 */
package com.belvarel.maps.Models;

public class ListItem {
    public static class Addon {
        public int id;
        public String title;
    }
}
