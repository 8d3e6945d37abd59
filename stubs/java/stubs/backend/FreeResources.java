/*
 * Part of the backend stand-in (see BackendStub): the free resources it holds (tags, folders,
 * study-material files and videos), the deep-linked video check, and folder create and edit.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FreeResources {

    public static class Tag {
        public int id;
        public String name;
    }

    /** A folder (type BATCH, VIDEO or FREE_RESOURCE) or a study-material file (type FILE). */
    public static class Item {
        public int id;
        public String type;
        public String name;
        public int parentFolderId = -1;
        public List<Integer> tags = new ArrayList<>();
        public String batchResource;
        public int batchResourceId = -1;
    }

    public static class Video {
        public int id;
        public String name;
        public String youtubeKey;
        public int orgId;
        public boolean active = true;
        public String batchCode;
        public boolean freeResource = true;
        public int folderId;
        public List<Integer> tags = new ArrayList<>();
    }

    /** The organisation the videos belong to (the app's valmera_org_id). */
    public static final int ORG_ID = 101;

    public List<Tag> tags;
    public List<Item> items;
    public List<Video> videos;

    void reset() {
        tags = new ArrayList<>();
        items = new ArrayList<>();
        videos = new ArrayList<>();
        addTag("Algebra");
        addTag("Geometry");
        addTag("Physics");
        addItem("FREE_RESOURCE", "Algebra notes", 1);
        addItem("FREE_RESOURCE", "Mechanics", 3);
        addItem("FILE", "Formula sheet", 1, 2);
        addItem("FILE", "Lab safety rules", 3);
        addVideo("Quadratic equations", "qe-2024", 1);
        addVideo("Newton's laws", "nl-2024", 3);
        addVideo("Old syllabus tour", "os-2019").active = false;
    }

    public Tag addTag(String name) {
        Tag tag = new Tag();
        tag.id = tags.size() + 1;
        tag.name = name;
        tags.add(tag);
        return tag;
    }

    public Item addItem(String type, String name, Integer... tagIds) {
        Item item = new Item();
        item.id = items.size() + 1;
        item.type = type;
        item.name = name;
        item.tags.addAll(Arrays.asList(tagIds));
        items.add(item);
        return item;
    }

    public Video addVideo(String name, String youtubeKey, Integer... tagIds) {
        Video video = new Video();
        video.id = videos.size() + 1;
        video.name = name;
        video.youtubeKey = youtubeKey;
        video.orgId = ORG_ID;
        video.tags.addAll(Arrays.asList(tagIds));
        videos.add(video);
        return video;
    }

    /** The ids of the "tags" parameter ("1,3"); empty when there is none, which filters nothing. */
    private static List<Integer> tagFilter(BackendStub.Request request) {
        List<Integer> ids = new ArrayList<>();
        String value = request.query.get("tags");
        if (value != null && !value.isEmpty()) {
            for (String id : value.split(",")) ids.add(Integer.parseInt(id.trim()));
        }
        return ids;
    }

    private static boolean matches(List<Integer> tags, List<Integer> filter) {
        if (filter.isEmpty()) return true;
        for (Integer id : filter) if (tags.contains(id)) return true;
        return false;
    }

    private Item item(int id) {
        for (Item item : items) if (item.id == id && !"FILE".equals(item.type)) return item;
        throw new BackendStub.HttpError(404, "No such folder");
    }

    /** Sets the name, and the tags when the body has them: known ones by id, new ones (id 0) by name. */
    private void write(Item folder, JsonObject body) {
        String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) throw new BackendStub.HttpError(400, "A folder needs a name");
        folder.name = name;
        if (!body.has("tags") || body.get("tags").isJsonNull()) return;
        folder.tags = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("tags")) {
            JsonObject tag = element.getAsJsonObject();
            int id = tag.get("id").getAsInt();
            if (id <= 0) {
                id = addTag(tag.get("name").getAsString()).id;
            } else if (id > tags.size()) {
                throw new BackendStub.HttpError(400, "No such tag: " + id);
            }
            folder.tags.add(id);
        }
    }

    void register(BackendStub backend) {
        backend.route("GET", "/freeResources/tags", request -> tags);

        backend.route("GET", "/freeResources/studyMaterial", request -> {
            List<Integer> filter = tagFilter(request);
            List<Item> folders = new ArrayList<>();
            List<Item> files = new ArrayList<>();
            for (Item item : items) {
                if (item.parentFolderId != -1 || !matches(item.tags, filter)) continue;
                if ("FREE_RESOURCE".equals(item.type)) folders.add(item);
                if ("FILE".equals(item.type)) files.add(item);
            }
            Map<String, Object> material = new LinkedHashMap<>();
            material.put("folders", folders);
            material.put("files", files);
            return material;
        });

        backend.route("GET", "/freeResources/videos", request -> {
            List<Integer> filter = tagFilter(request);
            String folderId = request.query.get("folderId");
            int folder = Integer.parseInt(folderId != null ? folderId : request.query.get("parentFolderId"));
            String batchCode = request.query.get("batchCode");
            boolean free = Boolean.parseBoolean(request.query.get("freeResource"));
            List<Video> shown = new ArrayList<>();
            for (Video video : videos) {
                if (video.active && video.folderId == folder && video.freeResource == free
                        && (batchCode == null ? video.batchCode == null : batchCode.equals(video.batchCode))
                        && matches(video.tags, filter)) {
                    shown.add(video);
                }
            }
            return shown;
        });

        // Whether a video (by id, in the organisation) is there and active, and its YouTube key.
        backend.route("GET", "/freeResources/resourceStatus", request -> {
            int orgId = Integer.parseInt(request.query.get("orgId"));
            Video found = null;
            for (Video video : videos) {
                if (String.valueOf(video.id).equals(request.query.get("videoId")) && video.orgId == orgId) found = video;
            }
            boolean available = found != null && found.active;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("resourceStatusData", Map.of("videoStatus", available ? 1 : 0));
            if (available) answer.put("youtubeKey", found.youtubeKey);
            return answer;
        });

        backend.route("POST", "/freeResources/folders", request -> {
            JsonObject body = request.body.getAsJsonObject();
            String type = body.get("type").getAsString();
            if (!Arrays.asList("BATCH", "VIDEO", "FREE_RESOURCE").contains(type)) {
                throw new BackendStub.HttpError(400, "No such folder type: " + type);
            }
            Item folder = new Item();
            folder.type = type;
            write(folder, body);
            folder.id = items.size() + 1;
            folder.parentFolderId = body.get("parentFolderId").getAsInt();
            folder.batchResource = body.has("batchResource") ? body.get("batchResource").getAsString() : null;
            folder.batchResourceId = body.get("batchResourceId").getAsInt();
            items.add(folder);
            return folder;
        });

        backend.route("PUT", "/freeResources/folders", request -> {
            JsonObject body = request.body.getAsJsonObject();
            Item folder = item(body.get("id").getAsInt());
            if (!folder.type.equals(body.get("type").getAsString())) {
                throw new BackendStub.HttpError(400, "Folder " + folder.id + " is a " + folder.type + " folder");
            }
            write(folder, body);
            return folder;
        });
    }
}
