/*
 * Part of the stand-in server (see Server): customers and timed reminders.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Customers {
    static void register(Server server) {
        // type "0": the whole company's customers; otherwise those the telephone follows.
        server.servlets.put("FindcustomerServlet", call -> {
            Map<String, String> user = server.user(call.param("telephone"));
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> customer : server.rows("customers", "companyaccount", user.get("companyaccount"))) {
                if (call.param("type").equals("0") || customer.get("followpeople").equals(user.get("telephone"))) {
                    found.add(Server.map("id", customer.get("id"), "company", Server.enc(customer.get("company")),
                            "createtime", customer.get("createtime"),
                            "name", Server.enc(server.user(customer.get("followpeople")).get("name"))));
                }
            }
            return found;
        });
        server.servlets.put("CustomerInfoServlet", call -> {
            Map<String, String> customer = customer(server, call.param("id"));
            return Server.map("company", Server.enc(customer.get("company")), "linkman", Server.enc(customer.get("linkman")),
                    "followpeople", Server.enc(server.user(customer.get("followpeople")).get("name")),
                    "moment", Server.enc(server.name("moments", customer.get("moment"))),
                    "customer_level", Server.enc(server.name("levels", customer.get("customer_level"))));
        });
        server.servlets.put("CustomerDetailServlet", call -> {
            Map<String, String> customer = customer(server, call.param("id"));
            Map<String, String> detail = Server.map("moment", Server.enc(server.name("moments", customer.get("moment"))),
                    "customer_level", Server.enc(server.name("levels", customer.get("customer_level"))),
                    "telephone", customer.get("telephone"));
            for (String field : new String[] {"address", "linkman", "position", "industry", "email", "weixin", "phone", "other"}) {
                detail.put(field, Server.enc(customer.get(field)));
            }
            return detail;
        });
        server.servlets.put("CustomerLevelServlet", call -> server.names("levels"));
        server.servlets.put("CustomerMomentServlet", call -> server.names("moments"));
        // The user who adds a customer follows it.
        server.servlets.put("CustomerAddServlet", call -> {
            Map<String, String> user = server.user(call.param("userid"));
            String id = Server.newId();
            Map<String, String> customer = Server.map("id", id, "companyaccount", user.get("companyaccount"),
                    "followpeople", user.get("telephone"), "createtime", Server.now());
            for (String field : new String[] {"company", "linkman", "telephone", "customer_level", "moment", "address",
                    "position", "industry", "email", "weixin", "phone", "other"}) {
                customer.put(field, call.param(field));
            }
            server.table("customers").add(customer);
            return id;
        });
        server.servlets.put("RemindAddServlet", call -> {
            server.user(call.param("telephone"));
            customer(server, call.param("customerid"));
            String id = Server.newId();
            server.table("reminders").add(Server.map("id", id, "telephone", call.param("telephone"),
                    "customerid", call.param("customerid"), "remindtime", call.param("remindtime"),
                    "remindcontent", call.param("remindcontent")));
            return id;
        });
        // The telephone's reminders, soonest first, with the customer's contact and company.
        server.servlets.put("RemindSelectServlet", call -> {
            List<Map<String, String>> reminders = new ArrayList<>();
            for (Map<String, String> reminder : server.rows("reminders", "telephone", call.param("telephone"))) {
                Map<String, String> customer = customer(server, reminder.get("customerid"));
                reminders.add(Server.map("name", Server.enc(customer.get("linkman")), "company", Server.enc(customer.get("company")),
                        "remindtime", Server.enc(reminder.get("remindtime")),
                        "remindcontent", Server.enc(reminder.get("remindcontent"))));
            }
            reminders.sort((a, b) -> a.get("remindtime").compareTo(b.get("remindtime")));
            return reminders;
        });
    }

    static Map<String, String> customer(Server server, String id) throws Server.Refusal {
        return server.one("customers", "id", id, "客户不存在");
    }
}
