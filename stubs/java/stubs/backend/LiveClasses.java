/*
 * Part of the backend stand-in (see BackendStub): the go-live screen's calls on the tutor's live
 * classes (kept by LiveSessions, the one store, with the tutor who sent them as host), courses and
 * live-class credits.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import stubs.backend.LiveSessions.Session;

public class LiveClasses {

    private final LiveSessions live;

    LiveClasses(LiveSessions live) {
        this.live = live;
    }

    public int minutesAllotted;
    public int minutesLeft;
    public String prefilledTitle;
    /** "hms" or "agora": where classes run when the app names no stack. */
    public String defaultStack;
    /** The go-live screen's promo card: its text, colour, icon and deeplink; null shows none. */
    public Map<String, Object> promo;
    public List<Map<String, Object>> courses;
    private int nextId;

    void reset() {
        minutesAllotted = 600;
        minutesLeft = 450;
        prefilledTitle = null;
        defaultStack = "hms";
        promo = new LinkedHashMap<>(Map.of("text", "See how PRO tutors teach longer classes", "bgColor", "#E3F2FD",
                "deeplink", Map.of("screen", "UTIL_VIDEO", "paramOne", "pro-live-classes", "paramTwo", "YOUTUBE_HTML")));
        courses = new ArrayList<>();
        addCourse(11, "Algebra", 20);
        addCourse(12, "Geometry", 15);
        addCourse(13, "Physics", 30);
        addCourse(14, "Chemistry", 25);
        addCourse(15, "Biology", 10);
        nextId = 501;
    }

    public void addCourse(int id, String name, int subscribers) {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", id);
        course.put("name", name);
        course.put("subscribers", subscribers);
        courses.add(course);
    }

    private Map<String, Object> course(int id) {
        for (Map<String, Object> course : courses) {
            if (course.get("id").equals(id)) return course;
        }
        return null;
    }

    private Session session(String id) {
        Session session = id == null ? null : live.sessions.get(Integer.parseInt(id));
        if (session == null || session.cancelled) throw new BackendStub.HttpError(404, "No such live class");
        return session;
    }

    private static int integer(JsonObject body, String key, int fallback) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsInt();
    }

    private int students(Session session) {
        int sum = 0;
        for (int id : session.courseIds) {
            Map<String, Object> course = course(id);
            if (course != null) sum += (Integer) course.get("subscribers");
        }
        return sum;
    }

    private List<Map<String, Object>> coursesOf(Session session) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : session.courseIds) {
            if (course(id) != null) out.add(course(id));
        }
        return out;
    }

    /** Stores a new class, or the changes to the one that the body names; null when credits are out. */
    private Session save(JsonObject body) {
        int id = integer(body, "sessionId", -1);
        boolean edit = body.has("editMode") && body.get("editMode").getAsBoolean();
        if (edit && id == -1 && body.has("paramList")) id = integer(body.getAsJsonObject("paramList"), "sessionId", -1);
        Session session = edit ? session(String.valueOf(id)) : new Session();
        int isSchedule = integer(body, "isSchedule", 0);
        if (isSchedule == 0 && minutesLeft <= 0) return null;
        if (!edit) {
            session.id = nextId++;
            live.sessions.put(session.id, session);
            session.entityId = integer(body, "entityId", -1);
            session.type = integer(body, "type", -1);
            session.tutorId = body.get("userId").getAsString();
            session.tutorName = body.get("userName").getAsString();
            JsonElement params = body.get("paramList");
            if (params != null && params.getAsJsonObject().has("entityName")) {
                session.entityName = params.getAsJsonObject().get("entityName").getAsString();
            }
        }
        session.title = body.get("title").getAsString();
        session.isSchedule = isSchedule;
        session.scheduleTime = body.get("scheduleTime").isJsonNull() ? null : body.get("scheduleTime").getAsLong();
        session.isWeb = integer(body, "isWeb", 0);
        session.showVideoOnWeb = integer(body, "showVideoOnWeb", 0);
        session.sendSms = body.get("sendSms").getAsBoolean();
        session.expectedDuration = body.get("expectedDuration").getAsLong();
        if (body.has("courseIds")) {
            session.courseIds.clear();
            for (JsonElement course : body.getAsJsonArray("courseIds")) session.courseIds.add(course.getAsInt());
        } else if (!edit) {
            session.courseIds.add(session.entityId);
        }
        if (isSchedule == 0) live.goLive(session);
        return session;
    }

    private Map<String, Object> refusal() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("isLiveClassEliglible", 0);
        answer.put("showRechargeButton", 1);
        return answer;
    }

    private Map<String, Object> agora(Session session) {
        Map<String, Object> agora = new LinkedHashMap<>();
        agora.put("channelName", "class-" + session.id);
        agora.put("appId", "local-app");
        agora.put("agoraId", "rtc-" + session.id);
        agora.put("chatId", "rtm-" + session.id);
        agora.put("orientationMode", 0);
        return agora;
    }

    private Map<String, Object> roomData(Session session, String stack) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isLiveClassEliglible", 1);
        data.put("stackType", stack);
        data.put("sessionId", session.id);
        data.put("liveSessionId", String.valueOf(session.id));
        data.put("title", session.title);
        data.put("tutorName", session.tutorName);
        data.put("expectedDuration", session.expectedDuration);
        data.put("entityType", session.type == 3 ? "batch" : "course");
        data.put("entityId", session.entityId);
        List<String> ids = new ArrayList<>();
        for (int id : session.courseIds) ids.add(String.valueOf(id));
        data.put("entityIds", ids);
        return data;
    }

    void register(BackendStub backend) {
        backend.route("GET", "/liveClasses/data", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("durationAlloted", minutesAllotted + " min");
            data.put("durationLeft", minutesLeft + " min left");
            data.put("creditsLeft", minutesLeft);
            data.put("prefilledTitle", prefilledTitle);
            data.put("percentage", minutesAllotted == 0 ? 100 : 100 * (minutesAllotted - minutesLeft) / minutesAllotted);
            data.put("rechargeMessage", minutesLeft <= 0 ? "Your live-class credits are used up" : "");
            Map<String, Object> course = course(Integer.parseInt(request.query.get("entityId")));
            data.put("maxStudents", course == null ? 0 : course.get("subscribers"));
            data.put("liveCardPromo", promo);
            return java.util.Collections.singletonMap("data", data);
        });
        backend.route("POST", "/liveClasses/create", request -> {
            JsonObject body = request.body.getAsJsonObject();
            Session session = save(body);
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean agora = integer(body, "isAgora", -1) == 1;
            if (session == null) {
                answer.put("message", "Your live-class credits are used up. Recharge to go live.");
                answer.put(agora ? "data" : "session", refusal());
                return answer;
            }
            if (agora) {
                Map<String, Object> data = roomData(session, "agora");
                data.putAll(agora(session));
                data.put("uid", session.tutorId);
                answer.put("data", data);
            } else {
                Map<String, Object> created = new LinkedHashMap<>();
                created.put("isLiveClassEliglible", 1);
                created.put("liveSessionId", String.valueOf(session.id));
                answer.put("session", created);
            }
            return answer;
        });
        backend.route("POST", "/liveClasses/schedule", request -> {
            JsonObject body = request.body.getAsJsonObject();
            Session session = save(body);
            Map<String, Object> answer = new LinkedHashMap<>();
            if (session == null) {
                answer.put("message", "Your live-class credits are used up. Recharge to go live.");
                answer.put("data", refusal());
                return answer;
            }
            String asked = body.has("stackType") && !body.get("stackType").isJsonNull() ? body.get("stackType").getAsString() : "";
            session.stackType = asked.equals("hms") || asked.equals("agora") ? asked : defaultStack;
            Map<String, Object> data = roomData(session, session.stackType);
            if (session.stackType.equals("agora")) data.put("agora", agora(session));
            answer.put("data", data);
            return answer;
        });
        backend.route("GET", "/liveClasses/session", request -> {
            Session session = session(request.query.get("sessionId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("title", session.title);
            answer.put("isScheduled", session.isSchedule == 1);
            answer.put("showRecordingOnWeb", session.showVideoOnWeb == 1);
            answer.put("canAttendFromWeb", session.isWeb == 1);
            answer.put("isSchedule", session.isSchedule);
            answer.put("isWeb", session.isWeb);
            answer.put("showVideoOnWeb", session.showVideoOnWeb);
            answer.put("expectedStudents", students(session));
            if (session.scheduleTime != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                answer.put("scheduleTime", format.format(new Date(session.scheduleTime)));
            }
            answer.put("type", session.type);
            answer.put("courses", coursesOf(session));
            answer.put("entityId", session.entityId);
            answer.put("expectedDuration", session.expectedDuration);
            return answer;
        });
        backend.route("GET", "/liveClasses/existing", request -> {
            Session session = session(request.query.get("sessionId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("title", session.title);
            answer.put("expectedDuration", session.expectedDuration);
            answer.put("isWeb", session.isWeb);
            answer.put("isSchedule", session.isSchedule);
            answer.put("type", session.type);
            answer.put("expectedStudents", students(session));
            answer.put("scheduleTime", session.scheduleTime);
            answer.put("courses", coursesOf(session));
            answer.put("showVideoOnWeb", session.showVideoOnWeb);
            answer.put("entityId", session.entityId);
            return answer;
        });
        backend.route("POST", "/liveClasses/cancel", request -> {
            session(request.body.getAsJsonObject().get("sessionId").getAsString()).cancelled = true;
            return java.util.Collections.emptyMap();
        });
        backend.route("GET", "/liveClasses/courses", request -> courses);
    }
}
