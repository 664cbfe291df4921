package server;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in server, schedules and calendars (the app's schedule host, reached at this server's
 * root): each user's calendar (made on first use) and its settings; schedules with their
 * attendees and replies (0 none, 1 accepted, 2 declined; a cancelled one is kept for the replies
 * of its cards). Attendees are told over the socket with
 * NOTIFY cc 801 (scheduleAdd, scheduleUpdate, scheduleCancel, scheduleReply; optVal the event as
 * JSON: the schedule as that attendee sees it, an update with what changed, a reply with who
 * answered what), and each reminder (minutes before the start, -1 none) sends scheduleRemind at
 * its time.
 */
final class ScheduleArea implements Router.Area {
    static final int NOTIFY_SCHEDULE = 801;
    private final Main main;
    private final Store store;
    private final Map<String, Map<String, Object>> calendars = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> schedules = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> cancelled = new LinkedHashMap<>();
    private final Map<String, List<TimerTask>> reminders = new LinkedHashMap<>();
    private final Timer timer = new Timer("schedule reminders", true);
    private long lastId;

    ScheduleArea(Main main) {
        this.main = main;
        this.store = main.store;
    }

    @Override
    public void register(Router r) {
        r.get("/calendar/list", c -> List.of(calendar(mine(c.me()))));
        r.get("/calendar/{id}", c -> calendar(own(c)));
        r.post("/calendar/{id}/setting", c -> {
            Map<String, Object> cal = own(c);
            for (String k : List.of("color", "description", "isPublic", "name")) if (c.body().containsKey(k)) cal.put(k, c.body().get(k));
            return null;
        });
        r.get("/calendar/{id}/schedules", c -> {
            String me = c.me();
            Map<String, Object> cal = calendars.get(c.need("id"));
            if (cal == null) throw new Router.Fail(404, "No such calendar");
            String owner = Json.str(cal, "owner");
            if (!owner.equals(me) && Json.num(cal, "isPublic", 0) != 1) throw new Router.Fail(403, "This calendar is private");
            List<String> dates = c.request.getRequestUrl().queryParameterValues("dates");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : schedules.values()) {
                if (!attendees(s).contains(owner)) continue;
                String day = Instant.ofEpochMilli(Json.num(s, "startTime", 0)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
                if (dates.isEmpty() || dates.contains(day)) out.add(detail(s, owner));
            }
            return out;
        });
        r.post("/schedule", c -> {
            String me = c.me();
            Map<String, Object> s = Json.obj("scheduleId", "s-" + (++lastId), "organizer", me, "replies", new LinkedHashMap<String, Long>());
            fill(s, c);
            schedules.put(Json.str(s, "scheduleId"), s);
            tell(s, "scheduleAdd", me, null);
            plan(s);
            return detail(s, me);
        });
        r.get("/schedule/{id}", c -> {
            String me = c.me();
            Map<String, Object> s = schedule(c.need("id"));
            if (!attendees(s).contains(me)) throw new Router.Fail(403, "Not invited");
            return detail(s, me);
        });
        r.put("/schedule/{id}", c -> {
            String me = c.me();
            Map<String, Object> s = organised(c.need("id"), me);
            Map<String, Object> was = Json.copy(s);
            fill(s, c);
            Map<String, Object> changed = Json.obj("isTimeChange", flag(s, was, "startTime", "endTime"), "isPlaceChange", flag(s, was, "place"),
                    "isTileChange", flag(s, was, "title"), "isNotification", String.valueOf(s.get("isNotification")));
            tell(s, "scheduleUpdate", me, changed);
            plan(s);
            return detail(s, me);
        });
        r.get("/schedule/{id}/attendees", c -> {
            Map<String, Object> s = schedule(c.need("id"));
            if (!attendees(s).contains(c.me())) throw new Router.Fail(403, "Not invited");
            return detail(s, c.me()).get("userList");
        });
        r.post("/schedule/{id}/reply", c -> {
            String me = c.me();
            Map<String, Object> s = cancelled.containsKey(c.need("id")) ? cancelled.get(c.need("id")) : schedule(c.need("id"));
            if (!attendees(s).contains(me)) throw new Router.Fail(403, "Not invited");
            long status = Json.num(c.body(), "status", -1);
            if (status != 1 && status != 2) throw new Router.Fail(400, "status is 1 (accept) or 2 (decline)");
            // A reminder card reaches the organiser too, a cancel card the attendees: its 我知道了 changes nothing.
            if (me.equals(Json.str(s, "organizer")) || cancelled.containsKey(c.need("id"))) return null;
            Json.map(s.get("replies")).put(me, status);
            main.socket.notify(List.of(Json.str(s, "organizer")), NOTIFY_SCHEDULE, "scheduleReply", me, Json.write(Json.obj(
                    "replierId", me, "status", status, "scheduleId", s.get("scheduleId"), "calendarId", s.get("calendarId"))));
            return null;
        });
        r.delete("/schedule/{id}", c -> {
            String me = c.me();
            Map<String, Object> s = organised(c.need("id"), me);
            cancelled.put(Json.str(s, "scheduleId"), schedules.remove(Json.str(s, "scheduleId")));
            for (TimerTask t : reminders.getOrDefault(Json.str(s, "scheduleId"), List.of())) t.cancel();
            tell(s, "scheduleCancel", me, null);
            return null;
        });
    }

    private Map<String, Object> mine(String uid) {
        return calendars.computeIfAbsent("cal-" + uid, k -> Json.obj("calendarId", k, "owner", uid, "color", "#2E86C1",
                "description", null, "isPublic", 0, "name", store.user(uid).get("name") + "'s calendar"));
    }

    private Map<String, Object> own(Router.Call c) {
        String me = c.me();
        mine(me);
        Map<String, Object> cal = calendars.get(c.need("id"));
        if (cal == null || !me.equals(Json.str(cal, "owner"))) throw new Router.Fail(404, "No such calendar");
        return cal;
    }

    private static Map<String, Object> calendar(Map<String, Object> cal) {
        Map<String, Object> out = Json.copy(cal);
        out.remove("owner");
        return out;
    }

    private Map<String, Object> schedule(String id) {
        Map<String, Object> s = schedules.get(id);
        if (s == null) throw new Router.Fail(404, "No such schedule");
        return s;
    }

    private Map<String, Object> organised(String id, String uid) {
        Map<String, Object> s = schedule(id);
        if (!uid.equals(Json.str(s, "organizer"))) throw new Router.Fail(403, "Only the organiser can change this schedule");
        return s;
    }

    private void fill(Map<String, Object> s, Router.Call c) {
        Map<String, Object> b = c.body();
        long start = Json.num(b, "startTime", 0), end = Json.num(b, "endTime", 0);
        if (start <= 0 || end < start) throw new Router.Fail(400, "The end comes before the start");
        Set<String> users = new LinkedHashSet<>();
        for (String uid : Json.strings(b, "userList")) if (store.users.containsKey(uid)) users.add(uid);
        users.remove(Json.str(s, "organizer"));
        for (String k : List.of("title", "description", "place", "allDay", "isNotification", "remindTime")) s.put(k, b.get(k));
        s.putAll(Json.obj("startTime", start, "endTime", end, "users", new ArrayList<>(users),
                "calendarId", mine(Json.str(s, "organizer")).get("calendarId")));
    }

    private List<String> attendees(Map<String, Object> s) {
        List<String> out = new ArrayList<>(List.of(Json.str(s, "organizer")));
        out.addAll(Json.strings(s, "users"));
        return out;
    }

    private void tell(Map<String, Object> s, String opt, String by, Map<String, Object> changed) {
        List<String> to = attendees(s);
        to.remove(by);
        for (String uid : to) main.socket.notify(List.of(uid), NOTIFY_SCHEDULE, opt, by, event(s, uid, changed));
    }

    /** The event as uid's app reads it from optVal. */
    private String event(Map<String, Object> s, String uid, Map<String, Object> changed) {
        Map<String, Object> e = detail(s, uid);
        if (changed != null) e.putAll(changed);
        return Json.write(e);
    }

    private static String flag(Map<String, Object> now, Map<String, Object> was, String... keys) {
        for (String k : keys) if (!String.valueOf(now.get(k)).equals(String.valueOf(was.get(k)))) return "1";
        return "0";
    }

    /** Sets a timer for each reminder still ahead; a change replaces the earlier ones. */
    private void plan(Map<String, Object> s) {
        String id = Json.str(s, "scheduleId");
        for (TimerTask t : reminders.getOrDefault(id, List.of())) t.cancel();
        List<TimerTask> tasks = new ArrayList<>();
        for (String m : Json.strings(s, "remindTime")) {
            long minutes = Long.parseLong(m), at = Json.num(s, "startTime", 0) - minutes * 60_000L;
            if (minutes < 0 || at < System.currentTimeMillis()) continue;
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    synchronized (main) {
                        if (!schedules.containsKey(id)) return;
                        List<String> to = attendees(s);
                        to.removeIf(uid -> Json.num(Json.map(s.get("replies")), uid, 0) == 2);
                        for (String uid : to) main.socket.notify(List.of(uid), NOTIFY_SCHEDULE, "scheduleRemind", s.get("organizer"), event(s, uid, null));
                    }
                }
            };
            timer.schedule(task, Math.max(0, at - System.currentTimeMillis()));
            tasks.add(task);
        }
        reminders.put(id, tasks);
    }

    /** ScheduleDetailReponse as this user sees it. */
    private Map<String, Object> detail(Map<String, Object> s, String uid) {
        Map<String, Object> replies = Json.map(s.get("replies"));
        String organizer = Json.str(s, "organizer");
        List<Object> users = new ArrayList<>();
        Map<String, Object> org = null;
        for (String a : attendees(s)) {
            Map<String, Object> u = store.user(a);
            Map<String, Object> bean = Json.obj("uid", a, "uname", u.get("name"), "bucketName", u.get("bucketName"),
                    "fileName", u.get("fileName"), "isOrganizer", a.equals(organizer) ? 1 : 0, "status", a.equals(organizer) ? 1 : Json.num(replies, a, 0));
            if (a.equals(organizer)) org = bean;
            users.add(bean);
        }
        return Json.obj("scheduleId", s.get("scheduleId"), "calendarId", s.get("calendarId"), "title", s.get("title"),
                "description", s.get("description"), "place", s.get("place"), "startTime", s.get("startTime"), "endTime", s.get("endTime"),
                "isNotification", s.get("isNotification"), "remindTime", s.get("remindTime"), "organizer", org, "userList", users,
                "selfStatus", uid.equals(organizer) ? 1 : Json.num(replies, uid, 0));
    }
}
