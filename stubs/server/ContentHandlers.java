// Part of the server stand-in (see StubServer): the endpoints of articles, posters, videos, sharing, exhibitions, charity and lost children.
package server;

class ContentHandlers {

    static void register(final StubServer server) {
    }
}
