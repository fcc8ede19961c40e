/*
 * Part of the stand-in server (see Server): attendance check-ins and the team map. It finds no street address
 * for a check-in's coordinates (that needs a map service), so it keeps the coordinates themselves as the place.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Attendance {
    static void register(Server server) {
        // An office clock-in ("1") or clock-out ("2") at the place of the fix.
        server.servlets.put("AttendanceOfficeServlet", call -> {
            server.user(call.param("telephone"));
            server.table("attendanceoffice").add(Server.map("id", Server.newId(), "telephone", call.param("telephone"),
                    "attendancetype", call.param("attendancetype"), "lat", call.param("lat"), "lng", call.param("lng"),
                    "errorrange", call.param("errorrange"), "battery", call.param("battery"),
                    "address", place(call), "createtime", Server.now()));
            return "";
        });
        // A field check-in: its fields in the query string, its optional picture as the body.
        server.servlets.put("AttendanceOutServlet", call -> {
            server.user(call.param("telephone"));
            server.table("attendanceout").add(Server.map("id", Server.newId(), "telephone", call.param("telephone"),
                    "lat", call.param("lat"), "lng", call.param("lng"), "errorrange", call.param("errorange"),
                    "explain", call.param("explain"), "picture", server.savePicture(call.body),
                    "address", place(call), "createtime", Server.now()));
            return "";
        });
        // The departments of the user's company, each with its staff: the name as cph, the telephone as ipaddress.
        server.servlets.put("EmployeeSelectServlet", call -> {
            Map<String, List<Map<String, String>>> departments = new LinkedHashMap<>();
            for (Map<String, String> user : server.rows("users", "companyaccount",
                    server.user(call.param("telephone")).get("companyaccount"))) {
                departments.computeIfAbsent(user.get("department"), k -> new ArrayList<>())
                        .add(Server.map("cph", Server.enc(user.get("name")), "ipaddress", user.get("telephone")));
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, String>>> department : departments.entrySet()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("vehgroupname", Server.enc(department.getKey()));
                group.put("vehicles", department.getValue());
                groups.add(group);
            }
            return groups;
        });
        // The staff member's latest check-in, office or field.
        server.servlets.put("SelectLocationServlet", call -> {
            Map<String, String> latest = null;
            List<Map<String, String>> checkIns = new ArrayList<>(server.rows("attendanceoffice", "telephone", call.param("telephone")));
            checkIns.addAll(server.rows("attendanceout", "telephone", call.param("telephone")));
            for (Map<String, String> checkIn : checkIns) {
                if (latest == null || checkIn.get("createtime").compareTo(latest.get("createtime")) >= 0) {
                    latest = checkIn;
                }
            }
            if (latest == null) {
                throw new Server.Refusal("暂无位置信息");
            }
            return Server.map("lat", latest.get("lat"), "lng", latest.get("lng"),
                    "address", Server.enc(latest.get("address")), "createtime", latest.get("createtime"));
        });
    }

    private static String place(Server.Call call) {
        return "北纬" + call.param("lat") + "° 东经" + call.param("lng") + "°";
    }
}
