package co.valmera.app.data.model.tabs;

/** A tab: the key of the page it loads and the name it shows. */
public class StudyMaterialTabModel {

    private final String fragmentNameToLoad;
    private final String tabNameToShow;

    public StudyMaterialTabModel(String fragmentNameToLoad, String tabNameToShow) {
        this.fragmentNameToLoad = fragmentNameToLoad;
        this.tabNameToShow = tabNameToShow;
    }

    public String getFragmentNameToLoad() {
        return fragmentNameToLoad;
    }

    public String getTabNameToShow() {
        return tabNameToShow;
    }
}
