/*
 * Part of the stand-in server (see Server): news, columns and the article page.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class News {
    static void register(Server server) {
        // The columns for the spinner; column "0" stands for all of them.
        server.servlets.put("SelectColumnServlet", call -> server.names("columns"));
        // The news of a type, in a column (or all for "0"), whose title holds the search text.
        server.servlets.put("SelectNewsServlet", call -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> news : server.rows("news", "type", call.param("type"))) {
                if ((call.param("status").equals("0") || call.param("status").equals(news.get("column")))
                        && news.get("title").contains(call.param("search_txt"))) {
                    found.add(Server.map("newsid", news.get("newsid"), "title", Server.enc(news.get("title")),
                            "datetime", news.get("datetime")));
                }
            }
            return found;
        });
        // The article itself, as the page WebActivity shows.
        server.pages.put("NewsPageServlet", call -> {
            Map<String, String> news = server.one("news", "newsid", call.param("newsid"), "新闻不存在");
            return "<html><head><meta charset=\"utf-8\"><title>" + news.get("title") + "</title></head><body><h2>"
                    + news.get("title") + "</h2><p>" + news.get("datetime") + "</p><p>" + news.get("content")
                    + "</p></body></html>";
        });
    }
}
