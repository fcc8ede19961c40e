/*
 * Part of the stand-in server (see Server): customers and timed reminders.
 */
package server;

class Customers {
    static void register(Server server) {
    }
}
