/*
 * Fetches prayer timings from a remote service and hands them to the view. apiPrayerTime builds a
 * client and sends one asynchronous request, and the callback turns the response's data array into
 * a list of Timings. The view gets hideProgress before any outcome is reported, then either
 * onSuccess with the list or onFailure. On a transport error it gets a toast and hideProgress, but
 * neither onSuccess nor onFailure.
 */
package com.melnetor.ma2cca0549.prayertime.presenter;

import com.melnetor.ma2cca0549.common.PrayerTimeAPI;
import com.melnetor.ma2cca0549.common.ToastMessage;
import com.melnetor.ma2cca0549.prayertime.model.Data;
import com.melnetor.ma2cca0549.prayertime.model.PrayerTimeResponseModel;
import com.melnetor.ma2cca0549.prayertime.model.Timings;
import com.melnetor.ma2cca0549.prayertime.view.ILoginView;
import com.melnetor.ma2cca0549.webClient.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter class -  implementation of the ILoginPresenter interface
 */
public class LoginPresenter implements ILoginPresenter {

    private ILoginView iLoginView;

    public LoginPresenter(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }


    @Override
    public void apiPrayerTime() {
        PrayerTimeAPI apiInterface = ApiClient.getClient("http://api.aladhan.com/").create(PrayerTimeAPI.class);
        // Every argument is a literal, so each call asks for the same location, date parts and
        // final string.
        Call<PrayerTimeResponseModel> call = apiInterface.getPrayerTime("singapore", "singapore", "11", "07", "2021", "0,1,1,1,0,1,1,0,0");
        call.enqueue(new Callback<PrayerTimeResponseModel>() {
            @Override
            public void onResponse(Call<PrayerTimeResponseModel> call, Response<PrayerTimeResponseModel> response) {
                iLoginView.hideProgress();
                // A non-2xx code and an empty body both end in onFailure.
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<Timings> listItems = new ArrayList<>();

                    if (response.body().getStatus().equalsIgnoreCase("ok")) {
                        Data[] data = response.body().getData();
                        // Each Data element adds its Timings in array order, giving one list entry
                        // per element; an empty array still reaches onSuccess with an empty list.
                        for (Data mData : data) {
                            listItems.add(mData.getTimings());
                        }
                        iLoginView.onSuccess(listItems);
                    } else {
                        iLoginView.onFailure();
                    }
                } else {
                    iLoginView.onFailure();
                }
            }

            @Override
            public void onFailure(Call<PrayerTimeResponseModel> call, Throwable t) {
                // Network and conversion errors end here: the message is toasted before the
                // progress is hidden.
                ToastMessage.toast(t.getMessage());
                iLoginView.hideProgress();
            }
        });
    }
}
