/*
 * Stand-in for AMap's web search service (dualstack-arestapi.amap.com, reached over https through
 * TlsFront), which AMap's search SDK (com.amap.api:search) asks: the walking route (v3/direction/walking)
 * as a straight path of steps from origin to destination, and the keyword place search (v3/place/text)
 * over the places this server holds. Part of the stand-in server; the shapes are those of AMap's
 * documented web service API (status "1" / infocode "10000", coordinates as "lon,lat").
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.obj;

public final class AmapRoutes {

    /** One place the search knows: its name, address and point. */
    public static class Place {
        public final String id;
        public final String name;
        public final String address;
        public final double lat;
        public final double lon;

        public Place(String name, String address, double lat, double lon) {
            this.id = "P" + Integer.toHexString((name + lat + lon).hashCode());
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** The places the place search answers from, as a back-office (or a test) fills them. */
    public static final List<Place> places = new CopyOnWriteArrayList<>();
    /** Metres a step of a walking route covers at most, and the walking speed in metres a second. */
    static final double STEP = 100;
    static final double SPEED = 1.2;

    private AmapRoutes() {
    }

    static JSONObject answer(String status, String info, String infocode) {
        return obj("status", status, "info", info, "infocode", infocode);
    }

    static String point(double lon, double lat) {
        return String.format(Locale.US, "%.6f,%.6f", lon, lat);
    }

    static double[] lonLat(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String heading(double[] from, double[] to) {
        double y = to[1] - from[1];
        double x = (to[0] - from[0]) * Math.cos(Math.toRadians(from[1]));
        String[] names = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};
        return names[(int) Math.round(Math.toDegrees(Math.atan2(y, x)) / 45 + 8) % 8];
    }

    static Object walk(StandInServer.Call call) {
        double[] from = lonLat(call.get("origin"));
        double[] to = lonLat(call.get("destination"));
        if (from == null || to == null) {
            return answer("0", "INVALID_PARAMS", "20000");
        }
        double distance = StandInServer.metres(from[1], from[0], to[1], to[0]);
        if (distance > 100000) {
            return answer("0", "OVER_DIRECTION_RANGE", "20803");
        }
        int count = Math.max(1, (int) Math.ceil(distance / STEP));
        String orientation = heading(from, to);
        JSONArray steps = new JSONArray();
        for (int i = 0; i < count; i++) {
            double[] a = {from[0] + (to[0] - from[0]) * i / count, from[1] + (to[1] - from[1]) * i / count};
            double[] b = {from[0] + (to[0] - from[0]) * (i + 1) / count, from[1] + (to[1] - from[1]) * (i + 1) / count};
            long metres = Math.round(distance / count);
            steps.add(obj("instruction", "向" + orientation + "步行" + metres + "米", "orientation", orientation, "road", "",
                    "distance", String.valueOf(metres), "duration", String.valueOf(Math.round(metres / SPEED)),
                    "polyline", point(a[0], a[1]) + ";" + point(b[0], b[1]),
                    "action", i == count - 1 ? "到达目的地" : "直行", "assistant_action", i == count - 1 ? "到达目的地" : ""));
        }
        JSONObject path = obj("distance", String.valueOf(Math.round(distance)),
                "duration", String.valueOf(Math.round(distance / SPEED)), "steps", steps);
        JSONArray paths = new JSONArray();
        paths.add(path);
        return answer("1", "OK", "10000").fluentPut("count", "1").fluentPut("route",
                obj("origin", point(from[0], from[1]), "destination", point(to[0], to[1]), "paths", paths));
    }

    /** The places whose name or address holds the keyword, one page of them (offset a page, page from 1). */
    static Object search(StandInServer.Call call) {
        String keyword = call.get("keywords").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return answer("0", "INVALID_PARAMS", "20000");
        }
        int size = (int) call.num("offset", 20);
        int page = Math.max(1, (int) call.num("page", 1));
        JSONArray found = new JSONArray();
        for (Place place : places) {
            if (place.name.toLowerCase(Locale.ROOT).contains(keyword) || place.address.toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(obj("id", place.id, "name", place.name, "type", "", "typecode", "", "address", place.address,
                        "location", point(place.lon, place.lat), "tel", "", "pname", "", "cityname", "", "adname", ""));
            }
        }
        JSONArray pois = new JSONArray();
        pois.addAll(found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)));
        return answer("1", "OK", "10000").fluentPut("count", String.valueOf(found.size()))
                .fluentPut("suggestion", obj("keywords", new JSONArray(), "cities", new JSONArray())).fluentPut("pois", pois);
    }

    static void register(StandInServer s) {
        s.route("dualstack-arestapi.amap.com/v3/direction/walking", call -> call.get("key").isEmpty()
                ? answer("0", "INVALID_USER_KEY", "10001") : walk(call));
        s.route("dualstack-arestapi.amap.com/v3/place/text", call -> call.get("key").isEmpty()
                ? answer("0", "INVALID_USER_KEY", "10001") : search(call));
    }
}
