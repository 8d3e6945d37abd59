/*
 * Part of the backend stand-in (see BackendStub): the signed-in student's profile and home tabs,
 * their batches (joining one by its code, opening one), the recent-course card with its checkout
 * (coupons of Coupons, payment gateways, orders), the web pages of a course and of a payment's end,
 * and the one-time feedback and category questions.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StudentHome {

    private static final Gson GSON = new Gson();

    /** The signed-in student; mobile is the country code and number joined by "#". */
    public String userId;
    public String name;
    public String mobile;
    public boolean hideBatchesFab;
    public int organizationId;
    public String organizationName;
    /** What sharing the app sends: the message and the link after it. */
    public String shareMessage;
    public String shareLink;
    /** The recent course of the card (an id of Coupons' courses) and the coupon it offers, or null. */
    public int recentCourseId;
    public String recentCouponCode;
    /** The payment methods offered for the card's course: gatewayCode, methodCode, name. */
    public final List<Map<String, Object>> gateways = new ArrayList<>();
    /** The home tabs, in order; the app shows at most five. */
    public final List<Map<String, Object>> tabs = new ArrayList<>();
    /** All batches: id, name, code; and the codes of those the student is in. */
    public final List<Map<String, Object>> batches = new ArrayList<>();
    public final List<String> memberOf = new ArrayList<>();
    public boolean cardDismissed;
    /** Whether the student picks a payment method, else the default gateway is used. */
    public boolean showPaymentModal;
    /** Coupon reservations not yet in an order: redemption id to coupon code. */
    public final Map<String, String> redemptions = new LinkedHashMap<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public boolean feedbackPending;
    public final List<String> feedback = new ArrayList<>();
    public final List<String> categories = new ArrayList<>();
    public String category;

    private final Coupons coupons;
    private BackendStub backend;

    StudentHome(Coupons coupons) {
        this.coupons = coupons;
    }

    void reset() {
        userId = "7";
        name = "Ravi Kumar";
        mobile = "91#9876543210";
        hideBatchesFab = false;
        organizationId = 1;
        organizationName = "Valmera Academy";
        shareMessage = "Learn with me on Valmera:";
        shareLink = "https://valmera.example/app";
        recentCourseId = 2;
        recentCouponCode = "WELCOME10";
        gateways.clear();
        gateways.add(map("gatewayCode", "RAZORPAY", "methodCode", "UPI", "name", "UPI"));
        gateways.add(map("gatewayCode", "RAZORPAY", "methodCode", "CARD", "name", "Card"));
        gateways.add(map("gatewayCode", "TAZAPAY", "methodCode", "CARD", "name", "International card"));
        tabs.clear();
        tab("SCREEN_HOME", "Home", 0, false);
        tab("SCREEN_BATCHES", "Batches", 1, false);
        tab("SCREEN_CHATS", "Chats", 0, false);
        tab("SCREEN_STORE", "Store", 0, true);
        tab("SCREEN_PROFILE", "Profile", 0, false);
        tab("SCREEN_REPORTS", "Reports", 0, false);
        batches.clear();
        batch(1, "Class 10 Maths", "math10");
        batch(2, "Physics Evening", "phy12");
        memberOf.clear();
        memberOf.add("math10");
        cardDismissed = false;
        showPaymentModal = true;
        redemptions.clear();
        orders.clear();
        feedbackPending = false;
        feedback.clear();
        categories.clear();
        categories.addAll(Arrays.asList("School (Class 6-12)", "Competitive exams", "Skills and hobbies"));
        category = "School (Class 6-12)";
    }

    private void tab(String screen, String name, int isNew, boolean highlighted) {
        Map<String, Object> tab = new HashMap<>();
        tab.put("screen", screen);
        tab.put("name", name);
        tab.put("isNew", isNew);
        tab.put("isHighlighted", highlighted);
        tabs.add(tab);
    }

    private void batch(int id, String name, String code) {
        Map<String, Object> batch = new HashMap<>();
        batch.put("id", id);
        batch.put("name", name);
        batch.put("code", code);
        batches.add(batch);
    }

    void register(BackendStub backend) {
        this.backend = backend;
        backend.route("GET", "/student/profile", request -> {
            Map<String, Object> profile = new HashMap<>();
            profile.put("user", map("id", userId, "name", name, "type", "STUDENT"));
            profile.put("mobile", mobile);
            profile.put("hideBatchesFab", hideBatchesFab);
            profile.put("organization", map("id", organizationId, "name", organizationName));
            return profile;
        });
        backend.route("GET", "/student/tabs", request -> {
            Map<String, Object> data = new HashMap<>();
            data.put("tabs", tabs);
            data.put("appSharing", map("source", "home", "message", shareMessage, "link", shareLink));
            return Collections.singletonMap("data", data);
        });
        backend.route("GET", "/student/batches", request -> {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> batch : batches) if (memberOf.contains(batch.get("code"))) mine.add(batch);
            return mine;
        });
        backend.route("GET", "/student/batches/lookup", request -> batchAnswer(request.query.get("code"), false));
        backend.route("POST", "/student/batches/join", request -> batchAnswer(text(request.body, "code"), true));
        backend.route("GET", "/student/batches/details", request -> {
            String code = String.valueOf(request.query.get("code")).toLowerCase(Locale.ROOT);
            if (!memberOf.contains(code)) throw new BackendStub.HttpError(404, "You are not in a batch with the code " + code);
            for (Map<String, Object> batch : batches) if (batch.get("code").equals(code)) return batch;
            throw new BackendStub.HttpError(404, "No batch has the code " + code);
        });
        backend.route("GET", "/student/stickyCard", request ->
                cardDismissed ? Collections.emptyMap() : Collections.singletonMap("data", card()));
        backend.route("POST", "/student/stickyCard/dismiss", request -> {
            cardDismissed = true;
            return map("message", "This course will not be shown here again");
        });
        backend.route("POST", "/student/coupons/apply", request -> applyCoupon(request.body.getAsJsonObject()));
        backend.route("POST", "/student/coupons/release", request -> {
            String code = text(request.body, "couponCode");
            boolean released = redemptions.values().removeIf(reserved -> reserved.equalsIgnoreCase(code));
            if (released) unuse(code);
            return map("message", released ? "The coupon " + code + " was released" : null);
        });
        backend.route("GET", "/student/gateways", request -> {
            if (!("course-" + recentCourseId).equals(request.query.get("reference"))) throw new BackendStub.HttpError(404, "No such checkout");
            return Collections.singletonMap("response", map("showModal", showPaymentModal, "methods", gateways,
                    "defaultGatewayCode", gateways.isEmpty() ? null : gateways.get(0).get("gatewayCode")));
        });
        backend.route("POST", "/student/orders", request -> createOrder(request.body.getAsJsonObject()));
        backend.route("GET", "/pages/course", request -> {
            Map<String, Object> course = course((int) number(request.query.get("id")));
            return page(String.valueOf(course.get("name")), "Price: \u20B9" + plain(number(course.get("price"))));
        });
        backend.route("GET", "/pages/payment/complete", request -> {
            Map<String, Object> order = order(request.query.get("orderId"));
            return page("Payment received", "Order " + order.get("orderId") + " of \u20B9" + plain(number(order.get("amount")))
                    + " is paid (payment " + request.query.get("gatewayPaymentId") + ")");
        });
        backend.route("GET", "/pages/payment/error", request -> {
            Map<String, Object> order = order(request.query.get("orderId"));
            return page("Payment not completed", "Order " + order.get("orderId") + " of \u20B9"
                    + plain(number(order.get("amount"))) + " was not paid");
        });
        backend.route("GET", "/student/feedback", request -> map("pending", feedbackPending));
        backend.route("POST", "/student/feedback", request -> {
            String text = text(request.body, "text");
            if (text == null || text.isBlank()) throw new BackendStub.HttpError(400, "Please write your feedback");
            feedback.add(text);
            feedbackPending = false;
            return null;
        });
        backend.route("GET", "/student/categories", request -> map("categories", categories, "selected", category));
        backend.route("POST", "/student/categories", request -> {
            String chosen = text(request.body, "category");
            if (!categories.contains(chosen)) throw new BackendStub.HttpError(400, "No such category");
            category = chosen;
            return null;
        });
    }

    /** "0" when the student is in the batch; else the batch's id, after joining it when join is set. */
    private Map<String, Object> batchAnswer(String code, boolean join) {
        if (code == null || code.isBlank()) throw new BackendStub.HttpError(400, "Please enter a batch code");
        String wanted = code.trim().toLowerCase(Locale.ROOT);
        for (Map<String, Object> batch : batches) {
            if (!batch.get("code").equals(wanted)) continue;
            if (memberOf.contains(wanted)) return map("batchId", "0");
            if (join) memberOf.add(wanted);
            return map("batchId", String.valueOf(batch.get("id")));
        }
        throw new BackendStub.HttpError(404, "No batch has the code " + code);
    }

    /** The card of the student's recent course, priced after the coupon it offers, if any. */
    private Map<String, Object> card() {
        Map<String, Object> course = course(recentCourseId);
        Map<String, Object> coupon = recentCouponCode == null ? null : coupons.find(recentCouponCode);
        String code = coupon == null ? null : (String) coupon.get("code");
        double price = number(course.get("price"));
        String overview = address("course", "id=" + recentCourseId);
        Map<String, Object> info = new HashMap<>();
        info.put("courseName", course.get("name"));
        info.put("courseList", Collections.singletonList(course.get("id")));
        info.put("courseStringArray", Collections.singletonList(String.valueOf(course.get("id"))));
        info.put("currentAmount", coupon == null ? price : price - off(coupon, price));
        info.put("couponCode", code);
        info.put("isCouponApplied", coupon != null);
        info.put("returnUrl", overview);
        Map<String, Object> checkout = map("screen", "PAYMENT_CHECKOUT", "paramThree", "course-" + course.get("id"),
                "paramFour", GSON.toJson(info), "paramFive", code);
        Map<String, Object> card = new HashMap<>();
        card.put("title", course.get("name"));
        card.put("titleColor", "#FFFFFF");
        if (coupon != null) {
            double amount = number(coupon.get("amount"));
            String offer = "PERCENTAGE".equals(coupon.get("discountType")) ? plain(amount) + "%" : "\u20B9" + plain(amount);
            card.put("emblem1", map("text", offer + " off with " + code, "color", "#FFD54F"));
        }
        card.put("cta", map("text", "View", "deeplink", map("screen", "COURSE_OVERVIEW", "paramOne", overview)));
        card.put("cta2", map("text", "Buy now", "color", "#FFFFFF", "bgColor", "#2E7D32", "deeplink", checkout));
        return map("card", card, "bgColor", "#37474F");
    }

    private Map<String, Object> applyCoupon(JsonObject body) {
        String code = text(body, "couponCode");
        Map<String, Object> coupon = code == null ? null : coupons.find(code);
        String refused = null;
        double price = 0;
        List<?> courseIds = body.has("courses") ? GSON.fromJson(body.get("courses"), List.class) : Collections.emptyList();
        for (Object id : courseIds) price += number(course(Integer.parseInt(String.valueOf(id))).get("price"));
        if (coupon == null) refused = "There is no coupon " + code;
        else if (!Boolean.TRUE.equals(coupon.get("isActive"))) refused = "This coupon is not active";
        else if ((long) coupon.get("endDateTime") != -1 && (long) coupon.get("endDateTime") < System.currentTimeMillis()) refused = "This coupon has expired";
        else if (number(coupon.get("used")) >= number(coupon.get("totalLimit"))) refused = "This coupon has been used up";
        else if (price < number(coupon.get("minimumCartValueAllowed"))) refused = "The order is below this coupon's minimum";
        if (refused != null) return map("errors", Collections.singletonList(map("message", refused)));
        String redemptionId = "R" + (redemptions.size() + orders.size() + 1);
        redemptions.put(redemptionId, (String) coupon.get("code"));
        coupon.put("used", (int) number(coupon.get("used")) + 1);
        return map("data", map("redemptionId", redemptionId));
    }

    private Map<String, Object> createOrder(JsonObject body) {
        List<?> courseIds = body.has("courseList") ? GSON.fromJson(body.get("courseList"), List.class) : null;
        if (courseIds == null || courseIds.isEmpty()) throw new BackendStub.HttpError(400, "The order has no course");
        String gateway = text(body, "gatewayCode");
        if (!Arrays.asList("RAZORPAY", "TAZAPAY", "RAPIDPAY").contains(gateway)) throw new BackendStub.HttpError(400, "Unknown payment gateway");
        double amount = 0;
        for (Object id : courseIds) amount += number(course((int) number(id)).get("price"));
        String redemptionId = text(body, "redemptionId");
        if (redemptionId != null) {
            // the coupon stays reserved with the order; the app releases it when the payment does not finish
            String code = redemptions.get(redemptionId);
            if (code == null) throw new BackendStub.HttpError(400, "The coupon is no longer reserved");
            amount -= off(coupons.find(code), amount);
        }
        String orderId = "order_" + (orders.size() + 1);
        Map<String, Object> order = new HashMap<>();
        order.put("orderId", orderId);
        order.put("amount", amount);
        order.put("gatewayCode", gateway);
        order.put("methodCode", text(body, "methodCode"));
        order.put("mobile", text(body, "mobile"));
        order.put("gatewayOrderId", "gw_" + orderId);
        order.put("gatewayKey", "key_" + gateway.toLowerCase(Locale.ROOT));
        order.put("gatewayTimeout", 300);
        order.put("completeUrl", address("payment/complete", "orderId=" + orderId));
        order.put("errorUrl", address("payment/error", "orderId=" + orderId));
        // The other gateways' own pages cannot be had: their payment ends unpaid, on the error page.
        if (!"RAZORPAY".equals(gateway)) {
            order.put("deepLink", map("screen", "COURSE_OVERVIEW_WEBVIEW", "paramOne", order.get("errorUrl")));
        }
        orders.add(order);
        return order;
    }

    private Map<String, Object> course(int id) {
        for (Map<String, Object> course : coupons.courses) if (number(course.get("id")) == id) return course;
        throw new BackendStub.HttpError(400, "No course " + id);
    }

    private Map<String, Object> order(String orderId) {
        for (Map<String, Object> order : orders) if (order.get("orderId").equals(orderId)) return order;
        throw new BackendStub.HttpError(404, "No order " + orderId);
    }

    /** What the coupon takes off the price. */
    private static double off(Map<String, Object> coupon, double price) {
        return Coupons.discount((String) coupon.get("discountType"), number(coupon.get("amount")),
                number(coupon.get("maxAmount")), price);
    }

    /** The address of one of this server's pages. */
    private String address(String page, String query) {
        return backend.address() + "/pages/" + page + "?" + query;
    }

    private static BackendStub.Page page(String title, String text) {
        return new BackendStub.Page("<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void unuse(String code) {
        Map<String, Object> coupon = coupons.find(code);
        if (coupon != null) coupon.put("used", (int) number(coupon.get("used")) - 1);
    }

    private static double number(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
    }

    private static String text(JsonElement body, String key) {
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has(key)) return null;
        JsonElement value = body.getAsJsonObject().get(key);
        return value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
