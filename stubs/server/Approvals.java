/*
 * Part of the stand-in server (see Server): approvals (general, leave, trip and expense requests).
 */
package server;

class Approvals {
    static void register(Server server) {
    }
}
