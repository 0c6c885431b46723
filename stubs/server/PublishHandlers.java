// Part of the server stand-in (see StubServer): the endpoints of discounts, convenience posts, publishing and paying.
package server;

class PublishHandlers {

    static void register(final StubServer server) {
    }
}
