/*
 * Gson model of a month that keeps only its en name string.
 */
package weltaTro.response.date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Month {

    @SerializedName("en")
    @Expose
    private String en;

    public String getEn() {
        return en;
    }

}
