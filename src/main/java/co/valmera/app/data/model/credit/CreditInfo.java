package co.valmera.app.data.model.credit;

import java.util.ArrayList;

/**
 * The ways to earn coins, and the terms that apply to them.
 */
public class CreditInfo {

    private ArrayList<Item> creditInfoItems = new ArrayList<>();
    private String termsText;

    public ArrayList<Item> getCreditInfoItems() {
        return creditInfoItems;
    }

    public String getTermsText() {
        return termsText;
    }

    /** One way to earn coins and how many it gives. */
    public static class Item {
        private String title;
        private int coins;

        public String getTitle() {
            return title;
        }

        public int getCoins() {
            return coins;
        }
    }
}
