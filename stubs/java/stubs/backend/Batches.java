/* Part of the backend stand-in (see BackendStub): the tutor's batches, each with its owner, its
 * co-owners (added from the org's tutors by mobile number), what co-owners may do in it, its
 * timings and the order of its tabs. */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Batches {

    public static final List<String> PERMISSIONS = Arrays.asList("editBatch", "attendance",
            "announcements", "tests", "studentManagement", "resources", "homeworkManagement");
    public static final List<String> TABS = Arrays.asList("Announcements", "Attendance", "Tests", "Resources", "Students");

    public static class Person {
        public String name;
        public String mobile;

        public Person(String name, String mobile) {
            this.name = name;
            this.mobile = mobile;
        }
    }

    public static class Batch {
        public String id;
        public String name;
        public boolean archived;
        public Person owner;
        public List<Person> coOwners = new ArrayList<>();
        public Map<String, Boolean> permissions = new LinkedHashMap<>();
        /** HH:mm, or null before they are set. */
        public String startTime;
        public String endTime;
        public List<String> tabs = new ArrayList<>(TABS);
    }

    /** The batches by id. */
    public final Map<String, Batch> batches = new LinkedHashMap<>();
    /** The org's tutors, whom a batch can take as co-owners. */
    public final List<Person> tutors = new ArrayList<>();
    private int nextId;

    void reset() {
        batches.clear();
        nextId = 1;
        tutors.clear();
        tutors.addAll(List.of(new Person("Asha Rao", "+91 98450 12345"), new Person("Vikram Shah", "+91 99000 11122"),
                new Person("Meera Iyer", "+91 98860 33344"), new Person("Ravi Kumar", "+91 90000 55566")));
        Batch maths = add("Class 10 Maths", tutors.get(0));
        maths.coOwners.addAll(tutors.subList(1, 3));
        maths.startTime = "17:00";
        maths.endTime = "18:00";
        for (String permission : PERMISSIONS) {
            maths.permissions.put(permission, !permission.equals("tests") && !permission.equals("homeworkManagement"));
        }
        add("Class 9 Science", maths.owner).archived = true;
    }

    /** A new active batch with no co-owners and every permission off. */
    public Batch add(String name, Person owner) {
        Batch batch = new Batch();
        batch.id = String.valueOf(nextId++);
        batch.name = name;
        batch.owner = owner;
        for (String permission : PERMISSIONS) batch.permissions.put(permission, false);
        batches.put(batch.id, batch);
        return batch;
    }

    private Batch find(String id) {
        Batch batch = batches.get(id);
        if (batch == null) throw new BackendStub.HttpError(404, "No such batch");
        return batch;
    }

    private Batch find(BackendStub.Request request) {
        return find(request.body.getAsJsonObject().get("batchId").getAsString());
    }

    void register(BackendStub backend) {
        backend.route("GET", "/batches/settings", request -> find(request.query.get("batchId")));
        backend.route("POST", "/batches/permission", request -> {
            Batch batch = find(request);
            JsonObject body = request.body.getAsJsonObject();
            String permission = body.get("permission").getAsString();
            if (!PERMISSIONS.contains(permission)) {
                throw new BackendStub.HttpError(400, "No such permission: " + permission);
            }
            batch.permissions.put(permission, body.get("enabled").getAsBoolean());
            return batch;
        });
        backend.route("POST", "/batches/duplicate", request -> {
            Batch batch = find(request);
            Batch copy = add(batch.name + " (copy)", batch.owner);
            copy.coOwners.addAll(batch.coOwners);
            copy.permissions.putAll(batch.permissions);
            return copy;
        });
        backend.route("POST", "/batches/delete", request -> {
            batches.remove(find(request).id);
            return Collections.singletonMap("message", "Batch deleted");
        });
        backend.route("POST", "/batches/archive", request -> {
            Batch batch = find(request);
            batch.archived = request.body.getAsJsonObject().get("archived").getAsBoolean();
            return batch;
        });
        backend.route("POST", "/batches/coOwner", request -> {
            Batch batch = find(request);
            Person tutor = tutor(request.body.getAsJsonObject().get("mobile").getAsString());
            if (tutor == batch.owner || batch.coOwners.contains(tutor)) {
                throw new BackendStub.HttpError(400, tutor.name + " is already in this batch");
            }
            batch.coOwners.add(tutor);
            return batch;
        });
        backend.route("POST", "/batches/update", request -> update(find(request), request.body.getAsJsonObject()));
    }

    /** The org's tutor with this mobile number, written with or without country code and spaces. */
    private Person tutor(String mobile) {
        String digits = mobile.replaceAll("\\D", "");
        for (Person tutor : tutors) {
            String theirs = tutor.mobile.replaceAll("\\D", "");
            if (digits.length() >= 10 && theirs.endsWith(digits.substring(digits.length() - 10))) return tutor;
        }
        throw new BackendStub.HttpError(404, "No tutor has the number " + mobile);
    }

    /** Takes the name, the timings (start before end) and the tab order (the same tabs) that the body holds. */
    private Batch update(Batch batch, JsonObject body) {
        if (body.has("name")) {
            String name = body.get("name").getAsString().trim();
            if (name.isEmpty()) throw new BackendStub.HttpError(400, "A batch needs a name");
            batch.name = name;
        }
        if (body.has("startTime")) {
            String start = body.get("startTime").getAsString();
            String end = body.get("endTime").getAsString();
            if (!start.matches("\\d\\d:\\d\\d") || !end.matches("\\d\\d:\\d\\d") || end.compareTo(start) <= 0) {
                throw new BackendStub.HttpError(400, "A batch must end after it starts");
            }
            batch.startTime = start;
            batch.endTime = end;
        }
        if (body.has("tabs")) {
            List<String> tabs = new ArrayList<>();
            for (JsonElement tab : body.getAsJsonArray("tabs")) tabs.add(tab.getAsString());
            if (tabs.size() != batch.tabs.size() || !tabs.containsAll(batch.tabs)) {
                throw new BackendStub.HttpError(400, "The tabs can only be reordered");
            }
            batch.tabs = tabs;
        }
        return batch;
    }
}
