package com.beldevio.yh.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the server stand-in: hotel search. The hotels, cities and each city's districts,
 * business zones, stations, metro lines, brands and hot words come from stubs/server/hotel.json,
 * loaded into {@code server.data("hotel")}. The hotel list is filtered, sorted and paged by the
 * request's parameters; distances are measured from the request's point (the city centre when the
 * point is unset). City ids are the app's own (assets/appcity.csv column 1). Prices are in fen.
 * Also answers the reverse geocoding that the map stand-in asks for (nearest city and zone).
 */
public class HotelEndpoints {

    public static void register(final StubServer server) {
        data(server);
        server.route("/btw_stock/hotel/city/hot_list", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : data(server).getAsJsonArray("hot_cities")) {
                JsonObject city = new JsonObject();
                city.addProperty("city_id", id.getAsInt());
                list.add(city);
            }
            JsonObject result = new JsonObject();
            result.add("city_list", list);
            return result;
        });
        server.route("/btw_stock/hotel/info/hot_key", req -> {
            JsonObject result = new JsonObject();
            result.add("hot_key", data(server).getAsJsonArray("hot_key").deepCopy());
            return result;
        });
        server.route("/searchService/api/hotel/list", req -> hotelList(server, req));
        server.route("/searchService/api/hotel/suggest/list", req -> suggest(server, req));
        server.route("/searchService/api/data/brand/list", req -> {
            // Brands that have a hotel in the city.
            int cityId = intParam(req, "cityId", 0);
            JsonArray rows = new JsonArray();
            for (JsonElement e : data(server).getAsJsonArray("brands")) {
                int brand = e.getAsJsonObject().get("id").getAsInt();
                for (JsonObject hotel : hotels(server)) {
                    if (hotel.get("cityID").getAsInt() == cityId && hotel.get("brand_id").getAsInt() == brand) {
                        rows.add(e.deepCopy());
                        break;
                    }
                }
            }
            return rows(page(rows, intParam(req, "start", 0), intParam(req, "limit", 100)));
        });
        server.route("/searchService/api/data/district/list", req -> rows(cityList(server, "districts", req)));
        server.route("/searchService/api/data/businesszone/list", req -> rows(page(
                cityList(server, "business_zones", req), intParam(req, "start", 0), intParam(req, "limit", 1000))));
        server.route("/searchService/api/data/station/list", req -> rows(cityList(server, "stations", req)));
        server.route("/searchService/api/data/subway/list", req -> {
            JsonObject result = new JsonObject();
            result.addProperty("city_id", intParam(req, "cityId", 0));
            result.add("lines", cityList(server, "subways", req));
            return result;
        });
        server.route("/geocoder/v2/", req -> reverseGeocode(server, req));
    }

    /** The hotel's list entry (the fields of a result row, plus its city, district, zone and brand ids), or null. */
    public static JsonObject hotel(StubServer server, int id) {
        for (JsonObject hotel : hotels(server)) {
            if (hotel.get("id").getAsInt() == id) {
                return hotel;
            }
        }
        return null;
    }

    /** The "hotel" section, loaded from hotel.json on first use. */
    static synchronized JsonObject data(StubServer server) {
        JsonObject section = server.data("hotel");
        if (!section.has("hotels")) {
            try (InputStream in = HotelEndpoints.class.getResourceAsStream("/hotel.json")) {
                JsonObject file = JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
                for (String key : file.keySet()) {
                    section.add(key, file.get(key));
                }
            } catch (Exception e) {
                throw new IllegalStateException("hotel.json", e);
            }
        }
        return section;
    }

    static List<JsonObject> hotels(StubServer server) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : data(server).getAsJsonArray("hotels")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static Object hotelList(StubServer server, StubServer.Req req) {
        int cityId = intParam(req, "city_id", 0);
        String key = decodeAgain(req.param("key")).trim();
        String localId = decodeAgain(req.param("local_id"));
        int zoneId = localId.startsWith("4:") ? Integer.parseInt(localId.substring(2)) : 0;
        int districtId = intParam(req, "district_id", 0);
        List<String> brands = codes(req.param("brand_id"));
        List<String> stars = codes(req.param("star"));
        List<String> facilities = codes(req.param("facility"));
        int minScore = 0;
        String score = str(req.param("score"));
        if (score.contains(":")) {
            for (String s : codes(score.substring(0, score.indexOf(':')))) {
                minScore = minScore == 0 ? Integer.parseInt(s) : Math.min(minScore, Integer.parseInt(s));
            }
        }
        int minPrice = 0;
        int maxPrice = Integer.MAX_VALUE;
        String range = str(req.param("range_price"));
        if (range.contains(":")) {
            minPrice = Integer.parseInt(range.substring(0, range.indexOf(':')));
            maxPrice = Integer.parseInt(range.substring(range.indexOf(':') + 1));
            if (maxPrice >= 1000000) {
                maxPrice = Integer.MAX_VALUE; // 10000 yuan is the app's "no limit"
            }
        }
        int radius = intParam(req, "d", 0);
        double[] point = point(server, req.param("latlng"), cityId);

        final List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject hotel : hotels(server)) {
            int price = hotel.get("vipPrice").getAsInt();
            int star = hotel.get("star").getAsInt();
            int distance = (int) StubServer.distance(point[0], point[1], hotel.get("lat").getAsDouble(), hotel.get("lng").getAsDouble());
            if (hotel.get("cityID").getAsInt() != cityId
                    || districtId != 0 && hotel.get("district_id").getAsInt() != districtId
                    || zoneId != 0 && hotel.get("zone_id").getAsInt() != zoneId
                    || !brands.isEmpty() && !brands.contains(hotel.get("brand_id").getAsString())
                    || !stars.isEmpty() && !stars.contains(String.valueOf(star <= 1 ? 0 : star))
                    || !codes(hotel.get("facility").getAsString()).containsAll(facilities)
                    || hotel.get("score").getAsInt() < minScore
                    || price < minPrice || price > maxPrice
                    || radius > 0 && distance > radius
                    || key.length() > 0 && !matches(hotel, key)) {
                continue;
            }
            JsonObject row = hotel.deepCopy();
            row.addProperty("distance", distance);
            found.add(row);
        }
        String sort = str(req.param("sort_type"));
        Comparator<JsonObject> order = null;
        if (sort.equals("price:asc")) {
            order = Comparator.comparingInt(h -> h.get("vipPrice").getAsInt());
        } else if (sort.equals("price:desc")) {
            order = Comparator.comparingInt((JsonObject h) -> h.get("vipPrice").getAsInt()).reversed();
        } else if (sort.equals("score")) {
            order = Comparator.comparingInt((JsonObject h) -> h.get("score").getAsInt()).reversed();
        } else if (sort.equals("distance")) {
            order = Comparator.comparingInt(h -> h.get("distance").getAsInt());
        }
        if (order != null) {
            found.sort(order);
        }
        int start = intParam(req, "start", 0);
        int limit = intParam(req, "limit", 25);
        JsonArray all = new JsonArray();
        for (JsonObject row : found) {
            all.add(row);
        }
        JsonObject result = rows(page(all, start, limit));
        // start is where the next page begins, -1 when this page is the last
        result.addProperty("start", start + limit < found.size() ? start + limit : -1);
        result.addProperty("total", found.size());
        result.addProperty("is_full", 0);
        return result;
    }

    private static boolean matches(JsonObject hotel, String key) {
        for (String field : new String[]{"name", "addr", "zoneName", "districtName"}) {
            if (hotel.has(field) && hotel.get(field).getAsString().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Hotels first, then business zones, districts, stations and metro stations whose name holds the key. */
    private static Object suggest(StubServer server, StubServer.Req req) {
        String key = decodeAgain(req.param("key")).trim();
        int cityId = intParam(req, "city_id", 0);
        int limit = intParam(req, "limit", 20);
        JsonArray rows = new JsonArray();
        if (key.length() > 0) {
            for (JsonObject hotel : hotels(server)) {
                if (hotel.get("cityID").getAsInt() == cityId && matches(hotel, key)) {
                    rows.add(suggestion(hotel.get("name").getAsString(), "酒店", hotel.get("id").getAsInt(),
                            hotel.get("lat").getAsDouble(), hotel.get("lng").getAsDouble(), cityId));
                }
            }
            String[][] groups = {{"business_zones", "商圈"}, {"districts", "行政区"}, {"stations", "机场/车站"}};
            for (String[] group : groups) {
                JsonObject byCity = data(server).getAsJsonObject(group[0]);
                if (!byCity.has(String.valueOf(cityId))) {
                    continue;
                }
                for (JsonElement e : byCity.getAsJsonArray(String.valueOf(cityId))) {
                    JsonObject place = e.getAsJsonObject();
                    if (place.get("name").getAsString().contains(key)) {
                        rows.add(suggestion(place.get("name").getAsString(), group[1], place.get("id").getAsInt(),
                                place.has("blat") ? place.get("blat").getAsDouble() : 0,
                                place.has("blng") ? place.get("blng").getAsDouble() : 0, cityId));
                    }
                }
            }
        }
        return rows(page(rows, 0, limit));
    }

    private static JsonObject suggestion(String name, String group, int id, double lat, double lng, int cityId) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("group_name", group);
        row.addProperty("group_id", id);
        row.addProperty("lat", lat);
        row.addProperty("lng", lng);
        row.addProperty("city_id", cityId);
        return row;
    }

    /**
     * Baidu's reverse geocoding answer ({status, result{formatted_address, addressComponent{city}}})
     * for "location=lat,lng": the nearest city of hotel.json and its nearest business zone.
     */
    private static Object reverseGeocode(StubServer server, StubServer.Req req) {
        // Only the hotel.json cities within 100 km of the point are found, and the answer holds
        // just the city name plus a business zone within 5 km; Baidu's reverse geocoding answers
        // from its own map data and also fills addressComponent fields such as province and
        // district.
        double[] p = parsePoint(req.param("location"));
        JsonObject answer = new JsonObject();
        JsonObject nearest = null;
        double best = 100000; // farther than 100 km from every city: nothing found
        for (JsonElement e : data(server).getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            double d = p == null ? Double.MAX_VALUE
                    : StubServer.distance(p[0], p[1], city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        if (nearest == null) {
            answer.addProperty("status", 1);
            return new StubServer.Raw(200, "application/json; charset=utf-8", answer.toString());
        }
        String address = nearest.get("name").getAsString() + "市";
        JsonObject zones = data(server).getAsJsonObject("business_zones");
        String cityKey = nearest.get("city_id").getAsString();
        if (zones.has(cityKey)) {
            double bestZone = 5000;
            String zoneName = null;
            for (JsonElement e : zones.getAsJsonArray(cityKey)) {
                JsonObject zone = e.getAsJsonObject();
                double d = StubServer.distance(p[0], p[1], zone.get("blat").getAsDouble(), zone.get("blng").getAsDouble());
                if (d < bestZone) {
                    bestZone = d;
                    zoneName = zone.get("name").getAsString();
                }
            }
            if (zoneName != null) {
                address += zoneName + "附近";
            }
        }
        JsonObject component = new JsonObject();
        component.addProperty("city", nearest.get("name").getAsString() + "市");
        JsonObject result = new JsonObject();
        result.addProperty("formatted_address", address);
        result.add("addressComponent", component);
        answer.addProperty("status", 0);
        answer.add("result", result);
        return new StubServer.Raw(200, "application/json; charset=utf-8", answer.toString());
    }

    /** The request's point, or the city centre when the app sends none (0,0, or its default 1,1). */
    private static double[] point(StubServer server, String latlng, int cityId) {
        double[] p = parsePoint(latlng);
        if (p != null && Math.abs(p[0]) > 1.5 && Math.abs(p[1]) > 1.5) {
            return p;
        }
        for (JsonElement e : data(server).getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (city.get("city_id").getAsInt() == cityId) {
                return new double[]{city.get("lat").getAsDouble(), city.get("lng").getAsDouble()};
            }
        }
        return new double[]{0, 0};
    }

    private static double[] parsePoint(String latlng) {
        try {
            String[] parts = str(latlng).split(",");
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray cityList(StubServer server, String section, StubServer.Req req) {
        JsonObject byCity = data(server).getAsJsonObject(section);
        String cityId = String.valueOf(intParam(req, "cityId", 0));
        return byCity.has(cityId) ? byCity.getAsJsonArray(cityId).deepCopy() : new JsonArray();
    }

    private static JsonArray page(JsonArray all, int start, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < all.size() && i < start + limit; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject result = new JsonObject();
        result.add("rows", rows);
        return result;
    }

    /** Comma-separated codes, blanks and "0" in brand lists left as they are; empty for none. */
    private static List<String> codes(String value) {
        List<String> list = new ArrayList<String>();
        for (String s : str(value).split(",")) {
            if (s.trim().length() > 0) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static int intParam(StubServer.Req req, String name, int otherwise) {
        try {
            return Integer.parseInt(str(req.param(name)).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String str(String value) {
        return value == null ? "" : value;
    }

    /** The app URL-encodes "key" and "local_id" itself before the request encodes them again. */
    private static String decodeAgain(String value) {
        try {
            return URLDecoder.decode(str(value), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str(value);
        }
    }
}
