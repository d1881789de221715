package net.lorletix.acidisland.config;

/** A price in the server economy's money. */
public record CostRequirement(double money) {

    public boolean isFree() {
        return money <= 0;
    }
}
