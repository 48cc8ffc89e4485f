/*
 * Keeps an amount in the unit it was entered in and converts it to a rate unit by way of each
 * unit's length in minutes.
 */
package com.brabeza;

/**
 * An amount of periods, converted to the unit the program counts in.
 */
public class PeriodAmount {
    private final double amount;
    private final PeriodUnit unit;
    private final PeriodUnit rate;

    public PeriodAmount(double amount, PeriodUnit unit, PeriodUnit rate) {
        this.amount = amount;
        this.unit = unit;
        this.rate = rate;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * @return the amount in the rate's unit
     */
    public double inRate() {
        // For example, 3 DAYS at rate HOURS gives 3 * 1440 / 60 = 72.0.
        return amount * unit.minutes / rate.minutes;
    }

    @Override
    public String toString() {
        // For example, 3 DAYS at rate HOURS gives "3.0 days (72.0 hours)".
        return amount + " " + unit.getLabel() + " (" + inRate() + " " + rate.getLabel() + ")";
    }
}
