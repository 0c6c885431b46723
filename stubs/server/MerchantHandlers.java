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
        // 商家列表：城市、分类（categorylevel 1 = 一级分类，2 = 二级分类，空 = 任一级）、商圈（商圈id或区县id）、名称含 searchtext，
        // isclosest=1 按离我最近，否则按 sort（0 距离、1 时间、2 排名、3 活动）；置顶商家在第0页作推荐商家。
        server.route("v3/app/merchants", request -> {
            String categoryId = request.param("categoryid");
            String level = request.param("categorylevel");
            String circleId = request.param("circleid");
            List<JsonObject> found = rows(server, "merchants", m -> str(m, "cityid").equals(request.param("cityid"))
                    && (categoryId.isEmpty()
                    || !level.equals("2") && str(m, "parentcategoryid").equals(categoryId)
                    || !level.equals("1") && str(m, "categoryid").equals(categoryId))
                    && (circleId.isEmpty() || str(m, "circleid").equals(circleId) || str(m, "countyid").equals(circleId))
                    && str(m, "merchantname").contains(request.param("searchtext")));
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
        registerDetail(server);
        registerIm(server);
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

    /** The merchant's page, its lists, following, collecting and error reports. */
    static void registerDetail(final StubServer server) {
        // 商家详情：attr01 底部导航样式，attr02 商家信息，attr03 券分类（第0项为全部），attr04 券，attr05 最新资讯，
        // attr06 最新点评，attr07 精英团队，attr08 附近商家，attr09 最新活动。
        server.route("v3/app/getmerchantdetail", request -> {
            JsonObject m = merchant(server, request.param("merchantid"));
            m.addProperty("looknum", String.valueOf((int) num(m, "looknum") + 1));
            String userId = request.param("userid");
            JsonObject dto = new JsonObject();
            dto.add("attr01", toArray(java.util.Collections.singletonList(server.data.getAsJsonObject("merchantstyle"))));
            dto.add("attr02", toArray(java.util.Collections.singletonList(info(server, m, userId, request))));
            JsonArray types = new JsonArray();
            types.add(ticketType("all"));
            JsonArray tickets = new JsonArray();
            for (JsonObject t : rows(server, "tickets", t -> str(t, "merchantid").equals(str(m, "merchantid")))) {
                String type = str(t, "ticktype").isEmpty() ? "money" : str(t, "ticktype");
                if (!types.contains(ticketType(type))) {
                    types.add(ticketType(type));
                }
                JsonObject pocket = null;
                for (JsonObject p : rows(server, "pockets", p -> str(p, "userid").equals(userId) && str(p, "ticketid").equals(str(t, "ticketid")))) {
                    pocket = p;
                }
                JsonObject ticket = new JsonObject();
                ticket.add("tid", t.get("ticketid"));
                ticket.add("title", t.get("title"));
                ticket.add("amt", t.get("amt"));
                ticket.add("endtime", t.get("endtime"));
                ticket.add("limitamt", t.get("limitcontent"));
                ticket.add("ticdesc", t.get("limitcontent"));
                ticket.add("orgtickettype", t.get("tickettype"));
                ticket.addProperty("typeid", type);
                ticket.addProperty("codeid", str(pocket, "pocketid"));
                ticket.addProperty("status", pocket == null ? 0 : (int) num(pocket, "status"));
                ticket.addProperty("hasget", pocket == null ? 0 : 1);
                tickets.add(ticket);
            }
            dto.add("attr03", types);
            dto.add("attr04", tickets);
            JsonArray infos = new JsonArray();
            for (JsonObject info : newest(ofMerchant(server, "infors", m), "createtime")) {
                JsonObject newest = new JsonObject();
                newest.add("infoid", info.get("infoid"));
                newest.add("titlepic", info.get("titlepic"));
                infos.add(newest);
            }
            dto.add("attr05", infos);
            List<JsonObject> comments = newest(ofMerchant(server, "merchantcomments", m), "commenttime");
            JsonArray newestComment = new JsonArray();
            if (!comments.isEmpty()) {
                JsonObject c = comments.get(0);
                JsonObject comment = new JsonObject();
                JsonObject user = server.find("users", "userid", str(c, "userid"));
                for (String field : new String[]{"commentlevel", "commenttime", "content", "replycontent",
                        "smallpictures", "pictures", "isanonymous"}) {
                    comment.add(field, c.get(field));
                }
                comment.add("commentid", c.get("pmcid"));
                comment.addProperty("nickname", str(user, "nickname"));
                comment.addProperty("usericon", str(user, "usericon"));
                comment.add("logo", m.get("logo"));
                int good = 0;
                for (JsonObject each : comments) {
                    good += num(each, "commentlevel") >= 0.8 ? 1 : 0;
                }
                comment.addProperty("commentrate", (float) good / comments.size());
                newestComment.add(comment);
            }
            dto.add("attr06", newestComment);
            dto.add("attr07", elites(server, m));
            List<JsonObject> closed = rows(server, "merchants", o -> str(o, "cityid").equals(str(m, "cityid")) && o != m);
            closed.sort(Comparator.comparingDouble(o -> Math.hypot(num(o, "latitude") - num(m, "latitude"), num(o, "longitude") - num(m, "longitude"))));
            JsonArray closedInfos = new JsonArray();
            for (JsonObject o : closed.subList(0, Math.min(3, closed.size()))) {
                closedInfos.add(info(server, o, userId, request));
            }
            dto.add("attr08", closedInfos);
            JsonArray activities = new JsonArray();
            for (JsonObject a : newest(ofMerchant(server, "merchantactivitys", m), "begtime")) {
                activities.add(a);
            }
            dto.add("attr09", activities);
            return dto;
        });
        // 收藏 / 取消收藏（type 6 商户：商家的收藏数随之变化）。
        server.route("v3/app/collection", request -> {
            JsonObject user = user(server, request);
            if (collection(server, str(user, "userid"), request.param("targetid"), request.param("type")) != null) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "已经收藏过了");
            }
            JsonObject row = new JsonObject();
            row.add("userid", user.get("userid"));
            row.addProperty("targetid", request.param("targetid"));
            row.addProperty("type", request.param("type"));
            server.table("collections").add(row);
            countCollection(server, request, 1);
            return "";
        });
        server.route("v3/app/cancelcollection", request -> {
            JsonObject row = collection(server, str(user(server, request), "userid"), request.param("targetid"), request.param("type"));
            if (row == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "还没有收藏");
            }
            server.table("collections").remove(row);
            countCollection(server, request, -1);
            return "";
        });
        // 我关注的商家（当前城市），分页。
        server.route("v1/app/attentionmerchants", request -> {
            String userId = str(user(server, request), "userid");
            // 带 productid 时（聚团团长查看），该产品的商家排在第一个
            JsonObject product = server.find("products", "productid", request.param("productid"));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject m : rows(server, "merchants", m -> str(m, "merchantid").equals(str(product, "merchantid"))
                    || str(m, "cityid").equals(request.param("cityid")) && attention(server, userId, str(m, "merchantid")) != null)) {
                views.add(str(m, "merchantid").equals(str(product, "merchantid")) ? 0 : views.size(), listed(server, m, request));
            }
            return StubServer.page(views, request.intParam("page", 0), request.intParam("num", 10));
        });
        // 商家的产品，分页。
        server.route("v3/app/merchantdetailproducts", request -> {
            JsonObject m = merchant(server, request.param("merchantid"));
            JsonObject dto = new JsonObject();
            dto.add("productslist", StubServer.page(ofMerchant(server, "products", m), request.intParam("page", 0), request.intParam("num", 10)));
            return dto;
        });
        // 商家的聚团：type 1 进行中，2 已结束（按截止时间）；各团带参团人数、我是否已参团、是否是发起人。
        // 应用里没有按商家列聚团的接口，此路径是 MerchantJutuanView 所用的。
        server.route("v3/app/merchantdetailaggs", request -> {
            JsonObject m = merchant(server, request.param("merchantid"));
            long now = System.currentTimeMillis();
            boolean ongoing = !request.param("type").equals("2");
            List<JsonObject> aggs = new ArrayList<>();
            for (JsonObject agg : newest(ofMerchant(server, "aggs", m), "createtime")) {
                long rest = time(str(agg, "endtime")) - now;
                if (rest > 0 != ongoing) {
                    continue;
                }
                JsonObject view = new JsonObject();
                for (String field : new String[]{"aggid", "aggtype", "aggtitle", "aggpicture", "activityfeestatus", "productid", "tribeid"}) {
                    view.add(field, agg.get(field));
                }
                view.add("activityfee", agg.get("aggfee"));
                view.addProperty("resttime", Math.max(0, rest / 1000));
                List<JsonObject> joins = rows(server, "aggjoins", j -> str(j, "aggid").equals(str(agg, "aggid")));
                view.addProperty("joinnum", joins.size());
                view.addProperty("isjoin", joins.stream().anyMatch(j -> str(j, "userid").equals(request.param("userid"))) ? "1" : "0");
                view.addProperty("nickname", str(server.find("users", "userid", str(agg, "userid")), "nickname"));
                view.addProperty("isheader", str(agg, "userid").equals(request.param("userid")) ? "1" : "0");
                aggs.add(view);
            }
            JsonObject dto = new JsonObject();
            dto.add("agglist", StubServer.page(aggs, request.intParam("page", 0), request.intParam("num", 10)));
            return dto;
        });
        // 全部活动、精英团队、热门资讯：分页。
        server.route("v3/app/merchantdetailactivity", request -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : newest(ofMerchant(server, "merchantactivitys", merchant(server, request.param("merchantid"))), "begtime")) {
                JsonObject activity = new JsonObject();
                activity.add("title", a.get("atitle"));
                activity.add("activitytype", a.get("atype"));
                activity.add("introduction", a.get("content"));
                activity.add("begtime", a.get("begtime"));
                activity.add("endtime", a.get("endtime"));
                out.add(activity);
            }
            return paged("activitylist", out, request);
        });
        server.route("v3/app/merchantdetailgroupmembers", request -> paged("groupchatlist",
                elites(server, merchant(server, request.param("merchantid"))), request));
        server.route("v3/app/merchantdetailinfors", request -> paged("infoslist",
                toArray(newest(ofMerchant(server, "infors", merchant(server, request.param("merchantid"))), "createtime")), request));
        // 商家动态：商家的活动（1）、公告（2）、推荐（3），最新在前，不分页。
        server.route("v3/entry/merchantdynamics", request -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : newest(ofMerchant(server, "merchantactivitys", merchant(server, request.param("merchantid"))), "begtime")) {
                JsonObject dynamic = new JsonObject();
                dynamic.add("activitytype", a.get("atype"));
                dynamic.addProperty("activitycount", str(a, "atitle") + "：" + str(a, "content"));
                out.add(dynamic);
            }
            JsonObject dto = new JsonObject();
            dto.add("dynamics", out);
            return dto;
        });
        // 纠错：记下纠错内容（游客也可以提交，不带 userid）。
        server.route("v1/app/merchanterror", request -> {
            JsonObject m = merchant(server, request.param("merchantid"));
            JsonObject row = new JsonObject();
            row.add("merchantid", m.get("merchantid"));
            row.addProperty("userid", request.param("userid"));
            row.addProperty("errorcontent", request.param("errorcontent"));
            server.table("merchanterrors").add(row);
            return "";
        });
        // 连锁商家：同一连锁的各门店，按距离。
        server.route("v1/app/chainmerchants", request -> {
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject profile : rows(server, "merchantprofiles", p -> !request.param("chainid").isEmpty()
                    && str(p, "chainid").equals(request.param("chainid")))) {
                JsonObject m = server.find("merchants", "merchantid", str(profile, "merchantid"));
                if (m != null) {
                    views.add(listed(server, m, request));
                }
            }
            if (hasPosition(request)) {
                views.sort(Comparator.comparingDouble(v -> num(v, "distance")));
            }
            return toArray(views);
        });
        // 商家的全部点评（commentlevel 为 0~1 的评分），最新在前，分页。
        server.route("v2/app/merchantcomments", request -> {
            JsonObject m = merchant(server, request.param("merchantid"));
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : newest(ofMerchant(server, "merchantcomments", m), "commenttime")) {
                JsonObject comment = new JsonObject();
                JsonObject user = server.find("users", "userid", str(c, "userid"));
                for (String field : new String[]{"commentlevel", "commenttime", "content", "smallpictures", "pictures",
                        "replycontent", "isanonymous", "merchantid"}) {
                    comment.add(field, c.get(field));
                }
                comment.add("pmcid", c.get("pmcid"));
                comment.addProperty("hasreply", str(c, "replycontent").isEmpty() ? "0" : "1");
                comment.addProperty("name", str(user, "nickname"));
                comment.addProperty("logo", str(user, "usericon"));
                comment.add("merchantlogo", m.get("logo"));
                comments.add(comment);
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("commentnum", String.valueOf(comments.size()));
            dto.add("comments", StubServer.page(comments, request.intParam("page", 0), request.intParam("num", 10)));
            return dto;
        });
    }

    /** The IM side of a merchant's elite team. */
    static void registerIm(final StubServer server) {
        // 用户的 OpenIM 账号（登录呼哈后据此登录 IM）；没有账号时为 303。
        server.route("v3/app/findimuser", request -> {
            JsonObject account = server.find("imusers", "userid", request.param("userid"));
            if (account == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有IM账号");
            }
            return account;
        });
        // 精英成员及其商家（聊天页的标题栏）。
        server.route("v3/app/findgroupmembersbyuserid", request -> {
            JsonObject member = server.find("groupmembers", "groupmemberid", request.param("groupmemberid"));
            if (member == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "精英成员不存在");
            }
            JsonObject m = merchant(server, str(member, "merchantid"));
            JsonObject groupchat = sealed(copy(member), "mobilephone");
            groupchat.add("merchantname", m.get("merchantname"));
            groupchat.add("merchantlogo", m.get("logo"));
            groupchat.addProperty("hasattention", attention(server, request.param("userid"), str(m, "merchantid")) == null ? "0" : "1");
            JsonObject dto = new JsonObject();
            dto.add("groupchat", groupchat);
            return dto;
        });
    }

    /** The merchant of that id, or the not-found failure. */
    static JsonObject merchant(StubServer server, String id) throws StubServer.Failure {
        JsonObject m = server.find("merchants", "merchantid", id);
        if (m == null) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "商家不存在");
        }
        return m;
    }

    /** The requesting user, or the failure that asks to log in. */
    static JsonObject user(StubServer server, StubServer.Request request) throws StubServer.Failure {
        JsonObject user = server.find("users", "userid", request.param("userid"));
        if (user == null) {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "请先登录");
        }
        return user;
    }

    static JsonObject attention(StubServer server, String userId, String merchantId) {
        List<JsonObject> found = rows(server, "attentions", a -> str(a, "userid").equals(userId) && str(a, "merchantid").equals(merchantId));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject collection(StubServer server, String userId, String targetId, String type) {
        List<JsonObject> found = rows(server, "collections", c -> str(c, "userid").equals(userId)
                && str(c, "targetid").equals(targetId) && str(c, "type").equals(type));
        return found.isEmpty() ? null : found.get(0);
    }

    private static void countCollection(StubServer server, StubServer.Request request, int change) {
        JsonObject m = request.param("type").equals("6") ? server.find("merchants", "merchantid", request.param("targetid")) : null;
        if (m != null) {
            m.addProperty("collectionnum", (int) num(m, "collectionnum") + change);
        }
    }

    /** The merchant's page header (MerchantDetail_MerchantInfoEntity) as the user sees it. */
    private static JsonObject info(StubServer server, JsonObject m, String userId, StubServer.Request request) {
        JsonObject profile = server.find("merchantprofiles", "merchantid", str(m, "merchantid"));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"merchantid", "merchantname", "logo", "merchantaddress", "telephone", "mobilephone",
                "longitude", "latitude", "areaname", "circlename", "attentionnum"}) {
            info.add(field, m.get(field));
        }
        for (String field : new String[]{"pictures", "qqnumber", "wechatnumber", "pendantpic", "figurelogo", "haslicense"}) {
            info.addProperty(field, str(profile, field));
        }
        info.addProperty("otherphone", PublishHandlers.otherPhones(str(profile, "otherphone"), true));
        info.add("attentioncount", m.get("attentionnum"));
        info.addProperty("viewcount", (int) num(m, "looknum"));
        info.addProperty("collectcount", (int) num(m, "collectionnum"));
        info.addProperty("starcount", num(m, "reputation"));
        List<JsonObject> comments = ofMerchant(server, "merchantcomments", m);
        double sum = 0;
        for (JsonObject c : comments) {
            sum += num(c, "commentlevel");
        }
        info.addProperty("avglevel", comments.isEmpty() ? 0 : sum / comments.size());
        info.addProperty("hascomment", comments.isEmpty() ? "0" : "1");
        info.addProperty("distance", distance(m, request));
        info.addProperty("hasattention", attention(server, userId, str(m, "merchantid")) == null ? "0" : "1");
        info.addProperty("hascollection", collection(server, userId, str(m, "merchantid"), "6") == null ? "0" : "1");
        return sealed(info, "telephone", "mobilephone");
    }

    /** A merchant of the older lists (datas.entities.MerchantEntity): the list view plus its counts. */
    static JsonObject listed(StubServer server, JsonObject m, StubServer.Request request) {
        JsonObject view = merchantView(server, m, request);
        view.add("looknum", m.get("looknum"));
        view.add("attentionnum", m.get("attentionnum"));
        view.addProperty("subscriptionnum", String.valueOf(rows(server, "attentions", a -> str(a, "merchantid").equals(str(m, "merchantid"))).size()));
        return view;
    }

    private static JsonObject ticketType(String type) {
        JsonObject out = new JsonObject();
        out.addProperty("typeid", type);
        out.addProperty("typename", type.equals("all") ? "全部" : type.equals("new") ? "关注礼" : "代金券");
        return out;
    }

    private static List<JsonObject> ofMerchant(StubServer server, String table, JsonObject m) {
        return rows(server, table, r -> str(r, "merchantid").equals(str(m, "merchantid")));
    }

    /** The rows, latest first by the given time field. */
    private static List<JsonObject> newest(List<JsonObject> rows, String field) {
        rows.sort(Comparator.comparingLong((JsonObject r) -> time(str(r, field))).reversed());
        return rows;
    }

    /** One page of a list, in an object under the given name. */
    private static JsonObject paged(String name, JsonArray rows, StubServer.Request request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : rows) {
            list.add(row.getAsJsonObject());
        }
        JsonObject dto = new JsonObject();
        dto.add(name, StubServer.page(list, request.intParam("page", 0), request.intParam("num", 10)));
        return dto;
    }

    /** A merchant as the lists show it (MerchantEntity of entities_v3), with its distance from the request's position. */
    static JsonObject merchantView(StubServer server, JsonObject m, StubServer.Request request) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"merchantid", "merchantname", "logo", "categoryname", "areaname", "circlename",
                "telephone", "mobilephone", "longitude", "latitude", "reputation", "collectionnum", "topnum", "isour"}) {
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
        return sealed(view, "telephone", "mobilephone");
    }

    /** The merchant's elite team members, their phones encoded as sent. */
    private static JsonArray elites(StubServer server, JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonObject member : ofMerchant(server, "groupmembers", m)) {
            out.add(sealed(copy(member), "mobilephone"));
        }
        return out;
    }

    /** The view with these fields as the server sends them to the app: encoded with a fresh key (Coder.seal). */
    static JsonObject sealed(JsonObject view, String... fields) {
        for (String field : fields) {
            view.addProperty(field, Coder.seal(str(view, field)));
        }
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
