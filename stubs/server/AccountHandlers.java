// Part of the server stand-in (see StubServer): the endpoints of the account: log in, register, passwords, the profile, the session.
// Phone numbers and passwords that the app sends through AppHelper.encryptText come as "cipher|key" made by the native
// com.galrania.sec.SFSECCoder, which can't be had: those endpoints (v1/entry/login, v3/entry/login, v1/entry/regist,
// v1/entry/revisepassword, a new password or phone in v1/app/updateuser) are never reached here, so none is served.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

class AccountHandlers {

    private static final Random RANDOM = new Random();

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
        // A platform's account logs in as the user it made the first time, with a new session.
        server.route("v3/entry/thirdlogin", request -> {
            JsonObject user = null;
            for (JsonElement row : server.table("users")) {
                JsonObject object = row.getAsJsonObject();
                if (request.param("openid").equals(text(object, "openid")) && request.param("logintype").equals(text(object, "logintype"))) {
                    user = object;
                }
            }
            if (user == null) {
                user = new JsonObject();
                int id = server.table("users").size() + 1;
                while (server.find("users", "userid", "u" + id) != null) {
                    id++;
                }
                user.addProperty("userid", "u" + id);
                user.addProperty("openid", request.param("openid"));
                user.addProperty("logintype", request.param("logintype"));
                user.addProperty("nickname", request.param("nickname"));
                user.addProperty("usericon", request.param("usericon"));
                server.table("users").add(user);
            }
            user.addProperty("publickey", request.param("publickey"));
            user.addProperty("sessionkey", UUID.randomUUID().toString());
            return user;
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
            if (request.files.containsKey("usericon")) {
                String icon = "http://img.appserver.example/usericon/" + user.get("userid").getAsString() + ".jpg";
                user.addProperty("usericon", icon);
                return icon;
            }
            return "";
        });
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

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }
}
