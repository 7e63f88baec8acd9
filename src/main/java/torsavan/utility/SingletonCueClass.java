/*
 * Shares one list of cues and one media player through a lazily created instance; the list stays
 * null until setPojoCueArrayList is called.
 */
package torsavan.utility;

import android.media.MediaPlayer;

import torsavan.Model.PojoCue;

import java.util.ArrayList;

public class SingletonCueClass
{
    private static SingletonCueClass instance = null;
    public ArrayList<PojoCue> pojoCueArrayList;
    public MediaPlayer mediaPlayer;

    public static SingletonCueClass getInstance()
    {
        if(instance == null)
            instance = new SingletonCueClass();

        return instance;
    }

    public ArrayList<PojoCue> getPojoCueArrayList()
    {
        return pojoCueArrayList;
    }

    /**
     * Replaces any existing list with a new empty one, so cues added before are dropped.
     */
    public void setPojoCueArrayList()
    {
        this.pojoCueArrayList = new ArrayList<>();
    }

    public MediaPlayer getMediaPlayer(MediaPlayer player)
    {

        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer)
    {
        this.mediaPlayer = mediaPlayer;
    }
}
