/*
 * Part of the backend stand-in (see BackendStub): the tutor's coupons and courses, and the
 * GraphQL-style calls that the coupon screens post to /graphql as {query, variables}. A small
 * reader takes the operation apart (its fields, aliases, arguments and variables) and answers
 * the fields that it selects; the mapper block sent after the query (data = A ? B : null) is then
 * applied to the result, as the backend does.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Coupons {

    private static final String RUPEE = "\u20B9";
    private static final Gson GSON = new Gson();

    /** The signed-in tutor's token: withAuth with any other token finds no user. */
    public String tutorToken;
    public String tutorName;
    /** The largest percentage that a coupon may take off. */
    public int maxPercentage;
    /** The tutor's coupons, oldest first, each under the field names that the queries select. */
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    public final List<Map<String, Object>> courses = new ArrayList<>();

    void reset() {
        tutorToken = "tutor-token-1";
        tutorName = "Asha Verma";
        maxPercentage = 90;
        courses.clear();
        addCourse(1, "Algebra Basics", 1000);
        addCourse(2, "Physics for Class 12", 2500);
        coupons.clear();
        Map<String, Object> welcome = new HashMap<>();
        welcome.put("name", "Welcome offer");
        welcome.put("code", "WELCOME10");
        welcome.put("couponType", "PRIVATE");
        welcome.put("applicableToAllStudents", false);
        welcome.put("applicableToAllCourses", true);
        welcome.put("totalLimit", 50);
        welcome.put("userLimit", 2);
        welcome.put("visible", true);
        welcome.put("discountType", "PERCENTAGE");
        welcome.put("creditMode", "DISCOUNT");
        welcome.put("amount", 10);
        welcome.put("maxAmount", 150);
        welcome.put("startDateTime", "1767225600000");
        welcome.put("endDateTime", "-1");
        welcome.put("minimumCartValueAllowed", 500);
        welcome.put("isActive", true);
        save(welcome, Collections.emptyList(), false).put("used", 3);
    }

    public void addCourse(int id, String name, double price) {
        Map<String, Object> course = new HashMap<>();
        course.put("id", id);
        course.put("name", name);
        course.put("price", price);
        courses.add(course);
    }

    /** The coupon with this code, in any case, or null. */
    public Map<String, Object> find(String code) {
        for (Map<String, Object> coupon : coupons) {
            if (((String) coupon.get("code")).equalsIgnoreCase(code)) return coupon;
        }
        return null;
    }

    void register(BackendStub backend) {
        backend.route("POST", "/graphql", request -> {
            JsonObject body = request.body.getAsJsonObject();
            String text = body.get("query").getAsString();
            Map<?, ?> variables = body.has("variables") ? GSON.fromJson(body.get("variables"), Map.class) : new HashMap<>();
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                int mapperAt = text.indexOf("mapper<safejs-");
                Operation operation = new Operation(mapperAt < 0 ? text : text.substring(0, mapperAt), variables);
                Object data = select(root(operation.mutation), operation.fields);
                answer.put("data", mapperAt < 0 ? data : map(text.substring(mapperAt), data));
            } catch (GraphQLError error) {
                answer.put("errors", Collections.singletonList(Collections.singletonMap("message", error.getMessage())));
            }
            return answer;
        });
    }

    // What the queries can reach

    /** A field worked out from its arguments. */
    private interface Resolver {
        Object resolve(Map<String, Object> args);
    }

    private static class GraphQLError extends RuntimeException {
        GraphQLError(String message) {
            super(message);
        }
    }

    private Map<String, Object> root(boolean mutation) {
        Map<String, Object> root = new HashMap<>();
        root.put("withAuth", (Resolver) args -> Collections.singletonMap("user",
                tutorToken.equals(args.get("token")) ? user(mutation) : null));
        root.put("validator", Collections.singletonMap("couponAmount", (Resolver) args ->
                allowed(String.valueOf(args.get("discountType")), number(args.get("amount")))));
        return root;
    }

    private Map<String, Object> user(boolean mutation) {
        Map<String, Object> user = new HashMap<>();
        user.put("coupon", (Resolver) args -> {
            Map<String, Object> coupon = find(String.valueOf(args.get("code")));
            return coupon == null ? null : shown(coupon);
        });
        user.put("coupons", (Resolver) args -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> coupon : coupons) rows.add(row(coupon));
            return rows;
        });
        user.put("courses", (Resolver) args -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> course : courses) {
                Map<String, Object> priced = new HashMap<>(course);
                priced.put("discount", discount(String.valueOf(args.get("discountType")), number(args.get("amount")),
                        args.get("maxAmount") == null ? -1 : number(args.get("maxAmount")), number(course.get("price"))));
                priced.put("thumbnail", null);
                priced.put("createdBy", Collections.singletonMap("name", tutorName));
                list.add(priced);
            }
            return list;
        });
        if (mutation) {
            user.put("saveCoupon", (Resolver) args -> {
                List<Integer> courseIds = new ArrayList<>();
                for (Object id : (List<?>) args.get("courseIds")) courseIds.add((int) number(id));
                return shown(save((Map<?, ?>) args.get("coupon"), courseIds, Boolean.TRUE.equals(args.get("edit"))));
            });
        }
        return user;
    }

    private boolean allowed(String discountType, double amount) {
        return amount >= 1 && (!"PERCENTAGE".equals(discountType) || amount <= maxPercentage);
    }

    static double discount(String discountType, double amount, double maxAmount, double price) {
        if (!"PERCENTAGE".equals(discountType)) return Math.min(amount, price);
        double off = price * amount / 100;
        return Math.round((maxAmount > 0 ? Math.min(off, maxAmount) : off) * 100) / 100.0;
    }

    /** Creates the coupon, or with edit changes the one with its code; the checks come first. */
    private Map<String, Object> save(Map<?, ?> in, List<Integer> courseIds, boolean edit) {
        String name = String.valueOf(in.get("name")).trim();
        String code = String.valueOf(in.get("code")).trim().toUpperCase(Locale.ROOT);
        String discountType = String.valueOf(in.get("discountType"));
        Map<String, Object> coupon = find(code);
        if (edit && coupon == null) throw new GraphQLError("There is no coupon " + code);
        if (!edit && coupon != null) throw new GraphQLError("The coupon code " + code + " is already taken");
        if (name.length() < 3 || code.length() < 5) throw new GraphQLError("The name or the code is too short");
        if (!allowed(discountType, number(in.get("amount")))) throw new GraphQLError("This discount is not allowed");
        long start = Long.parseLong(String.valueOf(in.get("startDateTime")));
        long end = Long.parseLong(String.valueOf(in.get("endDateTime")));
        if (end != -1 && end <= start) throw new GraphQLError("The coupon must end after it starts");
        if (coupon == null) {
            coupon = new HashMap<>();
            coupon.put("id", coupons.size() + 1);
            coupon.put("used", 0);
            coupons.add(coupon);
        }
        boolean allCourses = Boolean.TRUE.equals(in.get("applicableToAllCourses"));
        coupon.put("name", name);
        coupon.put("code", code);
        coupon.put("couponType", in.get("couponType"));
        coupon.put("applicableToAllStudents", Boolean.TRUE.equals(in.get("applicableToAllStudents")));
        coupon.put("isApplicableToAllCourses", allCourses);
        coupon.put("courseIds", allCourses ? null : courseIds);
        coupon.put("totalLimit", (int) number(in.get("totalLimit")));
        coupon.put("userLimit", (int) number(in.get("userLimit")));
        coupon.put("isVisible", Boolean.TRUE.equals(in.get("visible")));
        coupon.put("discountType", discountType);
        coupon.put("creditMode", in.get("creditMode"));
        coupon.put("amount", number(in.get("amount")));
        coupon.put("maxAmount", in.get("maxAmount") == null ? -1.0 : number(in.get("maxAmount")));
        coupon.put("startDateTime", start);
        coupon.put("endDateTime", end);
        coupon.put("minimumCartValueAllowed", number(in.get("minimumCartValueAllowed")));
        coupon.put("isActive", !Boolean.FALSE.equals(in.get("isActive")));
        return coupon;
    }

    /** The coupon with the fields that are worked out when asked for. */
    private static Map<String, Object> shown(Map<String, Object> coupon) {
        Map<String, Object> shown = new HashMap<>(coupon);
        long end = (long) coupon.get("endDateTime");
        shown.put("isLifetime", end == -1);
        shown.put("isExpired", end != -1 && end < System.currentTimeMillis());
        return shown;
    }

    /** The coupon as a row of the app's list: its texts and label colours. */
    private static Map<String, Object> row(Map<String, Object> coupon) {
        Map<String, Object> row = new HashMap<>();
        double amount = (double) coupon.get("amount");
        double max = (double) coupon.get("maxAmount");
        row.put("name", coupon.get("name"));
        row.put("discount", "PERCENTAGE".equals(coupon.get("discountType"))
                ? plain(amount) + "% OFF" + (max > 0 ? " up to " + RUPEE + plain(max) : "")
                : RUPEE + plain(amount) + " OFF");
        row.put("studentType", "PUBLIC".equals(coupon.get("couponType"))
                ? label("All students", "#1565C0") : label("Chosen students", "#6A1B9A"));
        long now = System.currentTimeMillis();
        long end = (long) coupon.get("endDateTime");
        if (!(boolean) coupon.get("isActive")) {
            row.put("status", label("Inactive", "#9E9E9E"));
        } else if (end != -1 && end < now) {
            row.put("status", label("Expired", "#D32F2F"));
        } else if ((long) coupon.get("startDateTime") > now) {
            row.put("status", label("Upcoming", "#FF8F00"));
        } else {
            row.put("status", label("Active", "#52B062"));
        }
        Map<String, Object> code = new HashMap<>();
        code.put("label", "Code");
        code.put("code", coupon.get("code"));
        row.put("couponCode", code);
        int total = (int) coupon.get("totalLimit");
        row.put("usageHistory", "Used " + coupon.get("used") + (total < 0 ? " times" : " of " + total + " times"));
        return row;
    }

    private static Map<String, Object> label(String text, String color) {
        Map<String, Object> label = new HashMap<>();
        label.put("text", text);
        label.put("color", color);
        return label;
    }

    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException notANumber) {
            throw new GraphQLError("Not a number: " + value);
        }
    }

    // Reading and running the operation

    /** One selected field: its name, the name it answers under, its arguments and its fields. */
    private static class Field {
        String alias;
        String name;
        final Map<String, Object> args = new HashMap<>();
        List<Field> fields;
    }

    /** [query|mutation] [name] [(variable definitions)] { fields }, with the variables' values. */
    private static class Operation {
        private static final Pattern TOKEN =
                Pattern.compile("\\$?[_A-Za-z][_0-9A-Za-z]*|-?\\d+(\\.\\d+)?|\"(\\\\.|[^\"\\\\])*\"|[{}()\\[\\]:!=]");
        private final List<String> tokens = new ArrayList<>();
        private final Map<?, ?> variables;
        private int at;
        boolean mutation;
        final List<Field> fields;

        Operation(String text, Map<?, ?> variables) {
            this.variables = variables;
            Matcher matcher = TOKEN.matcher(text);
            while (matcher.find()) tokens.add(matcher.group());
            if (peek("query") || peek("mutation")) {
                mutation = next().equals("mutation");
                if (!peek("(") && !peek("{")) next();
                if (peek("(")) {
                    while (!next().equals(")")) {
                        // the variables' types are not checked
                    }
                }
            }
            fields = selection();
            if (at < tokens.size()) throw new GraphQLError("Unexpected " + tokens.get(at));
        }

        private boolean peek(String token) {
            return at < tokens.size() && tokens.get(at).equals(token);
        }

        private String next() {
            if (at >= tokens.size()) throw new GraphQLError("The query ends too soon");
            return tokens.get(at++);
        }

        private void expect(String token) {
            String found = next();
            if (!found.equals(token)) throw new GraphQLError("Expected " + token + " but found " + found);
        }

        private List<Field> selection() {
            expect("{");
            List<Field> list = new ArrayList<>();
            while (!peek("}")) {
                Field field = new Field();
                field.alias = field.name = next();
                if (peek(":")) {
                    next();
                    field.name = next();
                }
                if (peek("(")) {
                    next();
                    while (!peek(")")) {
                        String arg = next();
                        expect(":");
                        field.args.put(arg, value());
                    }
                    next();
                }
                if (peek("{")) field.fields = selection();
                list.add(field);
            }
            next();
            return list;
        }

        private Object value() {
            String token = next();
            if (token.startsWith("$")) return variables.get(token.substring(1));
            if (token.startsWith("\"")) return GSON.fromJson(token, String.class);
            if (token.matches("-?\\d.*")) return Double.parseDouble(token);
            if (token.equals("[")) {
                List<Object> list = new ArrayList<>();
                while (!peek("]")) list.add(value());
                next();
                return list;
            }
            if (token.equals("{")) {
                Map<String, Object> object = new HashMap<>();
                while (!peek("}")) {
                    String key = next();
                    expect(":");
                    object.put(key, value());
                }
                next();
                return object;
            }
            if (token.equals("true") || token.equals("false")) return Boolean.valueOf(token);
            return token.equals("null") ? null : token;
        }
    }

    /** The selected fields of value: of each element of a list, or of an object's entries. */
    private static Object select(Object value, List<Field> fields) {
        if (fields == null || value == null) return value;
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) list.add(select(element, fields));
            return list;
        }
        Map<?, ?> object = (Map<?, ?>) value;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Field field : fields) {
            if (!object.containsKey(field.name)) throw new GraphQLError("Cannot query field " + field.name);
            Object fieldValue = object.get(field.name);
            if (fieldValue instanceof Resolver) fieldValue = ((Resolver) fieldValue).resolve(field.args);
            out.put(field.alias, select(fieldValue, field.fields));
        }
        return out;
    }

    private static final Pattern MAPPER = Pattern.compile(
            "mapper<safejs-\\s*data\\s*=\\s*([\\w.]+)\\s*\\?\\s*([\\w.]+)\\s*:\\s*null\\s*;?\\s*-js>\\s*");

    /** Runs the mapper block, data = A ? B : null, where A and B are paths into the result. */
    private static Object map(String mapper, Object data) {
        Matcher matcher = MAPPER.matcher(mapper);
        if (!matcher.matches()) throw new GraphQLError("The mapper is not understood");
        Map<String, Object> scope = Collections.singletonMap("data", data);
        return path(scope, matcher.group(1)) != null ? path(scope, matcher.group(2)) : null;
    }

    private static Object path(Object value, String path) {
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
