package com.melnetor.ma2cca0549.prayertime.presenter;

/**
 * Presenter interface -  to control the input and outputs between the view and model
 */
public interface ILoginPresenter {

    /**
     * Starts the prayer-time request. Results reach the view through its callbacks, not a return
     * value.
     */
    void apiPrayerTime();
}
