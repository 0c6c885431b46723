// Part of the server stand-in (see StubServer): the team tab's lists (拼团 categories, ads and deals; 聚团 products
// and activities); a group-buy's detail, buyers, comments, specs, joining and paying, my group-buys; a gathering's
// detail, joining and quitting, its members and history, team cards, publishing, my gatherings.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
            history(server, aggId, userId, 1);
            return "";
        });
        registerPintuan(server);
        registerJutuan(server);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject user(StubServer server, String userId) throws StubServer.Failure {
        JsonObject user = server.find("users", "userid", userId);
        if (user == null) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "用户不存在");
        }
        return user;
    }

    private static JsonObject spellGroup(StubServer server, String id) throws StubServer.Failure {
        JsonObject group = server.find("spellgroups", "spellGroupId", id);
        if (group == null) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "拼团不存在");
        }
        return group;
    }

    /** A join counts as bought once paid; seed joins without the field are paid. */
    private static boolean paid(JsonObject join) {
        return !str(join, "paystatus").equals("0");
    }

    private static List<JsonObject> buyers(StubServer server, String groupId) {
        return rows(server, "spellgroupjoins", j -> str(j, "spellgroupid").equals(groupId) && paid(j));
    }

    private static JsonObject groupMsg(StubServer server, JsonObject group) {
        JsonObject msg = new JsonObject();
        for (String field : new String[]{"spellGroupId", "title", "coverPicture", "showPictures", "maxQuotaNum",
                "originalPrice", "spellPrice", "service", "spellRule", "spellIntro", "isLocal"}) {
            msg.add(field, group.has(field) ? group.get(field) : new com.google.gson.JsonPrimitive(""));
        }
        int joined = buyers(server, str(group, "spellGroupId")).size();
        msg.addProperty("joinNum", joined);
        msg.addProperty("joinedNum", joined);
        msg.addProperty("endTime", str(group, "endtime"));
        msg.addProperty("restTime", Math.max(0, (time(str(group, "endtime")) - System.currentTimeMillis()) / 1000));
        msg.addProperty("isSuccess", joined >= num(group, "groupnum") ? "1" : "0");
        return msg;
    }

    private static JsonObject comment(StubServer server, JsonObject row, String userId) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"commentId", "commentImg", "commentLevel", "commentText", "commentTime",
                "replyContent"}) {
            view.addProperty(field, str(row, field));
        }
        JsonObject author = server.find("users", "userid", str(row, "userid"));
        view.addProperty("nickName", str(author, "nickname"));
        view.addProperty("userIcon", str(author, "usericon"));
        view.addProperty("hasReply", str(row, "replyContent").isEmpty() ? 0 : 1);
        view.addProperty("likeNum", rows(server, "favors", f -> str(f, "targetid").equals(str(row, "commentId"))).size());
        view.addProperty("isLike", rows(server, "favors", f -> str(f, "targetid").equals(str(row, "commentId"))
                && str(f, "userid").equals(userId)).isEmpty() ? 0 : 1);
        return view;
    }

    private static List<JsonObject> comments(StubServer server, String groupId) {
        List<JsonObject> found = rows(server, "spellgroupcomments", c -> str(c, "spellgroupid").equals(groupId));
        found.sort(Comparator.comparingLong((JsonObject c) -> time(str(c, "commentTime"))).reversed());
        return found;
    }

    private static void registerPintuan(final StubServer server) {
        // 拼团详情：拼团、服务列表、已付款的参团人、好评率（评分0.8及以上，满分1）、最新评论、是否收藏（收藏类型 8）。
        server.route("v3/app/spegroupmsgdetails", request -> {
            JsonObject group = spellGroup(server, request.param("spellgroupid"));
            String groupId = str(group, "spellGroupId");
            JsonObject dto = new JsonObject();
            dto.add("speGroupMsg", groupMsg(server, group));
            dto.add("serviceList", server.table("pintuanservices"));
            JsonArray buyList = new JsonArray();
            for (JsonElement join : StubServer.page(buyers(server, groupId), 0, 5)) {
                buyList.add(buyer(server, join.getAsJsonObject()));
            }
            dto.add("buyList", buyList);
            List<JsonObject> all = comments(server, groupId);
            long good = all.stream().filter(c -> num(c, "commentLevel") >= 0.8).count();
            dto.addProperty("feedbackRate", all.isEmpty() ? 100 : (int) (good * 100 / all.size()));
            JsonArray newest = new JsonArray();
            for (JsonElement row : StubServer.page(all, 0, 1)) {
                newest.add(comment(server, row.getAsJsonObject(), request.param("userid")));
            }
            dto.add("newComment", newest);
            dto.addProperty("isCollection", rows(server, "collections", c -> str(c, "targetid").equals(groupId)
                    && str(c, "userid").equals(request.param("userid")) && str(c, "type").equals("8")).isEmpty() ? "0" : "1");
            return dto;
        });
        // 拼团的商家：商家信息（距离按请求的位置）、是否关注/收藏，和商家的券。
        server.route("v3/entry/spellgroupmerchantdetail", request -> {
            JsonObject m = server.find("merchants", "merchantid", request.param("merchantid"));
            if (m == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "商家不存在");
            }
            String merchantId = str(m, "merchantid");
            String userId = request.param("userid");
            JsonObject merchant = new JsonObject();
            for (String field : new String[]{"logo", "latitude", "longitude", "merchantid", "mobilephone", "telephone",
                    "reputation", "collectionnum"}) {
                merchant.add(field, m.get(field));
            }
            merchant.addProperty("address", str(m, "merchantaddress"));
            merchant.addProperty("otherphone", str(m, "otherphone"));
            merchant.addProperty("distance", MerchantHandlers.distance(m, request));
            merchant.addProperty("hasAttention", rows(server, "attentions", a -> str(a, "merchantid").equals(merchantId)
                    && str(a, "userid").equals(userId)).isEmpty() ? 0 : 1);
            merchant.addProperty("hasCollection", rows(server, "collections", c -> str(c, "targetid").equals(merchantId)
                    && str(c, "userid").equals(userId)).isEmpty() ? 0 : 1);
            merchant.addProperty("hasComment", 0);
            merchant.addProperty("hasLicense", 0);
            MerchantHandlers.sealed(merchant, "mobilephone", "telephone");
            JsonArray tics = new JsonArray();
            for (JsonObject t : rows(server, "tickets", t -> str(t, "merchantid").equals(merchantId))) {
                JsonObject tic = new JsonObject();
                tic.addProperty("tid", str(t, "ticketid"));
                tic.addProperty("title", str(t, "title"));
                tic.add("amt", t.get("amt"));
                tic.addProperty("typeid", str(t, "tickettype"));
                tic.addProperty("endtime", str(t, "endtime"));
                tic.addProperty("ticdesc", str(t, "limitcontent"));
                tic.addProperty("hasget", rows(server, "pockets", p -> str(p, "ticketid").equals(str(t, "ticketid"))
                        && str(p, "userid").equals(userId)).isEmpty() ? 0 : 1);
                tics.add(tic);
            }
            JsonObject dto = new JsonObject();
            dto.add("merchant", merchant);
            dto.add("ticktypes", new JsonArray());
            dto.add("tics", tics);
            return dto;
        });
        // 购买了拼团的人（已付款），先买的在前；page 从1开始。
        server.route("v3/entry/speuserbuylist", request -> {
            JsonArray out = new JsonArray();
            for (JsonElement join : StubServer.page(buyers(server, request.param("spellgroupid")),
                    request.intParam("page", 1) - 1, request.intParam("num", 10))) {
                out.add(buyer(server, join.getAsJsonObject()));
            }
            return out;
        });
        // 拼团的评论，新的在前；page 从1开始。
        server.route("v3/entry/specommentlist", request -> {
            JsonArray out = new JsonArray();
            for (JsonElement row : StubServer.page(comments(server, request.param("spellgroupid")),
                    request.intParam("page", 1) - 1, request.intParam("num", 10))) {
                out.add(comment(server, row.getAsJsonObject(), request.param("userid")));
            }
            return out;
        });
        // 评论拼团（可带图片 commentImg）。
        server.route("v3/app/spegroupcomment", request -> {
            user(server, request.param("userid"));
            JsonObject group = spellGroup(server, request.param("spellgroupid"));
            if (request.param("commentText").isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "评论内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("commentId", "sc" + (server.table("spellgroupcomments").size() + 1));
            row.addProperty("spellgroupid", str(group, "spellGroupId"));
            row.addProperty("userid", request.param("userid"));
            row.addProperty("commentLevel", request.param("commentLevel"));
            row.addProperty("commentText", request.param("commentText"));
            row.addProperty("commentImg", request.files.keySet().isEmpty() ? "" : "upload/" + row.get("commentId").getAsString() + ".jpg");
            row.addProperty("commentTime", now());
            server.table("spellgroupcomments").add(row);
            return "";
        });
        // 拼团的规格参数。
        server.route("v3/entry/spegroupparam", request -> {
            JsonObject group = spellGroup(server, request.param("spellgroupid"));
            JsonArray specs = new JsonArray();
            for (JsonObject spec : rows(server, "spellgroupspecs", p -> str(p, "spellgroupid").equals(str(group, "spellGroupId")))) {
                JsonObject view = new JsonObject();
                view.addProperty("specificationName", str(spec, "specificationName"));
                view.addProperty("selectedParamName", "");
                JsonArray params = new JsonArray();
                for (String name : str(spec, "params").split(",")) {
                    JsonObject param = new JsonObject();
                    param.addProperty("paramsName", name);
                    params.add(param);
                }
                view.add("specificationParams", params);
                specs.add(view);
            }
            JsonObject dto = new JsonObject();
            dto.add("speGroupMsg", groupMsg(server, group));
            dto.add("pubSpecification", specs);
            return dto;
        });
        // 参团下单：status 1 已下单待付款（joinid），3 拼团已结束；购买数量超过限购数回答 301。
        server.route("v3/app/joinspegroup", request -> {
            user(server, request.param("userid"));
            JsonObject group = spellGroup(server, request.param("spellgroupid"));
            JsonObject result = new JsonObject();
            if (time(str(group, "endtime")) <= System.currentTimeMillis()) {
                result.addProperty("status", 3);
                return result;
            }
            int count = request.intParam("buynum", 0);
            if (count < 1 || num(group, "maxQuotaNum") > 0 && count > num(group, "maxQuotaNum")) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "购买数量不正确");
            }
            JsonObject join = new JsonObject();
            join.addProperty("joinid", "sj" + (server.table("spellgroupjoins").size() + 1) + "-" + System.nanoTime() % 10000);
            join.addProperty("spellgroupid", str(group, "spellGroupId"));
            join.addProperty("userid", request.param("userid"));
            join.addProperty("buynum", count);
            join.addProperty("specificationgroup", request.param("specificationgroup"));
            join.addProperty("paystatus", "0");
            join.addProperty("createtime", now());
            server.table("spellgroupjoins").add(join);
            result.addProperty("status", 1);
            result.addProperty("joinid", str(join, "joinid"));
            return result;
        });
        // 参团订单的支付信息：规格、数量、总价。
        server.route("v3/app/spegrouppaymsg", request -> {
            JsonObject join = server.find("spellgroupjoins", "joinid", request.param("joinid"));
            if (join == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未找到订单");
            }
            JsonObject group = spellGroup(server, str(join, "spellgroupid"));
            JsonObject dto = new JsonObject();
            dto.addProperty("joinId", str(join, "joinid"));
            dto.addProperty("specificationGroup", str(join, "specificationgroup"));
            dto.addProperty("buyNum", str(join, "buynum"));
            dto.addProperty("totalPrice", String.valueOf(num(group, "spellPrice") * num(join, "buynum")));
            return dto;
        });
        // 拼团订单下单到支付宝/微信：订单串用用户登录时交来的公钥加密；已付款回答 302。
        server.route("v3/app/spegroupapkalipay", request -> {
            JsonObject join = unpaidJoin(server, request);
            String key = str(user(server, request.param("userid")), "publickey");
            JsonObject group = spellGroup(server, str(join, "spellgroupid"));
            return PublishHandlers.alipayOrder(str(join, "joinid"), str(group, "title"),
                    String.valueOf(num(group, "spellPrice") * num(join, "buynum")), key);
        });
        server.route("v3/app/spegroupwechatpay", request -> {
            JsonObject join = unpaidJoin(server, request);
            String key = str(user(server, request.param("userid")), "publickey");
            return PublishHandlers.wechatOrder(str(join, "joinid"), join, key);
        });
        // 我参加的拼团：myStatus 1 拼团成功，2 失败（结束未成团），4 待付款，5 拼团中；新的在前，page 从1开始。
        server.route("v3/app/findmyspellgroup", request -> {
            String userId = request.param("userid");
            List<JsonObject> mine = rows(server, "spellgroupjoins", j -> str(j, "userid").equals(userId));
            mine.sort(Comparator.comparingLong((JsonObject j) -> time(str(j, "createtime"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement row : StubServer.page(mine, request.intParam("page", 1) - 1, request.intParam("num", 10))) {
                JsonObject join = row.getAsJsonObject();
                JsonObject group = spellGroup(server, str(join, "spellgroupid"));
                JsonObject view = spellGroupView(server, group);
                view.remove("isSuccess");
                view.addProperty("joinId", str(join, "joinid"));
                int joined = buyers(server, str(group, "spellGroupId")).size();
                String status = !paid(join) ? "4" : joined >= num(group, "groupnum") ? "1"
                        : time(str(group, "endtime")) <= System.currentTimeMillis() ? "2" : "5";
                view.addProperty("myStatus", status);
                out.add(view);
            }
            return out;
        });
    }

    private static JsonObject buyer(StubServer server, JsonObject join) {
        JsonObject buyer = server.find("users", "userid", str(join, "userid"));
        JsonObject view = new JsonObject();
        view.addProperty("nickName", str(buyer, "nickname"));
        view.addProperty("userIcon", str(buyer, "usericon"));
        view.addProperty("areaName", str(buyer, "areaname"));
        view.addProperty("createTime", str(join, "createtime"));
        return view;
    }

    private static JsonObject unpaidJoin(StubServer server, StubServer.Request request) throws StubServer.Failure {
        JsonObject join = server.find("spellgroupjoins", "joinid", request.param("orderid"));
        if (join == null || !str(join, "userid").equals(request.param("userid"))) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未找到订单");
        }
        if (paid(join)) {
            throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "订单已支付");
        }
        return join;
    }

    private static JsonObject agg(StubServer server, String aggId) throws StubServer.Failure {
        JsonObject agg = server.find("aggs", "aggid", aggId);
        if (agg == null) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "聚团不存在");
        }
        return agg;
    }

    /**
     * A new gathering of a type (1 product, 2 activity) from what both publish forms send: the header, title, city,
     * times (the end after the begin), member limit, contact ways and picture; the fields named are required too.
     */
    private static JsonObject newAgg(StubServer server, StubServer.Request request, int type, String... required)
            throws StubServer.Failure {
        user(server, request.param("userid"));
        List<String> fields = new ArrayList<>(java.util.Arrays.asList("aggtitle", "begtime", "endtime", "cityid"));
        fields.addAll(java.util.Arrays.asList(required));
        for (String field : fields) {
            if (request.param(field).trim().isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "缺少 " + field);
            }
        }
        if (time(request.param("endtime")) <= time(request.param("begtime"))) {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "结束时间须晚于开始时间");
        }
        JsonObject agg = new JsonObject();
        agg.addProperty("aggid", "ag" + (server.table("aggs").size() + 1) + "-" + System.nanoTime() % 10000);
        agg.addProperty("cityid", request.param("cityid"));
        agg.addProperty("aggtype", type);
        agg.addProperty("userid", request.param("userid"));
        agg.addProperty("aggtitle", request.param("aggtitle"));
        agg.addProperty("aggpicture", request.files.containsKey("logo") ? "upload/" + agg.get("aggid").getAsString() + ".png" : "");
        agg.addProperty("tribeid", 10000 + server.table("aggs").size() + 1);
        agg.addProperty("createtime", now());
        agg.addProperty("endtime", request.param("endtime"));
        agg.addProperty("maxnum", request.param("islimit").equals("1") ? request.intParam("limitcount", 0) : 0);
        for (String contact : new String[]{"isphone", "isqq", "ismessage", "iswechat"}) {
            agg.addProperty(contact, request.param(contact));
        }
        server.table("aggs").add(agg);
        return agg;
    }

    private static List<JsonObject> members(StubServer server, String aggId) {
        return rows(server, "aggjoins", j -> str(j, "aggid").equals(aggId));
    }

    private static boolean joined(StubServer server, JsonObject agg, String userId) {
        return str(agg, "userid").equals(userId) || members(server, str(agg, "aggid")).stream()
                .anyMatch(j -> str(j, "userid").equals(userId));
    }

    /** 入团（joinstatus 1）与退团（2）的记录。 */
    private static void history(StubServer server, String aggId, String userId, int status) {
        JsonObject row = new JsonObject();
        row.addProperty("aggid", aggId);
        row.addProperty("userid", userId);
        row.addProperty("joinstatus", status);
        row.addProperty("time", now());
        server.table("agghistorys").add(row);
    }

    /** v1 的聚团类型是名称：聚团购（aggtype 1）、聚活动（2）。 */
    private static String typeLabel(JsonObject agg) {
        return num(agg, "aggtype") == 2 ? "聚活动" : "聚团购";
    }

    /** 一个聚团在 TeamEntity 的字段下：团长、人数、剩余时间、我是否加入/是团长/收藏（收藏类型 0）、商品。 */
    private static JsonObject teamView(StubServer server, JsonObject agg, String userId) {
        String aggId = str(agg, "aggid");
        JsonObject header = server.find("users", "userid", str(agg, "userid"));
        JsonObject view = new JsonObject();
        for (String field : new String[]{"aggid", "aggtitle", "aggpicture", "tribeid", "productid", "aggdesc"}) {
            view.addProperty(field, str(agg, field));
        }
        view.addProperty("aggtype", typeLabel(agg));
        view.addProperty("nickname", str(header, "nickname"));
        view.addProperty("usericon", str(header, "usericon"));
        view.addProperty("mobilephone", Coder.seal(str(header, "mobilephone")));
        view.addProperty("message", Coder.seal(str(header, "mobilephone")));
        view.addProperty("wechat", str(header, "wechat"));
        view.addProperty("qqnumber", str(header, "qqnumber"));
        view.addProperty("begtime", str(agg, "createtime"));
        List<JsonObject> members = members(server, aggId);
        view.addProperty("joinnum", String.valueOf(members.size()));
        view.addProperty("limitcount", num(agg, "maxnum") > 0 ? String.valueOf((int) num(agg, "maxnum")) : "不限");
        long rest = Math.max(0, (time(str(agg, "endtime")) - System.currentTimeMillis()) / 1000);
        view.addProperty("resttime", rest);
        view.addProperty("aggstatus", rest > 0 ? "0" : "1");
        view.addProperty("isheadman", str(agg, "userid").equals(userId) ? "1" : "0");
        boolean joined = joined(server, agg, userId);
        view.addProperty("isjoin", joined ? "1" : "0");
        // 还能加入：未加入、未结束、人数未满
        view.addProperty("isattend", !joined && rest > 0 && (num(agg, "maxnum") <= 0 || members.size() < num(agg, "maxnum")) ? 1 : 0);
        view.addProperty("iscollection", rows(server, "collections", c -> str(c, "targetid").equals(aggId)
                && str(c, "userid").equals(userId)).isEmpty() ? "0" : "1");
        view.addProperty("iscard", server.find("aggcards", "aggid", aggId) == null ? "0" : "1");
        // 团长和成员的头像（没有头像的不列）
        List<String> icons = new ArrayList<>();
        icons.add(str(header, "usericon"));
        for (JsonObject member : members) {
            icons.add(str(server.find("users", "userid", str(member, "userid")), "usericon"));
        }
        icons.removeIf(String::isEmpty);
        view.addProperty("joinusericons", String.join(",", icons));
        JsonObject product = server.find("products", "productid", str(agg, "productid"));
        if (product != null) {
            view.addProperty("productname", str(product, "productname"));
            view.addProperty("productprice", str(product, "price"));
            JsonObject merchant = server.find("merchants", "merchantid", str(product, "merchantid"));
            view.addProperty("merchantname", str(merchant, "merchantname"));
            view.addProperty("logo", str(merchant, "logo"));
        }
        return view;
    }

    private static void registerJutuan(final StubServer server) {
        // 聚团详情（我的视角）。
        server.route("v1/app/myagglomerationdetail", request ->
                teamView(server, agg(server, request.param("aggid")), request.param("userid")));
        // 退出聚团：团长不能退出（301），未加入回答 303。
        server.route("v1/app/outagglomeration", request -> {
            JsonObject agg = agg(server, request.param("aggid"));
            String userId = request.param("userid");
            if (str(agg, "userid").equals(userId)) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "团长不能退出聚团");
            }
            List<JsonObject> mine = rows(server, "aggjoins", j -> str(j, "aggid").equals(str(agg, "aggid"))
                    && str(j, "userid").equals(userId));
            if (mine.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未加入该聚团");
            }
            history(server, str(agg, "aggid"), userId, 2);
            server.table("aggjoins").remove(mine.get(0));
            return "";
        });
        // 聚团列表（可按商品、类型、关键字、我收藏的）；本城进行中的，新的在前，page 从0开始。
        server.route("v1/app/agglomerations", request -> {
            String userId = request.param("userid");
            String productId = request.param("productid");
            String type = request.param("aggtype");
            String text = request.param("searchtext");
            String cityId = request.param("cityid");
            long now = System.currentTimeMillis();
            List<JsonObject> found = rows(server, "aggs", a -> time(str(a, "endtime")) > now
                    && (cityId.isEmpty() || str(a, "cityid").equals(cityId))
                    && (productId.isEmpty() || str(a, "productid").equals(productId))
                    && (type.isEmpty() || str(a, "aggtype").equals(type) || typeLabel(a).equals(type))
                    && (text.isEmpty() || str(a, "aggtitle").contains(text))
                    && (!request.param("iscollection").equals("1") || !rows(server, "collections",
                    c -> str(c, "targetid").equals(str(a, "aggid")) && str(c, "userid").equals(userId)).isEmpty()));
            found.sort(Comparator.comparingLong((JsonObject a) -> time(str(a, "createtime"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement row : StubServer.page(found, request.intParam("page", 0), request.intParam("num", 10))) {
                out.add(teamView(server, row.getAsJsonObject(), userId));
            }
            JsonObject dto = new JsonObject();
            dto.add("aggs", out);
            dto.addProperty("aggsnum", String.valueOf(found.size()));
            dto.add("advs", new JsonArray());
            return dto;
        });
        // 我的聚团：jointype 1 参加的（进行中），2 发起的（进行中），3 已结束的；page 从0开始。
        server.route("v3/app/myjoinagg", request -> {
            String userId = request.param("userid");
            String type = request.param("jointype");
            long now = System.currentTimeMillis();
            List<JsonObject> found = rows(server, "aggs", a -> {
                boolean over = time(str(a, "endtime")) <= now;
                boolean header = str(a, "userid").equals(userId);
                switch (type) {
                    case "1":
                        return !over && !header && joined(server, a, userId);
                    case "2":
                        return !over && header;
                    default:
                        return over && joined(server, a, userId);
                }
            });
            found.sort(Comparator.comparingLong((JsonObject a) -> time(str(a, "createtime"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement row : StubServer.page(found, request.intParam("page", 0), request.intParam("num", 10))) {
                JsonObject agg = row.getAsJsonObject();
                JsonObject view = new JsonObject();
                for (String field : new String[]{"aggid", "aggtype", "aggtitle", "aggpicture", "aggfee", "tribeid",
                        "activityfeestatus", "productid"}) {
                    view.addProperty(field, str(agg, field));
                }
                view.addProperty("nickname", str(server.find("users", "userid", str(agg, "userid")), "nickname"));
                view.addProperty("joinnum", members(server, str(agg, "aggid")).size());
                view.addProperty("resttime", Math.max(0, (time(str(agg, "endtime")) - now) / 1000));
                view.addProperty("isjoin", "1");
                view.addProperty("isheader", str(agg, "userid").equals(userId) ? "1" : "0");
                out.add(view);
            }
            JsonObject dto = new JsonObject();
            dto.add("aggs", out);
            return dto;
        });
        // 团队名片：团长为聚团填写的卡片（再次提交即更新）。
        server.route("v1/app/addaggcard", request -> {
            JsonObject agg = agg(server, request.param("aggid"));
            if (!str(agg, "userid").equals(request.param("userid"))) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "只有团长可以生成名片");
            }
            JsonObject card = server.find("aggcards", "aggid", str(agg, "aggid"));
            if (card == null) {
                card = new JsonObject();
                server.table("aggcards").add(card);
            }
            for (java.util.Map.Entry<String, String> field : request.params.entrySet()) {
                card.addProperty(field.getKey(), field.getValue());
            }
            return "";
        });
        // 聚团成员（不含团长），page 从0开始。
        server.route("v1/app/members", request -> {
            List<JsonObject> members = members(server, agg(server, request.param("aggid")).get("aggid").getAsString());
            JsonArray out = new JsonArray();
            for (JsonElement row : StubServer.page(members, request.intParam("page", 0), request.intParam("num", 25))) {
                out.add(memberInfo(server.find("users", "userid", str(row.getAsJsonObject(), "userid"))));
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("joinnum", String.valueOf(members.size()));
            dto.add("members", out);
            return dto;
        });
        // 发起聚活动：标题、时间、人数上限、费用（1 免费、2 待定、3 收费 activityfee）、联系方式、图片 logo；
        // 新聚团进行到结束时间，团长即发起人。
        server.route("v3/app/addactivityagglomeration", request -> {
            JsonObject agg = newAgg(server, request, 2, "aggname", "aggdesc");
            agg.addProperty("aggname", request.param("aggname"));
            agg.addProperty("aggdesc", request.param("aggdesc"));
            agg.addProperty("activityfeestatus", request.intParam("activityfeestatus", 1));
            agg.addProperty("aggfee", request.param("activityfee"));
            return "";
        });
        // 发起聚产品：平台产品（productid，团价为产品现价）或自定义产品（iscustomproduct 1：customproductname，
        // hascustomprice 1 时价格 customproductprice，否则面议 -1）；其余同聚活动。
        server.route("v3/app/addproductagglomeration", request -> {
            boolean custom = request.param("iscustomproduct").equals("1");
            JsonObject product = server.find("products", "productid", request.param("productid"));
            if (!custom && product == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "产品不存在");
            }
            JsonObject agg = newAgg(server, request, 1, custom ? "customproductname" : "productid");
            agg.addProperty("productid", request.param("productid"));
            agg.addProperty("customproductname", request.param("customproductname"));
            agg.addProperty("aggdesc", request.param("aggdesc"));
            agg.addProperty("aggfee", !custom ? str(product, "currentprice")
                    : request.param("hascustomprice").equals("1") ? request.param("customproductprice") : "-1");
            return "";
        });
        // 聚团群聊的消息（按消息id，逗号分隔），带发言人的昵称和头像；一条也没有时回答 303。
        server.route("v1/app/somechats", request -> {
            JsonArray out = new JsonArray();
            for (String id : request.param("chatids").split(",")) {
                JsonObject chat = server.find("aggchats", "messageid", id.trim());
                if (chat != null) {
                    JsonObject view = MerchantHandlers.copy(chat);
                    JsonObject who = server.find("users", "userid", str(chat, "userid"));
                    view.addProperty("nickname", str(who, "nickname"));
                    view.addProperty("usericon", str(who, "usericon"));
                    out.add(view);
                }
            }
            if (out.size() == 0) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有消息");
            }
            return out;
        });
        server.route("v1/app/memberinfor", request -> memberInfo(user(server, request.param("userid"))));
        // 聚团动态：入团和退团记录，新的在前，page 从0开始。
        server.route("v1/app/agghistory", request -> {
            String aggId = agg(server, request.param("aggid")).get("aggid").getAsString();
            List<JsonObject> found = rows(server, "agghistorys", h -> str(h, "aggid").equals(aggId));
            found.sort(Comparator.comparingLong((JsonObject h) -> time(str(h, "time"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement row : StubServer.page(found, request.intParam("page", 0), request.intParam("num", 10))) {
                JsonObject h = row.getAsJsonObject();
                JsonObject who = server.find("users", "userid", str(h, "userid"));
                JsonObject view = new JsonObject();
                view.add("joinstatus", h.get("joinstatus"));
                view.addProperty("nickname", str(who, "nickname"));
                view.addProperty("usericon", str(who, "usericon"));
                view.addProperty("time", str(h, "time"));
                out.add(view);
            }
            return out;
        });
    }

    private static JsonObject memberInfo(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"userid", "areaname", "gender", "microblog", "mobilephone", "nickname",
                "qqnumber", "usericon", "wechat"}) {
            view.addProperty(field, str(user, field));
        }
        return MerchantHandlers.sealed(view, "microblog", "mobilephone", "qqnumber", "wechat");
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
