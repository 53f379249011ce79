/*
 * Maps one province entry of the region JSON: a name plus its cities. Each City holds an id string
 * and a name. Both classes are plain getter and setter beans with no logic.
 */
package com.quavolor.forest.bean;

import java.util.List;

/**
 * A province of assets/region.json: {"name": "...", "cities": [{"cid": "...", "name": "..."}]}.
 */
public class Province {
    private String name;
    /**
     * Stays null until it is set or filled from the JSON.
     */
    private List<City> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public static class City {
        /**
         * Kept as a string, matching the quoted cid of the JSON shape.
         */
        private String cid;
        private String name;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
