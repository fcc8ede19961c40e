/*
 * Part of the stand-in server (see Server): work reports and customer visits.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Reports {
    /** The names of the report types "1", "2" and "3". */
    private static final String[] TYPES = {"", "日志", "月小结", "年总结"};

    static void register(Server server) {
        server.servlets.put("ReportSelectServlet", call -> {
            List<Map<String, String>> reports = new ArrayList<>();
            for (Map<String, String> report : mine(server, "reports", call)) {
                Map<String, String> writer = server.user(report.get("userid"));
                reports.add(Server.map("id", report.get("id"), "name", Server.enc(writer.get("name")),
                        "header", writer.get("header"), "workstatement_content", Server.enc(report.get("workstatement_content")),
                        "createtime", report.get("createtime"), "type", Server.enc(TYPES[Integer.parseInt(report.get("type"))])));
            }
            return reports;
        });
        // An upload: the fields in the query string, the photo (if any) as the body.
        server.servlets.put("AddreportServlet", call -> {
            server.user(call.param("userid"));
            String id = Server.newId();
            server.table("reports").add(Server.map("id", id, "userid", call.param("userid"), "type", call.param("type"),
                    "workstatement_content", call.param("workstatement_content"), "createtime", Server.now(),
                    "picture1", server.savePicture(call.body), "notes", ""));
            return id;
        });
        server.servlets.put("ReportDetailServlet", call -> {
            Map<String, String> report = row(server, "reports", call.param("id"));
            return Server.map("name", Server.enc(server.user(report.get("userid")).get("name")),
                    "createtime", report.get("createtime"), "workstatement_content", Server.enc(report.get("workstatement_content")),
                    "notes", Server.enc(report.get("notes")), "type", Server.enc(TYPES[Integer.parseInt(report.get("type"))]),
                    "picture1", report.get("picture1"));
        });
        server.servlets.put("UpdateworknoteServlet", call -> note(server, "reports", call));
        // Visit ids are numbers: the app reads them as ints.
        server.servlets.put("VisitSelectServlet", call -> {
            List<Map<String, Object>> visits = new ArrayList<>();
            for (Map<String, String> visit : mine(server, "visits", call)) {
                Map<String, String> visitor = server.user(visit.get("userid"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", Integer.parseInt(visit.get("id")));
                row.putAll(Server.map("name", Server.enc(visitor.get("name")), "header", visitor.get("header"),
                        "customervisit_content", Server.enc(visit.get("customervisit_content")),
                        "createtime", visit.get("createtime"),
                        "company", Server.enc(Customers.customer(server, visit.get("customerid")).get("company"))));
                visits.add(row);
            }
            return visits;
        });
        server.servlets.put("AddvisitServlet", call -> {
            server.user(call.param("userid"));
            Customers.customer(server, call.param("customerid"));
            String id = Server.newId();
            server.table("visits").add(Server.map("id", id, "userid", call.param("userid"),
                    "customerid", call.param("customerid"), "customervisit_content", call.param("customervisit_content"),
                    "moment", call.param("moment"), "customer_level", call.param("customer_level"), "createtime", Server.now(),
                    "picture1", server.savePicture(call.body), "notes", ""));
            return id;
        });
        server.servlets.put("VisitDetailServlet", call -> {
            Map<String, String> visit = row(server, "visits", call.param("id"));
            return Server.map("name", Server.enc(server.user(visit.get("userid")).get("name")),
                    "createtime", visit.get("createtime"), "customervisit_content", Server.enc(visit.get("customervisit_content")),
                    "company", Server.enc(Customers.customer(server, visit.get("customerid")).get("company")),
                    "notes", Server.enc(visit.get("notes")));
        });
        server.servlets.put("UpdatevisitnoteServlet", call -> note(server, "visits", call));
    }

    /** type "0": the whole company's rows, newest first; otherwise the userid's own. */
    private static List<Map<String, String>> mine(Server server, String table, Server.Call call) throws Server.Refusal {
        Map<String, String> user = server.user(call.param("userid"));
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : server.table(table)) {
            if (call.param("type").equals("0")
                    ? server.user(row.get("userid")).get("companyaccount").equals(user.get("companyaccount"))
                    : row.get("userid").equals(user.get("telephone"))) {
                found.add(0, row);
            }
        }
        return found;
    }

    private static Map<String, String> row(Server server, String table, String id) throws Server.Refusal {
        return server.one(table, "id", id, "记录不存在");
    }

    /** A manager's note on a report or visit. */
    private static String note(Server server, String table, Server.Call call) throws Server.Refusal {
        Map<String, String> row = row(server, table, call.param("id"));
        server.user(call.param("notesman"));
        row.put("notes", call.param("notes"));
        row.put("notesman", call.param("notesman"));
        return row.get("id");
    }
}
