/*
 * Keeps each coupon field as a nullable wrapper or string. Name, code, couponType, the two
 * applicability flags, both limits and visible have setters only. The discount, date, minimum-cart
 * and active fields also have getters, so only those can be read back through methods.
 */
package co.valmera.app.data.model.coupon;

/**
 * A coupon as the creation steps fill it in: the discount and validity from the first step, the
 * name, code, type and limits from the second. It travels as JSON from step to step and, at the
 * course step, to the backend. A limit or end of -1 means unlimited, a maxAmount of -1 no cap.
 */
public class CouponCreateModel {

    private String name;
    private String code;
    private String couponType;
    /**
     * Boxed types keep "not set" as null, separate from false or 0. For example, if setTotalLimit
     * is never called the field stays null, whereas an unlimited total is the explicit -1.
     */
    private Boolean applicableToAllStudents;
    private Boolean applicableToAllCourses;
    private Integer totalLimit;
    private Integer userLimit;
    private Boolean visible;
    private String discountType;
    private String creditMode;
    /**
     * amount and maxAmount are stored exactly as given. Nothing here checks their range or applies
     * the discount, so a zero or negative amount is kept unchanged.
     */
    private Float amount;
    private Float maxAmount;
    /**
     * Start and end are kept as strings and never parsed, so their format and order are whatever
     * the caller sets.
     */
    private String startDateTime;
    private String endDateTime;
    private Float minimumCartValueAllowed;
    private Boolean isActive;

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setApplicableToAllStudents(Boolean applicableToAllStudents) {
        this.applicableToAllStudents = applicableToAllStudents;
    }

    public void setApplicableToAllCourses(Boolean applicableToAllCourses) {
        this.applicableToAllCourses = applicableToAllCourses;
    }

    public void setTotalLimit(Integer totalLimit) {
        this.totalLimit = totalLimit;
    }

    public void setUserLimit(Integer userLimit) {
        this.userLimit = userLimit;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getCreditMode() {
        return creditMode;
    }

    public void setCreditMode(String creditMode) {
        this.creditMode = creditMode;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(Float maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public Float getMinimumCartValueAllowed() {
        return minimumCartValueAllowed;
    }

    public void setMinimumCartValueAllowed(Float minimumCartValueAllowed) {
        this.minimumCartValueAllowed = minimumCartValueAllowed;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    /**
     * Accepts null, which puts the flag back to unset rather than false.
     */
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }
}
