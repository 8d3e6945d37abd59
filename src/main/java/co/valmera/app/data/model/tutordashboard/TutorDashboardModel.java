/*
 * Models the backend's tutor-dashboard reply, in which the outer object only wraps one
 * TutorDashboard. Neither class has a constructor or setters, so each field keeps its Java default
 * (0, 0.0 or null) unless deserialization fills it. Nothing here computes or checks the figures;
 * callers read them through the getters as given.
 */
package co.valmera.app.data.model.tutordashboard;

/** The backend's answer for the tutor dashboard. */
public class TutorDashboardModel {

    /**
     * Null when the reply has no dashboard object, so callers must check it before reading any
     * figure.
     */
    private TutorDashboard tutorDashboard;

    public TutorDashboard getTutorDashboard() {
        return tutorDashboard;
    }

    /** The tutor's figures: counts, coins (totals as text) with their trend, and credits. */
    public static class TutorDashboard {
        private long batches;
        private long students;
        private long signedUpStudents;
        private long attendances;
        private long classes;
        private long tests;
        private long sms;
        private long totalSMS;
        /**
         * The coin totals arrive as text, unlike the numeric projectedCoins, so they are shown as
         * given and are not summed or compared.
         */
        private String totalCoins;
        private String lastMonthCoins;
        private double projectedCoins;
        private int projectedTrend;
        /**
         * Held as an int rather than a boolean, so callers must compare it with a number instead
         * of testing it as true or false.
         */
        private int isLiveClassEnabled;
        private String liveVideoCreditLeft;

        public long getBatches() {
            return batches;
        }

        public long getStudents() {
            return students;
        }

        public long getSignedUpStudents() {
            return signedUpStudents;
        }

        public long getAttendances() {
            return attendances;
        }

        public long getClasses() {
            return classes;
        }

        public long getTests() {
            return tests;
        }

        public long getSms() {
            return sms;
        }

        public long getTotalSMS() {
            return totalSMS;
        }

        public String getTotalCoins() {
            return totalCoins;
        }

        public String getLastMonthCoins() {
            return lastMonthCoins;
        }

        public double getProjectedCoins() {
            return projectedCoins;
        }

        public int getProjectedTrend() {
            return projectedTrend;
        }

        public int getIsLiveClassEnabled() {
            return isLiveClassEnabled;
        }

        public String getLiveVideoCreditLeft() {
            return liveVideoCreditLeft;
        }
    }
}
