// Part of the server stand-in (see StubServer): the mine tab's counters for the logged-in user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static server.MerchantHandlers.ads;
import static server.MerchantHandlers.merchantView;
import static server.MerchantHandlers.time;
import static server.MerchantHandlers.num;
import static server.MerchantHandlers.rows;
import static server.MerchantHandlers.str;
import static server.MerchantHandlers.toArray;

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
            return str(newest, "url");
        });
        // 安装包下载：答以该版本的记录（替身服务器只回 JSON）。
        for (com.google.gson.JsonElement apk : server.table("apkversions")) {
            String url = str(apk.getAsJsonObject(), "url");
            server.route(url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1), request -> apk);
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

    /** A user's messages of one type (rows without a type are system messages), newest first. */
    private static List<JsonObject> messages(StubServer server, String userId, int type) {
        List<JsonObject> rows = rows(server, "messages", m -> str(m, "userid").equals(userId)
                && (m.has("type") ? (int) num(m, "type") : 1) == type);
        rows.sort(Comparator.comparingLong((JsonObject m) -> time(str(m, "createtime"))).reversed());
        return rows;
    }
}
