/*
 * Callbacks a presenter drives after a prayer-time request: a list of Timings on success, or a
 * bare failure signal.
 */
package com.melnetor.ma2cca0549.prayertime.view;

import com.melnetor.ma2cca0549.common.IBaseView;
import com.melnetor.ma2cca0549.prayertime.model.Timings;

import java.util.ArrayList;

/**
 * View interface
 */
public interface ILoginView extends IBaseView {

    void onSuccess(ArrayList<Timings> message);

    void onFailure();
}
