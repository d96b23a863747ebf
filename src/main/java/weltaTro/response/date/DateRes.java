/*
 * Gson model of the date service's envelope. It keeps code and status as strings and holds the
 * payload in DateDts.
 */
package weltaTro.response.date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateRes {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private DateDts data;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public DateDts getData() {
        return data;
    }

}
