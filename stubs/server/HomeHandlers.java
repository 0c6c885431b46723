// Part of the server stand-in (see StubServer): the home tab's page (v4/entry/homepage) and the city list of the
// city choice (v1/entry/areas).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.MerchantHandlers.ads;
import static server.MerchantHandlers.copy;
import static server.MerchantHandlers.distance;
import static server.MerchantHandlers.num;
import static server.MerchantHandlers.rows;
import static server.MerchantHandlers.str;
import static server.MerchantHandlers.time;
import static server.MerchantHandlers.toArray;

class HomeHandlers {

    /** Rows per list section of the home page (优惠、便民). */
    static final int SECTION_ROWS = 3;

    static void register(final StubServer server) {
        // 首页：第0页是头部（搜索提示、图标、视频、顶部广告、城市名片、导航分类、优惠便民分类、通告）；之后每页一个分区：
        // 1 单行与双列广告、2 模块、3 优惠、4 便民、5 商家、6 底部广告。请求第 n 页时回答 n 起第一个有数据的分区，
        // 都没有时回答第6页（结束）。
        server.route("v4/entry/homepage", request -> {
            String cityId = request.param("cityid");
            JsonObject city = city(server, cityId);
            if (city == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有该城市");
            }
            JsonObject dto = new JsonObject();
            int page = Math.max(0, request.intParam("page", 0));
            if (page == 0) {
                JsonObject settings = server.find("homesettings", "cityid", cityId);
                dto.addProperty("searchtext", str(settings, "searchtext"));
                dto.addProperty("categorybackpic", str(settings, "categorybackpic"));
                dto.add("indexpics", toArray(rows(server, "indexpics", r -> str(r, "cityid").equals(cityId))));
                List<JsonObject> videos = rows(server, "videos", r -> str(r, "cityid").equals(cityId));
                videos.sort(Comparator.comparingLong((JsonObject v) -> time(str(v, "time"))).reversed());
                dto.add("videos", StubServer.page(videos, 0, 2));
                dto.add("topadvs", ads(server, "HOME_TOP", cityId));
                dto.add("citywidys", toArray(rows(server, "citywidys", r -> str(r, "cityid").equals(cityId))));
                // the home navigation: the categories, then the entries that open a screen by their action
                JsonArray navigation = new JsonArray();
                navigation.addAll(server.table("categorys"));
                navigation.addAll(server.table("navigations"));
                dto.add("categorys", navigation);
                dto.add("dayinfcateforys", server.table("dayinfcategorys"));
                dto.add("noticetitles", notices(server, cityId, request.param("userid")));
            } else {
                for (page = Math.min(page, 6); page < 6 && !section(server, request, page, dto); page++) {
                    // 该分区无数据，看下一个
                }
                if (page == 6) {
                    section(server, request, 6, dto);
                }
            }
            dto.add("city", city);
            dto.addProperty("page", page);
            return dto;
        });
        // 一个一级分类的子分类，及该城市赞助这个分类的商家
        server.route("v3/entry/childCategory", request -> {
            JsonObject parent = MerchantHandlers.category(server, request.param("categoryid"));
            if (parent == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有该分类");
            }
            JsonObject dto = new JsonObject();
            dto.add("categorys", parent.has("childcategorys") ? parent.get("childcategorys") : new JsonArray());
            dto.add("sponsorships", MerchantHandlers.sponsorships(server, request.param("cityid"), str(parent, "categoryid")));
            return dto;
        });
        // 搜索页的热搜词：该城市的 SEARCH_HOT 广告
        server.route("v1/entry/hotsearch", request -> {
            JsonArray hot = ads(server, "SEARCH_HOT", request.param("cityid"));
            if (hot.size() == 0) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有热搜");
            }
            return hot;
        });
        // 搜资讯：城市的资讯，标题或标签含关键词，新的在前，分页
        server.route("v3/app/infors", request -> {
            String key = request.param("searchtext");
            List<JsonObject> found = rows(server, "informations", r -> str(r, "cityid").equals(request.param("cityid"))
                    && (str(r, "infotitle").contains(key) || str(r, "tag01").contains(key) || str(r, "tag02").contains(key)
                    || str(r, "tag03").contains(key)));
            found.sort(Comparator.comparingLong((JsonObject r) -> time(str(r, "createtime"))).reversed());
            JsonArray infos = new JsonArray();
            for (JsonElement row : StubServer.page(found, request.intParam("page", 0), request.intParam("num", 10))) {
                JsonObject info = new JsonObject();
                for (String field : new String[]{"infoid", "infotitle", "createtime", "looknum", "tag01", "tag02", "tag03", "titlepic"}) {
                    info.add(field, row.getAsJsonObject().get(field));
                }
                infos.add(info);
            }
            if (infos.size() == 0) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有相关资讯");
            }
            JsonObject dto = new JsonObject();
            dto.add("infoslist", infos);
            return dto;
        });
        // 我订阅的频道（分类），在这个城市
        server.route("v3/app/mycategory", request -> channels(server, request));
        // 改我的频道：categoryid 是要加的分类（逗号分隔），channelid 是要删的频道
        server.route("v3/app/overmycategory", request -> {
            String userId = request.param("userid");
            for (String channelId : request.param("channelid").split(",")) {
                for (JsonObject mine : rows(server, "channels", r -> str(r, "channelid").equals(channelId)
                        && str(r, "userid").equals(userId))) {
                    server.table("channels").remove(mine);
                }
            }
            for (String categoryId : request.param("categoryid").split(",")) {
                if (!categoryId.isEmpty() && MerchantHandlers.category(server, categoryId) != null
                        && rows(server, "channels", r -> str(r, "userid").equals(userId)
                        && str(r, "cityid").equals(request.param("cityid")) && str(r, "categoryid").equals(categoryId)).isEmpty()) {
                    JsonObject channel = new JsonObject();
                    channel.addProperty("channelid", "ch" + System.nanoTime());
                    channel.addProperty("userid", userId);
                    channel.addProperty("cityid", request.param("cityid"));
                    channel.addProperty("categoryid", categoryId);
                    server.table("channels").add(channel);
                }
            }
            return channels(server, request);
        });
        // 一个频道的资讯：城市里属于这个分类（或其子分类）的资讯，没有分类（推荐）时是城市的全部资讯，新的在前，分页；createtime 是发布了多少分钟
        server.route("v3/app/myorderinfor", request -> {
            String categoryId = request.param("categoryid");
            List<JsonObject> found = rows(server, "informations", r -> str(r, "cityid").equals(request.param("cityid"))
                    && (categoryId.isEmpty() || str(r, "categoryid").equals(categoryId) || MerchantHandlers.category(server, str(r, "categoryid")) != null
                    && str(MerchantHandlers.category(server, str(r, "categoryid")), "parentId").equals(categoryId)));
            found.sort(Comparator.comparingLong((JsonObject r) -> time(str(r, "createtime"))).reversed());
            JsonArray infos = new JsonArray();
            for (JsonElement element : StubServer.page(found, request.intParam("page", 0), request.intParam("num", 10))) {
                JsonObject row = element.getAsJsonObject();
                JsonObject info = new JsonObject();
                for (String field : new String[]{"infoid", "introduction", "tag01", "tag02", "tag03", "titlepic"}) {
                    info.add(field, row.get(field));
                }
                info.addProperty("createtime", (System.currentTimeMillis() - time(str(row, "createtime"))) / 60000L);
                info.addProperty("commentnum", rows(server, "infocomments", c -> str(c, "infoid").equals(str(row, "infoid"))).size());
                info.add("merchant", server.find("merchants", "merchantid", str(row, "merchantid")));
                infos.add(info);
            }
            if (infos.size() == 0) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "暂无资讯");
            }
            JsonObject dto = new JsonObject();
            dto.add("infoslist", infos);
            return dto;
        });
        // 按地址查位置（地理编码）：该城市里地址含关键词的地点（商家的地址），回答 LocationEntity
        server.route("v1/entry/addressgeocoder", request -> {
            List<JsonObject> places = rows(server, "merchants", m -> str(m, "merchantaddress").startsWith(request.param("cityname"))
                    && str(m, "merchantaddress").contains(request.param("address")));
            JsonArray found = new JsonArray();
            for (JsonElement row : StubServer.page(places, request.intParam("page", 0), request.intParam("num", 10))) {
                JsonObject place = new JsonObject();
                place.add("address", row.getAsJsonObject().get("merchantaddress"));
                place.addProperty("latitude", num(row.getAsJsonObject(), "latitude"));
                place.addProperty("longitude", num(row.getAsJsonObject(), "longitude"));
                found.add(place);
            }
            if (found.size() == 0) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有查找到相关位置信息");
            }
            return found;
        });
        // 城市公告，新的在前，分页；读过的标记 isread
        server.route("v1/app/notics", request -> {
            JsonArray found = StubServer.page(toList(notices(server, request.param("cityid"), request.param("userid"))),
                    request.intParam("page", 0), request.intParam("num", 10));
            if (found.size() == 0) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有公告");
            }
            return found;
        });
        // 打开公告：记下这个用户读过它
        server.route("v1/app/noticeclick", request -> {
            JsonObject notice = server.find("notices", "noticeid", request.param("targetid"));
            if (notice == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "公告不存在");
            }
            String userId = request.param("userid");
            if (!userId.isEmpty() && rows(server, "noticeclicks", r -> str(r, "userid").equals(userId)
                    && str(r, "noticeid").equals(str(notice, "noticeid"))).isEmpty()) {
                JsonObject click = new JsonObject();
                click.addProperty("userid", userId);
                click.addProperty("noticeid", str(notice, "noticeid"));
                server.table("noticeclicks").add(click);
            }
            return null;
        });
        // 全部省份、城市、区县；version 与服务器的相同时回答 304（未修改），app 就用它存下的。
        server.route("v1/entry/areas", request -> {
            int version = server.table("areas").toString().hashCode() & 0x7fffffff;
            if (request.param("version").equals(String.valueOf(version))) {
                throw new StubServer.Failure(304, "城市数据未更新");
            }
            JsonObject dto = new JsonObject();
            dto.addProperty("version", version);
            dto.add("areas", server.table("areas"));
            return dto;
        });
    }

    /** Fills section `page` (1..6) of the home page into dto; false when the city has nothing for it. */
    private static boolean section(StubServer server, StubServer.Request request, int page, JsonObject dto) {
        String cityId = request.param("cityid");
        switch (page) {
            case 1:
                JsonArray single = ads(server, "HOME_BANNER", cityId);
                JsonArray blocks = ads(server, "HOME_BLOCK", cityId);
                dto.add("banneradvs", single);
                dto.add("blockadvs", blocks);
                return single.size() + blocks.size() > 0;
            case 2:
                JsonArray modules = toArray(rows(server, "modules", r -> str(r, "cityid").equals(cityId)));
                dto.add("modules", modules);
                return modules.size() > 0;
            case 3:
            case 4:
                JsonArray infs = dayinfs(server, request, page == 3 ? 1 : 2);
                dto.add(page == 3 ? "days" : "infs", infs);
                return infs.size() > 0;
            case 5:
                JsonArray merchants = new JsonArray();
                for (JsonObject m : rows(server, "merchants", r -> str(r, "cityid").equals(cityId) && num(r, "isstick") == 1)) {
                    merchants.add(MerchantHandlers.merchantView(server, m, request));
                }
                dto.add("merchants", merchants);
                return merchants.size() > 0;
            default:
                JsonArray down = ads(server, "HOME_DOWN", cityId);
                dto.add("downadvs", down);
                return down.size() > 0;
        }
    }

    /** The newest running discounts (type 1) or convenience posts (type 2) of the city, as YouhuiBianminEntity. */
    static JsonArray dayinfs(StubServer server, StubServer.Request request, int type) {
        long now = System.currentTimeMillis();
        List<JsonObject> found = rows(server, "dayinfs", r -> str(r, "cityid").equals(request.param("cityid"))
                && num(r, "type") == type && PublishHandlers.shown(r, now));
        found.sort(Comparator.comparingLong((JsonObject r) -> time(str(r, "createtime"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject row : found.subList(0, Math.min(SECTION_ROWS, found.size()))) {
            JsonObject view = copy(row);
            JsonObject merchant = server.find("merchants", "merchantid", str(row, "merchantid"));
            if (merchant != null) {
                view.add("merchantname", merchant.get("merchantname"));
                view.add("merchantlogo", merchant.get("logo"));
                view.add("address", merchant.get("merchantaddress"));
                view.add("longitude", merchant.get("longitude"));
                view.add("latitude", merchant.get("latitude"));
            }
            view.addProperty("distance", distance(view, request));
            // 剩余小时数
            view.addProperty("limitcount", (time(str(row, "endtime")) - now) / 3600000L);
            out.add(view);
        }
        return out;
    }

    /** The city's notices, newest first, each marked read when the user has opened it. */
    private static JsonArray notices(StubServer server, String cityId, String userId) {
        List<JsonObject> found = rows(server, "notices", r -> str(r, "cityid").equals(cityId));
        found.sort(Comparator.comparingLong((JsonObject r) -> time(str(r, "createtime"))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject notice : found) {
            JsonObject view = new JsonObject();
            for (String field : new String[]{"noticeid", "noticetitle", "createtime", "titlepic"}) {
                view.add(field, notice.get(field));
            }
            boolean read = !rows(server, "noticeclicks", r -> str(r, "userid").equals(userId)
                    && str(r, "noticeid").equals(str(notice, "noticeid"))).isEmpty();
            view.addProperty("isread", read ? 1 : 0);
            out.add(view);
        }
        return out;
    }

    /** The user's channels in the request's city, as MineChannelDTO. */
    private static JsonObject channels(StubServer server, StubServer.Request request) {
        JsonArray out = new JsonArray();
        for (JsonObject channel : rows(server, "channels", r -> str(r, "userid").equals(request.param("userid"))
                && str(r, "cityid").equals(request.param("cityid")))) {
            JsonObject view = new JsonObject();
            view.add("categoryid", channel.get("categoryid"));
            view.add("categoryname", MerchantHandlers.category(server, str(channel, "categoryid")).get("categoryname"));
            view.add("channelid", channel.get("channelid"));
            out.add(view);
        }
        JsonObject dto = new JsonObject();
        dto.add("categorys", out);
        return dto;
    }

    private static List<JsonObject> toList(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The city of that id from the area tree, without its counties, or null. */
    static JsonObject city(StubServer server, String cityId) {
        for (JsonElement area : server.table("areas")) {
            for (JsonElement row : area.getAsJsonObject().getAsJsonArray("citys")) {
                if (str(row.getAsJsonObject(), "cityid").equals(cityId)) {
                    JsonObject city = copy(row.getAsJsonObject());
                    city.remove("countys");
                    return city;
                }
            }
        }
        return null;
    }
}
