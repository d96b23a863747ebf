/*
 * Shares one lazily loaded Typeface per constant instance, read from the named asset the first
 * time apply runs and reused for every later TextView.
 */
package font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontStyle
{
    public static final FontStyle roboto_light = new FontStyle("roboto_light.ttf");
    public static final FontStyle roboto_bold = new FontStyle("roboto_bold.ttf");

    private final String assetName;
    /**
     * Volatile, plus the second null check inside the synchronized block, lets concurrent first
     * callers load the asset only once; the first caller's Context does the loading.
     */
    private volatile Typeface typeface;

    private FontStyle(String assetName)
    {
        this.assetName = assetName;
    }

    public void apply(Context context, TextView txtView)
    {
        if (typeface == null)
        {
            synchronized (this)
            {
                if (typeface == null)
                {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetName);
                }
            }
        }
        txtView.setTypeface(typeface);
    }
}
