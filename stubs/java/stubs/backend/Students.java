/* Part of the backend stand-in (see BackendStub): the students of each batch. */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Students {

    /** Batch code to the mobile numbers of its students. */
    public final Map<String, List<String>> batches = new LinkedHashMap<>();

    void reset() {
        batches.clear();
        batches.put("MATH10", new ArrayList<>(List.of("9876500001")));
    }

    void register(BackendStub backend) {
        backend.route("POST", "/batches/students", request -> {
            JsonObject body = request.body.getAsJsonObject();
            List<String> students = batches.get(body.has("batchCode") && !body.get("batchCode").isJsonNull()
                    ? body.get("batchCode").getAsString() : "");
            if (students == null) throw new BackendStub.HttpError(404, "No such batch");
            List<Map<String, String>> rejected = new ArrayList<>();
            for (JsonElement element : body.getAsJsonArray("students")) {
                JsonObject contact = element.getAsJsonObject();
                String mobile = contact.has("mobile") ? contact.get("mobile").getAsString() : "";
                String error = !mobile.matches("\\d{10}") ? "Invalid mobile number"
                        : students.contains(mobile) ? "Already in this batch" : null;
                if (error == null) {
                    students.add(mobile);
                } else {
                    Map<String, String> failed = new LinkedHashMap<>();
                    failed.put("name", contact.has("name") ? contact.get("name").getAsString() : null);
                    failed.put("mobile", mobile);
                    failed.put("error", error);
                    rejected.add(failed);
                }
            }
            return rejected;
        });
    }
}
