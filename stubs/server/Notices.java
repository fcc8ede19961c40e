/*
 * Part of the stand-in server (see Server): notices and tasks.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Notices {
    static void register(Server server) {
        server.servlets.put("AdviseAddServlet", call -> {
            server.user(call.param("recipients"));
            server.user(call.param("sender"));
            server.table("notices").add(Server.map("id", Server.newId(), "title", call.param("title"),
                    "content", call.param("content"), "sender", call.param("sender"),
                    "recipients", call.param("recipients"), "createtime", Server.now(), "readtime", ""));
            return "";
        });
        // The notices the user received, each with its sender, and those the user sent, each with its recipient.
        server.servlets.put("AdviseRecipientsServlet", call -> notices(server, "recipients", call.param("telephone"), "sender"));
        server.servlets.put("AdviseSenderServlet", call -> notices(server, "sender", call.param("telephone"), "recipients"));
        server.servlets.put("AdviseDetailServlet", call -> {
            Map<String, String> notice = server.one("notices", "id", call.param("id"), "通知不存在");
            return Server.map("sender", Server.enc(server.user(notice.get("sender")).get("name")),
                    "title", Server.enc(notice.get("title")), "createtime", notice.get("createtime"),
                    "recipients", Server.enc(server.user(notice.get("recipients")).get("name")),
                    "content", Server.enc(notice.get("content")));
        });
        // A task: its fields in the query string, its optional picture as the body.
        server.servlets.put("TaskAddServlet", call -> {
            server.user(call.param("executor"));
            server.user(call.param("promulgator"));
            server.table("tasks").add(Server.map("id", Server.newId(), "task_content", call.param("task_content"),
                    "executor", call.param("executor"), "promulgator", call.param("promulgator"),
                    "closedate", call.param("closedate"), "picture", server.savePicture(call.body),
                    "status", "未完成", "createtime", Server.now()));
            return "";
        });
        server.servlets.put("TaskReceiveServlet", call -> tasks(server, "executor", call.param("executor"), "promulgator"));
        server.servlets.put("TaskSendServlet", call -> tasks(server, "promulgator", call.param("promulgator"), "executor"));
    }


    /** The notices whose field holds the telephone, newest first, named by the other party. */
    private static List<Map<String, String>> notices(Server server, String field, String telephone, String other)
            throws Server.Refusal {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> notice : server.rows("notices", field, telephone)) {
            Map<String, String> party = server.user(notice.get(other));
            list.add(0, Server.map("id", notice.get("id"), "name", Server.enc(party.get("name")),
                    "title", Server.enc(notice.get("title")), "content", Server.enc(notice.get("content")),
                    "createtime", notice.get("createtime"), "readtime", notice.get("readtime"),
                    "header", party.get("header")));
        }
        return list;
    }

    /** The tasks whose field holds the telephone, newest first, with the other party's name under its field. */
    private static List<Map<String, String>> tasks(Server server, String field, String telephone, String other)
            throws Server.Refusal {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> task : server.rows("tasks", field, telephone)) {
            list.add(0, Server.map("id", task.get("id"), other, Server.enc(server.user(task.get(other)).get("name")),
                    "task_content", Server.enc(task.get("task_content")), "status", Server.enc(task.get("status")),
                    "createtime", task.get("createtime")));
        }
        return list;
    }
}
