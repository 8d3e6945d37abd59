/*
 * Carries a screen name and five string parameters, not three. Each has a plain getter and setter,
 * so a caller can build or read a link one field at a time. Nothing checks which fields are set or
 * how they relate.
 */
package co.valmera.app.data.model.common.deeplink;

/** A screen to open and up to three parameters for it. */
public class DeeplinkModel {

    private String screen;
    private String paramOne;
    private String paramTwo;
    private String paramThree;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public void setParamTwo(String paramTwo) {
        this.paramTwo = paramTwo;
    }

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    /**
     * paramFour and paramFive come after the first three's accessors but behave the same way: they
     * are null until set and are returned exactly as stored.
     */
    private String paramFour;
    private String paramFive;

    public String getParamFour() {
        return paramFour;
    }

    public void setParamFour(String paramFour) {
        this.paramFour = paramFour;
    }

    public String getParamFive() {
        return paramFive;
    }

    public void setParamFive(String paramFive) {
        this.paramFive = paramFive;
    }
}
