/*
 * Declares the single callback that a presenter's view must implement: hiding its progress
 * display.
 */
package com.melnetor.ma2cca0549.common;

/**
 * What every view of a presenter offers.
 */
public interface IBaseView {

    void hideProgress();
}
