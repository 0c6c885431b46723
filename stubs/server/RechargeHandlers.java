// Part of the server stand-in (see StubServer): phone credit and mobile data top-ups (the app's juhe endpoints).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.MerchantHandlers.str;

class RechargeHandlers {

    static void register(final StubServer server) {
        // 话费面额的售价和号码的地区运营商，按号段。
        server.route("v3/app/juhe/prephonerecharge", request -> {
            JsonObject dto = MerchantHandlers.copy(carrier(server, request, "rechargeprices"));
            dto.remove("prefix");
            return dto;
        });
        // 号码可买的流量包：每个运营商的全国包、本地包各一组。
        server.route("v3/app/juhe/gettraffictype", request -> {
            String prefix = str(carrier(server, request, "trafficpacks"), "prefix");
            return MerchantHandlers.rows(server, "trafficpacks", t -> str(t, "prefix").equals(prefix));
        });
        // 话费充值下单：按面额表的售价记一笔待付款的订单，回答支付宝/微信的订单串。
        server.route("v3/app/juhe/phonerecharge", request -> {
            JsonObject prices = carrier(server, request, "rechargeprices");
            String price = null;
            for (String[] face : new String[][]{{"10", "ten"}, {"20", "twenty"}, {"30", "thirty"}, {"50", "fifty"},
                    {"100", "onehundred"}, {"300", "threehundred"}}) {
                price = face[0].equals(request.param("cardnum")) ? str(prices, face[1]) : price;
            }
            if (price == null) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "没有该面额");
            }
            return order(server, request, request.param("cardnum") + "元话费", price);
        });
        // 流量充值下单：售价按流量包表，不按 app 报来的价。
        server.route("v3/app/juhe/trafficrecharge", request -> {
            String prefix = str(carrier(server, request, "trafficpacks"), "prefix");
            for (JsonObject pack : MerchantHandlers.rows(server, "trafficpacks", t -> str(t, "prefix").equals(prefix))) {
                for (JsonElement flow : pack.getAsJsonArray("flows")) {
                    if (str(flow.getAsJsonObject(), "id").equals(request.param("pid"))) {
                        return order(server, request, request.param("pname"), str(flow.getAsJsonObject(), "acprice"));
                    }
                }
            }
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有该流量包");
        });
    }

    /** The table's row for the (decrypted) number's segment: the longest prefix that matches; 301 when none. */
    private static JsonObject carrier(StubServer server, StubServer.Request request, String table) throws StubServer.Failure {
        String phone = Coder.open(request.param("phoneno"));
        JsonObject best = null;
        for (JsonElement row : server.table(table)) {
            String prefix = str(row.getAsJsonObject(), "prefix");
            if (phone.startsWith(prefix) && (best == null || prefix.length() > str(best, "prefix").length())) {
                best = row.getAsJsonObject();
            }
        }
        if (phone.length() != 11 || best == null) {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "暂不支持该号码充值");
        }
        return best;
    }

    /** Stores an unpaid top-up order and answers the pay order of the chosen way (paytype 1 Alipay, 2 WeChat). */
    private static JsonObject order(StubServer server, StubServer.Request request, String name, String price) throws StubServer.Failure {
        String key = str(MineHandlers.user(server, request), "publickey");
        JsonObject order = new JsonObject();
        order.addProperty("orderid", "rc" + (server.table("rechargeorders").size() + 1));
        order.addProperty("userid", request.param("userid"));
        order.addProperty("phoneno", Coder.open(request.param("phoneno")));
        order.addProperty("name", name);
        order.addProperty("price", price);
        order.addProperty("paytype", request.param("paytype"));
        order.addProperty("state", 0);
        JsonObject pay = "2".equals(request.param("paytype")) ? PublishHandlers.wechatOrder(str(order, "orderid"), order, key)
                : PublishHandlers.alipayOrder(str(order, "orderid"), name, price, key);
        server.table("rechargeorders").add(order);
        return pay;
    }
}
