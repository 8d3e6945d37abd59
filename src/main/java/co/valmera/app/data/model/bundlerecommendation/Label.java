package co.valmera.app.data.model.bundlerecommendation;

/**
 * The label on a recommended course.
 */
public class Label {

    private String text;

    public String getText() {
        return text;
    }
}
