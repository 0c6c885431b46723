// Part of the server stand-in (see StubServer): the endpoints of products, tickets, the pocket and ticket insurance.
package server;

class ProductHandlers {

    static void register(final StubServer server) {
    }
}
