package com.solrodor.driver.event;

/**
 * The driver's work status changed; true means on duty.
 */
public class StatusEvent {
    /**
     * false covers every status other than on duty.
     */
    private boolean status;

    public StatusEvent(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }
}
