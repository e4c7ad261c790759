/*
 * The server's answer to the area calls: a list of items, each with a code and a name.
 */
package com.lanbelio.client.api.result;

import java.util.List;

public class ProvinceCityResult {
    public List<Item> list;

    public static class Item {
        public String code;
        public String name;
    }
}
