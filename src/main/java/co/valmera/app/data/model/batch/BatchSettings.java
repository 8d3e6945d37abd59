package co.valmera.app.data.model.batch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A batch as its settings screen shows it: owner, co-owners, what co-owners may do, archived or not,
 * its timings and the order of its tabs.
 */
public class BatchSettings {

    public static final String EDIT_BATCH = "editBatch";
    public static final String ATTENDANCE = "attendance";
    public static final String ANNOUNCEMENTS = "announcements";
    public static final String TESTS = "tests";
    public static final String STUDENT_MANAGEMENT = "studentManagement";
    public static final String RESOURCES = "resources";
    public static final String HOMEWORK_MANAGEMENT = "homeworkManagement";

    private String id;
    private String name;
    private boolean archived;
    private Faculty owner;
    private ArrayList<Faculty> coOwners = new ArrayList<>();
    private Map<String, Boolean> permissions = new HashMap<>();
    /** HH:mm; null before they are set. */
    private String startTime;
    private String endTime;
    private ArrayList<String> tabs = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isArchived() {
        return archived;
    }

    public Faculty getOwner() {
        return owner;
    }

    public ArrayList<Faculty> getCoOwners() {
        return coOwners;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<String> getTabs() {
        return tabs;
    }

    /** Whether co-owners have the permission; one the batch does not name is off. */
    public boolean isAllowed(String permission) {
        return Boolean.TRUE.equals(permissions.get(permission));
    }

    /** An owner or co-owner of the batch. */
    public static class Faculty {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
