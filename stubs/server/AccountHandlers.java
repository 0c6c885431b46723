// Part of the server stand-in (see StubServer): the endpoints of the account: log in, register, passwords, the profile, the session.
// Phone numbers and passwords come through AppHelper.encryptText ("value|key", see Coder) and passwords are
// HexUtil.digestHex'ed first: the server opens them with Coder.open and keeps the digest. The user's own number goes
// back sealed (Coder.seal), as the app decrypts it.
package server;

import com.galrania.sec.HexUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;
import java.util.UUID;

import static server.MerchantHandlers.str;

class AccountHandlers {

    private static final Random RANDOM = new Random();
    /** A refusal whose message the app shows as it is (ResultTransformer's 102). */
    private static final int RESULT_REFUSED = 102;

    static void register(final StubServer server) {
        // A request that carries a session the server doesn't know (none of its users holds it) is refused, and the
        // reply's "session" header tells the app it has expired (receivers.HttpResponseReceiver logs out).
        server.check(request -> {
            String session = request.header("session");
            if (!session.isEmpty() && server.find("users", "sessionkey", session) == null) {
                request.replyHeaders.put("session", "session_overtime");
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "登录已过期，请重新登录");
            }
            return null;
        });
        // Registered numbers are a conflict: registration stops there, a password reset goes on.
        server.route("v1/entry/checkphone", request -> {
            if (server.find("users", "mobilephone", request.param("mobilephone")) != null) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "该手机号已注册");
            }
            return "该手机号可以注册";
        });
        // Issues a code for the number and purpose (appRegist, appLogin, appother), as a text message would bring it;
        // it replaces the one issued before.
        server.route("v3/entry/sendvalidatecode", request -> {
            String mobile = request.param("mobile");
            if (!mobile.matches("\\d{5,15}")) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "手机号码格式不正确");
            }
            JsonObject code = code(server, mobile, request.param("validatetype"));
            if (code == null) {
                code = new JsonObject();
                code.addProperty("mobile", mobile);
                code.addProperty("validatetype", request.param("validatetype"));
                server.table("validatecodes").add(code);
            }
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            return mobile;
        });
        server.route("v3/entry/validateshortmsg", request -> {
            JsonObject code = code(server, request.param("mobile"), request.param("validatetype"));
            if (code == null || !code.get("code").getAsString().equals(request.param("codevalidate"))) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "验证码错误");
            }
            code.addProperty("validated", true);
            return request.param("mobile");
        });
        server.route("v1/entry/login", request -> {
            JsonObject user = registered(server, Coder.open(request.param("mobilephone")));
            if (!Coder.open(request.param("userpwd")).equals(digest(user))) {
                throw new StubServer.Failure(RESULT_REFUSED, "密码错误");
            }
            return logIn(user, request.param("publickey"));
        });
        server.route("v3/entry/login", request -> {
            String mobile = Coder.open(request.param("mobilephone"));
            JsonObject code = code(server, mobile, "appLogin");
            if (code == null || !code.get("code").getAsString().equals(request.param("validatecode"))) {
                throw new StubServer.Failure(StubServer.RESULT_FAILURE, "验证码错误");
            }
            server.table("validatecodes").remove(code);
            return logIn(registered(server, mobile), request.param("publickey"));
        });
        // Registers the number whose code was checked (v3/entry/validateshortmsg) with the password.
        server.route("v1/entry/regist", request -> {
            String mobile = Coder.open(request.param("mobilephone"));
            validated(server, mobile, "appRegist");
            if (server.find("users", "mobilephone", mobile) != null) {
                throw new StubServer.Failure(StubServer.RESULT_CONFLICT, "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userid", newUserid(server));
            user.addProperty("mobilephone", mobile);
            user.addProperty("pwddigest", Coder.open(request.param("userpwd")));
            user.addProperty("nickname", mobile);
            user.addProperty("phoneareacode", request.param("phoneareacode"));
            server.table("users").add(user);
            return logIn(user, request.param("publickey"));
        });
        server.route("v1/entry/revisepassword", request -> {
            String mobile = Coder.open(request.param("mobilephone"));
            validated(server, mobile, "appother");
            registered(server, mobile).addProperty("pwddigest", Coder.open(request.param("userpwd")));
            return "";
        });
        // A platform's account logs in as the user it made the first time, with a new session.
        server.route("v3/entry/thirdlogin", request -> {
            JsonObject user = null;
            for (JsonElement row : server.table("users")) {
                JsonObject object = row.getAsJsonObject();
                if (request.param("openid").equals(str(object, "openid")) && request.param("logintype").equals(str(object, "logintype"))) {
                    user = object;
                }
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userid", newUserid(server));
                user.addProperty("openid", request.param("openid"));
                user.addProperty("logintype", request.param("logintype"));
                user.addProperty("nickname", request.param("nickname"));
                user.addProperty("usericon", request.param("usericon"));
                server.table("users").add(user);
            }
            return logIn(user, request.param("publickey"));
        });
        // Changes the fields sent (the profile screens send one or a few); a new icon's address is the answer.
        server.route("v1/app/updateuser", request -> {
            JsonObject user = server.find("users", "userid", request.param("userid"));
            if (user == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "用户不存在");
            }
            for (String field : new String[]{"nickname", "gender", "areaname", "phoneareacode", "address", "microblog",
                    "qqnumber", "wechat"}) {
                if (request.params.containsKey(field)) {
                    user.addProperty(field, request.param(field));
                }
            }
            if (request.params.containsKey("userpwd")) {
                user.addProperty("pwddigest", Coder.open(request.param("userpwd")));
            }
            if (request.params.containsKey("mobilephone")) {
                user.addProperty("mobilephone", Coder.open(request.param("mobilephone")));
            }
            if (request.files.containsKey("usericon")) {
                String icon = "http://img.appserver.example/usericon/" + user.get("userid").getAsString() + ".jpg";
                user.addProperty("usericon", icon);
                return icon;
            }
            return "";
        });
    }

    /** The password digest the app sends: kept once set, else made from the seed's password. */
    private static String digest(JsonObject user) {
        return user.has("pwddigest") ? user.get("pwddigest").getAsString() : HexUtil.digestHex(str(user, "password"));
    }

    private static JsonObject registered(StubServer server, String mobile) throws StubServer.Failure {
        JsonObject user = server.find("users", "mobilephone", mobile);
        if (user == null) {
            throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "该手机号未注册");
        }
        return user;
    }

    private static void validated(StubServer server, String mobile, String type) throws StubServer.Failure {
        JsonObject code = code(server, mobile, type);
        if (code == null || !code.has("validated")) {
            throw new StubServer.Failure(StubServer.RESULT_FAILURE, "请先验证手机号");
        }
        server.table("validatecodes").remove(code);
    }

    /** A new session for the user; the app gets the number back sealed, as it decrypts it. */
    private static JsonObject logIn(JsonObject user, String publickey) {
        JsonObject answer = new JsonParser().parse(user.toString()).getAsJsonObject();
        answer.addProperty("mobilephone", Coder.seal(str(user, "mobilephone")));
        user.addProperty("publickey", publickey);
        user.addProperty("sessionkey", UUID.randomUUID().toString());
        answer.addProperty("publickey", publickey);
        answer.addProperty("sessionkey", user.get("sessionkey").getAsString());
        answer.remove("password");
        answer.remove("pwddigest");
        return answer;
    }

    private static String newUserid(StubServer server) {
        int id = server.table("users").size() + 1;
        while (server.find("users", "userid", "u" + id) != null) {
            id++;
        }
        return "u" + id;
    }

    private static JsonObject code(StubServer server, String mobile, String type) {
        for (JsonElement row : server.table("validatecodes")) {
            JsonObject object = row.getAsJsonObject();
            if (object.get("mobile").getAsString().equals(mobile) && object.get("validatetype").getAsString().equals(type)) {
                return object;
            }
        }
        return null;
    }
}
