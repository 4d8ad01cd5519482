/*
 * Callback interface for an ad closing and for revenue reported per ad unit, with an amount and a
 * currency.
 */
package ads;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public interface AdEventListener {
    void onAdClosed();

    void onAdRevenue(@NotNull String adUnit, BigDecimal value, String currency);
}
