/*
 * Part of the stand-in server (see Server): attendance check-ins and the team map.
 */
package server;

class Attendance {
    static void register(Server server) {
    }
}
