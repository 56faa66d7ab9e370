// Stand-in for the Easemob helpdesk SDK's RobotMenuInfo: a robot's menu (title and items, or plain text choices).
package com.hyphenate.helpdesk.model;

import java.util.ArrayList;
import java.util.List;

public class RobotMenuInfo {

    private final String title;
    private final List<Item> items = new ArrayList<Item>();
    private final List<String> list = new ArrayList<String>();

    public RobotMenuInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<String> getList() {
        return list;
    }

    public static class Item {
        private final String id;
        private final String name;

        public Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
