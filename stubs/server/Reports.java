/*
 * Part of the stand-in server (see Server): work reports and customer visits.
 */
package server;

class Reports {
    static void register(Server server) {
    }
}
