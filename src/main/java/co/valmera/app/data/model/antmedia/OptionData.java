/*
 * Holds one poll option. The fields id and index have only getters, while text, name, percent and
 * selected can be changed after loading. Until they are set, percent is 0 and selected is false.
 */
package co.valmera.app.data.model.antmedia;

/** One answer of a poll; name, percent and selected are filled in on the device. */
public class OptionData {
    private int id;
    private String index;
    private String text;
    private String name;
    private float percent;
    private boolean selected;

    public int getId() { return id; }
    public String getIndex() { return index; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getPercent() { return percent; }
    public void setPercent(float percent) { this.percent = percent; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
