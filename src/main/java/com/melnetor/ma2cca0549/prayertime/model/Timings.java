/*
 * Holds one set of named times of day as plain strings, each written and read through its own
 * setter and getter pair. Nothing is parsed or validated, so any text stored is returned exactly
 * as given, and an unset field stays null.
 */
package com.melnetor.ma2cca0549.prayertime.model;

public class Timings {

    private String Asr;

    private String Dhuhr;

    private String Fajr;

    private String Imsak;

    private String Isha;

    private String Maghrib;

    private String Midnight;

    private String Sunrise;

    private String Sunset;

    public String getSunset ()
    {
        return Sunset;
    }

    public void setSunset (String Sunset)
    {
        this.Sunset = Sunset;
    }

    public String getAsr ()
    {
        return Asr;
    }

    public void setAsr (String Asr)
    {
        this.Asr = Asr;
    }

    public String getIsha ()
    {
        return Isha;
    }

    public void setIsha (String Isha)
    {
        this.Isha = Isha;
    }

    public String getFajr ()
    {
        return Fajr;
    }

    public void setFajr (String Fajr)
    {
        this.Fajr = Fajr;
    }

    public String getDhuhr ()
    {
        return Dhuhr;
    }

    public void setDhuhr (String Dhuhr)
    {
        this.Dhuhr = Dhuhr;
    }

    public String getMaghrib ()
    {
        return Maghrib;
    }

    public void setMaghrib (String Maghrib)
    {
        this.Maghrib = Maghrib;
    }

    public String getSunrise ()
    {
        return Sunrise;
    }

    public void setSunrise (String Sunrise)
    {
        this.Sunrise = Sunrise;
    }

    public String getMidnight ()
    {
        return Midnight;
    }

    public void setMidnight (String Midnight)
    {
        this.Midnight = Midnight;
    }

    public String getImsak ()
    {
        return Imsak;
    }

    public void setImsak (String Imsak)
    {
        this.Imsak = Imsak;
    }

    @Override
    public String toString()
    {
        // Prints all nine fields in one bracketed line, starting with Sunset and ending with
        // Imsak; null fields appear as the word null.
        return "ClassPojo [Sunset = "+Sunset+", Asr = "+Asr+", Isha = "+Isha+", Fajr = "+Fajr+", Dhuhr = "+Dhuhr+", Maghrib = "+Maghrib+", Sunrise = "+Sunrise+", Midnight = "+Midnight+", Imsak = "+Imsak+"]";
    }
}
