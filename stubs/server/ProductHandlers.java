// Part of the server stand-in (see StubServer): the endpoints of products, tickets, the pocket and ticket insurance.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static server.MerchantHandlers.ads;
import static server.MerchantHandlers.copy;
import static server.MerchantHandlers.distance;
import static server.MerchantHandlers.merchantView;
import static server.MerchantHandlers.num;
import static server.MerchantHandlers.rows;
import static server.MerchantHandlers.str;
import static server.MerchantHandlers.time;
import static server.MerchantHandlers.toArray;

class ProductHandlers {

    /** Collection target type of a product (v1/app/collection "type"). */
    private static final String COLLECT_PRODUCT = "2";

    private static int sequence = 100;
    private static int changes = 0;

    static void register(final StubServer server) {
        // 产品列表：城市、分类（一级或二级）、搜索词；sort 1 热门（浏览数）、2 最新、3 离我最近。
        server.route("v3/app/products", request -> {
            List<JsonObject> found = products(server, request);
            String sort = request.param("sort");
            if (sort.equals("2")) {
                found.sort(Comparator.comparingLong((JsonObject p) -> time(str(p, "createtime"))).reversed());
            } else if (sort.equals("3")) {
                found.sort(Comparator.comparingInt(p -> distance(merchant(server, p), request)));
            } else {
                found.sort(Comparator.comparingDouble((JsonObject p) -> num(p, "looknum")).reversed());
            }
            List<JsonObject> page = paged(found, request);
            if (page.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有找到产品");
            }
            JsonObject dto = new JsonObject();
            dto.add("products", toArray(views(page)));
            return dto;
        });
        // 推荐产品：同城市的产品，热门在前；iscollection 1 时是该用户收藏的产品（不分城市）。
        server.route("v1/app/products", request -> {
            List<JsonObject> found = !request.param("iscollection").equals("1") ? products(server, request) : rows(server,
                    "products", p -> collection(server, request.param("userid"), str(p, "productid"), COLLECT_PRODUCT) != null);
            found.sort(Comparator.comparingDouble((JsonObject p) -> num(p, "looknum")).reversed());
            List<JsonObject> page = paged(found, request);
            if (page.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有更多产品");
            }
            return toArray(views(page));
        });
        // 产品详情：产品、所属商家（含距离）、商家的券，是否已被该用户收藏；每看一次浏览数加一。
        server.route("v3/app/productdetail", request -> {
            JsonObject product = server.find("products", "productid", request.param("productid"));
            if (product == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "产品不存在");
            }
            product.addProperty("looknum", (int) num(product, "looknum") + 1);
            JsonObject dto = copy(product);
            JsonObject merchant = merchant(server, product);
            if (merchant != null) {
                JsonObject view = merchantView(server, merchant, request);
                dto.add("merchant", view);
                dto.add("tickets", view.get("tickets"));
                dto.add("tickettitle", view.get("tickettitle"));
            }
            dto.addProperty("joinnum", String.valueOf(rows(server, "aggs", a -> str(a, "productid")
                    .equals(str(product, "productid"))).size()));
            dto.addProperty("iscollection", collection(server, request.param("userid"), str(product, "productid"),
                    COLLECT_PRODUCT) == null ? 0 : 1);
            return dto;
        });
        // 聚团名片的平台商家（旧版 ProductEntity）：产品和所属商家（浏览、关注、订阅数），距离按请求的位置。
        server.route("v1/app/productdetail", request -> {
            JsonObject product = server.find("products", "productid", request.param("productid"));
            if (product == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "产品不存在");
            }
            JsonObject dto = copy(product);
            JsonObject merchant = merchant(server, product);
            if (merchant != null) {
                JsonObject view = MerchantHandlers.listed(server, merchant, request);
                dto.add("merchant", view);
                dto.add("distance", view.get("distance"));
            }
            return dto;
        });

        // 呼哈券：城市（商圈、分类）的商家券，isdistinctrank=1 时按距离排序；带上用户已领的券码。
        server.route("v3/app/tickets", request -> {
            String userId = request.param("userid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject ticket : rows(server, "tickets", t -> true)) {
                JsonObject m = merchant(server, ticket);
                if (m != null && str(m, "cityid").equals(request.param("cityid"))
                        && inCategory(m, request.param("categoryid"))
                        && (request.param("circleid").isEmpty() || str(m, "circleid").equals(request.param("circleid"))
                        || str(m, "countyid").equals(request.param("circleid")))) {
                    found.add(ticketView(server, ticket, m, userId, request));
                }
            }
            if (request.param("isdistinctrank").equals("1")) {
                found.sort(Comparator.comparingDouble(t -> num(t, "distance")));
            }
            // 没有更多时也回一个空列表：列表页在“未找到”时同样读取 tickets。
            JsonObject dto = new JsonObject();
            dto.add("tickets", toArray(paged(found, request)));
            if (request.intParam("page", 0) == 0) {
                dto.add("advs", ads(server, "TICKET", request.param("cityid")));
            }
            return dto;
        });
        // 领券：status 0 成功（返回券码），1 需先关注商家，2 已领完，3 已过期，4 超过每人限领数。
        server.route("v3/app/taketicket", request -> {
            JsonObject user = user(server, request);
            JsonObject ticket = server.find("tickets", "ticketid", request.param("ticketid"));
            if (ticket == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "券不存在");
            }
            String userId = str(user, "userid");
            JsonObject dto = new JsonObject();
            int limit = ticket.has("limitnum") ? (int) num(ticket, "limitnum") : 1;
            if (time(str(ticket, "endtime")) + 86400000L < System.currentTimeMillis()) {
                dto.addProperty("status", 3);
            } else if (num(ticket, "needattention") == 1 && attention(server, userId, str(ticket, "merchantid")) == null) {
                dto.addProperty("status", 1);
            } else if (ticket.has("totalnum") && rows(server, "pockets", p -> str(p, "ticketid")
                    .equals(str(ticket, "ticketid"))).size() >= num(ticket, "totalnum")) {
                dto.addProperty("status", 2);
            } else if (rows(server, "pockets", p -> str(p, "ticketid").equals(str(ticket, "ticketid"))
                    && str(p, "userid").equals(userId)).size() >= limit) {
                dto.addProperty("status", 4);
            } else {
                dto.addProperty("status", 0);
                dto.addProperty("codeid", take(server, userId, ticket));
            }
            return dto;
        });
        // 关注商家得券：城市（分类、区县、商圈）里有券的商家，带上是否已关注和各自的券。
        server.route("v3/app/attentiontickets", request -> {
            String userId = request.param("userid");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : rows(server, "merchants", m -> str(m, "cityid").equals(request.param("cityid"))
                    && inCategory(m, request.param("categoryid"))
                    && (request.param("areaid").isEmpty() || str(m, "countyid").equals(request.param("areaid")))
                    && (request.param("circleid").isEmpty() || str(m, "circleid").equals(request.param("circleid"))))) {
                JsonObject view = merchantView(server, m, request);
                if (view.getAsJsonArray("tickets").size() == 0) {
                    continue;
                }
                view.addProperty("isattention", attention(server, userId, str(m, "merchantid")) == null ? 0 : 1);
                found.add(view);
            }
            if (request.param("sort").equals("0") && MerchantHandlers.hasPosition(request)) {
                found.sort(Comparator.comparingDouble(v -> num(v, "distance")));
            } else if (request.param("sort").equals("1")) {
                found.sort(Comparator.comparingDouble((JsonObject v) -> num(merchant(server, v), "attentionnum")).reversed());
            }
            // 没有更多时也回一个空列表：列表页在“未找到”时同样读取 merchants。
            JsonObject dto = new JsonObject();
            dto.add("merchants", toArray(paged(found, request)));
            if (request.intParam("page", 0) == 0) {
                dto.add("advs", ads(server, "TICKET", request.param("cityid")));
            }
            return dto;
        });
        // 关注商家；isreceiveticket=1 时同时领取该商家需关注才能领的券。
        server.route("v1/app/attention", request -> {
            String userId = str(user(server, request), "userid");
            JsonObject merchant = server.find("merchants", "merchantid", request.param("merchantid"));
            if (merchant == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "商家不存在");
            }
            if (attention(server, userId, str(merchant, "merchantid")) != null) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "已经关注过该商家");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userid", userId);
            row.addProperty("merchantid", str(merchant, "merchantid"));
            server.table("attentions").add(row);
            merchant.addProperty("attentionnum", String.valueOf((int) num(merchant, "attentionnum") + 1));
            JsonArray tics = new JsonArray();
            if (request.param("isreceiveticket").equals("1")) {
                for (JsonObject ticket : rows(server, "tickets", t -> str(t, "merchantid").equals(str(merchant, "merchantid"))
                        && num(t, "needattention") == 1)) {
                    JsonObject tic = new JsonObject();
                    tic.addProperty("ticketid", str(ticket, "ticketid"));
                    tic.addProperty("codeid", take(server, userId, ticket));
                    tics.add(tic);
                }
            }
            JsonObject dto = new JsonObject();
            dto.add("tics", tics);
            return dto;
        });

        // 我的券包：ticktype "0" 为全部，否则按券的类型；未使用的在前，新领的在前。
        server.route("v3/app/mypockets", request -> {
            String userId = request.param("userid");
            String type = request.param("ticktype");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject pocket : rows(server, "pockets", p -> str(p, "userid").equals(userId))) {
                JsonObject ticket = server.find("tickets", "ticketid", str(pocket, "ticketid"));
                if (ticket != null && (type.isEmpty() || type.equals("0") || str(ticket, "tickettype").equals(type))) {
                    found.add(pocketView(server, pocket, ticket, request));
                }
            }
            found.sort(Comparator.comparingDouble((JsonObject p) -> num(p, "status"))
                    .thenComparing(Comparator.comparingLong((JsonObject p) -> time(str(p, "createtime"))).reversed()));
            List<JsonObject> page = paged(found, request);
            if (page.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "券包里没有券");
            }
            JsonObject dto = new JsonObject();
            dto.add("pockets", toArray(page));
            return dto;
        });
        // 删除券包里的券：deleteid 为逗号分隔的券包id。
        // type 0: tickets of my pocket; my posts otherwise
        server.route("v1/app/mydelete", request -> {
            if (!request.param("type").equals("0")) {
                return PublishHandlers.deletePosts(server, request);
            }
            int deleted = 0;
            for (String id : request.param("deleteid").split(",")) {
                JsonObject pocket = server.find("pockets", "pocketid", id.trim());
                if (pocket != null && str(pocket, "userid").equals(request.param("userid"))) {
                    server.table("pockets").remove(pocket);
                    deleted++;
                }
            }
            if (deleted == 0) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有可删除的券");
            }
            return "";
        });
        // 我的券详情（按券码）：券、商家、同类的其他券；看过即标为已读。
        server.route("v3/app/myticketdetail", request -> {
            JsonObject pocket = pocket(server, request.param("codeid"));
            JsonObject ticket = server.find("tickets", "ticketid", str(pocket, "ticketid"));
            JsonObject merchant = merchant(server, ticket);
            pocket.addProperty("isread", 1);
            JsonObject dto = ticketView(server, ticket, merchant, str(pocket, "userid"), request);
            dto.add("cddeid", dto.get("codeid"));
            dto.addProperty("qrcodenum", code(pocket));
            for (String field : new String[]{"address", "telephone", "mobilephone", "otherphone", "longitude", "latitude"}) {
                dto.add(field, merchant.get(field.equals("address") ? "merchantaddress" : field));
            }
            MerchantHandlers.sealed(dto, "telephone", "mobilephone");
            for (String field : new String[]{"providefield", "recentnews", "usenotice"}) {
                dto.addProperty(field, str(ticket, field));
            }
            dto.addProperty("coderule", code(pocket));
            dto.add("tickets", sameType(server, ticket, str(pocket, "userid"), request, 0));
            return dto;
        });
        // 换一换：同类券的下一批。
        server.route("v3/app/changticket", request -> {
            JsonObject dto = new JsonObject();
            dto.add("tickets", sameType(server, null, request.param("userid"), request, ++changes));
            return dto;
        });
        // 券码：到店出示的二维码信息。
        server.route("v3/app/ticketcode", request -> {
            JsonObject pocket = pocket(server, request.param("codeid"));
            JsonObject ticket = server.find("tickets", "ticketid", str(pocket, "ticketid"));
            JsonObject merchant = merchant(server, ticket);
            JsonObject dto = new JsonObject();
            for (String field : new String[]{"title", "ticketid", "tickettype", "providefield", "usenotice", "recentnews"}) {
                dto.addProperty(field, str(ticket, field));
            }
            dto.addProperty("usecondition", str(ticket, "limitcontent"));
            dto.addProperty("qrcodenum", code(pocket));
            dto.addProperty("coderule", code(pocket));
            dto.add("merchantid", merchant.get("merchantid"));
            dto.add("merchantname", merchant.get("merchantname"));
            dto.add("logo", merchant.get("logo"));
            dto.add("address", merchant.get("merchantaddress"));
            return dto;
        });
        // 用券帮助。
        server.route("v3/entry/tickethelp", request -> {
            List<JsonObject> page = paged(rows(server, "tickethelps", h -> true), request);
            if (page.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有更多帮助");
            }
            JsonObject dto = new JsonObject();
            dto.add("tickethelps", toArray(page));
            return dto;
        });
        // 券险投保：投保人信息；份数为用户券包里未使用的券数，每份保费 1 元。
        server.route("v3/app/addticprotect", request -> {
            String userId = str(user(server, request), "userid");
            for (String field : new String[]{"realname", "identitynumber", "contactphone", "address"}) {
                if (request.param(field).isEmpty()) {
                    throw new StubServer.Failure(StubServer.RESULT_FAILURE, "投保信息不完整");
                }
            }
            int count = rows(server, "pockets", p -> str(p, "userid").equals(userId) && num(p, "status") == 1).size();
            JsonObject row = new JsonObject();
            row.addProperty("protectid", "tp" + (++sequence));
            row.addProperty("userid", userId);
            for (String field : new String[]{"isenterprise", "address", "contactphone", "identitynumber", "realname", "protectnickname"}) {
                row.addProperty(field, Coder.open(request.param(field)));
            }
            row.addProperty("protectnum", String.valueOf(count));
            row.addProperty("total", String.valueOf(count));
            row.addProperty("createtime", now());
            server.table("ticprotects").add(row);
            JsonObject dto = new JsonObject();
            dto.add("protectid", row.get("protectid"));
            dto.add("protectnum", row.get("protectnum"));
            dto.add("total", row.get("total"));
            return dto;
        });
    }

    private static List<JsonObject> products(StubServer server, StubServer.Request request) {
        String key = request.param("searchtext");
        return rows(server, "products", p -> (request.param("cityid").isEmpty() || str(p, "cityid").equals(request.param("cityid")))
                && inCategory(p, request.param("categoryid"))
                && (key.isEmpty() || str(p, "productname").contains(key) || str(p, "searchkey").contains(key)));
    }

    /** A product row as the lists show it (ProductEntity of entities_v3). */
    private static List<JsonObject> views(List<JsonObject> products) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products) {
            JsonObject view = new JsonObject();
            for (String field : new String[]{"productid", "productname", "orgnlprice", "currentprice", "isgroupbuy",
                    "logo", "searchkey", "couponstag", "istick"}) {
                view.add(field, p.get(field));
            }
            out.add(view);
        }
        return out;
    }

    /** A row of merchants, products or tickets is in a category when its own or its parent category is it. */
    private static boolean inCategory(JsonObject row, String categoryId) {
        return categoryId.isEmpty() || str(row, "categoryid").equals(categoryId) || str(row, "parentcategoryid").equals(categoryId);
    }

    private static List<JsonObject> paged(List<JsonObject> rows, StubServer.Request request) {
        List<JsonObject> out = new ArrayList<>();
        StubServer.page(rows, request.intParam("page", 0), request.intParam("num", 10)).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static JsonObject merchant(StubServer server, JsonObject row) {
        return row == null ? null : server.find("merchants", "merchantid", str(row, "merchantid"));
    }

    private static JsonObject user(StubServer server, StubServer.Request request) throws StubServer.Failure {
        JsonObject user = server.find("users", "userid", request.param("userid"));
        if (user == null) {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "请先登录");
        }
        return user;
    }

    private static JsonObject collection(StubServer server, String userId, String targetId, String type) {
        for (JsonObject row : rows(server, "collections", c -> str(c, "userid").equals(userId)
                && str(c, "targetid").equals(targetId) && str(c, "type").equals(type))) {
            return row;
        }
        return null;
    }

    private static JsonObject attention(StubServer server, String userId, String merchantId) {
        for (JsonObject row : rows(server, "attentions", a -> str(a, "userid").equals(userId)
                && str(a, "merchantid").equals(merchantId))) {
            return row;
        }
        return null;
    }

    /** The claimed ticket of a code (the pocket id is its code). */
    private static JsonObject pocket(StubServer server, String codeId) throws StubServer.Failure {
        JsonObject pocket = server.find("pockets", "pocketid", codeId);
        if (pocket == null) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "券码不存在");
        }
        return pocket;
    }

    /** The number the merchant scans or types to check a claimed ticket (its QR code holds it too). */
    private static String code(JsonObject pocket) {
        return str(pocket, "qrcodenum").isEmpty() ? str(pocket, "pocketid") : str(pocket, "qrcodenum");
    }

    /** Puts the ticket into the user's pocket, unused and unread; answers its code. */
    private static String take(StubServer server, String userId, JsonObject ticket) {
        JsonObject pocket = new JsonObject();
        String id = "p" + (++sequence);
        pocket.addProperty("pocketid", id);
        pocket.addProperty("userid", userId);
        pocket.addProperty("ticketid", str(ticket, "ticketid"));
        pocket.addProperty("status", 1);
        pocket.addProperty("isread", 0);
        pocket.addProperty("createtime", now());
        pocket.addProperty("qrcodenum", String.valueOf(880000000L + sequence * 7919L));
        server.table("pockets").add(pocket);
        return id;
    }

    /** A ticket as the lists show it (PocketEntity), with the user's code when the user holds it. */
    private static JsonObject ticketView(StubServer server, JsonObject ticket, JsonObject merchant, String userId,
                                         StubServer.Request request) {
        JsonObject view = copy(ticket);
        view.add("merchantname", merchant.get("merchantname"));
        view.add("logo", merchant.get("logo"));
        view.addProperty("distance", distance(merchant, request));
        view.add("orgtickettype", ticket.get("tickettype"));
        if (time(str(ticket, "endtime")) + 86400000L < System.currentTimeMillis()) {
            view.addProperty("jointype", 3);
        }
        for (JsonObject pocket : rows(server, "pockets", p -> str(p, "userid").equals(userId)
                && str(p, "ticketid").equals(str(ticket, "ticketid")))) {
            view.addProperty("codeid", str(pocket, "pocketid"));
            view.addProperty("pocketid", str(pocket, "pocketid"));
            view.addProperty("jointype", 1);
        }
        return view;
    }

    private static JsonObject pocketView(StubServer server, JsonObject pocket, JsonObject ticket, StubServer.Request request) {
        JsonObject view = ticketView(server, ticket, merchant(server, ticket), "", request);
        view.add("pocketid", pocket.get("pocketid"));
        view.add("codeid", pocket.get("pocketid"));
        view.add("status", pocket.get("status"));
        view.add("createtime", pocket.get("createtime"));
        return view;
    }

    /** A batch of 3 tickets of the type (the given ticket's type, else the request's), other than that ticket. */
    private static JsonArray sameType(StubServer server, JsonObject ticket, String userId, StubServer.Request request, int batch) {
        String type = ticket != null ? str(ticket, "tickettype") : request.param("tickettype");
        List<JsonObject> same = rows(server, "tickets", t -> str(t, "tickettype").equals(type) && t != ticket);
        JsonArray out = new JsonArray();
        int count = Math.min(3, same.size());
        for (int i = 0; i < count; i++) {
            JsonObject t = same.get((batch * count + i) % same.size());
            out.add(ticketView(server, t, merchant(server, t), userId, request));
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
