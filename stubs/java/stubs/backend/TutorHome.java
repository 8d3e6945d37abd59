/*
 * Part of the backend stand-in (see BackendStub): the signed-in tutor's profile, the figures of
 * their dashboard, their conversations, and coins redeemed for SMS or live-class credits (the
 * live-class minutes are those of LiveClasses).
 */
package stubs.backend;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TutorHome {

    /** The tutor's name; null when nobody is signed in. */
    public String name;
    /** The token that signing in gave the tutor; the coupon calls send it. */
    public String token;
    /** Where the organization's help and support opens. */
    public String helpDeeplink;
    public String image;
    public boolean pro;
    public boolean hideProLabel;
    public boolean canRecharge;

    public long batches;
    public long students;
    public long signedUpStudents;
    public long classesHeld;
    public long classes;
    public long tests;
    public long smsSent;
    public long smsTotal;
    public boolean liveClassEnabled;
    /** Coins earned in each month. */
    public Map<YearMonth, Long> coinsByMonth;
    /** Coins spent on credits; what is left of the earned coins can be redeemed. */
    public long coinsRedeemed;
    /** What one SMS and one live-class minute cost in coins. */
    public int coinsPerSms;
    public int coinsPerLiveMinute;
    /** The server's date, which the coin figures are counted to. */
    public LocalDate today;

    public List<Conversation> conversations;
    private long clock;
    private LiveClasses liveClasses;

    /** A chat, one to one or a group; a disappearing group is gone after its last day. */
    public class Conversation {
        public final String name;
        public final boolean group;
        public final LocalDate lastDay;
        /** Oldest first: who sent each (true: the tutor), its text and when. */
        final List<Object[]> messages = new ArrayList<>();

        Conversation(String name, boolean group, LocalDate lastDay) {
            this.name = name;
            this.group = group;
            this.lastDay = lastDay;
        }

        public Conversation message(boolean fromTutor, String text) {
            messages.add(new Object[]{fromTutor, text, ++clock});
            return this;
        }
    }

    void reset() {
        name = "Asha Verma";
        token = "tutor-token-1";
        helpDeeplink = "valmera://help";
        image = null;
        pro = true;
        hideProLabel = false;
        canRecharge = true;
        batches = 4;
        students = 60;
        signedUpStudents = 45;
        classesHeld = 38;
        classes = 52;
        tests = 12;
        smsSent = 120;
        smsTotal = 500;
        liveClassEnabled = true;
        today = LocalDate.now();
        coinsByMonth = new TreeMap<>();
        coinsRedeemed = 0;
        coinsPerSms = 1;
        coinsPerLiveMinute = 2;
        YearMonth month = YearMonth.from(today);
        coinsByMonth.put(month.minusMonths(2), 1000L);
        coinsByMonth.put(month.minusMonths(1), 300L);
        coinsByMonth.put(month, 200L);
        conversations = new ArrayList<>();
        clock = 0;
        addConversation("Class 10 Physics", true, null).message(true, "Test on Monday");
        addConversation("Priya Nair", false, null).message(false, "Is there class today?").message(true, "Yes, at 5");
        addConversation("Revision group", true, today.plusDays(3)).message(true, "Revision starts at 6");
        addConversation("Old doubts group", true, today.minusDays(1)).message(false, "Thanks");
        addConversation("Rahul Sharma", false, null).message(false, "I have a doubt in question 5");
    }

    /** lastDay: the last day of a disappearing group, else null. */
    public Conversation addConversation(String name, boolean group, LocalDate lastDay) {
        Conversation conversation = new Conversation(name, group, lastDay);
        conversations.add(conversation);
        return conversation;
    }

    void register(BackendStub backend) {
        liveClasses = backend.liveClasses;
        backend.route("GET", "/tutor/profile", request -> {
            if (name == null) throw new BackendStub.HttpError(401, "Nobody is signed in");
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("name", name);
            profile.put("image", image);
            profile.put("pro", pro);
            profile.put("hideProLabel", hideProLabel);
            profile.put("canRecharge", canRecharge);
            profile.put("token", token);
            profile.put("user", Map.of("id", "1", "name", name, "type", "TUTOR"));
            profile.put("organization", Map.of("id", 1, "name", "Valmera Academy",
                    "helpAndSupport", Collections.singletonMap("deeplink", helpDeeplink)));
            return profile;
        });
        backend.route("GET", "/tutor/dashboard", request -> {
            if (name == null) throw new BackendStub.HttpError(401, "Nobody is signed in");
            return Collections.singletonMap("tutorDashboard", dashboard());
        });
        backend.route("GET", "/tutor/conversations", request -> {
            if (name == null) throw new BackendStub.HttpError(401, "Nobody is signed in");
            return conversationLists();
        });
        backend.route("GET", "/tutor/recharge", request -> {
            if (name == null) throw new BackendStub.HttpError(401, "Nobody is signed in");
            return recharge(Boolean.parseBoolean(request.query.get("live")));
        });
        backend.route("POST", "/tutor/recharge", request -> {
            if (name == null) throw new BackendStub.HttpError(401, "Nobody is signed in");
            boolean live = request.body.getAsJsonObject().get("live").getAsBoolean();
            int credits = request.body.getAsJsonObject().get("credits").getAsInt();
            if (credits <= 0) throw new BackendStub.HttpError(400, "Choose how many credits to add");
            long cost = (long) credits * (live ? coinsPerLiveMinute : coinsPerSms);
            if (cost > coins()) {
                throw new BackendStub.HttpError(402, "Not enough coins: this recharge costs " + cost + ", you have " + coins());
            }
            coinsRedeemed += cost;
            if (live) {
                liveClasses.minutesAllotted += credits;
                liveClasses.minutesLeft += credits;
            } else {
                smsTotal += credits;
            }
            return recharge(live);
        });
    }

    /** The coins earned up to today, less those redeemed. */
    private long coins() {
        YearMonth month = YearMonth.from(today);
        long total = 0;
        for (Map.Entry<YearMonth, Long> earned : coinsByMonth.entrySet()) {
            if (!earned.getKey().isAfter(month)) total += earned.getValue();
        }
        return total - coinsRedeemed;
    }

    /** The tutor's coins and credits left of one kind, and the amounts a recharge of it may add. */
    private Map<String, Object> recharge(boolean live) {
        Map<String, Object> recharge = new LinkedHashMap<>();
        recharge.put("coins", coins());
        recharge.put("creditsLeft", live ? liveClasses.minutesLeft + " min" : String.valueOf(smsTotal - smsSent));
        recharge.put("min", live ? 30 : 100);
        recharge.put("max", live ? 600 : 2000);
        recharge.put("step", live ? 30 : 100);
        recharge.put("coinsPerCredit", live ? coinsPerLiveMinute : coinsPerSms);
        return recharge;
    }

    private Map<String, Object> dashboard() {
        YearMonth month = YearMonth.from(today);
        long lastMonth = coinsByMonth.getOrDefault(month.minusMonths(1), 0L);
        // This month's coins so far, at the same pace to the month's end.
        double projected = coinsByMonth.getOrDefault(month, 0L) * (double) month.lengthOfMonth() / today.getDayOfMonth();
        Map<String, Object> figures = new LinkedHashMap<>();
        figures.put("batches", batches);
        figures.put("students", students);
        figures.put("signedUpStudents", signedUpStudents);
        figures.put("attendances", classesHeld);
        figures.put("classes", classes);
        figures.put("tests", tests);
        figures.put("sms", smsSent);
        figures.put("totalSMS", smsTotal);
        figures.put("totalCoins", String.valueOf(coins()));
        figures.put("lastMonthCoins", String.valueOf(lastMonth));
        figures.put("projectedCoins", projected);
        figures.put("projectedTrend", projected > lastMonth ? 1 : -1);
        figures.put("isLiveClassEnabled", liveClassEnabled ? 1 : 0);
        figures.put("liveVideoCreditLeft", liveClasses.minutesLeft + " min");
        return figures;
    }

    /**
     * Newest first, each conversation in one list: disappearing groups still open, those whose last
     * message is not the tutor's, then the rest. Expired groups are left out.
     */
    private Map<String, Object> conversationLists() {
        List<Conversation> sorted = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (conversation.lastDay == null || !conversation.lastDay.isBefore(today)) sorted.add(conversation);
        }
        sorted.sort(Comparator.comparingLong((Conversation c) -> c.messages.isEmpty() ? 0L
                : (Long) c.messages.get(c.messages.size() - 1)[2]).reversed());
        List<Map<String, Object>> disappearing = new ArrayList<>();
        List<Map<String, Object>> unReplied = new ArrayList<>();
        List<Map<String, Object>> rest = new ArrayList<>();
        for (Conversation conversation : sorted) {
            Object[] last = conversation.messages.isEmpty() ? null : conversation.messages.get(conversation.messages.size() - 1);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", conversation.name);
            row.put("lastMessage", last == null ? "" : last[1]);
            if (conversation.group && conversation.lastDay != null) disappearing.add(row);
            else if (last != null && !(Boolean) last[0]) unReplied.add(row);
            else rest.add(row);
        }
        Map<String, Object> lists = new LinkedHashMap<>();
        lists.put("conversations", rest);
        lists.put("unRepliedConversations", unReplied);
        lists.put("disappearingGroups", disappearing);
        return lists;
    }
}
