/*
 * Part of the stand-in server (see Server): notices and tasks.
 */
package server;

class Notices {
    static void register(Server server) {
    }
}
