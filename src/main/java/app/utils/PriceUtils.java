package app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Prices as the app shows them: whole amounts without decimals, others with two. */
public final class PriceUtils {

    private static final PriceUtils INSTANCE = new PriceUtils();

    private PriceUtils() {
    }

    public static PriceUtils getInstance() {
        return INSTANCE;
    }

    /** "750.0" gives "750", "749.5" gives "749.50". */
    public String formatPrice(String price) {
        BigDecimal value = new BigDecimal(price).setScale(2, RoundingMode.HALF_UP);
        if (value.stripTrailingZeros().scale() <= 0) {
            value = value.setScale(0, RoundingMode.UNNECESSARY);
        }
        return value.toPlainString();
    }
}
