/*
 * Gson model of a Hijri date, with the day as a string and the month as a nested object.
 * getMonth().getEn() gives the month's en name.
 */
package weltaTro.response.date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hijri {

    @SerializedName("day")
    @Expose
    private String day;

    @SerializedName("month")
    @Expose
    private Month month;

    public String getDay() {
        return day;
    }

    public Month getMonth() {
        return month;
    }

}
