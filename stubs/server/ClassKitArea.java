package server;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in server, ClassKit (wp-api): course categories and courseware of seed.json with their
 * tasks (sign-in, video, text and image, file, questionnaire, homework), what each student viewed
 * and each teacher taught; QR sign-in (the code's timestamp must be within five minutes of the
 * server clock) and classroom-screen login; homework and questionnaires that teachers publish to
 * their courses' students (NOTIFY cc 1100 to each), students answer before the deadline on the
 * server clock, and teachers see and evaluate. A course is a group with courseInfo.courseId; its
 * students are the group's members who are students.
 */
final class ClassKitArea implements Router.Area {
    static final int NOTIFY_CLASSKIT = 1100;
    static final int QUESTIONNAIRE_DELETED = 5135, HOMEWORK_DELETED = 5136;
    private static final long QR_LIFE = 5 * 60_000L;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final Store store;
    private final ImSocket socket;
    private final Map<String, Map<String, Object>> homework = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> results = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> questionnaires = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> answers = new HashMap<>();
    private final Map<String, Set<String>> viewed = new HashMap<>();
    private final Map<String, Map<String, Long>> signed = new HashMap<>();
    private final Set<String> taught = new HashSet<>();
    private final Map<String, String> screens = new HashMap<>();

    ClassKitArea(Main main) {
        this.store = main.store;
        this.socket = main.socket;
        for (Map<String, Object> h : Json.maps(store.seed.get("homework"))) publishHomework(Json.copy(h), Json.str(h, "creatorId"), false);
        for (Map<String, Object> q : Json.maps(store.seed.get("questionnaires"))) publishQuestionnaire(Json.copy(q), Json.str(q, "creatorId"), false);
    }

    @Override
    public void register(Router r) {
        courseware(r);
        homework(r);
        questionnaires(r);
    }

    // ---- courses

    private Map<String, Object> courseGroup(String courseId) {
        for (Map<String, Object> g : store.groups.values()) {
            if (courseId != null && courseId.equals(Json.str(Json.map(g.get("courseInfo")), "courseId"))) return g;
        }
        throw new Router.Fail(404, "No such course");
    }

    private List<String> students(String courseId) {
        List<String> out = new ArrayList<>();
        for (String uid : Json.strings(courseGroup(courseId), "members")) {
            if (Boolean.TRUE.equals(store.user(uid).get("isStudent"))) out.add(uid);
        }
        return out;
    }

    private boolean teaches(String uid, String courseId) {
        Map<String, Object> g = courseGroup(courseId);
        return uid.equals(Json.str(g, "createBy")) || Json.strings(g, "admins").contains(uid);
    }

    /** The courses this user is in (as a teacher or a student). */
    private List<String> courses(String uid) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> g : store.groups.values()) {
            String id = Json.str(Json.map(g.get("courseInfo")), "courseId");
            if (id != null && Json.strings(g, "members").contains(uid)) out.add(id);
        }
        return out;
    }

    private Map<String, Object> course(String courseId) {
        Map<String, Object> g = courseGroup(courseId);
        return Json.obj("id", courseId, "name", g.get("name"), "studentStructureNames", Json.map(g.get("courseInfo")).get("classNames"));
    }

    private List<Object> courseList(List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) out.add(course(id));
        return out;
    }

    /** The next lesson of a course after now, from its days ("Mon, Wed") and time ("08:00-08:45"). */
    private String[] nextLesson(String courseId) {
        Map<String, Object> info = Json.map(courseGroup(courseId).get("courseInfo"));
        String[] times = String.valueOf(info.get("classTime")).split("-");
        if (times.length != 2) return new String[2];
        LocalDateTime now = LocalDateTime.now();
        for (int d = 0; d < 8; d++) {
            LocalDateTime day = now.plusDays(d);
            String name = day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
            LocalDateTime start = day.with(LocalTime.parse(times[0].trim()));
            if (String.valueOf(info.get("classSchedule")).contains(name) && start.isAfter(now)) {
                return new String[]{start.format(TIME), day.with(LocalTime.parse(times[1].trim())).format(TIME)};
            }
        }
        return new String[2];
    }

    private Map<String, Object> person(String uid) {
        Map<String, Object> u = store.user(uid);
        List<String> units = Json.strings(u, "units");
        return Json.obj("uid", uid, "name", u.get("name"), "bucketName", u.get("bucketName"), "fileName", u.get("fileName"),
                "structureName", units.isEmpty() ? null : Json.str(store.units.get(units.get(0)), "name"));
    }

    /** A time as the app reads it: epoch milliseconds as text. */
    private static String ms(long ms) {
        return ms <= 0 ? null : String.valueOf(ms);
    }

    private static String date(long ms, DateTimeFormatter f) {
        return ms <= 0 ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(f);
    }

    private List<String> targets(Map<String, Object> body) {
        List<String> ids = Json.strings(body, "courseIdList");
        if (Json.str(body, "courseId") != null && !ids.contains(Json.str(body, "courseId"))) ids.add(Json.str(body, "courseId"));
        for (String gid : Json.strings(body, "gidList")) {
            String id = Json.str(Json.map(store.group(gid).get("courseInfo")), "courseId");
            if (id != null && !ids.contains(id)) ids.add(id);
        }
        if (ids.isEmpty()) throw new Router.Fail(400, "Choose at least one course");
        return ids;
    }

    private List<String> studentsOf(List<String> courseIds) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : courseIds) out.addAll(students(id));
        return new ArrayList<>(out);
    }

    /** NOTIFY cc 1100 to each student of the item's courses, in the course group's session. */
    private void remind(String opt, Map<String, Object> item, String publisher) {
        for (String courseId : Json.strings(item, "courseIdList")) {
            String gid = Json.str(courseGroup(courseId), "gid");
            Map<String, Object> val = Json.obj("title", item.get("title"), "context", item.get(opt.startsWith("home") ? "content" : "description"),
                    "publisher", store.user(publisher).get("name"), "businessId", item.get("id"), "notifyType", opt,
                    "submitDeadline", String.valueOf(item.getOrDefault("submitDeadline", "")), "messageid", UUID.randomUUID().toString());
            Map<String, Object> extra = Json.copy(val);
            extra.putAll(Json.obj("opt", opt, "optObj", gid, "optVal", val));
            for (String uid : students(courseId)) {
                socket.send(uid, Json.obj("msgType", ImSocket.NOTIFY, "cc", NOTIFY_CLASSKIT, "uuid", UUID.randomUUID().toString(),
                        "f", publisher, "t", gid, "sid", gid, "timestamp", socket.now(), "extra", extra), true);
            }
        }
    }

    private boolean expired(Map<String, Object> item) {
        long deadline = Json.num(item, "submitDeadline", 0);
        return deadline > 0 && System.currentTimeMillis() > deadline;
    }

    // ---- courseware and its tasks

    private void courseware(Router r) {
        r.get("/wp-api/courseCategory/listCategoryOptions", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cat : Json.maps(store.seed.get("courseCategories"))) {
                List<Object> list = new ArrayList<>();
                for (String id : Json.strings(cat, "courses")) {
                    if (!teaches(me, id)) continue;
                    String[] next = nextLesson(id);
                    list.add(Json.obj("kcbId", id, "studentStructureNames", course(id).get("studentStructureNames"),
                            "nextStartTime", next[0], "nextEndTime", next[1]));
                }
                if (!list.isEmpty()) out.add(Json.obj("courseCategoryId", cat.get("id"), "courseCategoryName", cat.get("name"), "courseList", list));
            }
            return out;
        });
        r.post("/wp-api/teacher/courseware/frontList", c -> {
            String me = c.me(), courseId = c.arg("courseId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cw : Json.maps(store.seed.get("courseware"))) {
                String id = Json.str(cw, "courseId");
                // A teacher's course list is of categories: the app sends the category's id as the course.
                boolean inCourse = courseId == null || courseId.equals(id) || courseId.equals(Json.str(cw, "categoryId"));
                if (teaches(me, id) && inCourse && matches(cw, c)) out.add(courseware(cw, me, false));
            }
            return Json.obj("totalPage", 1, "total", out.size(), "currentPage", 1, "pageSize", out.size(), "result", out);
        });
        for (String kind : List.of("getVideoContentTask", "getQuestionnaireTask", "getSignInTask", "getImageTextTask", "getHomeworkTask", "getFileTask")) {
            r.post("/wp-api/teacher/courseTask/" + kind, c -> {
                String me = c.me();
                Map<String, Object>[] found = task(c.need("taskId"));
                String courseId = Json.str(found[0], "courseId");
                if (!teaches(me, courseId)) throw new Router.Fail(403, "Not a teacher of this course");
                if ("1".equals(c.arg("isTeach"))) taught.add(Json.str(found[1], "taskId"));
                return teacherTask(found[0], found[1], me);
            });
        }
        r.post("/wp-api/student/courseTask/course-category/listWithSemester", c -> {
            List<String> mine = courses(c.me());
            List<Object> list = new ArrayList<>();
            Map<String, List<Object>> byYear = new LinkedHashMap<>();
            for (Map<String, Object> cat : Json.maps(store.seed.get("courseCategories"))) {
                List<String> ids = Json.strings(cat, "courses");
                ids.retainAll(mine);
                if (ids.isEmpty()) continue;
                Map<String, Object> bean = Json.copy(cat);
                bean.remove("courses");
                list.add(bean);
                byYear.computeIfAbsent(cat.get("schoolYear") + " / " + cat.get("schoolSemester"), k -> new ArrayList<>()).add(bean);
            }
            List<Object> years = new ArrayList<>();
            byYear.forEach((k, v) -> years.add(Json.obj("key", k, "label", k, "value", v)));
            return Json.obj("list", list, "selected", list.isEmpty() ? null : Json.map(list.get(0)).get("id"),
                    "hasChildrenlist", list, "hasChildrenList2", years);
        });
        r.post("/wp-api/student/courseTask/courseware/portal-list", c -> {
            String me = c.me();
            String category = c.arg("courseCategoryId") != null ? c.arg("courseCategoryId") : c.arg("categoryId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cw : Json.maps(store.seed.get("courseware"))) {
                if (students(Json.str(cw, "courseId")).contains(me) && (category == null || category.equals(Json.str(cw, "categoryId")))
                        && (c.arg("courseId") == null || c.arg("courseId").equals(Json.str(cw, "courseId")))) out.add(courseware(cw, me, true));
            }
            return out;
        });
        r.post("/wp-api/student/courseTask/courseware/detail", c -> {
            String me = c.me(), id = c.need("coursewareId");
            for (Map<String, Object> cw : Json.maps(store.seed.get("courseware"))) {
                if (!id.equals(Json.str(cw, "id"))) continue;
                if (students(Json.str(cw, "courseId")).contains(me)) return courseware(cw, me, true);
                // The app opens a teacher's courseware detail through this call too.
                if (teaches(me, Json.str(cw, "courseId"))) return courseware(cw, me, false);
            }
            throw new Router.Fail(404, "No such courseware");
        });
        r.post("/wp-api/student/courseTask/task/detail", c -> {
            String me = c.me();
            Map<String, Object>[] found = task(c.arg("taskId") != null ? c.arg("taskId") : c.need("coursewareId"));
            Map<String, Object> t = found[1];
            String courseId = Json.str(found[0], "courseId"), taskId = Json.str(t, "taskId");
            if (!students(courseId).contains(me)) throw new Router.Fail(403, "Not a student of this course");
            Object content = switch (Json.str(t, "taskType")) {
                case "1" -> Json.obj("signedList", store.members(signed.getOrDefault(taskId, Map.of()).keySet()),
                        "needSignList", store.members(students(courseId)), "signed", signed.getOrDefault(taskId, Map.of()).containsKey(me),
                        "signedTime", ms(signed.getOrDefault(taskId, Map.of()).getOrDefault(me, 0L)));
                case "5" -> questionnaire(questionnaire(Json.str(t, "questionnaireId")), me);
                case "7" -> studentHomework(hw(Json.str(t, "homeworkId")), me);
                default -> null;
            };
            Map<String, Object> out = taskBase(found[0], t);
            out.putAll(Json.obj("taskName", t.get("taskName"), "isCompulsory", Json.str(t, "isCompulsory"), "content", content,
                    "isViewed", viewed.getOrDefault(taskId, Set.of()).contains(me) ? 1 : 0, "joinUserNum", viewed.getOrDefault(taskId, Set.of()).size()));
            return out;
        });
        r.post("/wp-api/student/courseTask/task/learn", c -> {
            String me = c.me(), taskId = c.need("taskId");
            if (!students(Json.str(task(taskId)[0], "courseId")).contains(me)) throw new Router.Fail(403, "Not a student of this course");
            viewed.computeIfAbsent(taskId, k -> new HashSet<>()).add(me);
            return Json.obj("taskId", taskId, "isViewed", 1);
        });
        r.post("/wp-api/student/courseTask/sign", c -> {
            String me = c.me(), taskId = c.need("taskId");
            Map<String, Object>[] found = task(taskId);
            if (!"1".equals(Json.str(found[1], "taskType"))) throw new Router.Fail(400, "Not a sign-in task");
            if (!students(Json.str(found[0], "courseId")).contains(me)) throw new Router.Fail(403, "Not a student of this course");
            long at = Json.num(c.body(), "timestamp", 0);
            if (Math.abs(System.currentTimeMillis() - at) > QR_LIFE) throw new Router.Fail(400, "The sign-in code has expired");
            signed.computeIfAbsent(taskId, k -> new LinkedHashMap<>()).putIfAbsent(me, System.currentTimeMillis());
            viewed.computeIfAbsent(taskId, k -> new HashSet<>()).add(me);
            return Json.obj("taskId", taskId, "signedTime", ms(signed.get(taskId).get(me)));
        });
        r.get("/api/uc/user/authLogin/o/{os}/{token}", c -> {
            String me = c.me(), token = c.need("token");
            String before = screens.putIfAbsent(token, me);
            if (before != null && !before.equals(me)) throw new Router.Fail(409, "This screen is already signed in");
            return Json.obj("token", token, "os", c.query("os"), "uid", me, "name", store.user(me).get("name"));
        });
    }

    private static boolean matches(Map<String, Object> cw, Router.Call c) {
        String name = c.arg("name"), classify = c.arg("coursewareClassifyId"), cat = c.arg("courseCategoryId");
        return (name == null || String.valueOf(cw.get("name")).toLowerCase().contains(name.toLowerCase()))
                && (classify == null || classify.isEmpty() || classify.equals(Json.str(cw, "classifyId")))
                && (cat == null || cat.isEmpty() || cat.equals(Json.str(cw, "categoryId")));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object>[] task(String taskId) {
        for (Map<String, Object> cw : Json.maps(store.seed.get("courseware"))) {
            for (Map<String, Object> t : Json.maps(cw.get("tasks"))) if (taskId.equals(Json.str(t, "taskId"))) return new Map[]{cw, t};
        }
        throw new Router.Fail(404, "No such task");
    }

    /** CoursewareData: the student's view counts their own learning, the teacher's the teaching. */
    private Map<String, Object> courseware(Map<String, Object> cw, String uid, boolean student) {
        List<Object> tasks = new ArrayList<>();
        Set<String> learners = new HashSet<>();
        int taughtNum = 0, learnt = 0, order = 0;
        for (Map<String, Object> t : Json.maps(cw.get("tasks"))) {
            String id = Json.str(t, "taskId");
            Set<String> seen = viewed.getOrDefault(id, Set.of());
            learners.addAll(seen);
            if (taught.contains(id)) taughtNum++;
            if (seen.contains(uid)) learnt++;
            tasks.add(Json.obj("taskId", id, "taskName", t.get("taskName"), "materialId", t.get("materialId"), "taskType", t.get("taskType"),
                    "joinUserNum", String.valueOf(seen.size()), "orderNum", String.valueOf(++order), "isCompulsory", t.get("isCompulsory"),
                    "isTaught", taught.contains(id) ? 1 : 0, "isViewed", seen.contains(uid) ? 1 : 0));
        }
        int n = Math.max(1, tasks.size());
        Map<String, Object> creator = store.member(Json.str(cw, "createUser"));
        creator.keySet().retainAll(List.of("uid", "name", "phone", "email", "bucketName", "fileName", "profileUrl"));
        return Json.obj("id", cw.get("id"), "name", cw.get("name"), "taskNum", String.valueOf(tasks.size()),
                "coursewareClassifyId", cw.get("classifyId"), "coursewareClassifyName", cw.get("classifyName"),
                "picBucketName", cw.get("picBucketName"), "picFileName", cw.get("picFileName"), "defaultPicId", cw.get("defaultPicId"),
                "joinUserNum", String.valueOf(learners.size()), "taskTeachNum", String.valueOf(taughtNum),
                "teachProgress", String.valueOf(taughtNum * 100 / n), "learnProgress", student ? String.valueOf((double) learnt / n) : null,
                "courseTaskList", tasks, "createUser", creator);
    }

    private Map<String, Object> taskBase(Map<String, Object> cw, Map<String, Object> t) {
        List<Map<String, Object>> tasks = Json.maps(cw.get("tasks"));
        return Json.obj("coursewareId", cw.get("id"), "taskId", t.get("taskId"), "description", t.get("description"),
                "materialId", t.get("materialId"), "attachmentList", t.getOrDefault("attachments", new ArrayList<>()),
                "orderNum", String.valueOf(tasks.indexOf(t) + 1), "taskType", t.get("taskType"));
    }

    /** TeaCoursewareTaskDetail: the task with its sign-in code and lists, questionnaire or homework. */
    private Map<String, Object> teacherTask(Map<String, Object> cw, Map<String, Object> t, String me) {
        String courseId = Json.str(cw, "courseId"), taskId = Json.str(t, "taskId");
        Map<String, Object> out = taskBase(cw, t);
        out.putAll(Json.obj("courseTaskId", taskId, "name", t.get("taskName"), "isCompulsory", Json.str(t, "isCompulsory")));
        switch (Json.str(t, "taskType")) {
            case "1" -> out.putAll(Json.obj("signedList", store.members(signed.getOrDefault(taskId, Map.of()).keySet()),
                    "needSignList", store.members(students(courseId)), "qrInfo", Json.write(Json.obj("type", "qrSign",
                            "courseId", courseId, "taskId", taskId, "timestamp", String.valueOf(System.currentTimeMillis())))));
            case "5" -> {
                Map<String, Object> q = questionnaire(Json.str(t, "questionnaireId"));
                out.putAll(questionnaire(q, null));
                out.put("questionnaireId", q.get("id"));
            }
            case "7" -> {
                Map<String, Object> h = hw(Json.str(t, "homeworkId"));
                Map<String, Object> d = homeworkDetail(h);
                out.putAll(Json.obj("homeworkId", h.get("id"), "creator", d.get("creator"), "createTime", d.get("createTime"),
                        "submittedCount", d.get("submittedCount"), "notSubmitCount", d.get("notSubmitCount"), "averageScore", d.get("averageScore"),
                        "totalScore", h.get("totalScore"), "submitDeadline", Json.num(h, "submitDeadline", 0), "homeworkType", Json.str(h, "type"),
                        "pendingCheckList", store.members(uids(d.get("pendingCheckList"))), "checkedList", store.members(uids(d.get("checkedList"))),
                        "notSubmitList", store.members(uids(d.get("notSubmitList")))));
            }
            default -> {
            }
        }
        return out;
    }

    private static List<String> uids(Object people) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> p : Json.maps(people)) out.add(Json.str(p, "uid"));
        return out;
    }

    // ---- homework

    private Map<String, Object> hw(String id) {
        Map<String, Object> h = id == null ? null : homework.get(id);
        if (h == null) throw new Router.Fail(HOMEWORK_DELETED, "This homework has been deleted");
        return h;
    }

    private void publishHomework(Map<String, Object> h, String teacher, boolean notify) {
        if (h.get("id") == null) h.put("id", "hw-" + (homework.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8));
        if (h.get("deadlineDays") != null) h.put("submitDeadline", System.currentTimeMillis() + Json.num(h, "deadlineDays", 0) * 86_400_000L);
        h.put("courseIdList", targets(h));
        h.put("creatorId", teacher);
        h.putIfAbsent("createTime", System.currentTimeMillis());
        homework.put(Json.str(h, "id"), h);
        if (notify) remind("homeworkRemind", h, teacher);
    }

    private Map<String, Object> result(String homeworkId, String uid) {
        return results.get(homeworkId + "|" + uid);
    }

    private void homework(Router r) {
        r.post("/wp-api/teacher/homework/add", c -> {
            String me = c.me();
            Map<String, Object> h = Json.copy(c.body());
            String id = Json.str(h, "homeworkId");
            if (id != null && !id.isEmpty()) {
                Map<String, Object> old = hw(id);
                if (!me.equals(Json.str(old, "creatorId"))) throw new Router.Fail(403, "Only its teacher can change this homework");
                h.put("id", id);
                h.put("createTime", old.get("createTime"));
            }
            for (String course : targets(h)) if (!teaches(me, course)) throw new Router.Fail(403, "Not a teacher of this course");
            if (Json.str(h, "title") == null || Json.str(h, "title").isBlank()) throw new Router.Fail(400, "title is required");
            publishHomework(h, me, true);
            return h.get("id");
        });
        r.post("/wp-api/teacher/homework/list", c -> {
            String me = c.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : homework.values()) {
                if (me.equals(Json.str(h, "creatorId")) && inCourses(h, c) && ended(h, c)) out.add(homeworkItem(h, null));
            }
            return page(out, c);
        });
        r.get("/wp-api/teacher/homework/getDetail", c -> {
            Map<String, Object> h = hw(c.need("homeworkId"));
            mustOwn(h, c.me());
            return homeworkDetail(h);
        });
        r.get("/wp-api/teacher/homework/getResult", c -> {
            Map<String, Object> h = hw(c.need("homeworkId"));
            mustOwn(h, c.me());
            Map<String, Object> res = result(Json.str(h, "id"), c.need("studentId"));
            if (res == null) throw new Router.Fail(404, "Not submitted yet");
            return resultBean(res);
        });
        r.post("/wp-api/teacher/homework/evaluate", c -> {
            String me = c.me();
            Map<String, Object> res = null;
            for (Map<String, Object> x : results.values()) if (c.need("homeworkResultId").equals(Json.str(x, "homeworkResultId"))) res = x;
            if (res == null) throw new Router.Fail(404, "No such submission");
            mustOwn(hw(Json.str(res, "homeworkId")), me);
            res.putAll(Json.obj("score", Json.num(c.body(), "score", 0), "feedback", c.arg("feedback"), "status", 1,
                    "teacherId", me, "evaluateTime", System.currentTimeMillis()));
            return null;
        });
        r.post("/wp-api/teacher/homework/delete", c -> {
            Map<String, Object> h = hw(c.need("id"));
            mustOwn(h, c.me());
            homework.remove(Json.str(h, "id"));
            results.values().removeIf(x -> Json.str(h, "id").equals(Json.str(x, "homeworkId")));
            return null;
        });
        r.post("/wp-api/student/homework/list", c -> {
            String me = c.me();
            List<Map<String, Object>> out = new ArrayList<>();
            String submitted = c.arg("isSubmitted");
            for (Map<String, Object> h : homework.values()) {
                if (!studentsOf(Json.strings(h, "courseIdList")).contains(me) || !inCourses(h, c) || !ended(h, c)) continue;
                boolean done = result(Json.str(h, "id"), me) != null;
                if (submitted == null || submitted.equals(done ? "1" : "0")) out.add(homeworkItem(h, me));
            }
            return page(out, c);
        });
        r.get("/wp-api/student/homework/getMyHomework", c -> {
            String me = c.me();
            Map<String, Object> h = hw(c.need("homeworkId"));
            if (!studentsOf(Json.strings(h, "courseIdList")).contains(me)) throw new Router.Fail(403, "Not set for you");
            return studentHomework(h, me);
        });
        r.post("/wp-api/student/homework/submit", c -> {
            String me = c.me();
            Map<String, Object> h = hw(c.need("homeworkId"));
            if (!studentsOf(Json.strings(h, "courseIdList")).contains(me)) throw new Router.Fail(403, "Not set for you");
            if (expired(h)) throw new Router.Fail(400, "The deadline has passed");
            Map<String, Object> old = result(Json.str(h, "id"), me);
            if (old != null && (Json.num(h, "canResubmit", 0) != 1 || Json.num(old, "status", 0) == 1)) {
                throw new Router.Fail(400, "This homework cannot be submitted again");
            }
            Map<String, Object> res = Json.obj("homeworkResultId", old != null ? old.get("homeworkResultId") : UUID.randomUUID().toString(),
                    "homeworkId", h.get("id"), "studentId", me, "resultContent", c.arg("resultContent"), "status", 0,
                    "resultAttachmentList", c.body().getOrDefault("attachmentList", new ArrayList<>()), "submitTime", System.currentTimeMillis());
            results.put(h.get("id") + "|" + me, res);
            return res.get("homeworkResultId");
        });
    }

    private static void mustOwn(Map<String, Object> item, String uid) {
        if (!uid.equals(Json.str(item, "creatorId"))) throw new Router.Fail(403, "Only its teacher can see this");
    }

    private static boolean inCourses(Map<String, Object> item, Router.Call c) {
        List<String> want = Json.strings(c.body(), "courseIdList");
        if (c.arg("thisCourseId") != null) want.add(c.arg("thisCourseId"));
        if (c.arg("courseId") != null) want.add(c.arg("courseId"));
        if (want.isEmpty()) return true;
        want.retainAll(Json.strings(item, "courseIdList"));
        return !want.isEmpty();
    }

    private boolean ended(Map<String, Object> item, Router.Call c) {
        String want = c.arg("isCollectEnded") != null ? c.arg("isCollectEnded") : c.arg("isExpired");
        return want == null || want.equals(expired(item) ? "1" : "0");
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Router.Call c) {
        int size = (int) Math.max(1, Json.num(c.body(), "pageSize", 20)), page = (int) Math.max(1, Json.num(c.body(), "page", 1));
        List<Map<String, Object>> newest = new ArrayList<>(all);
        Collections.reverse(newest);
        return Json.obj("totalPage", (all.size() + size - 1) / size, "total", all.size(), "currentPage", page, "pageSize", size,
                "result", new ArrayList<>(newest.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
    }

    /** HomeworkItemData; for a student, with their own submission. */
    private Map<String, Object> homeworkItem(Map<String, Object> h, String student) {
        String id = Json.str(h, "id");
        List<String> all = studentsOf(Json.strings(h, "courseIdList"));
        int submitted = 0;
        for (String uid : all) if (result(id, uid) != null) submitted++;
        Map<String, Object> mine = student == null ? null : result(id, student);
        Map<String, Object> out = Json.obj("id", id, "title", h.get("title"), "content", h.get("content"), "isEnded", expired(h) ? 1 : 0,
                "submitCount", submitted, "totalCount", all.size(), "deadline", Json.str(h, "submitDeadline"),
                "canResubmit", Json.num(h, "canResubmit", 0), "courseIdList", h.get("courseIdList"),
                "courseList", courseList(Json.strings(h, "courseIdList")), "creatorId", h.get("creatorId"),
                "creatorName", store.user(Json.str(h, "creatorId")).get("name"));
        if (mine != null) {
            out.putAll(Json.obj("score", Json.num(mine, "status", 0) == 1 ? mine.get("score") : null,
                    "submitTime", ms(Json.num(mine, "submitTime", 0)), "submitDate", date(Json.num(mine, "submitTime", 0), DATE),
                    "evaluateTime", ms(Json.num(mine, "evaluateTime", 0)), "evaluateDate", date(Json.num(mine, "evaluateTime", 0), DATE)));
        }
        return out;
    }

    /** HomeworkStatisticsData: who submitted, who was checked, who has not submitted yet. */
    private Map<String, Object> homeworkDetail(Map<String, Object> h) {
        String id = Json.str(h, "id");
        List<Object> pending = new ArrayList<>(), checked = new ArrayList<>(), missing = new ArrayList<>();
        long total = 0;
        for (String uid : studentsOf(Json.strings(h, "courseIdList"))) {
            Map<String, Object> res = result(id, uid);
            Map<String, Object> p = person(uid);
            if (res != null) p.put("submitTime", ms(Json.num(res, "submitTime", 0)));
            if (res == null) missing.add(p);
            else if (Json.num(res, "status", 0) == 1) {
                checked.add(p);
                total += Json.num(res, "score", 0);
            } else pending.add(p);
        }
        return Json.obj("id", id, "submittedCount", pending.size() + checked.size(), "notSubmitCount", missing.size(),
                "averageScore", checked.isEmpty() ? 0 : total / checked.size(), "title", h.get("title"), "content", h.get("content"),
                "createTime", ms(Json.num(h, "createTime", 0)), "creator", person(Json.str(h, "creatorId")),
                "submitDeadline", Json.str(h, "submitDeadline"), "pendingCheckList", pending, "checkedList", checked,
                "notSubmitList", missing, "attachmentList", h.getOrDefault("attachmentList", new ArrayList<>()),
                "courseList", courseList(Json.strings(h, "courseIdList")), "homeworkType", Json.num(h, "type", 0));
    }

    private Map<String, Object> resultBean(Map<String, Object> res) {
        boolean checked = Json.num(res, "status", 0) == 1;
        return Json.obj("homeworkResultId", res.get("homeworkResultId"), "homeworkId", res.get("homeworkId"),
                "resultContent", res.get("resultContent"), "feedback", res.get("feedback"), "score", checked ? res.get("score") : null,
                "submitTime", ms(Json.num(res, "submitTime", 0)), "status", res.get("status"),
                "student", person(Json.str(res, "studentId")), "teacher", checked ? person(Json.str(res, "teacherId")) : null,
                "evaluateTime", ms(Json.num(res, "evaluateTime", 0)), "resultAttachmentList", res.get("resultAttachmentList"));
    }

    /** StuHomeworkDetailData: the homework with this student's submission and its evaluation. */
    private Map<String, Object> studentHomework(Map<String, Object> h, String uid) {
        Map<String, Object> out = homeworkDetail(h);
        out.keySet().removeAll(List.of("id", "pendingCheckList", "checkedList", "notSubmitList", "homeworkType"));
        out.putAll(Json.obj("homeworkId", h.get("id"), "canResubmit", Json.num(h, "canResubmit", 0), "teacher", person(Json.str(h, "creatorId"))));
        Map<String, Object> res = result(Json.str(h, "id"), uid);
        if (res != null) {
            Map<String, Object> bean = resultBean(res);
            bean.keySet().removeAll(List.of("student", "teacher", "homeworkId"));
            out.putAll(bean);
        }
        return out;
    }

    // ---- questionnaires

    private Map<String, Object> questionnaire(String id) {
        Map<String, Object> q = id == null ? null : questionnaires.get(id);
        if (q == null) throw new Router.Fail(QUESTIONNAIRE_DELETED, "This questionnaire has been deleted");
        return q;
    }

    private void publishQuestionnaire(Map<String, Object> q, String teacher, boolean notify) {
        String id = "q-" + (questionnaires.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8);
        if (q.get("id") == null) q.put("id", id);
        if (q.get("deadlineDays") != null) q.put("submitDeadline", System.currentTimeMillis() + Json.num(q, "deadlineDays", 0) * 86_400_000L);
        q.put("courseIdList", targets(q));
        q.put("creatorId", teacher);
        q.put("createTime", System.currentTimeMillis());
        int n = 0;
        for (Map<String, Object> question : Json.maps(q.get("questionList"))) {
            String qid = question.get("questionId") != null ? Json.str(question, "questionId") : q.get("id") + "-" + (n + 1);
            question.putAll(Json.obj("questionId", qid, "questionnaireId", q.get("id"), "orderNum", ++n));
            List<Map<String, Object>> options = Json.maps(question.get("optionList") != null ? question.get("optionList") : question.get("options"));
            int o = 0;
            for (Map<String, Object> option : options) {
                option.putAll(Json.obj("questionId", qid, "optionId", option.get("optionId") != null ? option.get("optionId") : qid + "-" + (o + 1), "orderNum", ++o));
            }
            question.put("optionList", options);
            question.remove("options");
        }
        questionnaires.put(Json.str(q, "id"), q);
        if (notify) remind("questionnaireRemind", q, teacher);
    }

    private void questionnaires(Router r) {
        r.post("/wp-api/teacher/questionnaire/add", c -> {
            String me = c.me();
            Map<String, Object> q = Json.copy(c.body());
            for (String course : targets(q)) if (!teaches(me, course)) throw new Router.Fail(403, "Not a teacher of this course");
            if (Json.maps(q.get("questionList")).isEmpty()) throw new Router.Fail(400, "Add at least one question");
            q.remove("id");
            publishQuestionnaire(q, me, true);
            return q.get("id");
        });
        r.post("/wp-api/teacher/questionnaire/list", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : questionnaires.values()) {
                if (me.equals(Json.str(q, "creatorId")) && inCourses(q, c) && ended(q, c)) out.add(questionnaireItem(q, null));
            }
            return out;
        });
        r.get("/wp-api/teacher/questionnaire/getDetail", c -> {
            Map<String, Object> q = questionnaire(c.need("questionnaireId"));
            mustOwn(q, c.me());
            return questionnaire(q, null);
        });
        r.get("/wp-api/teacher/questionnaire/getStudentDetail", c -> {
            Map<String, Object> q = questionnaire(c.need("questionnaireId"));
            mustOwn(q, c.me());
            return questionnaire(q, c.need("studentId"));
        });
        r.get("/wp-api/teacher/questionnaire/getStatistic", c -> {
            Map<String, Object> q = questionnaire(c.need("questionnaireId"));
            mustOwn(q, c.me());
            List<String> courses = c.query("courseId") != null && !c.query("courseId").isEmpty() ? List.of(c.query("courseId")) : Json.strings(q, "courseIdList");
            Map<String, Map<String, Object>> got = answers.getOrDefault(Json.str(q, "id"), Map.of());
            List<Object> students = new ArrayList<>(), questions = new ArrayList<>();
            int submitted = 0, all = 0;
            for (String uid : studentsOf(courses)) {
                Map<String, Object> a = got.get(uid);
                all++;
                if (a != null) submitted++;
                if (c.query("isSubmit") != null && !c.query("isSubmit").equals(a != null ? "1" : "0")) continue;
                Map<String, Object> p = person(uid);
                students.add(Json.obj("studentId", uid, "studentName", p.get("name"), "studentStructure", p.get("structureName"),
                        "bucketName", p.get("bucketName"), "fileName", p.get("fileName"),
                        "submitDate", a == null ? null : date(Json.num(a, "time", 0), DATE), "submitTime", a == null ? null : ms(Json.num(a, "time", 0)),
                        "answerList", a == null ? null : answerList(q, a)));
            }
            for (Map<String, Object> question : Json.maps(q.get("questionList"))) {
                questions.add(Json.obj("questionId", question.get("questionId"), "questionType", Json.str(question, "type"), "questionContent", question.get("content")));
            }
            return Json.obj("id", q.get("id"), "title", q.get("title"), "description", q.get("description"), "isExpired", expired(q) ? 1 : 0,
                    "questionCount", String.valueOf(questions.size()), "submitCount", String.valueOf(submitted),
                    "notSubmitCount", String.valueOf(all - submitted), "studentList", students, "questionList", questions);
        });
        r.post("/wp-api/teacher/questionnaire/delete", c -> {
            Map<String, Object> q = questionnaire(c.need("id"));
            mustOwn(q, c.me());
            questionnaires.remove(Json.str(q, "id"));
            answers.remove(Json.str(q, "id"));
            return null;
        });
        r.post("/wp-api/student/questionnaire/list", c -> {
            String me = c.me();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : questionnaires.values()) {
                if (!studentsOf(Json.strings(q, "courseIdList")).contains(me) || !inCourses(q, c) || !ended(q, c)) continue;
                Map<String, Object> item = questionnaireItem(q, me);
                if (c.arg("isSubmit") == null || c.arg("isSubmit").equals(Json.str(item, "isSubmit"))) out.add(item);
            }
            return out;
        });
        r.get("/wp-api/student/questionnaire/getDetail", c -> {
            String me = c.me();
            Map<String, Object> q = questionnaire(c.need("questionnaireId"));
            if (!studentsOf(Json.strings(q, "courseIdList")).contains(me)) throw new Router.Fail(403, "Not set for you");
            return questionnaire(q, me);
        });
        r.post("/wp-api/student/questionnaire/submit", c -> {
            String me = c.me();
            Map<String, Object> q = questionnaire(c.need("questionnaireId"));
            if (!studentsOf(Json.strings(q, "courseIdList")).contains(me)) throw new Router.Fail(403, "Not set for you");
            if (expired(q)) throw new Router.Fail(400, "The questionnaire has closed");
            Map<String, Object> byQuestion = new LinkedHashMap<>();
            for (Map<String, Object> a : Json.maps(c.body().get("questionAnswerList"))) byQuestion.put(Json.str(a, "questionId"), a);
            for (Map<String, Object> question : Json.maps(q.get("questionList"))) {
                Map<String, Object> a = Json.map(byQuestion.get(Json.str(question, "questionId")));
                boolean empty = a == null || ((Json.str(a, "answerContent") == null || Json.str(a, "answerContent").isBlank())
                        && Json.strings(a, "multiChosenAnswers").isEmpty());
                if (Json.num(question, "isRequired", 0) == 1 && empty) throw new Router.Fail(400, "Answer question " + question.get("orderNum"));
            }
            answers.computeIfAbsent(Json.str(q, "id"), k -> new LinkedHashMap<>()).put(me, Json.obj("time", System.currentTimeMillis(), "answers", byQuestion));
            return null;
        });
    }

    /** TeaQuestionnaireData; for a student, whether they answered. */
    private Map<String, Object> questionnaireItem(Map<String, Object> q, String student) {
        Map<String, Map<String, Object>> got = answers.getOrDefault(Json.str(q, "id"), Map.of());
        return Json.obj("id", q.get("id"), "title", q.get("title"), "description", q.get("description"), "isExpired", expired(q) ? 1 : 0,
                "questionCount", Json.maps(q.get("questionList")).size(), "submitCount", got.size(),
                "isSubmit", student == null ? null : got.containsKey(student) ? 1 : 0);
    }

    /** QuestionnaireData, with this student's answers filled in when there is one. */
    private Map<String, Object> questionnaire(Map<String, Object> q, String student) {
        Map<String, Object> mine = student == null ? null : answers.getOrDefault(Json.str(q, "id"), Map.of()).get(student);
        Map<String, Object> given = mine == null ? Map.of() : Json.map(mine.get("answers"));
        List<Object> questions = new ArrayList<>();
        for (Map<String, Object> question : Json.maps(q.get("questionList"))) {
            Map<String, Object> a = Json.map(given.get(Json.str(question, "questionId")));
            List<String> chosen = chosen(question, a);
            List<Object> options = new ArrayList<>();
            for (Map<String, Object> o : Json.maps(question.get("optionList"))) {
                Map<String, Object> opt = Json.copy(o);
                opt.put("isChosen", chosen.contains(Json.str(o, "optionId")) ? 1 : 0);
                options.add(opt);
            }
            Map<String, Object> bean = Json.copy(question);
            bean.putAll(Json.obj("optionList", options, "options", options, "answerContent", a == null ? null : a.get("answerContent")));
            questions.add(bean);
        }
        Map<String, Object> creator = person(Json.str(q, "creatorId"));
        creator.remove("structureName");
        List<String> courses = Json.strings(q, "courseIdList");
        return Json.obj("id", q.get("id"), "gid", Json.str(courseGroup(courses.get(0)), "gid"), "title", q.get("title"),
                "description", q.get("description"), "creator", creator, "createTime", ms(Json.num(q, "createTime", 0)),
                "submitTimes", mine == null ? null : "1",
                "questionAnswerCount", String.valueOf(answers.getOrDefault(Json.str(q, "id"), Map.of()).size()),
                "courseId", courses.get(0), "isCompulsory", q.get("isCompulsory"), "submitTimeLimit", q.get("submitTimeLimit"),
                "submitDeadline", q.get("submitDeadline") == null ? null : Json.num(q, "submitDeadline", 0),
                "showAfterSubmit", q.get("showAfterSubmit"), "questionCount", questions.size(), "questionList", questions);
    }

    /** The options a student chose: a single choice names its option in answerContent. */
    private static List<String> chosen(Map<String, Object> question, Map<String, Object> answer) {
        List<String> out = Json.strings(answer, "multiChosenAnswers");
        if ("1".equals(Json.str(question, "type")) && answer != null && Json.str(answer, "answerContent") != null) out.add(Json.str(answer, "answerContent"));
        return out;
    }

    /** A student's answers as QuestionnaireStudentAnswerData, with the chosen options' text. */
    private List<Object> answerList(Map<String, Object> q, Map<String, Object> submission) {
        Map<String, Object> given = Json.map(submission.get("answers"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> question : Json.maps(q.get("questionList"))) {
            Map<String, Object> a = Json.map(given.get(Json.str(question, "questionId")));
            if (a == null) continue;
            List<String> chosen = chosen(question, a), texts = new ArrayList<>();
            for (Map<String, Object> o : Json.maps(question.get("optionList"))) if (chosen.contains(Json.str(o, "optionId"))) texts.add(Json.str(o, "content"));
            out.add(Json.obj("questionId", question.get("questionId"), "questionType", Json.str(question, "type"),
                    "answerContent", a.get("answerContent"), "chosenContents", texts));
        }
        return out;
    }
}
