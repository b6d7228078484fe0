/*
 * Holds one reply as nested wrappers that mirror its JSON keys: get_cities_response, then cities,
 * then the city list of CityBean entries. Nothing in these classes assigns a field, so each keeps
 * its default until the reply is read into it, and each getter returns it as held. A caller walks
 * getGet_cities_response().getCities().getCity() and meets null at the first level left unset.
 */
package com.synovex.alock.bean;

import java.util.List;

/**
 * Reply of chenggou.city.list.get: one level of the region tree (parentid 0 gives the provinces).
 */
public class CityResponseBean {

    private GetCitiesResponseBean get_cities_response;

    public GetCitiesResponseBean getGet_cities_response() {
        return get_cities_response;
    }

    public static class GetCitiesResponseBean {
        private String request_id;
        /**
         * Has no getter, so from outside only the entries of the city list can be reached, not
         * this count.
         */
        private int total_item;
        private CitiesBean cities;

        public CitiesBean getCities() {
            return cities;
        }

        public static class CitiesBean {
            private List<CityBean> city;

            public List<CityBean> getCity() {
                return city;
            }

            public static class CityBean {
                private int id;
                private int parent_id;
                private String name;
                /**
                 * How many regions sit below this one; 0 ends the drill-down.
                 */
                private int next_level_count;

                public int getId() {
                    return id;
                }

                public int getParent_id() {
                    return parent_id;
                }

                public String getName() {
                    return name;
                }

                public int getNext_level_count() {
                    return next_level_count;
                }
            }
        }
    }
}
