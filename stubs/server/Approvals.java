/*
 * Part of the stand-in server (see Server): approvals (general, leave, trip and expense requests).
 * Every kind shares one status model: "0"/"1"/"2" wait on approver 1/2/3, "3" passed, "4"/"5"/"6" refused
 * by approver 1/2/3.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Approvals {
    static void register(Server server) {
        kind(server, "generalrequests", "NormalRequestAddServlet", "NormalRequestSelectServlet",
                "NormalRequestDetailServlet", "NormalRequestApproveServlet", new String[] {"explain"});
        kind(server, "leaves", "AddLeaveServlet", "SelectLeaveServlet", "LeaveDetailServlet", "LeaveApproveServlet",
                new String[] {"explain", "date", "startdate", "enddate"}, "leavetype", "type", "leavetypes");
        server.servlets.put("LeaveTypeServlet", call -> server.names("leavetypes"));
        kind(server, "trips", "TripAddServlet", "TripSelectServlet", "TripDetailServlet", "TripApproveServlet",
                new String[] {"explain", "date", "place", "starttime", "endtime"});
        kind(server, "expenses", "ExpensiveAddServlet", "ExpensiveSelectServlet", "ExpensiveDetailServlet",
                "ExpensiveApproveServlet", new String[] {"explain", "happentime", "money"}, "expensivetype",
                "expensivetype", "expensivetypes");
        server.servlets.put("ExpensiveTypeServlet", call -> server.names("expensivetypes"));
    }

    /**
     * One kind of request: its add, list, detail and approve servlets, the text fields its form sends and, for a
     * kind with types, the detail's key of the type name, the form's field of the type id and the types' table.
     */
    static void kind(Server server, String table, String add, String select, String detail, String approve,
                     String[] fields, String... type) {
        server.servlets.put(add, call -> {
            server.user(call.param("telephone"));
            Map<String, String> row = Server.map("id", Server.newId(), "telephone", call.param("telephone"),
                    "createtime", Server.now(),
                    "status", "0", "suggesstion1", "", "picture", server.savePicture(call.body));
            for (String field : fields) {
                row.put(field, call.param(field));
            }
            if (type.length > 0) {
                row.put(type[0], server.name(type[2], call.param(type[1])));
            }
            for (int i = 1; i <= 3; i++) {
                row.put("approver" + i, call.param("approver" + i));
                row.put("copy" + i, call.param("copy" + i));
            }
            server.table(table).add(0, row);
            return Server.map("id", row.get("id"));
        });
        // "wait": I am the current approver; "already": I have acted; "copy": I am a copy recipient.
        server.servlets.put(select, call -> {
            String telephone = call.param("telephone");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> row : server.table(table)) {
                int status = Integer.parseInt(row.get("status"));
                boolean listed = false;
                for (int i = 0; i < 3; i++) {
                    if (call.param("type").equals("copy")) {
                        listed |= telephone.equals(row.get("copy" + (i + 1)));
                    } else if (telephone.equals(row.get("approver" + (i + 1)))) {
                        boolean acted = status == 3 || (status < 3 ? status > i : status - 4 >= i);
                        listed |= call.param("type").equals("wait") ? status == i : acted;
                    }
                }
                if (listed) {
                    Map<String, String> proposer = server.user(row.get("telephone"));
                    found.add(Server.map("id", row.get("id"), "proposer", Server.enc(proposer.get("name")),
                            "status", row.get("status"), "createtime", row.get("createtime"),
                            "header", proposer.get("header")));
                }
            }
            return found;
        });
        // The request with its text URL-encoded and its approvers' names and avatars.
        server.servlets.put(detail, call -> {
            Map<String, String> row = request(server, table, call.param("id"));
            Map<String, String> proposer = server.user(row.get("telephone"));
            Map<String, String> answer = Server.map("id", row.get("id"), "status", row.get("status"),
                    "createtime", row.get("createtime"), "proposername", Server.enc(proposer.get("name")),
                    "proposerhead", Server.enc(proposer.get("header")),
                    "suggesstion1", Server.enc(row.get("suggesstion1")));
            for (String field : fields) {
                answer.put(field, Server.enc(row.get(field)));
            }
            if (type.length > 0) {
                answer.put(type[0], Server.enc(row.get(type[0])));
            }
            for (int i = 1; i <= 3; i++) {
                String telephone = row.get("approver" + i);
                Map<String, String> approver = telephone.isEmpty() ? Server.map("name", "", "header", "")
                        : server.user(telephone);
                answer.put("approvername" + i, Server.enc(approver.get("name")));
                answer.put("approverhead" + i, Server.enc(approver.get("header")));
            }
            return answer;
        });
        // Only the current approver acts: agreeing moves to the next named approver or passes, refusing ends it.
        server.servlets.put(approve, call -> {
            Map<String, String> row = request(server, table, call.param("id"));
            int status = Integer.parseInt(row.get("status"));
            if (status > 2 || !row.get("approver" + (status + 1)).equals(call.param("telephone"))) {
                throw new Server.Refusal("您不是当前审批人");
            }
            if (call.param("approveresult").equals("0")) {
                boolean next = status < 2 && !row.get("approver" + (status + 2)).isEmpty();
                row.put("status", next ? String.valueOf(status + 1) : "3");
            } else {
                row.put("status", String.valueOf(status + 4));
            }
            row.put("suggesstion1", call.param("suggestion"));
            return Server.map("id", row.get("id"));
        });
    }

    private static Map<String, String> request(Server server, String table, String id) throws Server.Refusal {
        return server.one(table, "id", id, "审批不存在");
    }
}
