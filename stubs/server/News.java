/*
 * Part of the stand-in server (see Server): news, columns and the article page.
 */
package server;

class News {
    static void register(Server server) {
    }
}
