// Part of the server stand-in (see StubServer): the mine tab's counters for the logged-in user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;

import static server.MerchantHandlers.ads;
import static server.MerchantHandlers.copy;
import static server.MerchantHandlers.distance;
import static server.MerchantHandlers.merchantView;
import static server.MerchantHandlers.time;
import static server.MerchantHandlers.num;
import static server.MerchantHandlers.rows;
import static server.MerchantHandlers.str;

/**
 * Registers handlers on the given server for the "mine" tab: counters, messages, followed
 * merchants, red envelopes, feedback, version check and download, collections, reviews, bang
 * groups and merchant applications. Most handlers find the user from the userid parameter through
 * user(), which fails with not found when there is none, then read or change the server's
 * in-memory tables through find, table and the MerchantHandlers helpers. Each handler answers with
 * a JSON object, a JSON array, a string or a Raw body. Paged lists go through StubServer.page, and
 * collected subtracts firstPage, so findMyFavor counts pages from 1 while the other collection
 * lists count from 0. Setting commentstate in delwaitcomment and sendmerchantcomment takes those
 * pockets out of waitComments, and therefore out of waitcomment.
 */
class MineHandlers {

    static void register(final StubServer server) {
        // 我的：未读消息数、券包里未使用的券数、未查看的券数、呼哈币余额，和“我的”页广告。
        server.route("v3/app/personalpoint", request -> {
            String userId = request.param("userid");
            JsonObject user = server.find("users", "userid", userId);
            if (user == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "用户不存在");
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("mymesspointnum", rows(server, "messages", m -> str(m, "userid").equals(userId)
                    && num(m, "isread") == 0).size());
            dto.addProperty("mypockpointnum", rows(server, "pockets", p -> str(p, "userid").equals(userId)
                    && num(p, "status") == 1).size());
            dto.addProperty("mytickunreadnum", rows(server, "pockets", p -> str(p, "userid").equals(userId)
                    && num(p, "isread") == 0).size());
            dto.addProperty("huhacurrency", num(user, "huhacurrency"));
            dto.add("advertisements", ads(server, "MINE", null));
            return dto;
        });

        // 消息中心：每类消息（1 系统 2 订阅 3 咨询 4 聚团）的未读数和最新一条的时间。
        server.route("v3/app/messagepoint", request -> {
            String userId = user(server, request).get("userid").getAsString();
            JsonArray messages = new JsonArray();
            for (int type = 1; type <= 4; type++) {
                List<JsonObject> rows = messages(server, userId, type);
                if (rows.isEmpty()) {
                    continue;
                }
                JsonObject point = new JsonObject();
                point.addProperty("type", type);
                point.addProperty("num", rows.stream().filter(m -> num(m, "isread") == 0).count());
                point.addProperty("time", str(rows.get(0), "createtime"));
                messages.add(point);
            }
            JsonObject dto = new JsonObject();
            dto.add("messages", messages);
            return dto;
        });
        // 一类消息的列表，新的在前，按页返回；返回的消息记为已读。
        server.route("v3/app/messagedetail", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<JsonObject> rows = messages(server, userId, (int) Double.parseDouble(request.param("type")));
            JsonArray page = StubServer.page(rows, Integer.parseInt(request.param("page")), Integer.parseInt(request.param("num")));
            JsonArray messages = new JsonArray();
            for (int i = 0; i < page.size(); i++) {
                JsonObject row = page.get(i).getAsJsonObject();
                row.addProperty("isread", 1);
                JsonObject message = new JsonObject();
                message.add("content", row.get("content"));
                message.addProperty("targetid", str(row, "targetid"));
                message.add("time", row.get("createtime"));
                messages.add(message);
            }
            JsonObject dto = new JsonObject();
            dto.add("messages", messages);
            return dto;
        });
        // 我关注的商家，按页。
        server.route("v3/app/attentionmerchants", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<JsonObject> merchants = new java.util.ArrayList<>();
            for (JsonObject attention : rows(server, "attentions", a -> str(a, "userid").equals(userId))) {
                JsonObject m = server.find("merchants", "merchantid", str(attention, "merchantid"));
                if (m != null) {
                    merchants.add(merchantView(server, m, request));
                }
            }
            JsonObject dto = new JsonObject();
            dto.add("merchants", StubServer.page(merchants, Integer.parseInt(request.param("page")), Integer.parseInt(request.param("num"))));
            return dto;
        });
        // 取消关注商家。
        server.route("v1/app/cancelattention", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<JsonObject> found = rows(server, "attentions", a -> str(a, "userid").equals(userId)
                    && str(a, "merchantid").equals(request.param("merchantid")));
            if (found.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未关注该商家");
            }
            server.table("attentions").remove(found.get(0));
            JsonObject m = server.find("merchants", "merchantid", request.param("merchantid"));
            m.addProperty("attentionnum", String.valueOf(Math.max(0, (int) num(m, "attentionnum") - 1)));
            return "";
        });
        // 我的红包记录（金额以分计），新的在前，按页。
        server.route("v3/app/wechatPayUserRed", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<JsonObject> rows = rows(server, "redenvelopes", r -> str(r, "userid").equals(userId));
            rows.sort(Comparator.comparingLong((JsonObject r) -> time(str(r, "paymentTime"))).reversed());
            return StubServer.page(rows, Integer.parseInt(request.param("page")), Integer.parseInt(request.param("num")));
        });
        // 意见反馈：存下反馈内容和类别。
        server.route("v3/app/comment", request -> {
            String userId = user(server, request).get("userid").getAsString();
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userid", userId);
            feedback.addProperty("content", request.param("content"));
            feedback.addProperty("commenttype", request.param("commenttype"));
            server.table("feedbacks").add(feedback);
            return "";
        });
        // 版本检测：有比请求的版本号新的安装包时返回其下载地址，否则 303。
        server.route("v1/entry/apkversion", request -> {
            int version = Integer.parseInt(request.param("version"));
            JsonObject newest = null;
            for (JsonObject apk : rows(server, "apkversions", a -> num(a, "versioncode") > version)) {
                if (newest == null || num(apk, "versioncode") > num(newest, "versioncode")) {
                    newest = apk;
                }
            }
            if (newest == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "已是最新版本");
            }
            return "http://127.0.0.1:" + server.port() + "/" + str(newest, "path");
        });
        // 安装包下载：请求时按路径找版本表里的那一行，答以由它做成的安装包文件；没有的答 404。
        server.route("apk/", request -> {
            JsonObject apk = server.find("apkversions", "path", request.path);
            // The download body is only a short line of text naming the version. It is sent with
            // the Android package type, but it is not an installable package, unlike a real
            // download.
            return apk == null ? new StubServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
                    : new StubServer.Raw(200, "application/vnd.android.package-archive", ("huhacity " + str(apk, "versionname")
                    + " (" + str(apk, "versioncode") + ")").getBytes(StandardCharsets.UTF_8));
        });

        // 我的收藏（type：0 聚团 1 资讯 2 商品 4 优惠 5 海报 8 拼团），各自一个列表，新收藏的在前。
        server.route("v3/app/myposters", request -> named("posters", collected(server, request, 0, "posters", 5, "posterid", (p, m) -> {
            JsonObject poster = copy(p);
            poster.add("merchantname", m.get("merchantname"));
            poster.add("merchantlogo", m.get("logo"));
            poster.add("merchantaddress", m.get("merchantaddress"));
            poster.addProperty("distance", distance(m, request));
            return poster;
        })));
        server.route("v3/app/mydays", request -> named("days", collected(server, request, 0, "dayinfs", 4, "discountid", (d, m) -> {
            JsonObject day = new JsonObject();
            for (String field : new String[]{"discountid", "title", "isticket", "endtime"}) {
                day.add(field, d.get(field));
            }
            day.addProperty("logo", str(d, "pictures").isEmpty() ? str(m, "logo") : str(d, "pictures"));
            day.addProperty("address", str(m, "merchantaddress"));
            day.add("begtime", d.get("createtime"));
            day.addProperty("distance", m == null ? 0 : distance(m, request));
            return day;
        })));
        server.route("v3/app/myproducts", request -> named("products", collected(server, request, 0, "products", 2, "productid", (p, m) -> p)));
        server.route("v3/app/myinfors", request -> named("infos", collected(server, request, 0, "infors", 1, "infoid", (i, m) -> i)));
        server.route("v3/app/mycollectionagg", request -> named("aggs", collected(server, request, 0, "aggs", 0, "aggid", (a, m) -> {
            String userId = request.param("userid");
            JsonObject agg = new JsonObject();
            for (String field : new String[]{"aggid", "aggtype", "aggtitle", "aggpicture", "aggfee", "activityfeestatus", "tribeid"}) {
                agg.add(field, a.get(field));
            }
            List<JsonObject> joins = rows(server, "aggjoins", j -> str(j, "aggid").equals(str(a, "aggid")));
            agg.addProperty("joinnum", joins.size());
            agg.addProperty("isjoin", joins.stream().anyMatch(j -> str(j, "userid").equals(userId)) ? 1 : 0);
            agg.addProperty("isheader", str(a, "userid").equals(userId) ? 1 : 0);
            agg.addProperty("nickname", str(server.find("users", "userid", str(a, "userid")), "nickname"));
            return agg;
        })));
        // 拼团列表的页从 1 数起。
        server.route("v3/app/findMyFavor", request -> collected(server, request, 1, "spellgroups", 8, "spellGroupId", (g, m) -> {
            JsonObject group = new JsonObject();
            for (String field : new String[]{"spellGroupId", "coverPicture", "title", "originalPrice", "spellPrice", "merchantId", "isLocal"}) {
                group.add(field, g.get(field));
            }
            group.addProperty("joinNum", rows(server, "spellgroupjoins", j -> str(j, "spellgroupid").equals(str(g, "spellGroupId"))).size());
            return group;
        }));
        // 待评价：用过的券（status 2）里还没评价（commentstate 0）的，新的在前。
        server.route("v2/app/waitcomment", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<JsonObject> waiting = waitComments(server, userId);
            JsonArray items = new JsonArray();
            for (JsonElement row : StubServer.page(waiting, Integer.parseInt(request.param("page")), Integer.parseInt(request.param("num")))) {
                JsonObject pocket = row.getAsJsonObject();
                JsonObject ticket = server.find("tickets", "ticketid", str(pocket, "ticketid"));
                JsonObject item = new JsonObject();
                item.add("codeid", pocket.get("pocketid"));
                item.add("merchantid", ticket.get("merchantid"));
                item.add("title", ticket.get("title"));
                item.addProperty("usetime", str(pocket, pocket.has("usetime") ? "usetime" : "createtime"));
                item.addProperty("merchantname", str(server.find("merchants", "merchantid", str(ticket, "merchantid")), "merchantname"));
                items.add(item);
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("waitnum", waiting.size());
            dto.addProperty("finishnum", rows(server, "merchantcomments", c -> str(c, "userid").equals(userId)).size());
            dto.add("waitcomments", items);
            return dto;
        });
        // 从待评价里删掉（codeid 可为逗号分隔的多个）。
        server.route("v2/app/delwaitcomment", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<String> ids = java.util.Arrays.asList(request.param("codeid").split(","));
            List<JsonObject> found = rows(server, "pockets", p -> str(p, "userid").equals(userId) && ids.contains(str(p, "pocketid")));
            if (found.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有该待评价记录");
            }
            found.forEach(p -> p.addProperty("commentstate", 2));
            return "";
        });
        // 评价商家；带 codeid 时该券不再待评价。
        server.route("v2/app/sendmerchantcomment", request -> {
            String userId = user(server, request).get("userid").getAsString();
            JsonObject merchant = server.find("merchants", "merchantid", request.param("merchantid"));
            if (merchant == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "商家不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("pmcid", "pmc" + (server.table("merchantcomments").size() + 1) + "_" + System.nanoTime() % 100000);
            comment.addProperty("userid", userId);
            comment.add("merchantid", merchant.get("merchantid"));
            comment.addProperty("content", request.param("content"));
            comment.addProperty("commentlevel", request.param("commentlevel"));
            comment.addProperty("isanonymous", request.param("isanonymous"));
            comment.addProperty("commenttime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            comment.addProperty("pictures", request.files.size());
            server.table("merchantcomments").add(comment);
            JsonObject pocket = server.find("pockets", "pocketid", request.param("codeid"));
            if (pocket != null && str(pocket, "userid").equals(userId)) {
                pocket.addProperty("commentstate", 1);
            }
            return "";
        });
        // 我的评价，新的在前。
        server.route("v2/app/mycomments", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<JsonObject> mine = rows(server, "merchantcomments", c -> str(c, "userid").equals(userId));
            mine.sort(Comparator.comparingLong((JsonObject c) -> time(str(c, "commenttime"))).reversed());
            JsonArray comments = new JsonArray();
            for (JsonElement row : StubServer.page(mine, Integer.parseInt(request.param("page")), Integer.parseInt(request.param("num")))) {
                JsonObject c = row.getAsJsonObject();
                JsonObject m = server.find("merchants", "merchantid", str(c, "merchantid"));
                JsonObject item = new JsonObject();
                for (String field : new String[]{"pmcid", "merchantid", "commenttime", "commentlevel", "content"}) {
                    item.add(field, c.get(field));
                }
                item.add("name", m.get("merchantname"));
                item.add("logo", m.get("logo"));
                item.addProperty("hasreply", 0);
                comments.add(item);
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("commentnum", String.valueOf(mine.size()));
            dto.add("comments", comments);
            return dto;
        });
        server.route("v2/app/delmycomment", request -> {
            String userId = user(server, request).get("userid").getAsString();
            List<String> ids = java.util.Arrays.asList(request.param("pmcid").split(","));
            List<JsonObject> found = rows(server, "merchantcomments", c -> str(c, "userid").equals(userId) && ids.contains(str(c, "pmcid")));
            if (found.isEmpty()) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "评价不存在");
            }
            found.forEach(c -> server.table("merchantcomments").remove(c));
            return "";
        });
        // 商家入驻/合作/推荐等引导页的广告：type 3 入驻 4 合作 5 推荐，按城市。
        server.route("v1/entry/recomadv", request -> ads(server, "RECOMADV_" + request.param("type"), request.param("cityid")));
        // 合作需求：存下需求、公司、联系人和（解密后的）电话。
        server.route("v1/entry/cooperation", request -> {
            JsonObject cooperation = new JsonObject();
            for (String field : new String[]{"cityid", "cooperationtext", "companyname", "contacts", "contactphone"}) {
                cooperation.addProperty(field, Coder.open(request.param(field)));
            }
            server.table("cooperations").add(cooperation);
            return "";
        });
        // 我所在的邦会（grouptype 1 已有，0 还没有）。
        server.route("v3/app/bang", request -> {
            JsonObject user = user(server, request);
            JsonObject bang = server.find("bangs", "userid", user.get("userid").getAsString());
            JsonObject dto = new JsonObject();
            dto.addProperty("grouptype", bang == null ? 0 : 1);
            if (bang != null) {
                dto.add("merchantgroupid", bang.get("merchantgroupid"));
                dto.add("merchantname", bang.get("merchantname"));
            }
            return dto;
        });
        // 创建邦会，返回其 id；每人一个。
        server.route("v3/app/createbang", request -> {
            JsonObject user = user(server, request);
            if (server.find("bangs", "userid", user.get("userid").getAsString()) != null) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "您已有邦会");
            }
            JsonObject bang = new JsonObject();
            bang.addProperty("merchantgroupid", "bang" + (server.table("bangs").size() + 1));
            bang.add("userid", user.get("userid"));
            bang.addProperty("merchantname", str(user, "nickname") + "的邦会");
            server.table("bangs").add(bang);
            return bang.get("merchantgroupid").getAsString();
        });
        // 邀请商家加入我的邦会（商家资料，手机与电话解密后存下）。
        server.route("v3/app/joinbang", request -> {
            JsonObject user = user(server, request);
            JsonObject invite = new JsonObject();
            for (String field : new String[]{"userid", "merchantname", "areaname", "merchantattr", "merchantaddress", "mobilephone",
                    "telephone", "otherphone", "mainbusiness", "categoryid", "circleid", "salesmancode"}) {
                invite.addProperty(field, Coder.open(request.param(field)));
            }
            invite.addProperty("merchantid", "bm" + (server.table("banginvites").size() + 1));
            invite.addProperty("logo", request.files.containsKey("logo") ? "logo" : "");
            invite.addProperty("isfinishregister", 0);
            server.table("banginvites").add(invite);
            return "";
        });
        // 我邀请的商家，新的在前，和邀请奖励的呼哈币（每家 10）。
        server.route("v3/app/myinvitebang", request -> {
            JsonObject user = user(server, request);
            List<JsonObject> invites = rows(server, "banginvites", i -> str(i, "userid").equals(str(user, "userid")));
            java.util.Collections.reverse(invites);
            JsonArray page = StubServer.page(invites, Integer.parseInt(request.param("page")), Integer.parseInt(request.param("num")));
            JsonArray out = new JsonArray();
            for (JsonElement row : page) {
                JsonObject invite = copy(row.getAsJsonObject());
                invite.addProperty("address", str(invite, "merchantaddress"));
                JsonObject category = MerchantHandlers.category(server, str(invite, "categoryid"));
                invite.addProperty("categoryname", str(category, "categoryname"));
                out.add(invite);
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("awardhuhabi", invites.size() * 10);
            dto.addProperty("myhuhabi", (int) num(user, "huhacurrency"));
            dto.add("myinvitebangs", out);
            return dto;
        });
        // 商家入驻（单店、连锁）和推荐商家：存下申请（手机、电话、密码摘要解密后存下），待审核；入驻账号已被申请时 302。
        for (String[] form : new String[][]{{"v2/app/merchantjoin", "merchantjoins"}, {"v2/app/chainjoin", "chainjoins"},
                {"v1/app/recommendmerchant", "recommendmerchants"}}) {
            server.route(form[0], request -> {
                user(server, request);
                String username = request.param("username");
                if (!username.isEmpty() && (server.find("merchantjoins", "username", username) != null
                        || server.find("chainjoins", "username", username) != null)) {
                    throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "该账号已被申请");
                }
                JsonObject application = new JsonObject();
                request.params.forEach((field, value) -> application.addProperty(field, Coder.open(value)));
                application.addProperty("pictures", request.files.size());
                application.addProperty("state", 0);
                server.table(form[1]).add(application);
                return "";
            });
        }
    }

    /** The user the request names by userid; 303 when there is none. */
    static JsonObject user(StubServer server, StubServer.Request request) throws StubServer.Failure {
        JsonObject user = server.find("users", "userid", request.param("userid"));
        if (user == null) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "用户不存在");
        }
        return user;
    }

    /**
     * One page (pages counted from firstPage) of the rows of a table that the user collected under a type, newest
     * collection first, each shown through the view (given the row and its merchant, or null).
     */
    private static JsonArray collected(StubServer server, StubServer.Request request, int firstPage, String table, int type, String idField,
                                       java.util.function.BiFunction<JsonObject, JsonObject, JsonObject> view) throws StubServer.Failure {
        String userId = user(server, request).get("userid").getAsString();
        List<JsonObject> out = new java.util.ArrayList<>();
        List<JsonObject> collections = rows(server, "collections", c -> str(c, "userid").equals(userId) && (int) num(c, "type") == type);
        for (int i = collections.size() - 1; i >= 0; i--) {
            JsonObject row = server.find(table, idField, str(collections.get(i), "targetid"));
            if (row != null) {
                String merchantId = row.has("merchantid") ? str(row, "merchantid") : str(row, "merchantId");
                out.add(view.apply(row, server.find("merchants", "merchantid", merchantId)));
            }
        }
        return StubServer.page(out, Integer.parseInt(request.param("page")) - firstPage, Integer.parseInt(request.param("num")));
    }

    private static JsonObject named(String name, JsonArray rows) {
        JsonObject dto = new JsonObject();
        dto.add(name, rows);
        return dto;
    }

    /** A user's used tickets that wait for a review, newest first. */
    private static List<JsonObject> waitComments(StubServer server, String userId) {
        List<JsonObject> rows = rows(server, "pockets", p -> str(p, "userid").equals(userId) && num(p, "status") == 2
                && num(p, "commentstate") == 0);
        rows.sort(Comparator.comparingLong((JsonObject p) -> time(str(p, p.has("usetime") ? "usetime" : "createtime"))).reversed());
        return rows;
    }

    /** A user's messages of one type (rows without a type are system messages), newest first. */
    private static List<JsonObject> messages(StubServer server, String userId, int type) {
        List<JsonObject> rows = rows(server, "messages", m -> str(m, "userid").equals(userId)
                && (m.has("type") ? (int) num(m, "type") : 1) == type);
        rows.sort(Comparator.comparingLong((JsonObject m) -> time(str(m, "createtime"))).reversed());
        return rows;
    }
}
