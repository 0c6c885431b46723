// Part of the server stand-in (see StubServer): the team tab's lists (拼团 categories, ads and deals; 聚团 products
// and activities).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.MerchantHandlers.ads;
import static server.MerchantHandlers.num;
import static server.MerchantHandlers.rows;
import static server.MerchantHandlers.str;
import static server.MerchantHandlers.time;

class TeamHandlers {

    static void register(final StubServer server) {
        // 拼团页头：城市的拼团广告和拼团分类。
        server.route("v3/entry/spegroupmsgcategoryandadv", request -> {
            JsonObject dto = new JsonObject();
            dto.add("advertisements", ads(server, "PINTUAN", request.param("cityid")));
            dto.add("categorys", server.table("pintuancategorys"));
            return dto;
        });
        // 进行中的拼团：本城的，加上支持异地的（isLocal 0）；分类为空即全部；page 从1开始，每页 num 条，新的在前。
        server.route("v3/entry/spegroupmsglist", request -> {
            long now = System.currentTimeMillis();
            String categoryId = request.param("categoryid");
            List<JsonObject> found = rows(server, "spellgroups", g -> (str(g, "cityid").equals(request.param("cityid"))
                    || str(g, "isLocal").equals("0")) && (categoryId.isEmpty() || str(g, "categoryId").equals(categoryId))
                    && time(str(g, "endtime")) > now);
            found.sort(Comparator.comparingLong((JsonObject g) -> time(str(g, "createtime"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement group : StubServer.page(found, request.intParam("page", 1) - 1, request.intParam("num", 10))) {
                out.add(spellGroupView(server, group.getAsJsonObject()));
            }
            return out;
        });
        // 聚团的产品（aggtype 1）与活动（aggtype 2）：本城进行中的，新的在前；page 从0开始；没有数据时回答 303。
        server.route("v3/app/aggproducts", request -> aggs(server, request, 1));
        server.route("v3/app/aggactivitys", request -> aggs(server, request, 2));
        // 加入聚团：已加入（或是团长）回答 302，人数已满（maxnum，0 不限）回答 305，已结束回答 301。
        server.route("v1/app/joinagglomeration", request -> {
            String userId = request.param("userid");
            String aggId = request.param("aggid");
            JsonObject agg = server.find("aggs", "aggid", aggId);
            if (agg == null || server.find("users", "userid", userId) == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "聚团或用户不存在");
            }
            if (time(str(agg, "endtime")) <= System.currentTimeMillis()) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "聚团已结束");
            }
            List<JsonObject> joins = rows(server, "aggjoins", j -> str(j, "aggid").equals(aggId));
            if (str(agg, "userid").equals(userId) || joins.stream().anyMatch(j -> str(j, "userid").equals(userId))) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "已加入该聚团");
            }
            if (num(agg, "maxnum") > 0 && joins.size() >= num(agg, "maxnum")) {
                throw new StubServer.Failure(305, "聚团人数已满");
            }
            JsonObject join = new JsonObject();
            join.addProperty("aggid", aggId);
            join.addProperty("userid", userId);
            join.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.table("aggjoins").add(join);
            return "";
        });
    }

    private static JsonObject spellGroupView(StubServer server, JsonObject group) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"spellGroupId", "coverPicture", "title", "originalPrice", "merchantId",
                "spellPrice", "isLocal"}) {
            view.add(field, group.get(field));
        }
        int joined = rows(server, "spellgroupjoins", j -> str(j, "spellgroupid").equals(str(group, "spellGroupId"))).size();
        view.addProperty("joinNum", joined);
        // 参团人数达到成团人数即拼团成功
        view.addProperty("isSuccess", joined >= num(group, "groupnum") ? "1" : "0");
        return view;
    }

    private static JsonObject aggs(StubServer server, StubServer.Request request, int type) throws StubServer.Failure {
        long now = System.currentTimeMillis();
        String userId = request.param("userid");
        List<JsonObject> found = rows(server, "aggs", a -> str(a, "cityid").equals(request.param("cityid"))
                && num(a, "aggtype") == type && time(str(a, "endtime")) > now);
        found.sort(Comparator.comparingLong((JsonObject a) -> time(str(a, "createtime"))).reversed());
        JsonArray page = StubServer.page(found, request.intParam("page", 0), request.intParam("num", 10));
        if (page.size() == 0) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有更多聚团");
        }
        JsonArray out = new JsonArray();
        for (JsonElement row : page) {
            JsonObject agg = row.getAsJsonObject();
            String aggId = str(agg, "aggid");
            JsonObject view = new JsonObject();
            for (String field : new String[]{"aggid", "aggtitle", "aggtype", "aggfee", "aggpicture", "tribeid"}) {
                view.add(field, agg.get(field));
            }
            if (type == 2) {
                view.add("activityfeestatus", agg.get("activityfeestatus"));
            }
            view.addProperty("nickname", str(server.find("users", "userid", str(agg, "userid")), "nickname"));
            view.addProperty("joinnum", rows(server, "aggjoins", j -> str(j, "aggid").equals(aggId)).size());
            view.addProperty("resttime", Math.max(0, (time(str(agg, "endtime")) - now) / 1000));
            boolean header = !userId.isEmpty() && str(agg, "userid").equals(userId);
            boolean joined = header || !rows(server, "aggjoins", j -> str(j, "aggid").equals(aggId)
                    && !userId.isEmpty() && str(j, "userid").equals(userId)).isEmpty();
            view.addProperty("isjoin", joined ? 1 : 0);
            view.addProperty("isheader", header ? "1" : "0");
            out.add(view);
        }
        JsonObject dto = new JsonObject();
        dto.add("aggs", out);
        return dto;
    }
}
