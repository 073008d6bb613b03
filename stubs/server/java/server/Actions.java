// Part of the backend stand-in (see EflowServer): registers the actions of every area.
package server;

class Actions {
    static void registerAll(EflowServer s) throws java.io.IOException {
        Home.register(s);
        Accounts.register(s);
        Company.register(s);
        Orders.register(s);
        Lines.register(s);
        Express.register(s);
        Payments.register(s);
        Wallet.register(s);
        Messages.register(s);
        Personal.register(s);
        Recruit.register(s);
        Bids.register(s);
    }
}
