/* Part of the backend stand-in (see BackendStub): the tutor's batches, each with its owner, its
 * co-owners and what co-owners may do in it. */
package stubs.backend;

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
    }

    /** The batches by id. */
    public final Map<String, Batch> batches = new LinkedHashMap<>();
    private int nextId;

    void reset() {
        batches.clear();
        nextId = 1;
        Batch maths = add("Class 10 Maths", new Person("Asha Rao", "+91 98450 12345"));
        maths.coOwners.add(new Person("Vikram Shah", "+91 99000 11122"));
        maths.coOwners.add(new Person("Meera Iyer", "+91 98860 33344"));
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
    }
}
