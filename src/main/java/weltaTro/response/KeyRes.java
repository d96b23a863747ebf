/*
 * Gson model holding a single title string from a JSON object.
 */
package weltaTro.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KeyRes {

    @SerializedName("title")
    @Expose
    private String title;

    public String getTitle() {
        return title;
    }

}
