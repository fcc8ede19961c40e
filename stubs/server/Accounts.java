/*
 * Part of the stand-in server (see Server): sign-in, the user's own information and the check-in ranking.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Accounts {
    static void register(Server server) {
        server.servlets.put("LoginServlet", call -> {
            List<Map<String, String>> found = server.rows("users", "telephone", call.param("telephone"));
            if (found.isEmpty() || !found.get(0).get("password").equals(call.param("password"))) {
                throw new Server.Refusal("手机号或密码错误");
            }
            return information(server, found.get(0));
        });
        server.servlets.put("Personalinformation", call -> information(server, server.user(call.param("telephone"))));
        // The company's staff whose name holds the search text.
        server.servlets.put("EmployeeSearchServlet", call -> {
            List<Map<String, String>> staff = new ArrayList<>();
            for (Map<String, String> user : server.rows("users", "companyaccount", call.param("userid"))) {
                if (user.get("name").contains(call.param("name"))) {
                    staff.add(Server.map("messageid", user.get("id"), "name", Server.enc(user.get("name")),
                            "header", user.get("header"), "telephone", user.get("telephone")));
                }
            }
            return staff;
        });
        // Counts each staff member's check-ins (office clock-ins and field check-ins), most first.
        server.servlets.put("AttendanceRankServlet", call -> {
            List<Map<String, String>> ranking = new ArrayList<>();
            for (Map<String, String> user : server.rows("users", "companyaccount", call.param("companyaccount"))) {
                int count = server.rows("attendanceoffice", "telephone", user.get("telephone")).size()
                        + server.rows("attendanceout", "telephone", user.get("telephone")).size();
                if (count > 0) {
                    ranking.add(Server.map("name", Server.enc(user.get("name")), "count", String.valueOf(count)));
                }
            }
            ranking.sort((a, b) -> Integer.parseInt(b.get("count")) - Integer.parseInt(a.get("count")));
            return ranking;
        });
    }

    /** Who a user is: the name and company URL-encoded, as the app decodes them. */
    static Map<String, String> information(Server server, Map<String, String> user) throws Server.Refusal {
        Map<String, String> company = server.rows("companies", "account", user.get("companyaccount")).get(0);
        return Server.map("telephone", user.get("telephone"), "name", Server.enc(user.get("name")),
                "position", user.get("position"), "companyname", Server.enc(company.get("name")),
                "companyaccount", user.get("companyaccount"), "header", Server.enc(user.get("header")));
    }
}
