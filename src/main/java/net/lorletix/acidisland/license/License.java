package net.lorletix.acidisland.license;

import java.time.LocalDate;

/**
 * The facts a verified key names: tier, holder, expiry date and the server it is bound to.
 */
public record License(Tier tier, String holder, LocalDate expires, String server) {

    public enum Tier { FREE, PREMIUM }

    public boolean isExpired(LocalDate today) {
        return today.isAfter(expires);
    }

    public String describe() {
        return tier.name() + " - " + holder + " - scade il " + expires;
    }
}
