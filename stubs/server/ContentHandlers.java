// Part of the server stand-in (see StubServer): the endpoints of articles, posters, videos, sharing, exhibitions, charity and lost children.
package server;

import com.galrania.sec.HexUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers the content endpoints on a StubServer and answers them from the server's in-memory
 * JSON tables, which the handlers read and change in place. Each route looks rows up through
 * filter, byId or server.find, copies a row with copy before adding fields that depend on the
 * caller (islike, iscollection, a writer's nickname), and pages lists with StubServer.page or
 * pageOrEnd. A refusal is thrown as a StubServer.Failure carrying a result code and a message.
 * Likes and collections share mark, unmark and find, which key a row by user, target and type, and
 * a like or its cancel also moves the target's likenum through count.
 */
class ContentHandlers {

    /** Rows that can be liked, by table and id field: a like counts in the row's likenum. */
    private static final String[][] LIKEABLE = {
            {"videos", "videoid"}, {"videocomments", "commentid"}, {"informations", "infoid"}, {"infocomments", "commentid"}, {"exhibitioncomments", "pmcid"}, {"loves", "commonwealid"}};

    static void register(final StubServer server) {
        // Likes and collections of any kind: one row per user, target and type.
        server.route("v1/app/favor", request -> {
            // mark checks the user first, so an unknown user fails with the user error before the
            // duplicate check. A second like by the same user of the same target and type finds
            // the earlier row and gets null here.
            if (mark(server, "favors", request) == null) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "已经赞过了");
            }
            // The favor row is already stored when the count moves. A target found in none of the
            // LIKEABLE tables, a poster for instance, still keeps the favor row but has no likenum
            // to change.
            count(server, request.param("targetid"), 1);
            return "";
        });
        server.route("v1/app/cancelfavor", request -> {
            // unmark matches the type as well, so cancelling with a type other than the one liked
            // finds no row, and the likenum stays as it was.
            if (!unmark(server, "favors", request)) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "还没有赞过");
            }
            count(server, request.param("targetid"), -1);
            return "";
        });
        server.route("v1/app/collection", request -> {
            if (mark(server, "collections", request) == null) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "已经收藏过了");
            }
            return "";
        });
        // The collect screens cancel several targets at once: targetid is then a comma list.
        server.route("v1/app/cancelcollection", request -> {
            // removed is true when any id in the list had a collection row, so "p1,p2" with only
            // p2 collected still succeeds.
            boolean removed = false;
            for (String targetId : request.param("targetid").split(",")) {
                // unmark reads the target from the request, so each id is written back into params
                // before the call. After the loop, params holds the last id of the list.
                request.params.put("targetid", targetId);
                // The non-short-circuit |= calls unmark for every id, even after one removal has
                // succeeded.
                removed |= unmark(server, "collections", request);
            }
            if (!removed) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "还没有收藏");
            }
            return "";
        });

        // The app's web pages (public/customPage/<name>): a named page of its own row, or a notice's page by its id.
        server.route("public/customPage/", request -> {
            // Everything after the prefix is the name. It is looked up both as a page name and as
            // a notice id.
            String name = request.path.substring("public/customPage/".length());
            JsonObject page = server.find("custompages", "name", name);
            JsonObject notice = server.find("notices", "noticeid", name);
            if (page == null && notice == null) {
                return new StubServer.Raw(404, "text/html;charset=utf-8", "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
            }
            // When a custom page and a notice both match the name, the page's title and content
            // win.
            String title = page != null ? page.get("title").getAsString() : notice.get("noticetitle").getAsString();
            String content = page != null ? page.get("content").getAsString() : notice.get("content").getAsString();
            String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + content + "</p></body></html>";
            return new StubServer.Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });

        information(server);

        posters(server);

        // A share of a target by a user: the share's page link goes into the shared content.
        server.route("v3/entry/share", request -> {
            JsonObject share = new JsonObject();
            // The id is derived from the table's size, so with two shares stored the new one is
            // "sh3". citybuz/general/getshareurl adds to the same "shares" table under the same
            // rule.
            share.addProperty("shareid", "sh" + (server.table("shares").size() + 1));
            share.addProperty("userid", request.param("userid"));
            share.addProperty("targetid", request.param("targetid"));
            share.addProperty("type", request.param("type"));
            // The link is built from the request's own Host header, so it points back at whatever
            // address the app used to reach the server.
            share.addProperty("url", "http://" + request.header("host") + "/public/share/" + share.get("shareid").getAsString());
            server.table("shares").add(share);
            return share;
        });

        exhibitions(server);

        charity(server);

        // The user's lost-child notices, newest first, with the newest feedback and how often others shared them.
        server.route("v3/app/myfindbabys", request -> {
            List<JsonObject> rows = new ArrayList<>();
            // Each row is put at the front of the list, so the reply runs in reverse table order,
            // with the last stored notice first.
            for (JsonObject baby : filter(server, "findbabys", "userid", request.param("userid"))) {
                JsonObject out = copy(baby);
                String babyId = baby.get("babyid").getAsString();
                List<JsonObject> feedback = filter(server, "babycomments", "babyid", babyId);
                // The newest feedback is taken as the last matching row in table order. A notice
                // with no feedback gets "".
                out.addProperty("newmessage", feedback.isEmpty() ? "" : feedback.get(feedback.size() - 1).get("commentcontent").getAsString());
                int others = 0;
                // Shares made through getshareurl have no targetid, and filter skips rows that
                // lack the field, so only v3/entry/share rows count. With 3 shares of which 1 is
                // by the owner, sharenum is 3 and othersharenum is 2.
                for (JsonObject share : filter(server, "shares", "targetid", babyId)) {
                    others += share.get("userid").getAsString().equals(request.param("userid")) ? 0 : 1;
                }
                out.addProperty("sharenum", filter(server, "shares", "targetid", babyId).size());
                out.addProperty("othersharenum", others);
                rows.add(0, out);
            }
            JsonObject out = new JsonObject();
            out.add("babys", pageOrEnd(rows, request));
            return out;
        });
        // A new lost-child notice of the user: the numbers it sends sealed are opened, the pictures stored.
        server.route("v3/app/sendfindbaby", request -> {
            // Throws the user error before any row is made, so an unknown user leaves no
            // half-built notice behind.
            user(server, request.param("userid"));
            JsonObject baby = new JsonObject();
            baby.addProperty("babyid", "b" + System.nanoTime());
            for (String field : new String[]{"userid", "babytitle", "babyname", "babyage", "missingaddress", "missingtime", "reporttime", "reportnum",
                    "missingappearance", "fathername", "mothername", "fatheridentitynum", "motheridentitynum", "familyaddress", "contactphone"}) {
                // Coder.open returns a field that is not in "hex|key" form unchanged, so plain and
                // sealed values are both accepted.
                baby.addProperty(field, Coder.open(request.param(field)));
            }
            // Only a path such as "upload/b123/pictures" is recorded. This handler writes no file
            // bytes.
            baby.addProperty("pictures", uploads(baby.get("babyid").getAsString(), request, "pictures"));
            baby.addProperty("createtime", now());
            server.table("findbabys").add(baby);
            return baby.get("babyid").getAsString();
        });
        // Feedback on a notice, newest first; the owner reading it marks it read.
        server.route("v3/app/babycomments", request -> {
            // Fails with not found for an unknown notice before any feedback is listed.
            JsonObject baby = byId(server, "findbabys", "babyid", request.param("babyid"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : filter(server, "babycomments", "babyid", request.param("babyid"))) {
                JsonObject comment = copy(row);
                JsonObject writer = server.find("users", "userid", row.get("userid").getAsString());
                comment.addProperty("nickname", writer == null ? "" : writer.get("nickname").getAsString());
                comment.addProperty("usericon", writer == null ? "" : writer.get("usericon").getAsString());
                rows.add(0, comment);
                // The flag is set on the stored row after it has been copied. An unread item
                // therefore still shows as unread in this reply, and as read from the next request
                // on, and only when the caller owns the notice.
                if (baby.get("userid").getAsString().equals(request.param("userid"))) {
                    row.addProperty("isread", 1);
                }
            }
            JsonObject out = new JsonObject();
            out.add("babycomments", pageOrEnd(rows, request));
            return out;
        });

        // The link a web page's activity (of a type) is shared under, for the user when one is logged in.
        server.route("citybuz/general/getshareurl", request -> {
            JsonObject share = new JsonObject();
            // Shares the id rule and the table with v3/entry/share, so ids from both routes form
            // one sequence. These rows carry no targetid.
            share.addProperty("shareid", "sh" + (server.table("shares").size() + 1));
            share.addProperty("userid", request.param("userid"));
            share.addProperty("type", request.param("type"));
            share.addProperty("url", "http://" + request.header("host") + "/citybuz/activity/" + request.param("type")
                    + "/share.html?shareid=" + share.get("shareid").getAsString());
            server.table("shares").add(share);
            return share.get("url").getAsString();
        });

        // Videos of the city, newest first.
        server.route("v1/app/videos", request -> {
            List<JsonObject> rows = filter(server, "videos", "cityid", request.param("cityid"));
            // The sort is descending on the text of "time". Because now() writes "yyyy-MM-dd
            // HH:mm:ss", text order is time order. Rows without a cityid are already dropped by
            // filter.
            rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            return pageOrEnd(rows, request);
        });
        server.route("v1/app/videodetail", request -> {
            JsonObject video = byId(server, "videos", "videoid", request.param("videoid"));
            // The view count is raised on the stored row, kept as text, before the copy, so the
            // reply already shows the count including this view. getAsInt parses the stored text.
            video.addProperty("looknum", String.valueOf(video.get("looknum").getAsInt() + 1));
            JsonObject out = copy(video);
            // This route answers islike as the text "1" or "0". The information routes answer the
            // numbers 1 or 0.
            out.addProperty("islike", liked(server, request.param("userid"), video.get("videoid").getAsString()) ? "1" : "0");
            // Comments are paged with page, not pageOrEnd, so a video with no comments still
            // answers with an empty array instead of failing.
            out.add("comments", StubServer.page(comments(server, "videocomments", "videoid", request), request.intParam("page", 0), request.intParam("num", 10)));
            return out;
        });
        server.route("v1/app/commitvideo", request -> {
            JsonObject video = byId(server, "videos", "videoid", request.param("videoid"));
            // The videoid is added after comment() has stored the row, which still reaches the
            // table because it is the same object. commentnum is kept as text like looknum.
            JsonObject comment = comment(server, "videocomments", "time", request);
            comment.addProperty("videoid", request.param("videoid"));
            video.addProperty("commentnum", String.valueOf(video.get("commentnum").getAsInt() + 1));
            return comment.get("commentid").getAsString();
        });
    }

    /** Whether the user collected the target. */
    static boolean collected(StubServer server, String userId, String targetId) {
        // Any collection row of the user for the target counts, whatever its type.
        for (JsonObject row : filter(server, "collections", "targetid", targetId)) {
            if (row.get("userid").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject copy(JsonObject row) {
        // Serialising and reparsing gives a deep copy, so fields added to the result never reach
        // the stored row.
        return new JsonParser().parse(row.toString()).getAsJsonObject();
    }

    private static void information(final StubServer server) {
        server.route("v3/app/infordetail", request -> {
            JsonObject info = byId(server, "informations", "infoid", request.param("infoid"));
            // Like videodetail, the count is raised on the stored row before it is copied.
            info.addProperty("looknum", String.valueOf(info.get("looknum").getAsInt() + 1));
            JsonObject out = copy(info);
            String userId = request.param("userid");
            out.addProperty("iscollection", collected(server, userId, request.param("infoid")) ? 1 : 0);
            // Counts the collections of every user and type for the target, including the
            // caller's.
            out.addProperty("collectionnum", String.valueOf(filter(server, "collections", "targetid", request.param("infoid")).size()));
            out.addProperty("islike", liked(server, userId, request.param("infoid")) ? 1 : 0);
            List<JsonObject> comments = comments(server, "infocomments", "infoid", request);
            // comments() returns the newest first, so element 0 is the latest. Gson stores a null
            // here as JsonNull.
            out.add("newcomment", comments.isEmpty() ? null : comments.get(0));
            // server.find may give null, which becomes JsonNull in the reply. A found merchant row
            // is added without copying it.
            JsonObject merchant = server.find("merchants", "merchantid", info.get("merchantid").getAsString());
            out.add("merchant", merchant);
            return out;
        });
        server.route("v3/app/inforcomments", request -> {
            // Called only for its check, so an unknown infoid fails with not found instead of
            // returning an empty page.
            byId(server, "informations", "infoid", request.param("infoid"));
            JsonObject out = new JsonObject();
            out.add("comments", StubServer.page(comments(server, "infocomments", "infoid", request), request.intParam("page", 0), request.intParam("num", 10)));
            return out;
        });
        server.route("v1/app/commitinfor", request -> {
            byId(server, "informations", "infoid", request.param("infoid"));
            JsonObject comment = comment(server, "infocomments", "commenttime", request);
            comment.addProperty("infoid", request.param("infoid"));
            comment.addProperty("commentlevel", Float.parseFloat(request.param("commentlevel")));
            return comment.get("commentid").getAsString();
        });
    }

    private static void posters(final StubServer server) {
        // The whole filtered list is the answer, unpaged. An unknown city gives an empty list.
        server.route("v2/app/postercategorys", request -> filter(server, "postercategorys", "cityid", request.param("cityid")));
        // The city's posters (of a category), or the user's collected ones, with their merchant.
        server.route("v2/app/posters", request -> {
            String userId = request.param("userid");
            // With iscollection "1", only posters the caller collected are kept. With any other
            // value, every poster that passes the category test is kept.
            boolean mine = request.param("iscollection").equals("1");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject poster : filter(server, "posters", "cityid", request.param("cityid"))) {
                String category = request.param("categoryid");
                boolean collected = collected(server, userId, poster.get("posterid").getAsString());
                // An empty categoryid keeps every category.
                if ((category.isEmpty() || category.equals(poster.get("categoryid").getAsString())) && (!mine || collected)) {
                    JsonObject out = copy(poster);
                    // byId throws when a poster's merchant row is missing, which fails the whole
                    // list rather than skipping that poster.
                    JsonObject merchant = byId(server, "merchants", "merchantid", poster.get("merchantid").getAsString());
                    out.add("merchantlogo", merchant.get("logo"));
                    out.add("merchantname", merchant.get("merchantname"));
                    out.add("merchantaddress", merchant.get("merchantaddress"));
                    out.add("longitude", merchant.get("longitude"));
                    out.add("latitude", merchant.get("latitude"));
                    out.addProperty("distance", MerchantHandlers.distance(merchant, request));
                    out.addProperty("iscollection", collected ? 1 : 0);
                    out.addProperty("collectionnum", filter(server, "collections", "targetid", poster.get("posterid").getAsString()).size());
                    rows.add(out);
                }
            }
            // isdistinctrank "1" sorts nearest first by the integer distance. Otherwise rows sort
            // newest first by comparing createtime text in reverse, so "2" sorts before "1".
            String order = request.param("isdistinctrank").equals("1") ? "distance" : "createtime";
            rows.sort((a, b) -> order.equals("distance") ? a.get(order).getAsInt() - b.get(order).getAsInt()
                    : b.get(order).getAsString().compareTo(a.get(order).getAsString()));
            return pageOrEnd(rows, request);
        });
        server.route("v2/app/posterdetail", request -> {
            JsonObject poster = byId(server, "posters", "posterid", request.param("posterid"));
            // Only these four fields are returned, not a copy of the whole poster row.
            JsonObject out = new JsonObject();
            out.add("posterid", poster.get("posterid"));
            out.add("minpictures", poster.get("minpictures"));
            out.add("pictures", poster.get("pictures"));
            out.addProperty("iscollection", collected(server, request.param("userid"), request.param("posterid")) ? 1 : 0);
            return out;
        });
    }

    /** The city's exhibition articles (of an exhibition category), newest first. */
    private static List<JsonObject> exhibitionInfors(StubServer server, String cityId, String categoryId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject info : filter(server, "informations", "cityid", cityId)) {
            // Only articles that carry an exhibitionid count. An empty categoryId keeps all of
            // them.
            if (info.has("exhibitionid") && (categoryId.isEmpty() || categoryId.equals(info.get("categoryid").getAsString()))) {
                // Putting each match at the front reverses table order, which gives the newest
                // first when rows are stored in insertion order.
                rows.add(0, info);
            }
        }
        return rows;
    }

    private static void exhibitions(final StubServer server) {
        server.route("v3/entry/exhibitionview", request -> {
            JsonObject out = new JsonObject();
            JsonArray advs = new JsonArray();
            for (JsonObject adv : filter(server, "advs", "cityid", request.param("cityid"))) {
                // Only ads placed at the EXHIBITION position are returned.
                if (adv.get("position").getAsString().equals("EXHIBITION")) {
                    advs.add(adv);
                }
            }
            out.add("advs", advs);
            // The whole category table goes into the reply, not filtered by city.
            out.add("categorys", server.table("exhibitioncategorys"));
            // Always the first 10, and paged with page, so a city with no articles answers an
            // empty array instead of failing.
            out.add("infors", StubServer.page(exhibitionInfors(server, request.param("cityid"), ""), 0, 10));
            return out;
        });
        server.route("v3/entry/exhibitioncategorys", request -> {
            JsonObject out = new JsonObject();
            out.add("categorys", server.table("exhibitioncategorys"));
            return out;
        });
        server.route("v3/app/exhibitioninfors", request -> {
            JsonObject out = new JsonObject();
            out.add("infors", pageOrEnd(exhibitionInfors(server, request.param("cityid"), request.param("categoryid")), request));
            return out;
        });
        server.route("v3/app/exhibitions", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject exhibition : filter(server, "exhibitions", "cityid", request.param("cityid"))) {
                // An empty categoryid keeps all of the city's exhibitions.
                if (request.param("categoryid").isEmpty() || request.param("categoryid").equals(exhibition.get("categoryid").getAsString())) {
                    rows.add(exhibition);
                }
            }
            JsonObject out = new JsonObject();
            out.add("exhibitions", pageOrEnd(rows, request));
            return out;
        });
        server.route("v3/app/exhibitiondetail", request -> {
            JsonObject out = copy(byId(server, "exhibitions", "exhibitionid", request.param("exhibitionid")));
            // The merchant is JsonNull when none matches the merchantid.
            out.add("merchant", server.find("merchants", "merchantid", out.get("merchantid").getAsString()));
            out.addProperty("iscollection", collected(server, request.param("userid"), request.param("exhibitionid")) ? 1 : 0);
            return out;
        });
        server.route("v3/entry/joinexhmerchant", request -> {
            // Called only for its check, so an unknown exhibition fails with not found before the
            // joins are listed.
            byId(server, "exhibitions", "exhibitionid", request.param("exhibitionid"));
            List<JsonObject> merchants = new ArrayList<>();
            for (JsonObject join : filter(server, "exhibitionjoins", "exhibitionid", request.param("exhibitionid"))) {
                JsonObject merchant = server.find("merchants", "merchantid", join.get("merchantid").getAsString());
                // A new merchant's join has merchantid "", which normally finds no merchant row.
                // The join row itself then stands in, carrying the name, address, logo and licence
                // it was stored with.
                merchants.add(merchant != null ? merchant : join);
            }
            JsonObject out = new JsonObject();
            out.add("exhibitionjoins", pageOrEnd(merchants, request));
            return out;
        });
        // Applying to exhibit, as a platform merchant (its account; the password as the app digests it) or as a new one
        // (name, place, logo, licence), with the code sent to the phone: 102 a wrong code, 303 a wrong account, 302 joined before.
        server.route("v3/entry/joinexhibition", request -> {
            // The id is read from the stored row, so it is the table's value for the matched
            // exhibition.
            String exhibitionId = byId(server, "exhibitions", "exhibitionid", request.param("exhibitionid")).get("exhibitionid").getAsString();
            String mobile = Coder.open(request.param("mobilephone"));
            JsonObject code = null;
            // Only appLogin codes for the number count, and when there are several the last one in
            // the table wins.
            for (JsonObject row : filter(server, "validatecodes", "mobile", mobile)) {
                code = row.get("validatetype").getAsString().equals("appLogin") ? row : code;
            }
            if (code == null || !code.get("code").getAsString().equals(request.param("validatecode"))) {
                throw new StubServer.Failure(102, "验证码错误");
            }
            JsonObject join = new JsonObject();
            join.addProperty("exhibitionid", exhibitionId);
            if (request.param("isouer").equals("1")) {
                JsonObject account = server.find("merchantaccounts", "username", request.param("username"));
                // The app sends the password digest, so the stored plain password of the account
                // is digested with HexUtil.digestHex before the two are compared.
                if (account == null || !Coder.open(request.param("password")).equals(HexUtil.digestHex(account.get("password").getAsString()))) {
                    throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "平台商家用户名或密码错误");
                }
                join.add("merchantid", account.get("merchantid"));
            } else {
                // A new merchant has an empty merchantid, and the fields below describe it
                // instead.
                join.addProperty("merchantid", "");
                join.addProperty("merchantname", request.param("merchantname"));
                join.addProperty("areaid", request.param("areaid"));
                join.addProperty("areaname", request.param("areaname"));
                join.addProperty("merchantaddress", request.param("address"));
                join.addProperty("logo", uploads(exhibitionId, request, "logo"));
                join.addProperty("license", uploads(exhibitionId, request, "license"));
            }
            // A platform merchant counts as joined before when its merchantid is already listed.
            // New merchants all share the merchantid "", so they also have to match on
            // merchantname: two new merchants named "A" and "B" can both join, but a second "A"
            // cannot.
            for (JsonObject row : filter(server, "exhibitionjoins", "exhibitionid", exhibitionId)) {
                if (row.get("merchantid").getAsString().equals(join.get("merchantid").getAsString()) && (!join.has("merchantname")
                        || join.get("merchantname").equals(row.get("merchantname")))) {
                    throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "已经参展了");
                }
            }
            join.addProperty("mobilephone", mobile);
            server.table("exhibitionjoins").add(join);
            // The code is removed only after the join is stored, so an attempt that fails before
            // this point can be retried with the same code.
            server.table("validatecodes").remove(code);
            return exhibitionId;
        });
        server.route("v3/app/exhibitioncomments", request -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : filter(server, "exhibitioncomments", "exhibitionid", request.param("exhibitionid"))) {
                JsonObject comment = copy(row);
                // user() throws when a comment's writer is gone, which fails the whole list.
                // comments() would fill in "" instead.
                JsonObject writer = user(server, row.get("userid").getAsString());
                comment.add("name", writer.get("nickname"));
                comment.add("logo", writer.get("usericon"));
                comment.addProperty("islike", liked(server, request.param("userid"), row.get("pmcid").getAsString()) ? 1 : 0);
                rows.add(0, comment);
            }
            JsonObject out = new JsonObject();
            out.add("comments", pageOrEnd(rows, request));
            return out;
        });
        server.route("v3/app/sendexhibitioncomment", request -> {
            byId(server, "exhibitions", "exhibitionid", request.param("exhibitionid"));
            user(server, request.param("userid"));
            JsonObject comment = new JsonObject();
            // Ids run from the table size: with 4 comments stored, the new one is "pmc5".
            comment.addProperty("pmcid", "pmc" + (server.table("exhibitioncomments").size() + 1));
            comment.addProperty("exhibitionid", request.param("exhibitionid"));
            comment.addProperty("userid", request.param("userid"));
            comment.addProperty("content", request.param("content"));
            comment.addProperty("commentlevel", Float.parseFloat(request.param("commentlevel")));
            comment.addProperty("commenttime", now());
            comment.addProperty("likenum", 0);
            server.table("exhibitioncomments").add(comment);
            return comment.get("pmcid").getAsString();
        });
    }

    /** The people who joined a charity activity, first joined first. */
    private static List<JsonObject> lovePeoples(StubServer server, String loveId) throws StubServer.Failure {
        List<JsonObject> out = new ArrayList<>();
        // Users appear in table order. A join whose user is missing fails the whole list through
        // user().
        for (JsonObject join : filter(server, "lovejoins", "commonwealid", loveId)) {
            JsonObject user = user(server, join.get("userid").getAsString());
            JsonObject people = new JsonObject();
            people.add("nickname", user.get("nickname"));
            people.add("usericon", user.get("usericon"));
            out.add(people);
        }
        return out;
    }

    private static boolean joined(StubServer server, String userId, String loveId) {
        for (JsonObject join : filter(server, "lovejoins", "commonwealid", loveId)) {
            if (join.get("userid").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static void charity(final StubServer server) {
        // The city's charity activities (of a category) with its ads, categories and the count of people who joined any.
        server.route("v3/app/getloves", request -> {
            JsonObject out = new JsonObject();
            JsonArray advs = new JsonArray();
            for (JsonObject adv : filter(server, "advs", "cityid", request.param("cityid"))) {
                // Only ads placed at the LOVE position are returned.
                if (adv.get("position").getAsString().equals("LOVE")) {
                    advs.add(adv);
                }
            }
            out.add("advs", advs);
            out.add("categorys", server.table("lovecategorys"));
            List<JsonObject> loves = new ArrayList<>();
            int people = 0;
            for (JsonObject love : filter(server, "loves", "cityid", request.param("cityid"))) {
                // The count runs over every activity in the city, before the category filter is
                // applied, and counts join rows. A user who joined two activities is therefore
                // counted twice.
                people += filter(server, "lovejoins", "commonwealid", love.get("commonwealid").getAsString()).size();
                if (request.param("categoryid").isEmpty() || request.param("categoryid").equals(love.get("categoryid").getAsString())) {
                    JsonObject row = copy(love);
                    row.addProperty("islike", liked(server, request.param("userid"), love.get("commonwealid").getAsString()) ? 1 : 0);
                    // Inserting at the front puts the newest activity first.
                    loves.add(0, row);
                }
            }
            out.addProperty("lovepeoplenum", String.valueOf(people));
            // A later page past the end is the end of the data; an empty first page is an empty list.
            out.add("loves", request.intParam("page", 0) == 0 ? StubServer.page(loves, 0, request.intParam("num", 10)) : pageOrEnd(loves, request));
            return out;
        });
        // A new charity activity of the user in the city: its days from the dates, the organiser's number opened.
        server.route("v3/app/sendlove", request -> {
            user(server, request.param("userid"));
            JsonObject love = new JsonObject();
            // Every listed field is stored through Coder.open, so a sealed value is decoded and a
            // plain one is kept as it is.
            love.addProperty("commonwealid", "cw" + System.nanoTime());
            for (String field : new String[]{"userid", "cityid", "categoryid", "sendusername", "begtime", "endtime", "commonwealtitle", "helppeople",
                    "helpway", "introduce", "address", "areaid", "areaname", "qqnumber", "mobilephone", "wechat", "ispersonal"}) {
                love.addProperty(field, Coder.open(request.param(field)));
            }
            // With the default of 0, the capacity check in joinlove sees 0 >= 0, so every join of
            // such an activity answers "4".
            love.addProperty("joinnum", request.intParam("joinnum", 0));
            love.addProperty("likenum", 0);
            love.addProperty("distance", 0);
            SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
            try {
                long begin = day.parse(request.param("begtime")).getTime();
                long end = day.parse(request.param("endtime")).getTime();
                // Whole days between the two dates: an endtime ten days after begtime gives 10.
                love.addProperty("totaldays", (end - begin) / 86400000L);
                // Days left are fixed at creation and never recounted. Division truncates toward
                // zero: an end 36 hours ahead gives 1 + 1 = 2, an end 12 hours past gives 0 + 1 =
                // 1, and an end 30 hours past gives -1 + 1 = 0.
                love.addProperty("resdays", Math.max(0, (end - System.currentTimeMillis()) / 86400000L + 1));
            } catch (java.text.ParseException e) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "日期不正确");
            }
            // As with the lost-child notice, only paths such as "upload/cw123/pictures" are
            // recorded.
            love.addProperty("pictures", uploads(love.get("commonwealid").getAsString(), request, "pictures"));
            love.addProperty("detailpics", uploads(love.get("commonwealid").getAsString(), request, "detailpics"));
            server.table("loves").add(love);
            return love.get("commonwealid").getAsString();
        });
        server.route("v3/entry/lovehelps", request -> {
            JsonObject out = new JsonObject();
            // A null value makes filter return the whole table, which is then paged.
            out.add("lovehelps", pageOrEnd(filter(server, "lovehelps", null, null), request));
            return out;
        });
        server.route("v3/app/lovedetail", request -> {
            String loveId = request.param("commonwealid");
            JsonObject out = copy(byId(server, "loves", "commonwealid", loveId));
            String userId = request.param("userid");
            List<JsonObject> peoples = lovePeoples(server, loveId);
            out.addProperty("islike", liked(server, userId, loveId) ? 1 : 0);
            out.addProperty("isjoin", joined(server, userId, loveId) ? "1" : "0");
            // The count is of all joiners, while the list shows only the first 5.
            out.addProperty("lovepeoplenum", peoples.size());
            out.add("lovepeoples", StubServer.page(peoples, 0, 5));
            // the screen decodes the organiser's number to call or text it
            MerchantHandlers.sealed(out, "mobilephone");
            return out;
        });
        // Joining answers a code: 0 joined, 1 the activity is over, 3 joined before, 4 full.
        server.route("v3/app/joinlove", request -> {
            String loveId = request.param("commonwealid");
            JsonObject love = byId(server, "loves", "commonwealid", loveId);
            user(server, request.param("userid"));
            // Reads the resdays stored at creation. The checks run in this order, so a member of a
            // finished activity gets "1", not "3".
            if (love.get("resdays").getAsInt() == 0) {
                return "1";
            }
            if (joined(server, request.param("userid"), loveId)) {
                return "3";
            }
            // Capacity is the number of join rows against the stored joinnum.
            if (filter(server, "lovejoins", "commonwealid", loveId).size() >= love.get("joinnum").getAsInt()) {
                return "4";
            }
            JsonObject join = new JsonObject();
            join.addProperty("commonwealid", loveId);
            join.addProperty("userid", request.param("userid"));
            join.addProperty("createtime", now());
            server.table("lovejoins").add(join);
            return "0";
        });
        server.route("v3/app/outlove", request -> {
            // filter returns a separate list, so removing the row from the table while iterating
            // is fine. Only the first matching join is removed.
            for (JsonObject join : filter(server, "lovejoins", "commonwealid", request.param("commonwealid"))) {
                if (join.get("userid").getAsString().equals(request.param("userid"))) {
                    server.table("lovejoins").remove(join);
                    return "0";
                }
            }
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "还没有参加该公益");
        });
        server.route("v3/entry/lovepeoples", request -> {
            // Called only for its check, so an unknown activity fails with not found.
            byId(server, "loves", "commonwealid", request.param("commonwealid"));
            JsonObject out = new JsonObject();
            out.add("lovepeoples", pageOrEnd(lovePeoples(server, request.param("commonwealid")), request));
            return out;
        });
        server.route("v3/entry/lovecategorys", request -> {
            JsonObject out = new JsonObject();
            // pageOrEnd fails with not found when the table is empty or the page lies past its
            // end.
            out.add("lovecategorys", pageOrEnd(filter(server, "lovecategorys", null, null), request));
            return out;
        });
    }

    /** Where the request's uploaded file of that field is kept ("" when none came). */
    private static String uploads(String id, StubServer.Request request, String field) {
        // Builds a path such as "upload/cw123/pictures" from the id and field name. No file
        // content is written here.
        return request.files.containsKey(field) ? "upload/" + id + "/" + field : "";
    }

    static String now() {
        // A new formatter is made on each call. The fixed-width pattern makes these strings sort
        // as text in time order, which the descending sorts rely on.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static List<JsonObject> filter(StubServer server, String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.table(table)) {
            JsonObject object = row.getAsJsonObject();
            // A null value keeps every row. Otherwise a row without the field is skipped rather
            // than failing on the missing element.
            if (value == null || (object.has(field) && object.get(field).getAsString().equals(value))) {
                rows.add(object);
            }
        }
        return rows;
    }

    static JsonObject byId(StubServer server, String table, String field, String id) throws StubServer.Failure {
        JsonObject row = server.find(table, field, id);
        if (row == null) {
            // Any lookup miss becomes a not-found failure, which ends the request.
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "数据不存在");
        }
        return row;
    }

    /** The request's page of rows; an empty page is the end of the data (not found). */
    static JsonArray pageOrEnd(List<JsonObject> rows, StubServer.Request request) throws StubServer.Failure {
        JsonArray page = StubServer.page(rows, request.intParam("page", 0), request.intParam("num", 10));
        // A first page of an empty list also fails here. Callers that want an empty array use
        // StubServer.page directly instead.
        if (page.size() == 0) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有数据");
        }
        return page;
    }

    static JsonObject user(StubServer server, String userId) throws StubServer.Failure {
        JsonObject user = server.find("users", "userid", userId);
        if (user == null) {
            // An unknown user is a general failure here, not the not-found code that byId uses.
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "用户不存在");
        }
        return user;
    }

    static boolean liked(StubServer server, String userId, String targetId) {
        // Any favor of the user for the target counts, whatever its type.
        for (JsonObject row : filter(server, "favors", "targetid", targetId)) {
            if (row.get("userid").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Comments on one target, newest first, with the writer's name and icon and the caller's like. */
    static List<JsonObject> comments(StubServer server, String table, String field, StubServer.Request request) {
        List<JsonObject> out = new ArrayList<>();
        // The filter value comes from the request parameter of the same name as the field, so
        // field "infoid" reads param "infoid".
        for (JsonObject row : filter(server, table, field, request.param(field))) {
            JsonObject comment = copy(row);
            JsonObject writer = server.find("users", "userid", row.get("userid").getAsString());
            // A missing writer gives empty strings instead of failing the list.
            comment.addProperty("nickname", writer == null ? "" : writer.get("nickname").getAsString());
            comment.addProperty("usericon", writer == null ? "" : writer.get("usericon").getAsString());
            comment.addProperty("islike", liked(server, request.param("userid"), row.get("commentid").getAsString()) ? 1 : 0);
            // Inserting at the front makes the newest comment element 0.
            out.add(0, comment);
        }
        return out;
    }

    /** Stores a new comment of the request's user and text. */
    static JsonObject comment(StubServer server, String table, String timeField, StubServer.Request request) throws StubServer.Failure {
        user(server, request.param("userid"));
        JsonObject comment = new JsonObject();
        // The table name, the table size and the nanosecond clock mod 100000 together make ids
        // like "infocomments4_12345", which keeps ids from the two commentid tables apart when
        // count searches them.
        comment.addProperty("commentid", table + server.table(table).size() + "_" + System.nanoTime() % 100000);
        comment.addProperty("userid", request.param("userid"));
        comment.addProperty("commentcontent", request.param("commentcontent"));
        // The time goes under the caller's field name: videos use "time", which their list sorts
        // on, and articles use "commenttime".
        comment.addProperty(timeField, now());
        comment.addProperty("likenum", 0);
        server.table(table).add(comment);
        return comment;
    }

    private static JsonObject mark(StubServer server, String table, StubServer.Request request) throws StubServer.Failure {
        user(server, request.param("userid"));
        if (find(server, table, request) != null) {
            // null tells the caller that a row already exists, and nothing new is stored.
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("userid", request.param("userid"));
        row.addProperty("targetid", request.param("targetid"));
        row.addProperty("type", request.param("type"));
        row.addProperty("createtime", now());
        server.table(table).add(row);
        return row;
    }

    private static boolean unmark(StubServer server, String table, StubServer.Request request) {
        JsonObject row = find(server, table, request);
        // Gson's JsonArray.remove reports whether the row was present, so false means nothing was
        // removed.
        return row != null && server.table(table).remove(row);
    }

    private static JsonObject find(StubServer server, String table, StubServer.Request request) {
        for (JsonObject row : filter(server, table, "targetid", request.param("targetid"))) {
            // A row matches only when target, user and type all match. Rows of the same target by
            // other users or of other types stay apart.
            if (row.get("userid").getAsString().equals(request.param("userid"))
                    && row.get("type").getAsString().equals(request.param("type"))) {
                return row;
            }
        }
        return null;
    }

    /** Adds to the likenum of the liked row, keeping its number or text form. */
    private static void count(StubServer server, String targetId, int delta) {
        for (String[] target : LIKEABLE) {
            JsonObject row = server.find(target[0], target[1], targetId);
            if (row != null) {
                JsonElement old = row.get("likenum");
                int n = old == null ? 0 : old.getAsInt();
                // A likenum stored as text stays text, "5" becoming "6". A missing or numeric one
                // is written as a number, so a row with no likenum starts at 1 after a like.
                if (old != null && old.getAsJsonPrimitive().isString()) {
                    row.addProperty("likenum", String.valueOf(n + delta));
                } else {
                    row.addProperty("likenum", n + delta);
                }
                // Stops at the first table with a matching row, so at most one row changes.
                return;
            }
        }
    }
}
