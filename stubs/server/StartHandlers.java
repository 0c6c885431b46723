// Part of the server stand-in (see StubServer): the endpoints of the program's start.
package server;

import com.google.gson.JsonObject;

class StartHandlers {

    static void register(final StubServer server) {
        // The splash advertisement of the city, if it has one.
        server.route("v1/entry/startadv", request -> {
            JsonObject adv = server.find("startadvs", "cityid", request.param("cityid"));
            if (adv == null) {
                throw new StubServer.Failure(StubServer.RESULT_NOT_FOUND, "没有启动广告");
            }
            return adv;
        });
        // The location the server derives from the caller's address: this machine's is the seed's.
        server.route("v1/entry/location", request -> server.data.getAsJsonObject("iplocation"));
    }
}
