/*
 * Wraps the hijri object of a JSON reply; the field is filled only from a key named exactly hijri.
 */
package weltaTro.response.date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DateDts {

    @SerializedName("hijri")
    @Expose
    private Hijri hijri;

    public Hijri getHijri() {
        return hijri;
    }

    public void setHijri(Hijri hijri) {
        this.hijri = hijri;
    }

}
