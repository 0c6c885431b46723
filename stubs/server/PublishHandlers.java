// Part of the server stand-in (see StubServer): the endpoints of discounts, convenience posts, publishing and paying.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;

import static server.MerchantHandlers.copy;
import static server.MerchantHandlers.distance;
import static server.MerchantHandlers.num;
import static server.MerchantHandlers.rows;
import static server.MerchantHandlers.str;
import static server.MerchantHandlers.time;
import static server.MerchantHandlers.toArray;

class PublishHandlers {

    private static final String DAY = "yyyy-MM-dd HH:mm:ss";

    static void register(final StubServer server) {
        // 优惠(type 1)、便民(2)、呼哈洗衣(3)/洗车(4)列表：城市、分类（或其父分类）、标签、区县（0 = 外地）、
        // 关键字过滤；已付款、未关闭、未过期；isdistinctrank=1 按距离，否则最新在前。type 0/空 = 任一类。
        server.route("v3/app/getdayinfs", request -> {
            int type = request.intParam("type", 0);
            String categoryId = request.param("categoryid");
            JsonObject tag = server.find("dayinftags", "tagid", request.param("tagid"));
            String areaId = request.param("areaid");
            String text = request.param("searchtext");
            long now = System.currentTimeMillis();
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject row : rows(server, "dayinfs", r -> str(r, "cityid").equals(request.param("cityid"))
                    && (type == 0 || num(r, "type") == type) && shown(r, now)
                    && (categoryId.isEmpty() || str(r, "categoryid").equals(categoryId)
                    || categoryId.equals(parentCategory(server, str(r, "categoryid"))))
                    && (tag == null || str(r, "tagname").equals(str(tag, "tagname")))
                    && (text.isEmpty() || str(r, "title").contains(text)))) {
                JsonObject view = view(server, row, request);
                if (areaId.isEmpty() || areaId.equals(str(view, "areaid"))
                        || areaId.equals("0") && str(view, "areaid").isEmpty()) {
                    views.add(view);
                }
            }
            if (request.param("isdistinctrank").equals("1")) {
                views.sort(Comparator.comparingDouble(v -> num(v, "distance")));
            } else {
                views.sort(Comparator.comparingLong((JsonObject v) -> time(str(v, "createtime"))).reversed());
            }
            return StubServer.page(views, request.intParam("page", 0), request.intParam("num", 10));
        });
        server.route("v1/app/daytages", request -> tags(server, 1));
        server.route("v1/app/inftages", request -> tags(server, 2));
        server.route("v1/app/daycategorys", request -> categories(server, 1));
        server.route("v1/app/infcategorys", request -> categories(server, 2));
        server.route("v3/entry/getdayinfcategorys", request -> {
            JsonObject dto = new JsonObject();
            dto.add("categorys", server.table("dayinfcategorys"));
            return dto;
        });
        // 详情：商家信息、是否已收藏；每看一次浏览数加一。
        server.route("v3/app/dayinfdetail", request -> {
            JsonObject row = server.find("dayinfs", "discountid", request.param("dayinfid"));
            if (row == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未找到该信息");
            }
            row.addProperty("looknum", (int) num(row, "looknum") + 1);
            JsonObject dto = view(server, row, request);
            JsonObject merchant = server.find("merchants", "merchantid", str(row, "merchantid"));
            if (merchant != null) {
                for (String field : new String[]{"logo", "telephone", "mobilephone", "qqnumber", "wechat"}) {
                    dto.add(field, merchant.get(field));
                }
            }
            for (String field : new String[]{"productintroduction", "usecondition", "otherphone"}) {
                dto.addProperty(field, str(row, field));
            }
            dto.add("merchantaddress", dto.get("address"));
            dto.add("begtime", row.has("begtime") ? row.get("begtime") : row.get("createtime"));
            JsonObject category = server.find("dayinfcategorys", "categoryid", str(row, "categoryid"));
            dto.addProperty("categoryname", str(category, "categoryname"));
            dto.addProperty("iscollection", collection(server, request) == null ? 0 : 1);
            return sealPhones(dto);
        });

        // 发布页：本月免费条数与已发条数、标签、价格、可预填的字段。
        server.route("v3/app/senddata", request -> {
            int type = request.intParam("type", 1);
            JsonObject dto = requireInfo(server, request.param("cityid"), request.param("userid"), type);
            dto.add("objs", new JsonArray());
            return dto;
        });
        server.route("v1/app/dayprice", request -> price(server, request, 1));
        server.route("v1/app/infprice", request -> price(server, request, 2));
        // 发布：存为未付款的一条，答其 id 以去付款。
        server.route("v3/app/senddayandinf", request -> {
            JsonObject row = new JsonObject();
            row.addProperty("discountid", (request.intParam("type", 1) == 2 ? "if" : "dy") + System.nanoTime());
            row.addProperty("userid", request.param("userid"));
            row.addProperty("haspay", 0);
            row.addProperty("createtime", new SimpleDateFormat(DAY).format(new Date()));
            fill(server, row, request);
            server.table("dayinfs").add(row);
            return row.get("discountid").getAsString();
        });
        server.route("v3/app/getdayinftoupdate", request -> {
            JsonObject row = own(server, request.param("dayinfid"), request.param("userid"));
            JsonObject dto = requireInfo(server, str(row, "cityid"), request.param("userid"), (int) num(row, "type"));
            JsonObject dayinf = copy(row);
            dayinf.addProperty("applyuserareaid", str(row, "areaid"));
            dayinf.addProperty("areaid", str(row, "cityid"));
            dayinf.addProperty("cityname", str(HomeHandlers.city(server, str(row, "cityid")), "cityname"));
            dto.add("dayinf", sealPhones(dayinf));
            JsonArray objs = new JsonArray();
            for (String key : new String[]{"title", "productintroduction", "priceinfo", "usecondition", "limitcount",
                    "islimit", "discountbegtime", "discountendtime"}) {
                if (row.has(key)) {
                    JsonObject value = new JsonObject();
                    value.addProperty("key", key);
                    value.add("keyvalue", row.get(key));
                    objs.add(value);
                }
            }
            dto.add("objs", objs);
            return dto;
        });
        server.route("v3/app/updatedayinf", request -> {
            JsonObject row = own(server, request.param("dayinfid"), request.param("userid"));
            fill(server, row, request);
            return str(row, "discountid");
        });

        // 订单价格：发布的天数乘以城市的日价。
        server.route("v1/app/orderprice", request -> {
            JsonObject row = server.find("dayinfs", "discountid", request.param("orderid"));
            if (row == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未找到订单信息");
            }
            JsonObject dto = new JsonObject();
            dto.add("ordername", row.get("title"));
            dto.add("orderprice", row.get("orderprice"));
            dto.add("begtime", row.get("begtime"));
            dto.add("endtime", row.get("endtime"));
            dto.addProperty("currency", "CNY");
            dto.addProperty("isvalid", time(str(row, "begtime")) + 86400000L > System.currentTimeMillis() ? 1 : 0);
            return dto;
        });
        // 支付宝下单：订单串的两段用用户登录时交来的公钥加密。
        server.route("v1/app/apkalipay", request -> {
            JsonObject row = unpaid(server, request);
            JsonObject user = server.find("users", "userid", request.param("userid"));
            String key = str(user, "publickey");
            return alipayOrder(str(row, "discountid"), str(row, "title"), str(row, "orderprice"), key);
        });
        server.route("v3/app/wechatpay", request -> {
            JsonObject row = unpaid(server, request);
            String key = str(server.find("users", "userid", request.param("userid")), "publickey");
            return wechatOrder(str(row, "discountid"), row, key);
        });

        // 我发布的优惠 / 便民。
        server.route("v3/app/mysenddays", request -> {
            JsonObject dto = new JsonObject();
            dto.add("days", mine(server, request, 1));
            return dto;
        });
        server.route("v3/app/mysendinfs", request -> {
            JsonObject dto = new JsonObject();
            dto.add("infs", mine(server, request, 2));
            return dto;
        });
        server.route("v1/app/myclose", request -> {
            JsonObject row = server.find("dayinfs", "discountid", request.param("closeid"));
            if (row == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未找到该信息");
            }
            row.addProperty("closed", 1);
            return null;
        });
        // 删除我的发布（type 2 优惠、1 便民；id 以逗号分隔）。
    }

    /** v1/app/mydelete of my posts (type 2 discounts, 3 convenience posts); ProductHandlers routes it. */
    static Object deletePosts(StubServer server, StubServer.Request request) {
        for (String id : request.param("deleteid").split(",")) {
            JsonObject row = server.find("dayinfs", "discountid", id.trim());
            if (row != null) {
                server.table("dayinfs").remove(row);
            }
        }
        return null;
    }

    /** Paid (seed rows without the field count as paid), not closed, begun and not yet ended. */
    static boolean shown(JsonObject row, long now) {
        return !str(row, "haspay").equals("0") && num(row, "closed") != 1 && time(str(row, "endtime")) > now
                && time(str(row, "begtime")) <= now;
    }

    private static String parentCategory(StubServer server, String categoryId) {
        for (JsonElement parent : server.table("dayinfcategorys")) {
            for (JsonElement child : parent.getAsJsonObject().getAsJsonArray("childcategorys")) {
                if (str(child.getAsJsonObject(), "categoryid").equals(categoryId)) {
                    return str(parent.getAsJsonObject(), "categoryid");
                }
            }
        }
        return "";
    }

    /** A row as YouhuiBianminEntity: the merchant's name, logo, place and county when it has one. */
    private static JsonObject view(StubServer server, JsonObject row, StubServer.Request request) {
        JsonObject view = copy(row);
        JsonObject merchant = server.find("merchants", "merchantid", str(row, "merchantid"));
        if (merchant != null && num(row, "ismerchant") == 1) {
            view.add("merchantname", merchant.get("merchantname"));
            view.add("merchantlogo", merchant.get("logo"));
            view.add("address", merchant.get("merchantaddress"));
            view.add("longitude", merchant.get("longitude"));
            view.add("latitude", merchant.get("latitude"));
            view.addProperty("areaid", str(merchant, "countyid"));
        } else if (!view.has("merchantname")) {
            view.add("merchantname", row.get("applyuser"));
        }
        view.addProperty("distance", distance(view, request));
        // 剩余小时数
        view.addProperty("limitcount", Math.max(0, (time(str(row, "endtime")) - System.currentTimeMillis()) / 3600000L));
        return view;
    }

    private static JsonArray tags(StubServer server, int type) {
        return toArray(rows(server, "dayinftags", t -> num(t, "type") == type));
    }

    private static JsonArray categories(StubServer server, int type) {
        return toArray(rows(server, "dayinfcategorys", c -> num(c, "categorytype") == type));
    }

    private static JsonObject collection(StubServer server, StubServer.Request request) {
        String target = request.param("targetid").isEmpty() ? request.param("dayinfid") : request.param("targetid");
        List<JsonObject> found = rows(server, "collections", c -> str(c, "userid").equals(request.param("userid"))
                && str(c, "targetid").equals(target)
                && (request.param("type").isEmpty() || str(c, "type").equals(request.param("type"))
                || request.path.endsWith("dayinfdetail")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The city's publishing prices of a type (1 优惠, 2 便民), from the table publishprices. */
    private static JsonObject prices(StubServer server, String cityId, int type) throws StubServer.Failure {
        for (JsonObject p : rows(server, "publishprices", p -> str(p, "cityid").equals(cityId) && num(p, "type") == type)) {
            return p;
        }
        throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "该城市暂未开通发布");
    }

    private static JsonObject requireInfo(StubServer server, String cityId, String userId, int type) throws StubServer.Failure {
        JsonObject prices = prices(server, cityId, type);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        int sent = rows(server, "dayinfs", r -> str(r, "userid").equals(userId) && num(r, "type") == type
                && str(r, "createtime").startsWith(month)).size();
        JsonObject dto = new JsonObject();
        dto.addProperty("freenum", Math.max(0, (int) num(prices, "freenum") - sent));
        dto.addProperty("mountnum", sent);
        dto.add("tags", tags(server, type));
        JsonObject price = new JsonObject();
        price.add("dayprice", prices.get("dayprice"));
        price.addProperty("day3price", num(prices, "dayprice") * 3);
        price.addProperty("day7price", num(prices, "dayprice") * 7);
        price.addProperty("currency", "CNY");
        dto.add("price", price);
        return dto;
    }

    private static String price(StubServer server, StubServer.Request request, int type) throws StubServer.Failure {
        int days = request.intParam("days", 0);
        if (days <= 0) {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "投放天数不正确");
        }
        return String.format("%.2f", days * num(prices(server, request.param("cityid"), type), "dayprice"));
    }

    /** Writes the form of a publish or a modify into the row: fields, the obj key/values, the times and the price. */
    private static void fill(StubServer server, JsonObject row, StubServer.Request request) throws StubServer.Failure {
        int type = request.intParam("type", 1);
        row.addProperty("type", type);
        for (String field : new String[]{"cityid", "categoryid", "applyuser", "areaname", "address", "mobilephone",
                "telephone", "otherphone", "ismerchant"}) {
            if (request.params.containsKey(field)) {
                row.addProperty(field, field.equals("otherphone") ? otherPhones(request.param(field), false)
                        : Coder.open(request.param(field)));
            }
        }
        row.addProperty("areaid", request.param("applyuserareaid"));
        JsonObject tag = server.find("dayinftags", "tagid", request.param("tagid"));
        row.addProperty("tagid", request.param("tagid"));
        row.addProperty("tagname", str(tag, "tagname"));
        if (!request.param("obj").isEmpty()) {
            for (JsonElement pair : new JsonParser().parse(request.param("obj")).getAsJsonArray()) {
                JsonObject kv = pair.getAsJsonObject();
                row.addProperty(str(kv, "key"), str(kv, "value"));
            }
        }
        int days = request.intParam("days", 0);
        long begin = time(request.param("begtime").replace('.', '-'));
        if (begin == 0) {
            begin = System.currentTimeMillis();
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY);
        row.addProperty("days", days);
        row.addProperty("begtime", format.format(new Date(begin)));
        row.addProperty("endtime", format.format(new Date(begin + days * 86400000L)));
        row.addProperty("orderprice", days * num(prices(server, str(row, "cityid"), type), "dayprice"));
        StringBuilder pictures = new StringBuilder(request.param("picturespath"));
        for (String name : request.files.keySet()) {
            pictures.append(pictures.length() > 0 ? "," : "").append("upload/").append(str(row, "discountid")).append('/').append(name);
        }
        row.addProperty("pictures", pictures.toString());
    }

    /** The phone numbers of a post as the app decodes them: each sealed, the other phones' numbers ("names;numbers") too. */
    private static JsonObject sealPhones(JsonObject dto) {
        MerchantHandlers.sealed(dto, "telephone", "mobilephone");
        dto.addProperty("otherphone", otherPhones(str(dto, "otherphone"), true));
        return dto;
    }

    /** Other phones "names;numbers": the numbers sealed, or opened as the app sent them. */
    static String otherPhones(String value, boolean seal) {
        int semi = value.indexOf(';');
        if (semi < 0) {
            return value;
        }
        String numbers = value.substring(semi + 1);
        return value.substring(0, semi + 1) + (seal ? Coder.seal(numbers) : Coder.open(numbers));
    }

    private static JsonObject own(StubServer server, String id, String userId) throws StubServer.Failure {
        JsonObject row = server.find("dayinfs", "discountid", id);
        if (row == null || !str(row, "userid").equals(userId)) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "未找到该信息");
        }
        return row;
    }

    private static JsonObject unpaid(StubServer server, StubServer.Request request) throws StubServer.Failure {
        JsonObject row = own(server, request.param("orderid"), request.param("userid"));
        if (!str(row, "haspay").equals("0")) {
            throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "该订单已支付");
        }
        return row;
    }

    /** The user's posts of a type, newest first, with their status. */
    private static JsonArray mine(StubServer server, StubServer.Request request, int type) {
        long now = System.currentTimeMillis();
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : rows(server, "dayinfs", r -> str(r, "userid").equals(request.param("userid")) && num(r, "type") == type)) {
            JsonObject view = view(server, row, request);
            view.addProperty("convenienceid", str(row, "discountid"));
            view.add("logo", view.get("merchantlogo"));
            JsonObject city = HomeHandlers.city(server, str(row, "cityid"));
            view.addProperty("cityname", str(city, "cityname"));
            view.addProperty("haspay", str(row, "haspay").equals("0") ? 0 : 1);
            // 2 审核通过、4 失效、6 已关闭（这里不审核）
            view.addProperty("status", num(row, "closed") == 1 ? 6 : time(str(row, "endtime")) > now ? 2 : 4);
            views.add(view);
        }
        views.sort(Comparator.comparingLong((JsonObject v) -> time(str(v, "createtime"))).reversed());
        return StubServer.page(views, request.intParam("page", 0), request.intParam("num", 10));
    }

    /** RSA/ECB/PKCS1Padding under the user's X.509 public key, in blocks, Base64: what KeyHelper.decrypt reads. */
    /** An Alipay order: the two parts of the order string are encrypted with the user's public key. */
    static JsonObject alipayOrder(String tradeNo, String title, String fee, String key) throws StubServer.Failure {
        JsonObject dto = new JsonObject();
        dto.addProperty("one", encrypt("partner=\"huha\"&seller_id=\"pay@huha\"&", key));
        dto.addProperty("two", encrypt("out_trade_no=\"" + tradeNo + "\"&", key));
        dto.addProperty("order", "subject=\"" + title + "\"&total_fee=\"" + fee + "\"");
        return dto;
    }

    /** A WeChat pay order, each field encrypted with the user's public key. */
    static JsonObject wechatOrder(String prepayId, JsonObject order, String key) throws StubServer.Failure {
        JsonObject dto = new JsonObject();
        dto.addProperty("appid", encrypt("YOUR_WX_APP_ID", key));
        dto.addProperty("partnerid", encrypt("huha", key));
        dto.addProperty("prepayid", encrypt(prepayId, key));
        dto.addProperty("noncestr", encrypt(Long.toHexString(System.nanoTime()), key));
        dto.addProperty("timestamp", encrypt(String.valueOf(System.currentTimeMillis() / 1000), key));
        dto.addProperty("package2", encrypt("Sign=WXPay", key));
        dto.addProperty("sign", encrypt(Integer.toHexString(order.hashCode()), key));
        return dto;
    }

    private static String encrypt(String text, String publicKey) throws StubServer.Failure {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes("UTF-8");
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 117) {
                out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "用户密钥无效，请重新登录");
        }
    }
}
