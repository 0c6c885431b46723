// Part of the server stand-in (see StubServer): the endpoints of the account: log in, register, passwords, the profile, the session.
package server;

class AccountHandlers {

    static void register(final StubServer server) {
    }
}
