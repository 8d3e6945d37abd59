package co.valmera.app.data.model.bundlerecommendation;

/**
 * A recommended course: its name, description and label, shown by item_course.
 */
public class Key {

    private String name;
    private String courseDescription;
    private Label label;

    public String getName() {
        return name;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public Label getLabel() {
        return label;
    }
}
