// Part of the backend stand-in (see EflowServer): registers the actions of every area.
package server;

class Actions {
    static void registerAll(EflowServer s) throws java.io.IOException {
        Home.register(s);
        Accounts.register(s);
        Recruit.register(s);
        Bids.register(s);
    }
}
