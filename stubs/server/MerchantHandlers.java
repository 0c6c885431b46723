// Part of the server stand-in (see StubServer): the merchant tab's lists (merchants of a city by category, circle
// and sort; first-level categories; business circles), and the merchant rows the other lists show.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MerchantHandlers {

    static void register(final StubServer server) {
        // 商家列表：城市、分类（categorylevel 1 = 一级分类，2 = 二级分类，空 = 任一级）、商圈（商圈id或区县id），
        // isclosest=1 按离我最近，否则按 sort（0 距离、1 时间、2 排名、3 活动）；置顶商家在第0页作推荐商家。
        server.route("v3/app/merchants", request -> {
            String categoryId = request.param("categoryid");
            String level = request.param("categorylevel");
            String circleId = request.param("circleid");
            List<JsonObject> found = rows(server, "merchants", m -> str(m, "cityid").equals(request.param("cityid"))
                    && (categoryId.isEmpty()
                    || !level.equals("2") && str(m, "parentcategoryid").equals(categoryId)
                    || !level.equals("1") && str(m, "categoryid").equals(categoryId))
                    && (circleId.isEmpty() || str(m, "circleid").equals(circleId) || str(m, "countyid").equals(circleId)));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject m : found) {
                views.add(merchantView(server, m, request));
            }
            // 离我最近即按距离排序；没有位置时保持原顺序
            int sort = request.param("isclosest").equals("1") ? 0 : request.intParam("sort", 0);
            if (sort == 0 && hasPosition(request)) {
                views.sort(Comparator.comparingDouble(m -> num(m, "distance")));
            } else if (sort == 1) {
                views.sort(Comparator.comparingLong((JsonObject m) -> time(str(stored(server, m), "createtime"))).reversed());
            } else if (sort == 2) {
                views.sort(Comparator.comparingDouble(m -> num(m, "topnum") == 0 ? Double.MAX_VALUE : num(m, "topnum")));
            } else if (sort == 3) {
                views.sort(Comparator.comparingInt((JsonObject m) -> m.getAsJsonArray("tickets").size()).reversed());
            }
            int page = request.intParam("page", 0);
            List<JsonObject> recommended = new ArrayList<>();
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject view : views) {
                (num(stored(server, view), "isstick") == 1 ? recommended : others).add(view);
            }
            JsonObject dto = new JsonObject();
            JsonObject category = category(server, categoryId);
            dto.addProperty("categoryname", category == null ? "" : str(category, "categoryname"));
            dto.add("merchants", StubServer.page(others, page, request.intParam("num", 10)));
            if (page == 0) {
                dto.add("recmerchants", toArray(recommended));
                dto.add("advs", ads(server, "MERCHANT", request.param("cityid")));
                dto.add("spos", sponsorships(server, request.param("cityid"), categoryId));
            }
            return dto;
        });
        // 一级分类（含子分类）；hasspanship=1 时带上该城市各分类的赞助商家。
        server.route("v3/entry/firstCategory", request -> {
            JsonArray out = new JsonArray();
            for (JsonElement row : server.table("categorys")) {
                JsonObject category = copy(row.getAsJsonObject());
                if (request.param("hasspanship").equals("1")) {
                    category.add("sponsorships", sponsorships(server, request.param("cityid"), str(category, "categoryid")));
                }
                out.add(category);
            }
            return out;
        });
        // 商圈：cityid 可以是城市id或区县id。
        server.route("v1/app/circles", request -> {
            JsonArray out = new JsonArray();
            for (JsonObject circle : rows(server, "circles", c -> str(c, "cityid").equals(request.param("cityid"))
                    || str(c, "countyid").equals(request.param("cityid")))) {
                JsonObject view = new JsonObject();
                view.add("circleid", circle.get("circleid"));
                view.add("circlename", circle.get("circlename"));
                view.add("parentAreaId", circle.get("countyid"));
                out.add(view);
            }
            return out;
        });
    }

    /** A merchant as the lists show it (MerchantEntity of entities_v3), with its distance from the request's position. */
    static JsonObject merchantView(StubServer server, JsonObject m, StubServer.Request request) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"merchantid", "merchantname", "logo", "categoryname", "areaname", "circlename",
                "telephone", "mobilephone", "longitude", "latitude", "reputation", "collectionnum", "topnum"}) {
            view.add(field, m.get(field));
        }
        view.add("address", m.get("merchantaddress"));
        view.addProperty("distance", distance(m, request));
        JsonArray tickets = new JsonArray();
        for (JsonObject ticket : rows(server, "tickets", t -> str(t, "merchantid").equals(str(m, "merchantid")))) {
            JsonObject pocket = copy(ticket);
            pocket.add("merchantname", m.get("merchantname"));
            pocket.add("logo", m.get("logo"));
            tickets.add(pocket);
        }
        view.add("tickets", tickets);
        view.addProperty("tickettitle", tickets.size() == 0 ? "" : str(tickets.get(0).getAsJsonObject(), "title"));
        return view;
    }

    /** The stored merchant row of a merchant view. */
    private static JsonObject stored(StubServer server, JsonObject view) {
        return server.find("merchants", "merchantid", str(view, "merchantid"));
    }

    /** The category (first or second level) of that id, or null. */
    static JsonObject category(StubServer server, String id) {
        for (JsonElement row : server.table("categorys")) {
            JsonObject parent = row.getAsJsonObject();
            if (str(parent, "categoryid").equals(id)) {
                return parent;
            }
            if (parent.has("childcategorys")) {
                for (JsonElement child : parent.getAsJsonArray("childcategorys")) {
                    if (str(child.getAsJsonObject(), "categoryid").equals(id)) {
                        return child.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The sponsoring merchants of a city, of one category (and its children) when given. */
    static JsonArray sponsorships(StubServer server, String cityId, String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonObject s : rows(server, "sponsorships", s -> str(s, "cityid").equals(cityId))) {
            JsonObject category = category(server, str(s, "categoryid"));
            if (categoryId.isEmpty() || str(s, "categoryid").equals(categoryId)
                    || category != null && str(category, "parentId").equals(categoryId)) {
                JsonObject named = new JsonObject();
                named.add("merchantid", s.get("merchantid"));
                named.add("sponsorshipname", s.get("sponsorshipname"));
                named.add("sponsorshippic", s.get("sponsorshippic"));
                out.add(named);
            }
        }
        return out;
    }

    /** The advertisements of a place on a screen, for the city or for every city (cityid ""); null city = any. */
    static JsonArray ads(StubServer server, String position, String cityId) {
        return toArray(rows(server, "advs", a -> str(a, "position").equals(position)
                && (cityId == null || str(a, "cityid").isEmpty() || str(a, "cityid").equals(cityId))));
    }

    static List<JsonObject> rows(StubServer server, String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : server.table(table)) {
            if (filter.test(row.getAsJsonObject())) {
                out.add(row.getAsJsonObject());
            }
        }
        return out;
    }

    /** A shallow copy, to add fields to without touching the stored row. */
    static JsonObject copy(JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> field : row.entrySet()) {
            out.add(field.getKey(), field.getValue());
        }
        return out;
    }

    static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        return out;
    }

    static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean hasPosition(StubServer.Request request) {
        return !request.param("latitude").isEmpty() && !request.param("longitude").isEmpty();
    }

    /** Metres between the row's latitude/longitude and the request's, 0 when either is unknown. */
    static int distance(JsonObject row, StubServer.Request request) {
        if (!hasPosition(request) || str(row, "latitude").isEmpty() || str(row, "longitude").isEmpty()) {
            return 0;
        }
        double lat1 = Math.toRadians(num(row, "latitude"));
        double lat2 = Math.toRadians(Double.parseDouble(request.param("latitude")));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(Double.parseDouble(request.param("longitude")) - num(row, "longitude"));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") time, 0 when empty or unreadable. */
    static long time(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
