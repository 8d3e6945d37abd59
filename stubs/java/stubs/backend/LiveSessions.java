/*
 * Part of the backend stand-in (see BackendStub): live classes, their polls, raised hands and events.
 * Its classes are the one store that the go-live screen's calls (LiveClasses) also work on.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LiveSessions {

    /** One live class. status: scheduled, live or ended. From tutorName on: as the go-live screen set it. */
    public static class Session {
        public int id;
        public String title;
        public String entityName;
        public String batchCode;
        public String tutorId;
        public String status = "scheduled";
        public long expectedDuration;
        public boolean allowHandraise = true;
        public boolean hideStudentCount;
        public boolean recordVideo = true;
        public String hlsUrl;
        public long startedAt;
        /** Students with a hand raised, first raised first. */
        public final List<String> raisedHands = new ArrayList<>();
        public String tutorName;
        public int entityId;
        public int type;
        public Long scheduleTime;
        public int isSchedule;
        public int isWeb;
        public int showVideoOnWeb;
        public boolean sendSms;
        public List<Integer> courseIds = new ArrayList<>();
        public String stackType;
        public boolean cancelled;
    }

    public static class Poll {
        public String id;
        public int sessionId;
        public String question;
        public List<String> options;
        /** user id -> index of the option chosen */
        public final Map<String, String> votes = new LinkedHashMap<>();
    }

    public final Map<Integer, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Poll> polls = new LinkedHashMap<>();
    /** Analytics events received, oldest first, as sent. */
    public final List<JsonObject> events = new ArrayList<>();
    /** Where the streams of live classes are served from. */
    public String mediaBaseUrl;

    void reset() {
        sessions.clear();
        polls.clear();
        events.clear();
        mediaBaseUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":8980/media/";
        addSession(101, "Algebra: linear equations", "batch-ALG10", "ALG10", "1").expectedDuration = 3600;
        addSession(102, "Physics doubt clearing", "batch-PHY11", "PHY11", "1").expectedDuration = 3600;
    }

    public Session addSession(int id, String title, String entityName, String batchCode, String tutorId) {
        Session session = new Session();
        session.id = id;
        session.title = title;
        session.entityName = entityName;
        session.batchCode = batchCode;
        session.tutorId = tutorId;
        sessions.put(id, session);
        return session;
    }

    /** A poll the tutor puts to the class; answered through POST /live/polls/submit. */
    public Poll createPoll(int sessionId, String question, String... options) {
        Poll poll = new Poll();
        poll.id = "poll-" + (polls.size() + 1);
        poll.sessionId = sessionId;
        poll.question = question;
        poll.options = Arrays.asList(options);
        polls.put(poll.id, poll);
        return poll;
    }

    /** Share of the votes each option got, in percent, by option index. */
    public List<Map<String, Object>> pollResults(String pollId) {
        Poll poll = polls.get(pollId);
        List<Map<String, Object>> results = new ArrayList<>();
        for (int i = 0; i < poll.options.size(); i++) {
            int count = 0;
            for (String index : poll.votes.values()) if (index.equals(String.valueOf(i))) count++;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("index", String.valueOf(i));
            result.put("percent", poll.votes.isEmpty() ? 0f : count * 100f / poll.votes.size());
            results.add(result);
        }
        return results;
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject body(BackendStub.Request request) {
        if (request.body == null || !request.body.isJsonObject()) {
            throw new BackendStub.HttpError(400, "A JSON object is expected");
        }
        return request.body.getAsJsonObject();
    }

    private Session session(String id) {
        Session session = id == null ? null : sessions.get(Integer.valueOf(id));
        if (session == null) throw new BackendStub.HttpError(404, "No such live class");
        return session;
    }

    private Session byEntity(JsonObject body) {
        String entityName = text(body, "entityName");
        Session session = session(text(body, "sessionId"));
        if (entityName != null && !entityName.equals(session.entityName)) {
            throw new BackendStub.HttpError(404, "No such live class in " + entityName);
        }
        return session;
    }

    /** Only the class's own tutor may start or end it. */
    private static void tutorOf(Session session, JsonObject body) {
        if (!session.tutorId.equals(text(body, "userId"))) {
            throw new BackendStub.HttpError(403, "Only the tutor of the class can do that");
        }
    }

    private Map<String, Object> join(JsonObject body) {
        Session session = byEntity(body);
        if (session.status.equals("ended")) throw new BackendStub.HttpError(410, "This live class has ended");
        boolean tutor = session.tutorId.equals(text(body, "userId"));
        Map<String, Object> hms = new LinkedHashMap<>();
        hms.put("hlsUrl", session.hlsUrl);
        hms.put("streamKey", "live-" + session.id);
        hms.put("token", "room-" + session.id + "/" + (tutor ? "tutor" : "student"));
        hms.put("meetingUrl", mediaBaseUrl + "room-" + session.id);
        hms.put("rejoinDelay", 5000);
        hms.put("allowHandraise", session.allowHandraise);
        hms.put("hideStudentCount", session.hideStudentCount);
        Map<String, Object> recording = new LinkedHashMap<>();
        recording.put("video", session.recordVideo);
        recording.put("hls", session.recordVideo);
        hms.put("hasRecording", recording);
        return hms;
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        return answer;
    }

    /** The class is under way from now, streamed at its room's URL; once only. */
    void goLive(Session session) {
        if (!session.status.equals("live")) {
            session.status = "live";
            session.startedAt = System.currentTimeMillis();
            session.hlsUrl = mediaBaseUrl + "room-" + session.id + "/stream.m3u8";
        }
    }

    private Map<String, Object> start(Session session, JsonObject body) {
        tutorOf(session, body);
        if (session.status.equals("ended")) throw new BackendStub.HttpError(410, "This live class has ended");
        goLive(session);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        return answer;
    }

    void register(BackendStub backend) {
        backend.route("POST", "/live/hms/join", request -> data(join(body(request))));
        backend.route("POST", "/live/hms/join/v3", request -> {
            JsonObject body = body(request);
            Map<String, Object> v3 = new LinkedHashMap<>();
            v3.put("hms", join(body));
            v3.put("entityName", byEntity(body).title);
            Map<String, Object> watermark = new LinkedHashMap<>();
            watermark.put("isTextAnimationEnabled", true);
            watermark.put("isLogoAnimationEnabled", false);
            v3.put("liveWatermark", watermark);
            return data(v3);
        });
        backend.route("POST", "/live/start", request -> {
            JsonObject body = body(request);
            return start(session(text(body, "sessionId")), body);
        });
        backend.route("POST", "/live/start/entity", request -> {
            JsonObject body = body(request);
            return start(byEntity(body), body);
        });
        backend.route("POST", "/live/end", request -> {
            JsonObject body = body(request);
            Session session = byEntity(body);
            tutorOf(session, body);
            if (!session.status.equals("live")) throw new BackendStub.HttpError(409, "The class is not live");
            session.status = "ended";
            session.raisedHands.clear();
            Map<String, Object> dialog = new LinkedHashMap<>();
            dialog.put("title", "Class ended");
            dialog.put("message", "Share \"" + session.title + "\" with your students");
            dialog.put("shareText", session.title + " (" + session.batchCode + ")");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("shareabilityDialog", dialog);
            return data(data);
        });
        backend.route("POST", "/live/stream-url", request -> {
            JsonObject body = body(request);
            Session session = session(text(body, "sessionId"));
            return data(session.hlsUrl != null ? session.hlsUrl : text(body, "hlsUrl"));
        });
        backend.route("GET", "/live/existing", request -> {
            Session session = session(request.query.get("sessionId"));
            if (!session.status.equals("live")) throw new BackendStub.HttpError(404, "The class is not under way");
            Map<String, Object> existing = new LinkedHashMap<>();
            existing.put("expectedDuration", session.expectedDuration);
            existing.put("isSchedule", 1);
            existing.put("title", session.title);
            existing.put("batchCode", session.batchCode);
            existing.put("streamKey", "live-" + session.id);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("existingData", existing);
            return answer;
        });
        backend.route("POST", "/live/polls/submit", request -> {
            JsonObject body = body(request);
            Poll poll = polls.get(text(body, "pollId"));
            if (poll == null || !String.valueOf(poll.sessionId).equals(text(body, "sessionId"))) {
                throw new BackendStub.HttpError(404, "No such poll in this class");
            }
            String index = text(body, "index");
            int option = index == null ? -1 : Integer.parseInt(index);
            if (option < 0 || option >= poll.options.size()) throw new BackendStub.HttpError(400, "No such option");
            if (poll.votes.containsKey(text(body, "userId"))) throw new BackendStub.HttpError(409, "Already answered");
            poll.votes.put(text(body, "userId"), index);
            return data(pollResults(poll.id));
        });
        backend.route("POST", "/live/handraise", request -> {
            JsonObject body = body(request);
            Session session = session(text(body, "sessionId"));
            String userId = text(body, "userId");
            boolean raised = body.has("raised") && body.get("raised").getAsBoolean();
            if (raised) {
                if (!session.status.equals("live")) throw new BackendStub.HttpError(409, "The class is not live");
                if (!session.allowHandraise) throw new BackendStub.HttpError(403, "Hand raise is disabled");
                if (!session.raisedHands.contains(userId)) session.raisedHands.add(userId);
            } else {
                session.raisedHands.remove(userId);
            }
            return data(session.raisedHands);
        });
        backend.route("POST", "/live/events", request -> {
            JsonObject body = body(request);
            if (text(body, "name") == null) throw new BackendStub.HttpError(400, "name is required");
            events.add(body);
            return body;
        });
    }
}
