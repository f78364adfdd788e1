/*
 * Holds the two looping MIDI players, title and in-game, in static fields that every instance
 * shares and that MonkeyBros.stopSound reads directly. The constructor creates and realizes both
 * players. playTrack starts one of them by type, while stopTrack stops and deallocates both,
 * whatever type it is given.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

    public static final byte TITLE = 0;
    public static final byte INGAME = 1;
    public static Player titleTrack, gameTrack;

    public SoundPlayer(MonkeyBros midlet) {
        try {

            // Any failure here is swallowed without output, so a player can stay null; later play
            // and stop calls then throw inside their own try blocks and only print.
            InputStream titleSongStream = this.getClass().getResourceAsStream("/title.mid");
            titleTrack = Manager.createPlayer(titleSongStream, "audio/midi");
            // A loop count of -1 repeats the track without end until it is stopped.
            titleTrack.setLoopCount(-1);
            titleTrack.realize();

            InputStream gameSongStream = this.getClass().getResourceAsStream("/Monkey Bros_INGAME.mid");
            gameTrack = Manager.createPlayer(gameSongStream, "audio/midi");
            gameTrack.setLoopCount(-1);
            gameTrack.realize();
        } catch (Exception e) {
        }


    }
    //Play this track

    public final void playTrack(byte type) {

        try {
            switch (type) {
                case TITLE:
                    titleTrack.start();
                    System.out.println("In play sound of TITLE");
                    break;
                case INGAME:
                    gameTrack.start();
                    System.out.println("In play sound of INGAME");
                    break;
                default:
                    break;
            }

        } catch (Exception m) {
            System.out.println("Cannot Play Sound of type " + type + " Exception is " + m);
        }

    }
    //Stop the sound

    public final void stopTrack(byte type) {
        try {


            System.out.println("In stop ing sound of menu");
            titleTrack.stop();
            titleTrack.deallocate();
            gameTrack.stop();
            gameTrack.deallocate();




        } catch (Exception m) {
            System.out.println("Cannot Stop Sound of type " + type + " Exception is " + m);
        }
    }
}
