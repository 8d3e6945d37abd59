package co.valmera.app.data.model.tutordashboard;

import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.model.user.User;

/** The signed-in tutor, as the backend describes them. */
public class TutorProfile {

    private String name;
    private String image;
    private boolean pro;
    private boolean hideProLabel;
    private boolean canRecharge;
    /** The token that signing in gave the tutor, the tutor as a user, and the org they belong to. */
    private String token;
    private User user;
    private OrganizationDetails organization;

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

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public OrganizationDetails getOrganization() {
        return organization;
    }
}
