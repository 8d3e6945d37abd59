package co.valmera.app.data.model.tutordashboard;

/**
 * The backend's answer for a recharge of SMS or live-class credits: the tutor's coins, the credits
 * left, and the amounts one recharge may add, each credit costing coinsPerCredit coins.
 */
public class RechargeModel {

    private long coins;
    private String creditsLeft;
    private int min;
    private int max;
    private int step;
    private int coinsPerCredit;

    public long getCoins() {
        return coins;
    }

    public String getCreditsLeft() {
        return creditsLeft;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }

    public int getCoinsPerCredit() {
        return coinsPerCredit;
    }
}
