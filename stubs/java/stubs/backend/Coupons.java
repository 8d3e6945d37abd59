/*
 * Part of the backend stand-in (see BackendStub): the tutor's coupons and courses, and the
 * GraphQL-style calls that the coupon screens post to /graphql as {query, variables}. graphql-java
 * runs the query against a schema of the fields those queries name; the mapper block sent after
 * the query (data = A ? B : null) is then applied to the result, as the backend does. withAuth
 * answers for the signed-in tutor of TutorHome, whose token the tutor's profile hands out.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.GraphQLError;
import graphql.GraphqlErrorBuilder;
import graphql.execution.DataFetcherExceptionHandlerResult;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

public class Coupons {

    private static final String RUPEE = "\u20B9";
    private static final Gson GSON = new Gson();
    private static final String SCHEMA = String.join("\n",
            "type Query { withAuth(token: String!): Auth validator: Validator }",
            "type Mutation { withAuth(token: String!): SavingAuth }",
            "type Auth { user: Tutor }",
            "type SavingAuth { user: SavingTutor }",
            "type Tutor { coupon(code: String!): Coupon coupons: [CouponRow]",
            "  courses(discountType: String!, amount: Float!, maxAmount: Float): [Course] }",
            "type SavingTutor { saveCoupon(coupon: CouponInput!, courseIds: [Int!]!, edit: Boolean!): Coupon }",
            "type Validator { couponAmount(amount: Int!, discountType: DiscountType!): Boolean }",
            "enum DiscountType { FLAT PERCENTAGE }",
            "type Coupon { id: Int name: String code: String startDateTime: String endDateTime: String",
            "  amount: Float maxAmount: Float couponType: String discountType: String creditMode: String",
            "  isActive: Boolean isLifetime: Boolean isExpired: Boolean isVisible: Boolean totalLimit: Int",
            "  userLimit: Int minimumCartValueAllowed: Float isApplicableToAllCourses: Boolean }",
            "input CouponInput { name: String code: String couponType: String applicableToAllStudents: Boolean",
            "  applicableToAllCourses: Boolean totalLimit: Int userLimit: Int visible: Boolean",
            "  discountType: String creditMode: String amount: Float maxAmount: Float startDateTime: String",
            "  endDateTime: String minimumCartValueAllowed: Float isActive: Boolean }",
            "type CouponRow { name: String discount: String studentType: Label status: Label",
            "  couponCode: CouponCode usageHistory: String }",
            "type Label { text: String color: String }",
            "type CouponCode { label: String code: String }",
            "type Course { id: Int name: String price: Float discount: Float thumbnail: String createdBy: Creator }",
            "type Creator { name: String }");

    private final TutorHome tutor;
    private final GraphQL graphQL;
    /** The largest percentage that a coupon may take off. */
    public int maxPercentage;
    /** The tutor's coupons, oldest first, each under the field names that the queries select. */
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    public final List<Map<String, Object>> courses = new ArrayList<>();

    Coupons(TutorHome tutor) {
        this.tutor = tutor;
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("Query", type -> type.dataFetcher("withAuth", this::auth)
                        .dataFetcher("validator", env -> Collections.emptyMap()))
                .type("Mutation", type -> type.dataFetcher("withAuth", this::auth))
                .type("Validator", type -> type.dataFetcher("couponAmount",
                        env -> allowed(env.getArgument("discountType"), env.<Integer>getArgument("amount"))))
                .type("Tutor", type -> type
                        .dataFetcher("coupon", env -> {
                            Map<String, Object> coupon = find(env.getArgument("code"));
                            return coupon == null ? null : shown(coupon);
                        })
                        .dataFetcher("coupons", env -> {
                            List<Object> rows = new ArrayList<>();
                            for (Map<String, Object> coupon : coupons) rows.add(row(coupon));
                            return rows;
                        })
                        .dataFetcher("courses", this::priced))
                .type("SavingTutor", type -> type.dataFetcher("saveCoupon", env -> shown(save(
                        env.getArgument("coupon"), env.getArgument("courseIds"), env.<Boolean>getArgument("edit")))))
                .build();
        graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SCHEMA), wiring))
                // a refusal reaches the app as its own message
                .defaultDataFetcherExceptionHandler(failed -> CompletableFuture.completedFuture(
                        DataFetcherExceptionHandlerResult.newResult(GraphqlErrorBuilder.newError(failed.getDataFetchingEnvironment())
                                .message(failed.getException().getMessage()).build()).build()))
                .build();
    }

    void reset() {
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
        welcome.put("amount", 10.0);
        welcome.put("maxAmount", 150.0);
        welcome.put("startDateTime", "1767225600000");
        welcome.put("endDateTime", "-1");
        welcome.put("minimumCartValueAllowed", 500.0);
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
            int mapperAt = text.indexOf("mapper<safejs-");
            Map<String, Object> variables = body.has("variables")
                    ? GSON.fromJson(body.get("variables"), new TypeToken<Map<String, Object>>() { }.getType()) : new HashMap<>();
            ExecutionResult result = graphQL.execute(ExecutionInput.newExecutionInput()
                    .query(mapperAt < 0 ? text : text.substring(0, mapperAt)).variables(variables).build());
            Map<String, Object> answer = new LinkedHashMap<>();
            if (!result.getErrors().isEmpty()) {
                List<Object> errors = new ArrayList<>();
                for (GraphQLError error : result.getErrors()) errors.add(Collections.singletonMap("message", error.getMessage()));
                answer.put("errors", errors);
            } else {
                Object data = result.getData();
                answer.put("data", mapperAt < 0 ? data : map(text.substring(mapperAt), data));
            }
            return answer;
        });
    }

    // What the queries can reach

    /** The signed-in tutor's part, for their token only. */
    private Object auth(DataFetchingEnvironment env) {
        boolean signedIn = tutor.name != null && tutor.token.equals(env.getArgument("token"));
        return Collections.singletonMap("user", signedIn ? Collections.emptyMap() : null);
    }

    /** The tutor's courses with the discount that the coupon would give on each. */
    private List<Object> priced(DataFetchingEnvironment env) {
        Double maxAmount = env.getArgument("maxAmount");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> course : courses) {
            Map<String, Object> priced = new HashMap<>(course);
            priced.put("discount", discount(env.getArgument("discountType"), env.<Double>getArgument("amount"),
                    maxAmount == null ? -1 : maxAmount, number(course.get("price"))));
            priced.put("thumbnail", null);
            priced.put("createdBy", Collections.singletonMap("name", tutor.name));
            list.add(priced);
        }
        return list;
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
        if (edit && coupon == null) throw new Refused("There is no coupon " + code);
        if (!edit && coupon != null) throw new Refused("The coupon code " + code + " is already taken");
        if (name.length() < 3 || code.length() < 5) throw new Refused("The name or the code is too short");
        if (!allowed(discountType, number(in.get("amount")))) throw new Refused("This discount is not allowed");
        long start = Long.parseLong(String.valueOf(in.get("startDateTime")));
        long end = Long.parseLong(String.valueOf(in.get("endDateTime")));
        if (end != -1 && end <= start) throw new Refused("The coupon must end after it starts");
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
        return ((Number) value).doubleValue();
    }

    /** A change that the backend refuses, with the message the app shows. */
    private static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static final Pattern MAPPER = Pattern.compile(
            "mapper<safejs-\\s*data\\s*=\\s*([\\w.]+)\\s*\\?\\s*([\\w.]+)\\s*:\\s*null\\s*;?\\s*-js>\\s*");

    /** Runs the mapper block, data = A ? B : null, where A and B are paths into the result. */
    private static Object map(String mapper, Object data) {
        Matcher matcher = MAPPER.matcher(mapper);
        if (!matcher.matches()) throw new Refused("The mapper is not understood");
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
