package co.valmera.app.data.model.tutordashboard;

/** The signed-in tutor, as the backend describes them. */
public class TutorProfile {

    private String name;
    private String image;
    private boolean pro;
    private boolean hideProLabel;
    private boolean canRecharge;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isHideProLabel() {
        return hideProLabel;
    }

    public boolean isCanRecharge() {
        return canRecharge;
    }
}
