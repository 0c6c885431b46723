// Part of the server stand-in (see StubServer): the mine tab's counters for the logged-in user.
package server;

import com.google.gson.JsonObject;

import static server.MerchantHandlers.ads;
import static server.MerchantHandlers.num;
import static server.MerchantHandlers.rows;
import static server.MerchantHandlers.str;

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
    }
}
