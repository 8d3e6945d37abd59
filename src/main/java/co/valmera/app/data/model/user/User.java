/*
 * Holds the signed-in user's id, name and type. They are set once by the constructor, and since
 * there are no setters, an instance never changes after it is built.
 */
package co.valmera.app.data.model.user;

/** The signed-in user. */
public class User {

    private String id;
    private String name;
    /** TUTOR or STUDENT. */
    private String type;

    public User(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
